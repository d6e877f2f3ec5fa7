package com.drataro.net.ssl;

import com.android.volley.toolbox.HurlStack;

import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * HttpStack of the https request queue. Plain http URLs put on that queue pass through as usual.
 * Certificates are checked as the platform does: its own trust store and host name verifier.
 */
public class SslHttpStack extends HurlStack {

    /**
     * @param useTlsContext true builds the https socket factory from a fresh "TLS" SSLContext on
     *                      the platform's default key and trust managers; false keeps
     *                      HttpsURLConnection's default factory.
     */
    public SslHttpStack(boolean useTlsContext) {
        super(null, useTlsContext ? createTlsSocketFactory() : null);
    }

    private static SSLSocketFactory createTlsSocketFactory() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // Null managers select the platform defaults.
            context.init(null, null, null);
            return context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            // HurlStack then uses HttpsURLConnection's default factory.
            return null;
        }
    }
}
