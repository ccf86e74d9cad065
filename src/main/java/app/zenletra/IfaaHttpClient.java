/*
 * Posts a request's data as a UTF-8 XML body to the request's URL and passes the status code and
 * body text, with the request's process object, to a callback. execute saves the request and
 * callback in fields, opens the connection through openConnection, writes the body and reads the
 * response only on status 200. Response lines are joined without separators.
 */
package app.zenletra;

import com.valmeza.etas.IfaaRequestBaseInfo;
import com.valmeza.etas.callback.IfaaHttpCallback;
import com.valmeza.etas.utils.IfaaClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import logging.Logger;

public final class IfaaHttpClient implements IfaaClient {
    public IfaaHttpCallback callback;
    public IfaaRequestBaseInfo requestInfo = null;

    public IfaaHttpClient() {
    }

    @Override
    public final void execute(IfaaRequestBaseInfo requestInfo, IfaaHttpCallback callback) {
        this.requestInfo = requestInfo;
        this.callback = callback;
        StringBuilder builder = new StringBuilder();
        // This starts at 404, so the Throwable path reports 404 if it fails before a response code
        // is read.
        int code = 404;
        try {
            HttpURLConnection connection = openConnection(this.requestInfo.getUrl());
            connection.setRequestMethod("POST");
            // The header carries the UTF-8 byte count, not the character count; a single é counts
            // as 2.
            connection.setRequestProperty("Content-Length", String.valueOf(this.requestInfo.getSentData().getBytes(StandardCharsets.UTF_8).length));
            connection.setRequestProperty("content-type", "application/xml");
            connection.setRequestProperty("Charset", "UTF-8");
            OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream(), StandardCharsets.UTF_8);
            writer.write(this.requestInfo.getSentData());
            writer.flush();
            writer.close();
            code = connection.getResponseCode();
            // Any other status is reported with empty body text.
            if (code == 200) {
                InputStream inputStream = connection.getInputStream();
                // No charset is given, so the response is decoded with the platform default.
                BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
                while (true) {
                    String line = br.readLine();
                    if (line == null) {
                        break;
                    }
                    builder.append(line);
                }
                br.close();
            }
        } catch (Exception e) {
            // any failure while sending or reading is reported as 404
            Logger.log("IfaaClientImpl post error" + e);
            // The builder may already hold response lines before the exception message is
            // appended.
            builder.append(e.getMessage());
            this.callback.onCompeleted(404, builder.toString(), this.requestInfo.getIfaaProcess());
            return;
        } catch (Throwable th) {
            this.callback.onCompeleted(code, builder.toString(), this.requestInfo.getIfaaProcess());
            throw th;
        }
        this.callback.onCompeleted(code, builder.toString(), this.requestInfo.getIfaaProcess());
    }

    /**
     * Returns null when the URL is malformed or the connection cannot be opened. In execute, that
     * null then fails and is reported as 404.
     */
    public static HttpURLConnection openConnection(String str) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(str);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(60000);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            // Output must be enabled for execute to obtain the output stream and write the body.
            connection.setDoOutput(true);
            // HTTPS connections keep the platform's certificate and hostname checks
        } catch (IOException e) {
            Logger.log("IfaaClientImpl openConnection error:" + e.getMessage());
        }
        return connection;
    }
}
