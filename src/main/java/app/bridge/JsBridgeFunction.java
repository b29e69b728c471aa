/*
 * Exposes a set of Java functions to QuickJS scripts through one callback class: each instance
 * carries a numeric id, and invoke switches on it to run HTTP requests, URL and date helpers,
 * WebSocket creation and lookup, an expiring key-value cache, Base64 and JSON checks, and hash and
 * cipher calls. Script arguments are read from the JSArray by position, and optional trailing
 * arguments are detected by comparing array.length() against their index. Literal keys, default
 * values and error messages all come from decode helpers that read the shared encodedStrings
 * table. The WebSocket functions share the sockets map of the JsBridgeManager singleton, so a
 * socket must be opened by id 7 before ids 8 and 9 can find it by name. The cache functions share
 * the static ExpiryStore.config object, which putCache creates on first use and writes through to
 * Hawk.
 */
package app.bridge;

import app.live.CrashGate;

import app.live.track.ObfuscationHelpers;
import app.live.track.SafeCallHelper;
import app.live.track.StringDecryptor;

import app.epg.Messages;

import android.net.Uri;
import android.util.Base64;


import com.github.tvbox.osc.base.FlagGateA;
import com.github.tvbox.osc.base.WidgetHelper;
import com.github.tvbox.osc.base.UiCompatHelper;
import com.github.tvbox.osc.base.ObjectCallHelper;
import com.github.tvbox.osc.bean.UrlComponents;
import com.github.tvbox.osc.ui.activity.LiveUtils;
import com.github.tvbox.osc.ui.tv.CustomView.CastHelper;
import com.orhanobut.hawk.Hawk;
import com.quickjs.JSArray;
import com.quickjs.JSContext;
import com.quickjs.JSFunction;
import com.quickjs.JSObject;
import com.quickjs.JavaCallback;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.WebSocket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Java callback exposed to QuickJS scripts. The id given to the constructor selects
 * which bridge function {@link #invoke} runs and which easing curve
 * {@link #getInterpolation} uses.
 */
public final class JsBridgeFunction implements JavaCallback {

    /**
     * Chooses the branch of invoke and is fixed at construction; ids 0 to 26 have their own case,
     * and any other value, negative ones included, runs the default branch.
     */
    public final int functionId;

    public JsBridgeFunction(int functionId) {
        this.functionId = functionId;
    }

    /**
     * Scripts receive whatever the chosen branch returns: a String, Boolean, boxed Long, JSObject
     * or null. Some branches turn bad input into a RuntimeException that reaches the script, while
     * others print the error and return null or an empty string, so callers must check per
     * function.
     */
    @Override
    public Object invoke(JSObject that, JSArray array) {
        switch (functionId) {
            case 0: {
        String urlString = array.getString(0);
        // The optional second argument may be a JS object, which is serialised to JSON text, or a
        // plain string; with only one argument the headers are null, and the request itself is
        // left to TextIo.get.
        String headersString = array.length() > 1 ? array.getObject(1) != null ? array.getObject(1).toJSONObject().toString() : array.getString(1) : null;
        return com.bumptech.glide.TextIo.get(urlString, headersString);
            }
            case 1: {
        String string = array.getString(0);
        // Arguments are (url, method, headers object, body, follow redirects); when only the URL
        // is given the method falls back to a decoded default.
        String string2 = array.length() > 1 ? array.getString(1) : SafeCallHelper.decodeF(encodedStrings, 314, 3, 3156);
        JSObject headers = array.length() > 2 ? array.getObject(2) : null;
        String string3 = array.length() > 3 ? array.getString(3) : null;
        // Redirects are followed unless a fifth argument says otherwise; with three or four
        // arguments, length() <= 4 holds and z is true.
        boolean z = array.length() <= 4 || array.getBoolean(4);
        JSContext context = that.getContext();
        JSONObject result = null;
        JSONObject jSONObject = new JSONObject();
        HttpURLConnection httpURLConnection = null;
        try {
            // Connect and read timeouts are 5000 and 15000 milliseconds, so a stalled server ends
            // in an IOException caught below rather than blocking the script forever.
            httpURLConnection = (HttpURLConnection) new URL(string).openConnection();
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setReadTimeout(15000);
            httpURLConnection.setInstanceFollowRedirects(z);
            // Upper-casing lets scripts pass the method in any case; setRequestMethod rejects
            // names it does not know with a ProtocolException, which the IOException catch
            // handles.
            httpURLConnection.setRequestMethod(string2.toUpperCase());
            HashMap<String, String> hashMap = new HashMap<>();
            // A header value that cannot be read as a string raises JSONException, rethrown as
            // RuntimeException; the outer catch only takes IOException and JSONException, so this
            // escapes to the script after the finally block disconnects.
            if (headers != null) {
                try {
                    JSONObject jSONObject2 = headers.toJSONObject();
                    Iterator<String> keys = jSONObject2.keys();
                    while (keys.hasNext()) {
                        String next = keys.next();
                        hashMap.put(next, jSONObject2.getString(next));
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            } else {
                // A null map means no headers argument, so the loop below is skipped and the
                // connection keeps its default request headers.
                hashMap = null;
            }
            if (hashMap != null) {
                for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                    httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // The body is sent only when the method equals one decoded name, ignoring case, and a
            // body was given; for any other method the fourth argument is ignored. getBytes() uses
            // the platform default charset.
            if (SafeCallHelper.decodeF(encodedStrings, 317, 4, 1698).equalsIgnoreCase(string2) && string3 != null) {
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                // Closes the stream on a write failure and attaches any close failure as
                // suppressed before rethrowing, the same effect try-with-resources would give.
                try {
                    outputStream.write(string3.getBytes());
                    outputStream.flush();
                } catch (Throwable th) {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (Throwable th2) {
                            Throwable th3 = th2;
                            th.addSuppressed(th3);
                        }
                    }
                    throw th;
                }
                outputStream.close();
            }
            // When a body was written, getOutputStream has already connected, and
            // HttpURLConnection ignores a second connect call; without a body this is where the
            // request goes out.
            httpURLConnection.connect();
            // Collects the response body in 1024-byte chunks; toString later decodes it with the
            // platform default charset.
            OutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            InputStream inputStream = null;
            try {
                // For error statuses getInputStream throws, so the body string stays empty while
                // status code and headers are still filled in below.
                inputStream = httpURLConnection.getInputStream();
                byte[] bArr = new byte[1024];
                while (true) {
                    int read = inputStream.read(bArr);
                    if (read == -1) {
                        break;
                    }
                    byteArrayOutputStream.write(bArr, 0, read);
                }
            } catch (Exception e3) {
                // a failed read still returns the status and headers
                e3.printStackTrace();
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
            }
            // HttpURLConnection reports the status line under a null key, which is replaced by a
            // decoded name so it can be stored in the JSON object.
            Map<String, List<String>> headerFields = httpURLConnection.getHeaderFields();
            JSONObject jSONObject3 = new JSONObject();
            for (Map.Entry<String, List<String>> entry2 : headerFields.entrySet()) {
                String key = entry2.getKey();
                List<String> value = entry2.getValue();
                // 检查 key 是否为空
                if (key == null) {
                    key = ObfuscationHelpers.decodeG(encodedStrings, 321, 4, 771);
                }
                // A header with several values becomes a JSON array and a single value a plain
                // string, so a script must handle both shapes for the same header name.
                jSONObject3.put(key, value.size() > 1 ? new JSONArray(value) : value.get(0));
            }
            int responseCode = httpURLConnection.getResponseCode();
            // getURL reflects the final address after any followed redirects, not necessarily the
            // one the script passed in.
            String jSONObject4 = httpURLConnection.getURL().toString();
            // The result object gets four fields under decoded keys: final URL, status code,
            // headers object and body text.
            jSONObject.put(ObjectCallHelper.decodeA(encodedStrings, 325, 4, 2305), jSONObject4);
            jSONObject.put(FlagGateA.decodeB(encodedStrings, 329, 4, 1544), responseCode);
            jSONObject.put(WidgetHelper.decodeD(encodedStrings, 333, 7, 640), jSONObject3);
            jSONObject.put(FlagGateA.decodeB(encodedStrings, 340, 4, 459), byteArrayOutputStream.toString());
            // result is assigned only after every field was written; on an IOException or
            // JSONException it stays null and that null is handed to the JSObject constructor.
            result = jSONObject;
        } catch (IOException | JSONException e4) {
            e4.printStackTrace();
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return new JSObject(context, result);
            }
            // Id 2 sends a body with a fixed method and returns the response text; see httpPost.
            case 2:
                return httpPost(that, array);
            // Splits a URL into its parts; a string java.net.URI cannot parse is printed and the
            // branch returns null.
            case 3: {
        String string = array.getString(0);
        JSObject jSObject = null;
        UrlComponents components = null;
        try {
            URI uri = new URI(string);
            UrlComponents urlComponents = new UrlComponents();
            urlComponents.setScheme(uri.getScheme());
            urlComponents.setHost(uri.getHost());
            // java.net.URI gives -1 when the URL has no explicit port, and that -1 is what the
            // script sees.
            urlComponents.setPort(uri.getPort());
            String path = uri.getPath();
            // keep only the directory part of the path
            if (path != null && path.length() > 1) {
                // 47 is the code of '/'; for a path like /a/b/c.m3u8 the cut keeps /a/b/, while a
                // path of just / is left alone by the length check.
                int lastIndexOf = path.lastIndexOf(47);
                if (lastIndexOf != -1) {
                    path = path.substring(0, lastIndexOf + 1);
                }
            }
            urlComponents.setPath(path);
            urlComponents.setQuery(uri.getQuery());
            urlComponents.setFragment(uri.getFragment());
            // The full path keeps the untrimmed value, so scripts get both the directory and the
            // complete path.
            urlComponents.setFullPath(uri.getPath());
            components = urlComponents;
        } catch (URISyntaxException e5) {
            e5.printStackTrace();
        }
        if (components != null) {
            JSContext context2 = that.getContext();
            JSObject jSObject2 = new JSObject(context2);
            // Each component is stored in the new script object under its own decoded name, with
            // no null check, so absent parts such as query or fragment go in as null.
            jSObject2.put(components.getScheme(), StringDecryptor.decodeH(encodedStrings, 269, 6, 1343));
            jSObject2.put(components.getHost(), ObjectCallHelper.decodeA(encodedStrings, 275, 4, 983));
            jSObject2.put(components.getPort(), CastHelper.decodeJ(encodedStrings, 279, 4, 743));
            jSObject2.put(components.getPath(), FlagGateA.decodeB(encodedStrings, 283, 4, 538));
            jSObject2.put(components.getQuery(), WidgetHelper.decodeD(encodedStrings, 287, 5, 1145));
            jSObject2.put(components.getFragment(), LiveUtils.decodeC(encodedStrings, 292, 8, 1989));
            jSObject2.put(components.getFullPath(), StringDecryptor.decodeH(encodedStrings, 300, 8, 2814));
            JSContext context3 = that.getContext();
            // The query parameters built by UrlComponents become a nested script object under one
            // more decoded key.
            JSObject jSObject3 = new JSObject(context3, components.getParams());
            jSObject2.set(ObfuscationHelpers.decodeG(encodedStrings, 308, 6, 2234), jSObject3);
            jSObject = jSObject2;
        }
        return jSObject;
            }
            // Parses date text with a SimpleDateFormat pattern and an optional time zone id and
            // returns epoch milliseconds.
            case 4: {
        String string = array.getString(0);
        String string2 = array.getString(1);
        String string3 = array.length() >= 3 ? array.getString(2) : null;
        // An invalid pattern makes this constructor throw IllegalArgumentException, which is not
        // caught here and reaches the script.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(string2);
        if (string3 != null && !string3.isEmpty()) {
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone(string3));
        }
        // -1 marks a failed parse; a genuine instant one millisecond before the epoch would look
        // the same to the caller.
        long j = -1;
        try {
            j = simpleDateFormat.parse(string).getTime();
        } catch (ParseException e6) {
            e6.printStackTrace();
        }
        return j;
            }
            // Formats a timestamp given in milliseconds; arguments are (millis, pattern, optional
            // third string).
            case 5: {
        double dbl  = array.getDouble(0);
        // Converts to whole seconds by truncation: 90500.0 becomes 90, and -1500.0 becomes -1
        // because the cast rounds toward zero.
        long j2 = (long) (dbl  / 1000.0);
        String string4 = array.getString(1);
        String string5 = array.length() >= 3 ? array.getString(2) : null;
        // The optional third argument and the pattern are passed in swapped order compared with
        // how the script supplies them.
        return CatchupUtils.formatDate(j2, string5, string4);
            }
            // Arguments are (date text, input pattern, output pattern, day offset, input zone,
            // output zone); the last three are optional.
            case 6: {
        String string6 = array.getString(0);
        String string7 = array.getString(1);
        String string8 = array.getString(2);
        // Day offset defaults to 0, which reformats the date without moving it.
        int i = array.length() >= 4 ? array.getInteger(3) : 0;
        String string9 = array.length() >= 5 ? array.getString(4) : null;
        String string10 = array.length() >= 6 ? array.getString(5) : null;
        String str2 = null;
        try {
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(string7);
            if (string9 != null && !string9.isEmpty()) {
                simpleDateFormat2.setTimeZone(TimeZone.getTimeZone(string9));
            }
            Date parse2 = simpleDateFormat2.parse(string6);
            Calendar instance = Calendar.getInstance();
            instance.setTime(parse2);
            // Field 5 is Calendar.DAY_OF_MONTH, and add carries over month and year, so adding 1
            // to the last day of a month gives the first day of the next.
            instance.add(5, i);
            SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat(string8);
            if (string10 != null && !string10.isEmpty()) {
                simpleDateFormat3.setTimeZone(TimeZone.getTimeZone(string10));
            }
            // Any failure, from a bad pattern to unparsable text, is caught above and leaves str2
            // null.
            str2 = simpleDateFormat3.format(instance.getTime());
        } catch (Exception e7) {
            e7.printStackTrace();
        }
        return str2;
            }
            // Id 7 opens and registers a WebSocket; see openWebSocket.
            case 7:
                return openWebSocket(that, array);
            // Reports only whether a socket is registered under the name; it does not check
            // whether the connection is still open.
            case 8: {
        return JsBridgeManager.getInstance().sockets.containsKey(array.getString(0));
            }
            // Rebuilds a script handle for a socket registered earlier under the given name.
            case 9: {
                String string = array.getString(0);
        JSContext context = that.getContext();
        JSObject jSObject = new JSObject(context);
        JsBridgeManager manager = JsBridgeManager.getInstance();
        // An unknown name throws, with a message formatted from the name, instead of returning
        // null.
        if (!manager.sockets.containsKey(string)) {
            String format = Messages.format(string, CrashGate.decodeI(encodedStrings, 244, 25, 2049));
            throw new RuntimeException(format);
        }
        SocketEntry entry = (SocketEntry) manager.sockets.get(string);
        BridgeWebSocketListener listener = ((SocketEntry) manager.sockets.get(string)).listener;
        // Both the stored socket and its listener go to bindFunctions, which fills the new object,
        // so every handle for one name works on the same connection.
        manager.bindFunctions(jSObject, entry.socket, listener);
        return jSObject;
            }
            // Returns an object that groups the three socket functions; any argument makes it
            // throw.
            case 10: {
        if (array.length() != 0) {
            String message = CastHelper.decodeJ(encodedStrings, 218, 26, 2533);
            throw new RuntimeException(message);
        }
        JSContext context = that.getContext();
        JSObject jSObject = new JSObject(context);
        JSContext context2 = that.getContext();
        // Each member is a new JSFunction built from a CatchupUtils constant and bound to the
        // caller's context, set under a decoded name.
        JSFunction jSFunction = new JSFunction(context2, CatchupUtils.OPEN_WEB_SOCKET);
        jSObject.set(ObfuscationHelpers.decodeG(encodedStrings, 205, 7, 2217), jSFunction);
        JSContext context3 = that.getContext();
        JSFunction jSFunction2 = new JSFunction(context3, CatchupUtils.HAS_WEB_SOCKET);
        jSObject.set(ObfuscationHelpers.decodeG(encodedStrings, 212, 3, 2848), jSFunction2);
        JSContext context4 = that.getContext();
        JSFunction jSFunction3 = new JSFunction(context4, CatchupUtils.GET_WEB_SOCKET);
        jSObject.set(CrashGate.decodeI(encodedStrings, 215, 3, 967), jSFunction3);
        return jSObject;
            }
            // Ids 11, 12, 19 and 20 all call hashHex on the first argument and differ only in the
            // decoded second argument they pass.
            case 11:
                return CatchupUtils.hashHex(array.getString(0), LiveUtils.decodeC(encodedStrings, 198, 7, 1237));
            case 12:
                return CatchupUtils.hashHex(array.getString(0), CastHelper.decodeJ(encodedStrings, 195, 3, 1512));
            // Ids 13 and 14 write and read the expiring cache held in ExpiryStore.config.
            case 13:
                return putCache(that, array);
            case 14:
                return getCache(that, array);
            // Arguments are (url, parameter name).
            case 15: {
        String string = array.getString(0);
        String string2 = array.getString(1);
                // Android's Uri returns the first decoded value of the parameter, or null when the
                // URL has no such parameter.
                return Uri.parse(string).getQueryParameter(string2);
            }
            // Ids 16 to 18 encode, decode and check Base64 text.
            case 16:
                return base64Encode(that, array);
            case 17:
                return base64Decode(that, array);
            case 18:
                return isBase64(that, array);
            case 19:
                return digestString(that, array);
            case 20:
                return hashString(that, array);
            // Ids 21 and 22 run CatchupUtils AES calls and return failures as text instead of
            // throwing.
            case 21:
                return aesEncrypt(that, array);
            case 22:
                return aesDecrypt(that, array);
            case 23:
                return rc4Crypt(that, array);
            // Ids 23 and 24 end in the same rc4Crypt call, so they behave alike.
            case 24:
                return rc4CryptRaw(that, array);
            case 25:
                return isJsonObjectString(that, array);
            case 26:
                return isJsonArrayString(that, array);
            // Unlike id 1, the arguments here are (url, headers, follow redirects, method, body),
            // and the headers may be a JS object or a JSON string.
            default: {
                String urlString = array.getString(0);
                String headersString = null;
                if (array.length() > 1) {
                    if (array.getObject(1) != null) {
                        headersString = array.getObject(1).toJSONObject().toString();
                    } else {
                        headersString = array.getString(1);
                    }
                }
    
                // Redirects are followed when at most two arguments are given; a third argument
                // decides otherwise.
                boolean z = array.length() <= 2 || array.getBoolean(2);
                // The method falls back to a decoded default when fewer than four arguments are
                // given.
                String str = array.length() > 3 ? array.getString(3) : UiCompatHelper.decodeH(encodedStrings, 184, 3, 2445);
                String str3 = array.length() > 4 ? array.getString(4) : null;
                Object result = null;
                HttpURLConnection httpURLConnection = null;
                try {
                    httpURLConnection = (HttpURLConnection) new URL(urlString).openConnection();
                    httpURLConnection.setInstanceFollowRedirects(z);
                    // Unlike id 1, no timeouts are set, so the connection's defaults apply.
                    httpURLConnection.setRequestMethod(str.toUpperCase());
    
                    HashMap<String, String> hashMap = new HashMap<>();
                    if (headersString != null) {
                        try {
                            JSONObject jSONObject = new JSONObject(headersString);
                            Iterator<String> keys = jSONObject.keys();
                            while (keys.hasNext()) {
                                String next = keys.next();
                                hashMap.put(next, jSONObject.getString(next));
                            }
                        } catch (JSONException e) {
                            // A header value that cannot be read as a string escapes as
                            // RuntimeException, past the IOException and JSONException catch
                            // below.
                            throw new RuntimeException(e);
                        }
                    } else {
                        hashMap = null;
                    }
                    if (hashMap != null) {
                        for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                            httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
                        }
                    }
                    // As in id 1, the body is written only for one decoded method name and only
                    // when a fifth argument exists.
                    if (LiveUtils.decodeC(encodedStrings, 187, 4, 936).equalsIgnoreCase(str) && str3 != null) {
                        httpURLConnection.setDoOutput(true);
                        OutputStream outputStream = httpURLConnection.getOutputStream();
                        try {
                            outputStream.write(str3.getBytes());
                            outputStream.flush();
                        } catch (Throwable outputStream2) {
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (Throwable outputStream3) {
                                    outputStream2.addSuppressed(outputStream3);
                                }
                            }
                            throw outputStream2;
                        }
                        outputStream.close();
                    }
                    // The response body is never read, so only the status line and headers reach
                    // the script.
                    httpURLConnection.connect();
                    // only the response headers are returned, as a JSON string
                    Map<String, List<String>> responseHeaders = httpURLConnection.getHeaderFields();
                    JSONObject jSONObject2 = new JSONObject();
                    for (Map.Entry<String, List<String>> entry2 : responseHeaders.entrySet()) {
    
                        String entry2Key = entry2.getKey();
                        List<String> entry2Value = entry2.getValue();
                        // The value starts as the full list and is replaced by its single element
                        // when there is at most one, so single-valued headers come out as plain
                        // strings.
                        Object entry2Value2 = entry2Value;
                        // 检查 key 是否为空
                        if (entry2Key == null) {
                            entry2Key = CastHelper.decodeJ(encodedStrings, 191, 4, 1188);
                        }
                        if (entry2Value.size() <= 1) {
                            entry2Value2 = entry2Value.get(0);
                        }
                        jSONObject2.put(entry2Key, entry2Value2);
                    }
    
                    // The headers go back as JSON text rather than a script object; on IOException
                    // or JSONException the branch returns null.
                    result = jSONObject2.toString();
                } catch (IOException | JSONException e2) {
                    e2.printStackTrace();
                } finally {
                    if (httpURLConnection != null)  { httpURLConnection.disconnect(); }
                }
                return result;
            }
        }
    }

    /**
     * Arguments are (url, headers, body); the body at index 2 is required, and headers may be a JS
     * object or a JSON string.
     */
    private Object httpPost(JSObject jSObject, JSArray jSArray) {
        String urlString = jSArray.getString(0);
        String headersString = null;
        if (jSArray.length() > 1) {
            if (jSArray.getObject(1) != null) {
                    headersString = jSArray.getObject(1).toJSONObject().toString();
            } else {
                headersString = jSArray.getString(1);
            }
        }
        String str = jSArray.getString(2);
        // One decoded name serves as the charset of both the request writer and the response
        // reader.
        String str2 = LiveUtils.decodeC(encodedStrings, 0, 5, 2429);
        String result = "";
        HttpURLConnection httpURLConnection = null;
        OutputStreamWriter outputStreamWriter = null;
        BufferedReader bufferedReader = null;
        InputStream inputStream = null;
        try {
            StringBuffer stringBuffer = new StringBuffer();
            httpURLConnection = (HttpURLConnection) new URL(urlString).openConnection();
            // The method is a fixed decoded name, and setDoOutput allows the body to be written
            // after connect.
            httpURLConnection.setRequestMethod(FlagGateA.decodeB(encodedStrings, 5, 4, 3008));
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            JSONObject jSONObject = null;
            jSONObject = headersString != null ? new JSONObject(headersString) : null;
            if (jSONObject != null) {
                for (Iterator<String> keys = jSONObject.keys(); keys.hasNext(); ) {
                    String next = keys.next();
                    httpURLConnection.setRequestProperty(next, jSONObject.getString(next));
                }
            }
            // Headers must be set before this call, because request properties cannot change once
            // the connection is open.
            httpURLConnection.connect();
            outputStreamWriter = new OutputStreamWriter(httpURLConnection.getOutputStream(), str2);
            outputStreamWriter.write(str);
            outputStreamWriter.flush();
            inputStream = httpURLConnection.getInputStream();
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream, str2));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                stringBuffer.append(readLine);
                // A decoded separator is appended after every line, including the last, because
                // readLine strips the original line endings.
                stringBuffer.append(WidgetHelper.decodeD(encodedStrings, 9, 2, 2105));
            }
            bufferedReader.close();
            inputStream.close();
            outputStreamWriter.close();
            httpURLConnection.disconnect();
            result = stringBuffer.toString();
        } catch (JSONException e5) {
            String exceptionMsg = SafeCallHelper.decodeF(encodedStrings, 11, 17, 2027) + e5.getMessage();
            ErrorReporter.report(ErrorReporter.TYPE_ERROR, exceptionMsg);
            e5.printStackTrace();
        } catch (IOException e6) {
            e6.printStackTrace();
            String exceptionMsg = LiveUtils.decodeC(encodedStrings, 28, 10, 677) + e6.getMessage();
            ErrorReporter.report(ErrorReporter.TYPE_ERROR, exceptionMsg);
        } finally {
            // the first failing close stops the remaining ones
            try {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStreamWriter != null) {
                    outputStreamWriter.close();
                }
            } catch (Exception err) {
                err.printStackTrace();
            }
        }
        // On success this holds the joined response lines; on any caught failure it is still the
        // empty string.
        return result;
    }

    /**
     * Arguments are (url, headers object, name); the socket is registered under the name, which
     * defaults to the URL.
     */
    private Object openWebSocket(JSObject jSObject, JSArray jSArray) {
        String string = jSArray.getString(0);
        JSObject jSObject2 = jSArray.length() > 1 ? jSArray.getObject(1) : null;
        // the socket is registered under this name, by default its URL
        String string2 = jSArray.length() > 2 ? jSArray.getString(2) : string;
        // A name already in the sockets map throws, so one name always maps to a single live
        // entry.
        if (JsBridgeManager.getInstance().sockets.containsKey(string2)) {
            throw new RuntimeException(Messages.format(ObjectCallHelper.decodeA(encodedStrings, 66, 6, 3260), string2, ObjectCallHelper.decodeA(encodedStrings, 72, 21, 2950)));
        }
        Uri parse = Uri.parse(string);
        String scheme = parse.getScheme();
        // The URL scheme must equal one of two decoded names, ignoring case; a URL without a
        // scheme also throws.
        if (scheme == null || (!scheme.equalsIgnoreCase(SafeCallHelper.decodeF(encodedStrings, 38, 2, 2393)) && !scheme.equalsIgnoreCase(ObfuscationHelpers.decodeG(encodedStrings, 40, 3, 674)))) {
            throw new RuntimeException(CrashGate.decodeI(encodedStrings, 43, 23, 1408));
        }
        JSContext context = jSObject.getContext();
        JSObject jSObject3 = new JSObject(context);
        JsBridgeManager manager = JsBridgeManager.getInstance();
        try {
        Headers headers;
                // Header pairs from the script object go into an OkHttp Headers.Builder, which
                // rejects invalid names or values with IllegalArgumentException.
                Headers.Builder builder = new Headers.Builder();
                if (jSObject2 != null) {
                    JSONObject json = jSObject2.toJSONObject();
                    Iterator<String> jSObjectKeys = json.keys();
                    while (jSObjectKeys.hasNext()) {
                        String key = jSObjectKeys.next();
                        builder.add(key, json.getString(key));
                    }
                }
                // The listener is given the socket name so its events can be tied to the entry
                // stored below.
                BridgeWebSocketListener bridgeWebSocketListener = new BridgeWebSocketListener(string2);
                headers = builder.build();
                Request build = new Request.Builder().url(string).headers(headers).build();
                // OkHttp's newWebSocket returns at once and connects in the background, so the
                // returned handle exists before the handshake finishes.
                WebSocket newWebSocket = manager.client.newWebSocket(build, bridgeWebSocketListener);
                SocketEntry entry = new SocketEntry();
                entry.socket = newWebSocket;
                entry.listener = bridgeWebSocketListener;
                // The entry is registered right after creation, so ids 8 and 9 can find the name
                // even while the connection is still opening.
                manager.sockets.put(string2, entry);
                manager.bindFunctions(jSObject3, newWebSocket, bridgeWebSocketListener);
                return jSObject3;
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
    }

    /**
     * Uses the same hashHex helper as ids 11 and 12, with its own decoded second argument.
     */
    private Object hashString(JSObject jSObject, JSArray jSArray) {
        return CatchupUtils.hashHex(jSArray.getString(0), FlagGateA.decodeB(encodedStrings, 93, 7, 1086));
    }

    /**
     * Arguments are (key, value object, lifetime in milliseconds); it returns the whole store, not
     * only the new entry.
     */
    private Object putCache(JSObject jSObject, JSArray jSArray) {
        try {
            String key = jSArray.getString(0);
            JSObject value = jSArray.getObject(1);
            // The lifetime becomes an absolute time: 60000.0 gives now plus 60000, and a negative
            // value gives a time already past, which getCache treats as expired.
            double expiresTime = jSArray.getDouble(2);
            if (ExpiryStore.config == null) {
                ExpiryStore.config = new JSONObject();
            }
            // a lifetime of 0 means the entry never expires
            long expiresDate = (long) expiresTime + System.currentTimeMillis();
            // For example, a lifetime of 0.0 stores 0 as the expiry, which getCache never treats
            // as expired.
            if (expiresTime == 0.0d) {
                expiresDate = 0;
            }
        JSONObject jSONObject = new JSONObject();
        // org.json drops a key whose value is null, so a null value leaves only the expiry field
        // and a later getCache returns null for that key.
        jSONObject.put(StringDecryptor.decodeH(encodedStrings, 100, 5, 3135), value == null ? null : value.toJSONObject());
        jSONObject.put(ObfuscationHelpers.decodeG(encodedStrings, 105, 4, 3169), expiresDate);
            // Putting the same key again replaces the earlier entry together with its expiry.
            ExpiryStore.config.put(key, jSONObject);
            AppConfig.getInstance();
            String decodeC = LiveUtils.decodeC(encodedStrings, 109, 9, 2885);
            JSONObject jSONObject2 = ExpiryStore.config;
            // The whole store is written to Hawk as JSON text under a decoded key on every put, so
            // each write costs time in proportion to the store's size.
            Hawk.put(decodeC, jSONObject2.toString());
            // Returns the shared JSONObject itself, which the JSObject conversion at the call site
            // turns into script data.
            return ExpiryStore.config;
        } catch (JSONException e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * Looks up a key in the in-memory store and returns its value only while the entry has not
     * expired.
     */
    private Object getCache(JSObject jSObject, JSArray jSArray) {
        try {
            String string = jSArray.getString(0);
            if (ExpiryStore.config != null) {
                // A missing key makes getJSONObject throw JSONException, which the empty catch
                // turns into a null result.
                JSONObject jSONObject = ExpiryStore.config.getJSONObject(string);
                long j = jSONObject.getLong(CrashGate.decodeI(encodedStrings, 118, 4, 2913));
                // expired entries are dropped instead of returned
                if ((j <= System.currentTimeMillis() && j != 0)) {
                    // Only the in-memory store loses the expired entry; the Hawk copy keeps it
                    // until the next putCache rewrites the store.
                    ExpiryStore.config.remove(string);
                } else {
                    // An expiry of 0 or one still in the future returns the stored value under a
                    // decoded key.
                    return jSONObject.get(ObjectCallHelper.decodeA(encodedStrings, 122, 5, 2462));
                }
            }
        } catch (JSONException unused) {
        }
        return null;
    }

    private Object base64Encode(JSObject jSObject, JSArray jSArray) {
        // Flag 0 is Base64.DEFAULT, which inserts line breaks in long output and ends it with a
        // newline; the input bytes use the platform default charset.
        return Base64.encodeToString(jSArray.getString(0).getBytes(), 0);
    }

    /**
     * Decodes Base64 text and returns the bytes as a string in the platform default charset.
     */
    private Object base64Decode(JSObject jSObject, JSArray jSArray) {
        String string = jSArray.getString(0);
        try {
            // Flag 0 is Base64.DEFAULT; malformed input throws IllegalArgumentException, which is
            // reported with a decoded prefix and gives null.
            byte[] decode = android.util.Base64.decode(string, 0);
            return new String(decode);
        } catch (Exception e) {
            String exceptionMsg = FlagGateA.decodeB(encodedStrings, 127, 10, 2397) + e.getMessage();
            ErrorReporter.report(ErrorReporter.TYPE_ERROR, exceptionMsg);
            return null;
        }
    }

    /**
     * Checks only length and alphabet: the length must be a multiple of 4 and every char must be a
     * letter, digit, '+', '/' or '='.
     */
    private Object isBase64(JSObject jSObject, JSArray jSArray) {
        String string = jSArray.getString(0);
        if (string != null && !string.trim().isEmpty()) {
            // For example, abc fails here on length, while abcd reaches the char loop.
            if (string.length() % 4 == 0) {
                char[] charArray = string.toCharArray();
                for (char c : charArray) {
                    // The position of '=' is not checked, so a=bc passes just like abc=.
                    if ((c < 'a' || c > 'z') && ((c < 'A' || c > 'Z') && ((c < '0' || c > '9') && c != '+')) && c != '/') {
                        // 检查  c 是否为 =
                        if (c != '=') {
                            return Boolean.FALSE;
                        }
                    }
                }
                return Boolean.TRUE;
            }
            return Boolean.FALSE;
        }
        // 排除没有数据或任何空格的字符串
        return Boolean.FALSE;
    }

    /**
     * Same hashHex helper as ids 11, 12 and 20, with a different decoded second argument.
     */
    private Object digestString(JSObject jSObject, JSArray jSArray) {
        return CatchupUtils.hashHex(jSArray.getString(0), UiCompatHelper.decodeH(encodedStrings, 137, 5, 1205));
    }

    /**
     * Arguments are (key, iv, data, optional type, optional fifth string); CatchupUtils receives
     * them in the order key, fifth string, data, iv, type.
     */
    private Object aesEncrypt(JSObject jSObject, JSArray jSArray) {
        try {
            String key = jSArray.getString(0);
            String iv = jSArray.getString(1);
            String data = jSArray.getString(2);
            // type defaults to 0 and the fifth argument to null when the script omits them.
            int type = jSArray.length() > 3 ? jSArray.getInteger(3) : 0;
            String input = jSArray.length() > 4 ? jSArray.getString(4) : null;
            return CatchupUtils.aesEncrypt(key, input, data, iv, type);
        } catch (InvalidAlgorithmParameterException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException e) {
            // Cipher failures come back as a decoded prefix plus the exception message instead of
            // an error, so a script must tell them apart from real output by their text.
            return SafeCallHelper.decodeF(encodedStrings, 142, 21, 3242) + e.getMessage();
        }
    }

    private Object aesDecrypt(JSObject jSObject, JSArray jSArray) {
        try {
            String key = jSArray.getString(0);
            String iv = jSArray.getString(1);
            String data = jSArray.getString(2);
            int type = jSArray.length() > 3 ? jSArray.getInteger(3) : 0;
            String input = jSArray.length() > 4 ? jSArray.getString(4) : null;
            return CatchupUtils.aesDecrypt(key, input, data, iv, type);
        } catch (InvalidAlgorithmParameterException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException e) {
            return StringDecryptor.decodeH(encodedStrings, 163, 21, 1698) + e.getMessage();
        }
    }

    /**
     * Passes the two integer modes first, then data, key and the optional charset.
     */
    private Object rc4Crypt(JSObject jSObject, JSArray jSArray) {
        String data = jSArray.getString(0);
        String key = jSArray.getString(1);
        int inputMode = jSArray.getInteger(2);
        int outputMode = jSArray.getInteger(3);
        String charset = jSArray.length() > 4 ? jSArray.getString(4) : null;
        // Arguments are (data, key, input mode, output mode, optional charset); the two modes are required.
        return CatchupUtils.rc4Crypt(inputMode, outputMode, data, key, charset);
    }

    /**
     * Reads the same five arguments as rc4Crypt.
     */
    private Object rc4CryptRaw(JSObject jSObject, JSArray jSArray) {
        String data = jSArray.getString(0);
        String key = jSArray.getString(1);
        int inputMode = jSArray.getInteger(2);
        int outputMode = jSArray.getInteger(3);
        String charset = jSArray.length() > 4 ? jSArray.getString(4) : null;
        // Same argument layout as rc4Crypt.
        return CatchupUtils.rc4Crypt(inputMode, outputMode, data, key, charset);
    }

    /**
     * Returns true only when the text, ignoring leading whitespace, parses as a JSON object; null
     * or empty gives false.
     */
    private Object isJsonObjectString(JSObject jSObject, JSArray jSArray) {
        String str = jSArray.getString(0);
        int strLength = str == null ? 0 : str.length();
        if (strLength == 0) {return Boolean.FALSE;}
        // a blank string is not a JSON object
        boolean isStr_isJsonObject_status = false;
        // The loop stops at the first non-whitespace char and tries one parse of the whole string,
        // so  {"a":1} gives true and [1] gives false.
        for (int i = 0; i < strLength; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                try {
                    // 检查  它的 str 是否为 JSON对象
                    new JSONObject(str);
                    isStr_isJsonObject_status = true;
                } catch (Exception es) {isStr_isJsonObject_status = false;}
                break;
            }
        }
        return isStr_isJsonObject_status;
    }

    /**
     * Returns true when the whole argument parses as a JSON array; any exception from parsing
     * gives false.
     */
    private Object isJsonArrayString(JSObject jSobject, JSArray jSArray) {
        String str = jSArray.getString(0);
        boolean isStr_isJsonArray_status = false;
        try {
            // Android's JSONArray(String) throws for text that is not an array, so {"a":1} gives
            // false.
            new JSONArray(str);
            isStr_isJsonArray_status = true;
        } catch (Exception es) {isStr_isJsonArray_status = false; }
        return isStr_isJsonArray_status;
    }

    /**
     * Passed as the first argument to every decode helper call in this class, next to numbers
     * chosen at each call site.
     */
    public static final short[] encodedStrings = {2344, 2345, 2363, 2384, 2373, 2960, 2959, 2963, 2964, 2100, 2099, 1947, 1924, 1951, 30906, 31031, -29668, 27561, 1923, 1934, 1930, 1935, 1934, 1945, 25659, 21565, -27918, -29692, 725, 714, 726, 721, 32244, 31865, -30382, 28391, 23444, -28800, 2350, 2346, 725, 721, 721, 1477, 1522, 1522, 1519, 1522, 1466, 1440, 1525, 1522, 1516, 1440, 1523, 1507, 1512, 1509, 1517, 1509, 1440, 1509, 1522, 1522, 1519, 1522, 3321, 3278, 3278, 3283, 3278, 3206, 2982, 3025, 3043, 3044, 3029, 3049, 3045, 3053, 3043, 3058, 2982, 3055, 3061, 2982, 3043, 3070, 3055, 3061, 3058, 3043, 3042, 1133, 1142, 1151, 1043, 1035, 1039, 1036, 3145, 3166, 3155, 3146, 3162, 3093, 3080, 3084, 3076, 2854, 2852, 2854, 2861, 2848, 2817, 2852, 2865, 2852, 2837, 2824, 2828, 2820, 2536, 2559, 2546, 2539, 2555, 2335, 2364, 2350, 2360, 2411, 2409, -32578, 29020, -25532, -32078, 1254, 1277, 1268, 1176, 1156, 3269, 3290, 3279, 3268, 3289, 3289, 3270, 3311, 3268, 3273, 3288, 3283, 3290, 3294, 3210, 3311, 3288, 3288, 3269, 3288, -3152, 1741, 1746, 1735, 1740, 1745, 1745, 1742, 1766, 1735, 1729, 1744, 1755, 1746, 1750, 1666, 1767, 1744, 1744, 1741, 1744, -1608, 2506, 2504, 2521, 1016, 999, 1019, 1020, 1226, 1233, 1224, 1224, 1445, 1452, 1501, 1158, 1181, 1172, 1272, 1255, 1248, 1251, 2250, 2246, 2247, 2247, 2252, 2250, 2269, 2888, 2881, 2899, 928, 930, 947, 2464, 2455, 2455, 2442, 2455, 2527, 2501, 2481, 2442, 2442, 2501, 2440, 2436, 2443, 2460, 2501, 2485, 2436, 2455, 2436, 2440, 2432, 2449, 2432, 2455, 2454, 2081, 2134, 2148, 2147, 2130, 2158, 2146, 2154, 2148, 2165, 2081, 2152, 2162, 2081, 2159, 2158, 2165, 2081, 2148, 2169, 2152, 2162, 2165, 2148, 2149, 1388, 1372, 1367, 1370, 1362, 1370, 927, 952, 932, 931, 695, 648, 661, 659, 586, 635, 622, 626, 1064, 1036, 1052, 1035, 1024, 1923, 1975, 1956, 1954, 1960, 1952, 1963, 1969, 2744, 2699, 2706, 2706, 2734, 2719, 2698, 2710, 2282, 2267, 2248, 2267, 2263, 2249, 3091, 3089, 3072, 1778, 1773, 1777, 1782, 877, 886, 879, 879, 2407, 2420, 2419, 2413, 1643, 1639, 1644, 1645, 744, 741, 737, 740, 741, 754, 755, 425, 420, 431, 434};
}
