/*
 * Class initialization creates an HttpInit, clears dnsOverHttps and starts an empty hosts list.
 * configure then installs a TlsSocketFactory with its trustManager and the HostVerifier instance
 * on an OkHttp builder.
 */
package app.image;

import app.verify.HostVerifier;

import app.image.TlsSocketFactory;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.dnsoverhttps.DnsOverHttps;

public abstract class ImageHttpSetup {

    public static final ArrayList hosts;
    public static DnsOverHttps dnsOverHttps;

    static {
        new HttpInit();
        dnsOverHttps = null;
        ArrayList result = new ArrayList<>();
        hosts = result;
    }

    /**
     * Synchronized on the class. Any exception from building the factory is rethrown wrapped in a
     * RuntimeException.
     */
    public static synchronized void configure(OkHttpClient.Builder builder) {
        try {
            builder.sslSocketFactory(new TlsSocketFactory(), TlsSocketFactory.trustManager);
            builder.hostnameVerifier(HostVerifier.INSTANCE);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
