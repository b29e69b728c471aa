/*
 * Static text I/O built on one lazily made OkHttp client that uses the image HTTP setup and the
 * DomainTable resolver. get sends a GET with optional JSON headers. readText uses get for http and
 * https addresses and otherwise opens a file or URL stream. readFileOrAsset prefers a real file
 * and falls back to an asset. Every read decodes UTF-8 through the shared read helper and turns
 * any exception into an empty string, so callers cannot tell a failure from an empty body.
 */
package com.bumptech.glide;

import android.content.Context;

import app.image.ImageHttpSetup;
import app.web.DomainTable;
import com.github.tvbox.osc.base.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONObject;

/**
 * The app's text I/O helper (the shrinker moved it into Glide's package; it is not Glide):
 * HTTP GETs, file and asset reads and writes. Reads give "" when nothing can be read.
 */
public final class TextIo {
    /**
     * Built once on first use. The synchronized accessor keeps two threads from each building a
     * client.
     */
    private static OkHttpClient client;

    private TextIo() {
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            ImageHttpSetup.configure(builder);
            builder.dns(DomainTable.INSTANCE);
            client = builder.build();
        }
        return client;
    }

    /** GET with the headers of a JSON object (may be null); the body text, or "" on failure. */
    public static String get(String url, String headersJson) {
        try {
            Request.Builder request = new Request.Builder().url(url);
            if (headersJson != null && !headersJson.isEmpty()) {
                JSONObject headers = new JSONObject(headersJson);
                // Each JSON key becomes one header, and optString sends non-string values as their
                // text form. header() replaces an earlier value of the same name.
                for (Iterator<String> keys = headers.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    request.header(key, headers.optString(key));
                }
            }
            try (Response response = client().newCall(request.build()).execute()) {
                // A non-success status gives an empty string just like a network error.
                // try-with-resources closes the response in either case.
                return !response.isSuccessful() || response.body() == null ? "" : response.body().string();
            }
        } catch (Exception e) {
            return "";
        }
    }

    /** Plain GET. */
    public static String get(String url) {
        return get(url, null);
    }

    /** Text of a web address, a file URL or a file path. */
    public static String readText(String url) {
        // HttpUrl.parse accepts only http and https, so file: URLs and plain paths fall through to
        // the stream branch below.
        if (HttpUrl.parse(url) != null) {
            return get(url);
        }
        // An existing file is opened directly and anything else is treated as a URL. A missing
        // file or an unknown scheme therefore throws, and the result is an empty string.
        try (InputStream in = new File(url).isFile() ? new FileInputStream(url) : new URL(url).openStream()) {
            return read(in);
        } catch (Exception e) {
            return "";
        }
    }

    /** Writes text to a file, creating its folder. */
    public static void write(String text, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            // The result of mkdirs is ignored. If the folder cannot be made, opening the stream
            // below fails, and that failure is only printed.
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Writes text to name in dir. */
    public static void write(String text, String dir, String name) {
        write(text, new File(dir, name).getPath());
    }

    /** Text of an asset. */
    public static String readAsset(Context context, String asset) {
        try (InputStream in = context.getAssets().open(asset)) {
            return read(in);
        } catch (Exception e) {
            return "";
        }
    }

    /** Copies an asset to a file. */
    public static void copyAsset(Context context, String asset, String target) {
        String text = readAsset(context, asset);
        // An unreadable or empty asset leaves the target untouched instead of writing an empty
        // file.
        if (!text.isEmpty()) {
            write(text, target);
        }
    }

    /** Text of a file, or else of the asset of that name. */
    public static String readFileOrAsset(String name) {
        if (new File(name).isFile()) {
            return readText(name);
        }
        return readAsset(App.instance, name);
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // With a non-empty buffer, read returns -1 only at the end of the stream, so the > 0 test
        // ends the loop exactly there.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        // Decoding only after all bytes are gathered keeps a multi-byte UTF-8 character intact
        // even when a read splits it.
        return out.toString(StandardCharsets.UTF_8.name());
    }
}
