/*
 * Exposes OkHttp's hostname verifier as one shared constant for code that needs a
 * HostnameVerifier.
 */
package app.verify;

import javax.net.ssl.HostnameVerifier;

import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * Checks that a server's certificate names the host asked for.
 */
public final class HostVerifier {
    public static final HostnameVerifier INSTANCE = OkHostnameVerifier.INSTANCE;

    private HostVerifier() {
    }
}
