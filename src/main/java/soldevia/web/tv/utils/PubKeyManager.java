package soldevia.web.tv.utils;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust decisions for the API's TLS connections: a server is trusted exactly when the platform's
 * default trust manager trusts it.
 */
public final class PubKeyManager implements X509TrustManager {

    /**
     * UrlProvider derives its config key material from character ranges of this string, up to
     * index 93. The real key is not part of the source; this placeholder only has the length.
     */
    public static final String PUB_KEY = "placeholder-not-a-key-placeholder-not-a-key-placeholder-not-a-key-placeholder-not-a-key-place";

    private final X509TrustManager platformTrustManager;

    public PubKeyManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null key store selects the platform's installed CA certificates; the default
            // factory's one trust manager is an X509TrustManager.
            factory.init((KeyStore) null);
            platformTrustManager = (X509TrustManager) factory.getTrustManagers()[0];
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platformTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platformTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return platformTrustManager.getAcceptedIssuers();
    }
}
