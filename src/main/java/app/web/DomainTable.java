/*
 * OkHttp resolver shared as a singleton. lookup first checks a concurrent host-to-IP map filled by
 * setDomainIp. If the host is not there, it uses the DnsHolder client when one is set and
 * otherwise the system resolver.
 */
package app.web;

import androidx.annotation.NonNull;

import app.image.DnsHolder;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Dns;

/**
 * Host-to-IP overrides a group's settings install; other hosts resolve through DNS-over-HTTPS
 * when it is on, else through the system.
 */
public final class DomainTable implements Dns {
    public static final DomainTable INSTANCE = new DomainTable();
    private final ConcurrentHashMap<String, String> domainIps = new ConcurrentHashMap<>();

    private DomainTable() {
    }

    public void setDomainIp(String host, String ip) throws UnknownHostException {
        // The IP is resolved first, so a value InetAddress rejects throws UnknownHostException and
        // is never stored.
        InetAddress.getByName(ip);
        domainIps.put(host, ip);
    }

    @NonNull
    @Override
    public List<InetAddress> lookup(@NonNull String host) throws UnknownHostException {
        String ip = domainIps.get(host);
        if (ip != null) {
            // An override yields exactly one address, so the connection has no other address to
            // fall back on.
            return Collections.singletonList(InetAddress.getByName(ip));
        }
        return DnsHolder.dnsClient != null ? DnsHolder.dnsClient.lookup(host) : Dns.SYSTEM.lookup(host);
    }
}
