/*
 * Checks each hostname against the session with whatever default verifier HttpsURLConnection holds
 * when verify runs.
 */
package app.zenletra;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class PlatformHostnameVerifier implements HostnameVerifier {
    public PlatformHostnameVerifier(int mode) {
    }

    @Override
    public final boolean verify(String str, SSLSession sSLSession) {
        // Looked up per call, so a later change of the default applies here too.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(str, sSLSession);
    }
}
