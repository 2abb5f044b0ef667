/*
 * Builds a TLS SSLContext from BKS keystores. A client keystore supplies key managers for client
 * authentication, and a trust keystore supplies trust managers for checking the server. Either
 * stream may be null, and the context is initialised with whichever managers exist; both keystores
 * share one fixed password. Checked exceptions are printed rather than thrown, so callers see the
 * outcome only through the returned value.
 */
package com.velrivik.lib.cloud.command.other;

import com.velrivik.lib.cloud.utils.MyLogger;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class SSLContextGenerator {

    /**
     * Both keystores are read in the Bouncy Castle BKS format.
     */
    private static final String KEY_TYPE = "BKS";
    private static final String PASSWORD = "KEYSTORE_PASSWORD";
    /**
     * The same algorithm name is used for both the trust manager factory and the key manager
     * factory.
     */
    private static final String ALGORITHM = "X509";

    /**
     * 生成SSL连接的安全的 {@link SSLContext} 。
     *
     * @param clientInputStream 客户端证书输入流
     * @return the {@link SSLContext}
     */
    public static SSLContext getSslContext(InputStream clientInputStream, InputStream trustInputStream) {
        SSLContext sSLContext = null;
        try {
            TrustManagerFactory trustManagerFactory = null;
            KeyManagerFactory keyManagerFactory = null;
            if (trustInputStream != null) {
                KeyStore truststore = KeyStore.getInstance(KEY_TYPE);
                // Opens the trust store with the shared password; if the password is wrong, load
                // throws and the exception is caught below.
                truststore.load(trustInputStream, PASSWORD.toCharArray());
                trustManagerFactory = TrustManagerFactory.getInstance(ALGORITHM);
                trustManagerFactory.init(truststore);
            }
            if (clientInputStream != null) {
                keyManagerFactory = KeyManagerFactory.getInstance(ALGORITHM);
                KeyStore ks = KeyStore.getInstance(KEY_TYPE);
                //密码库加载密码
                ks.load(clientInputStream, PASSWORD.toCharArray());
                //其实主要这一步加载密码
                keyManagerFactory.init(ks, PASSWORD.toCharArray());
            }
            sSLContext = SSLContext.getInstance("TLS");
            // A missing side is passed to init as null, so the JSSE provider uses its default
            // managers for that side. With neither stream, the method returns null before any
            // init.
            if (keyManagerFactory != null && trustManagerFactory != null) {
                sSLContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);
                MyLogger.commLog().i("keyManager:" + keyManagerFactory + "=111==" + trustManagerFactory);
            } else if (keyManagerFactory != null) {
                sSLContext.init(keyManagerFactory.getKeyManagers(), null, null);
                MyLogger.commLog().i("keyManager:" + keyManagerFactory + "=222==" + trustManagerFactory);
            } else if (trustManagerFactory != null) {
                sSLContext.init(null, trustManagerFactory.getTrustManagers(), null);
                MyLogger.commLog().i("keyManager:" + keyManagerFactory + "=333==" + trustManagerFactory);
            } else {
                return null;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        } finally {
            // Only the trust stream is closed here, on success or failure; the caller keeps
            // ownership of the client stream.
            closeStream(trustInputStream);
        }
        return sSLContext;
    }

    /**
     * Closes each non-null stream and logs any close error, so one failing stream does not stop
     * the rest from closing.
     */
    private static void closeStream(Closeable... xStream) {
        for (Closeable aStream : xStream) {
            if (aStream != null) {
                try {
                    aStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
