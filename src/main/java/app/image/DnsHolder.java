/*
 * Holds the current DNS-over-HTTPS resolver and copies it into ImageHttpSetup.dnsOverHttps
 * whenever it changes.
 */
package app.image;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.dnsoverhttps.DnsOverHttps;

/**
 * The DNS-over-HTTPS resolver the app's HTTP clients use, null while the setting is off.
 */
public final class DnsHolder {
    public static DnsOverHttps dnsClient;

    private DnsHolder() {
    }

    /** Resolves names through the given DNS-over-HTTPS address from now on, or the system's when null. */
    public static synchronized void setUrl(HttpUrl url) {
        // Each call builds a fresh resolver with its own OkHttpClient; synchronized keeps two
        // callers from interleaving the two field writes.
        dnsClient = url == null ? null : new DnsOverHttps.Builder().client(new OkHttpClient()).url(url).build();
        ImageHttpSetup.dnsOverHttps = dnsClient;
    }
}
