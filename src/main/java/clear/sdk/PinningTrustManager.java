/*
 * X509TrustManager that first runs the platform's default trust checks against a given KeyStore.
 * It then requires at least one certificate in the server chain whose signature's MD5 digest
 * equals one of the supplied pins. applyPinning installs it on an HttpsURLConnection through a new
 * TLS SSLContext and keeps default hostname verification.
 */
package clear.sdk;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class PinningTrustManager implements X509TrustManager {

    /**
     * Each pin is compared by content, with Arrays.equals, to the MD5 digest of a certificate's
     * signature bytes.
     */
    private byte[][] pins = null;
    /**
     * Gets client checks, accepted issuers and the first step of server checks.
     */
    private X509TrustManager delegate = null;

    public PinningTrustManager(KeyStore keyStore, byte[][] bArr) throws NoSuchAlgorithmException, KeyStoreException {
        this.pins = bArr;
        // Passing a null KeyStore makes the factory use the platform's default trust store. Only
        // the first trust manager it yields is kept.
        TrustManagerFactory instance = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        instance.init(keyStore);
        TrustManager[] trustManagers = instance.getTrustManagers();
        if (trustManagers.length == 0) {
            throw new NoSuchAlgorithmException("no trust manager found");
        }
        this.delegate = (X509TrustManager) trustManagers[0];
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509CertificateArr, String str) throws CertificateException {
        this.delegate.checkClientTrusted(x509CertificateArr, str);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509CertificateArr, String str) throws CertificateException {
        // The delegate check runs first, so an untrusted chain throws before any pin is looked at.
        // The loop then accepts the chain at the first certificate, leaf or issuer, whose digest
        // is among the pins.
        this.delegate.checkServerTrusted(x509CertificateArr, str);
        if (x509CertificateArr != null && x509CertificateArr.length > 0) {
            int length = x509CertificateArr.length;
            for (int i = 0; i < length; i++) {
                byte[] md5 = md5(x509CertificateArr[i].getSignature());
                boolean found = false;
                for (byte[] pin : this.pins) {
                    if (Arrays.equals(md5, pin)) {
                        found = true;
                        break;
                    }
                }
                if (found) {
                    return;
                }
            }
        }
        // Reached for a null or empty chain, or when no certificate matched a pin.
        throw new CertificateException();
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return this.delegate.getAcceptedIssuers();
    }

    public static void applyPinning(HttpsURLConnection httpsURLConnection, KeyStore keyStore, byte[][] bArr) {
        try {
            httpsURLConnection.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String str, SSLSession sSLSession) {
                    // Looks up the default verifier at each verify call, so host names are still
                    // checked as for any HttpsURLConnection.
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(str, sSLSession);
                }
            });
            SSLContext instance = SSLContext.getInstance("TLS");
            // No key managers are given, so no client certificate is offered.
            instance.init((KeyManager[]) null, new TrustManager[]{new PinningTrustManager(keyStore, bArr)}, new SecureRandom());
            httpsURLConnection.setSSLSocketFactory(instance.getSocketFactory());
        } catch (Throwable th) {
            // Setup errors come back as an unchecked IllegalStateException wrapping the cause. By
            // then the hostname verifier has already been set.
            throw new IllegalStateException("certificate pinning setup failed", th);
        }
    }

    /**
     * Returns null when MD5 is unavailable. A null digest then matches no non-null pin under
     * Arrays.equals.
     */
    private static byte[] md5(byte[] bArr) {
        MessageDigest instance;
        try {
            instance = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            instance = null;
        }
        if (instance != null) {
            instance.update(bArr);
            return instance.digest();
        }
        return null;
    }
}
