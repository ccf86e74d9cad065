/*
 * An X509 trust manager that hands client and server certificate checks, and the accepted-issuer
 * list, to the platform's default trust manager. That manager is built fresh on each call. Checked
 * security exceptions are rethrown unchanged through a generic cast.
 */
package app.zenletra;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class PlatformTrustManager implements X509TrustManager {
    public final int mode;

    public PlatformTrustManager(int i) {
        this.mode = i;
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] x509CertificateArr, String str) {
        try {
            platformTrustManager().checkClientTrusted(x509CertificateArr, str);
        } catch (GeneralSecurityException e) {
            PlatformTrustManager.<RuntimeException>rethrow(e);
        }
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] x509CertificateArr, String str) {
        try {
            platformTrustManager().checkServerTrusted(x509CertificateArr, str);
        } catch (GeneralSecurityException e) {
            PlatformTrustManager.<RuntimeException>rethrow(e);
        }
    }

    private static X509TrustManager platformTrustManager() throws GeneralSecurityException {
        // Initialising with a null KeyStore makes the factory use the platform's default trust
        // store. The first X509TrustManager returned is used, and KeyStoreException is thrown if
        // there is none.
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new KeyStoreException("No X509TrustManager available");
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void rethrow(Throwable t) throws T {
        throw (T) t;
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        // Every mode value, including 0, takes the same branch. A lookup failure returns an empty
        // issuer array instead of throwing.
        switch (this.mode) {
            case 0:
            default:
                try {
                    return platformTrustManager().getAcceptedIssuers();
                } catch (GeneralSecurityException e) {
                    return new X509Certificate[0];
                }
        }
    }
}
