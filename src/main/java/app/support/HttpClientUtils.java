/*
 * HTTP helpers around one OkHttpClient that is built lazily and then shared by every call. GET
 * appends the parameters to the URL, POST sends a form or a JSON body, and each call runs
 * synchronously through execute(). An interceptor can send requests for the identity host to
 * another server chosen by a system property. Callers own the returned Response and must close it.
 */
package app.support;

import android.util.Log;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class HttpClientUtils {
    /**
     * Left null until getClient first runs, then reused; assigning it replaces the client used by
     * every helper.
     */
    public static OkHttpClient client;

    public static final String IDAAS_HOST = "idaas-auth.aliyuncs.com";

    public static Response get(String str, Map params, Map headers) throws IOException, KeyManagementException, NoSuchAlgorithmException {
        StringBuffer stringBuffer = null;
        // params must not be null. With no entries, the URL is sent unchanged.
        if (params.size() > 0) {
            stringBuffer = new StringBuffer();
            for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
                // Keys and values are appended as given, each pair led by '&'.
                stringBuffer.append("&").append((String) entry.getKey()).append("=").append((String) entry.getValue());
            }
        }
        if (stringBuffer != null) {
            if (str.indexOf("?") == -1) {
                stringBuffer.setCharAt(0, '?');
            }
            str = str + stringBuffer;
        }
        return getClient().newCall(new Request.Builder().url(str).get().headers(Headers.of(headers)).build()).execute();
    }

    public static OkHttpClient getClient() throws KeyManagementException, NoSuchAlgorithmException {
        if (client != null) {
            return client;
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The connect timeout is ten seconds, and reads and writes time out after five.
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(5, TimeUnit.SECONDS);
        builder.writeTimeout(5, TimeUnit.SECONDS);
        // The identity server's URLs keep their host; the system property "idaas.server" (e.g.
        // http://127.0.0.1:8091) sends the calls for that host to another server.
        builder.addInterceptor(chain -> {
            Request request = chain.request();
            // The property is read on each request, so it can change at runtime; if it is unset or
            // not a valid URL, parse yields null and the request goes out unchanged.
            HttpUrl server = HttpUrl.parse(System.getProperty("idaas.server", ""));
            if (server != null && IDAAS_HOST.equals(request.url().host())) {
                // Only the scheme, host and port are swapped; the path, query and headers are
                // kept.
                request = request.newBuilder().url(request.url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build()).build();
            }
            return chain.proceed(request);
        });
        OkHttpClient build = builder.build();
        client = build;
        return build;
    }

    public static Response postForm(String str, Map params, Map headers) throws IOException, KeyManagementException, NoSuchAlgorithmException {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
            // Null or empty values are logged and dropped, so the server never gets an empty
            // field.
            if (entry.getValue() == null || ((String) entry.getValue()).length() == 0) {
                Log.i("n", ((String) entry.getKey()) + " value is null");
            } else {
                builder.add((String) entry.getKey(), (String) entry.getValue());
            }
        }
        FormBody build = builder.build();
        Request.Builder post = new Request.Builder().url(str).post(build);
        post.headers(Headers.of(headers));
        return getClient().newCall(post.build()).execute();
    }

    public static Response postJson(String str, String str2) throws IOException, KeyManagementException, NoSuchAlgorithmException {
        // No custom headers are sent; with no charset in the media type, OkHttp encodes the string
        // as UTF-8.
        return getClient().newCall(new Request.Builder().url(str).post(RequestBody.create(MediaType.parse("application/json"), str2)).build()).execute();
    }
}
