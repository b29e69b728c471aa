/*
 * Serves test files over HTTP on the loopback address at a port the system picks. Tests fill the
 * files or bytes maps and get full addresses from url(). One handler answers every path: it
 * records the first request's headers in heard, checks an optional header guard, then answers 200
 * with the stored body or 404 with an error page. The maps are concurrent because the server's
 * threads read them while the tests write them.
 */
package launch;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** An HTTP server on this machine that serves the texts put into it and answers 404 with a page otherwise. */
public final class LocalServer implements AutoCloseable {
    /**
     * Text bodies by request path, sent as UTF-8.
     */
    public final Map<String, String> files = new ConcurrentHashMap<>();
    /** Binary files, served like the texts. */
    public final Map<String, byte[]> bytes = new ConcurrentHashMap<>();
    /** Paths answered only when the request carries this header value, as "Name: value". */
    public final Map<String, String> guarded = new ConcurrentHashMap<>();
    /** The headers of each path's first request since the map was last cleared. */
    public final Map<String, com.sun.net.httpserver.Headers> heard = new ConcurrentHashMap<>();
    private final HttpServer server;

    public LocalServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // putIfAbsent keeps only the first request per path. Tests clear heard just before the
            // request whose headers they want to check.
            heard.putIfAbsent(path, exchange.getRequestHeaders());
            String guard = guarded.get(path);
            // The guard is split at ": " into a header name and a value. The request passes only
            // if its first value for that name is equal to the stored value.
            boolean allowed = guard == null || guard.split(": ")[1].equals(exchange.getRequestHeaders().getFirst(guard.split(": ")[0]));
            String body = allowed ? files.get(path) : null;
            // A path in bytes is answered from bytes even if files also holds it.
            boolean binary = allowed && this.bytes.containsKey(path);
            boolean found = body != null || binary;
            // A missing path answers 404 with an error page, as Python's http.server does.
            byte[] data = binary ? this.bytes.get(path) : (found ? body : "<!DOCTYPE HTML>\n<html lang=\"en\"><head><title>Error response"
                    + "</title></head><body><h1>Error response</h1><p>Error code: 404</p></body></html>").getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no body, so a stored empty file answers 200
            // with nothing after the headers.
            exchange.sendResponseHeaders(found ? 200 : 404, data.length == 0 ? -1 : data.length);
            exchange.getResponseBody().write(data);
            exchange.close();
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** The playlist the panel tests use: two groups, one channel with two sources. */
    public String playlist() {
        // The three stream files hold one letter each. Tests compare playUrl, not the content.
        files.put("/a.ts", "a");
        files.put("/b.ts", "b");
        files.put("/c.ts", "c");
        // Alpha carries the catch-up fields. Gamma is listed twice: its first source, /missing.ts,
        // answers 404, so playback has to move on to /c.ts.
        files.put("/list.m3u", "#EXTM3U\n"
                + "#EXTINF:-1 group-title=\"News\" catchup=\"append\" catchup-source=\"?seek=${(b)yyyyMMddHHmmss}-${(e)yyyyMMddHHmmss}\",Alpha\n"
                + url("/a.ts") + "\n"
                + "#EXTINF:-1 group-title=\"News\",Beta\n" + url("/b.ts") + "\n"
                + "#EXTINF:-1 group-title=\"Sport\",Gamma\n" + url("/missing.ts") + "\n"
                + "#EXTINF:-1 group-title=\"Sport\",Gamma\n" + url("/c.ts") + "\n");
        return url("/list.m3u");
    }

    @Override
    public void close() {
        // A delay of 0 stops the server at once, without waiting for open exchanges to finish.
        server.stop(0);
    }
}
