/*
 * Turns a channel address into a playable one. It picks a script text, wraps it with query data
 * taken from the address in buildQueryUrl, and hands the result to ExpiryStore.instance.runScript.
 * resolveUrl takes the script either from a given play type or from a file under
 * LocalLiveLoader.configDirPath named by part of the address, and refuses paths that resolve
 * outside that directory. resolveUrlCached reads the script from the instance's url field and may
 * keep its text in urlCache. Both resolvers first consult a Hawk setting and return a value on
 * failure instead of throwing.
 */
package app.bridge;

import app.live.CrashGate;

import app.live.track.ObfuscationHelpers;
import app.live.track.SafeCallHelper;
import app.live.track.StringDecryptor;

import android.net.Uri;

import com.github.tvbox.osc.base.UiCompatHelper;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.LiveUtils;
import com.github.tvbox.osc.ui.tv.CustomView.CastHelper;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Resolves live stream URLs by building a query URL and passing it to the script runner ExpiryStore. urlCache
 * is static, so every instance shares the cached local paths for each url.
 */
public final class LiveUrlResolver {
    public static String basePath;
    public static String scriptPath;
    public static final HashMap urlCache = new HashMap<>();
    public static String scriptName;
    public final LivePlayActivity activity;
    public static final short[] encodedStrings = {2133, 2055, 2048, 2078, 2133, 2130, 2120, 2130, 2133, 3232, 1172, 1171, 1161, 1171, 1172, 2395, 2169, 2078, 2066, 2074, 2077, 2139, 2056, 2471, 2547, 2529, 2952, 2951, 2946, 2955, 3028, 3009, 3009, 3009, -31259, 28722, -31174, -32276, -30642, 32153, -29807, -29625, 24760, 22674, 21437, 1141, 1073, 1071, 1123, 1141, 1072, 1065, 1141, 1062, 1073, 1071, 1123, 1141, 1066, 1059, 1141, 2826, 400, 468, 458, 390, 400, 469, 460, 400, 2987, 3055, 3062, 2984, 28541, 27177, 23143, -31822, 2109, 2084, 28112, 18081, 1986, 1998, 1990, 1985, -31257, 25553, 24954, 18955, -29907, -29519, 21767, -28188, 1223, 1271, -31442, 25368, 31527, 24428, 2547, 2538, -30557, 28309, 27710, 18255, -31127, -32267, 22595, -25440, 2435, 2457};
    /**
     * Script location read by resolveUrlCached; it must be set before that method is called.
     */
    public String url;
    public boolean enabled = false;

    public LiveUrlResolver(LivePlayActivity activity) {
        this.activity = activity;
    }

    /** A channel address ending in the script suffix is a script whose entry gives the play address. */
    public static boolean isScript(String url) {
        // getPath can be null for an address with no path part, and such an address counts as not
        // a script.
        String path = Uri.parse(url).getPath();
        return path != null && path.endsWith(SafeCallHelper.decode(encodedStrings, 70, 3, 2949));
    }

    public static String buildQueryUrl(String baseUrl, String rawSeed) {
        Uri uri = Uri.parse(rawSeed);
        // Collects the pieces joined below: the whole seed first, then one piece for each query
        // parameter name.
        ArrayList params = new ArrayList<>();
        StringBuilder sb = new StringBuilder(CastHelper.decode(encodedStrings, 0, 9, 2162));
        sb.append(rawSeed);
        String str = UiCompatHelper.decode(encodedStrings, 9, 1, 3207);
        sb.append(str);
        params.add(sb.toString());
        // getQueryParameterNames yields each name once and getQueryParameter gives its first
        // value, so a repeated parameter adds a single piece; a seed with two parameters gives
        // three entries in params.
        Iterator it = uri.getQueryParameterNames().iterator();
        while (it.hasNext()) {
            String name = (String) it.next();
            String queryParameter = uri.getQueryParameter(name);
            StringBuilder sb2 = new StringBuilder();
            sb2.append(str);
            sb2.append(name);
            sb2.append(UiCompatHelper.decode(encodedStrings, 10, 5, 1203));
            sb2.append(queryParameter);
            sb2.append(str);
            params.add(sb2.toString());
        }
        // The pieces are joined with one separator and placed between an opening string that
        // follows baseUrl and a closing string, so the base text always comes first.
        String principalTypeEquals = String.join(StringDecryptor.decode(encodedStrings, 15, 1, 2423), params);
        StringBuilder sb3 = new StringBuilder();
        sb3.append(baseUrl);
        sb3.append(UiCompatHelper.decode(encodedStrings, 16, 7, 2163));
        sb3.append(principalTypeEquals);
        sb3.append(SafeCallHelper.decode(encodedStrings, 23, 3, 2522));
        return sb3.toString();
    }

    public static String resolveUrl(String url, String playType) {
        String str = SafeCallHelper.decode(encodedStrings, 26, 8, 3054);
        try {
            // When the setting is absent it defaults to false, so resolution is off and a fixed
            // message string is returned.
            if (!((Boolean) Hawk.get(LiveUtils.decode(encodedStrings, 34, 4, 2617), Boolean.FALSE)).booleanValue()) {
                return CastHelper.decode(encodedStrings, 38, 7, 1938);
            }
            // A non-null playType is used directly as the base text and skips the file lookup.
            if (playType != null) {
                return ExpiryStore.instance.runScript(buildQueryUrl(playType, url), SafeCallHelper.decode(encodedStrings, 82, 4, 1967), true);
            }
            // The script name is the part after the first split separator, cut at a marker
            // character; with no separator split[1] throws, and the catch below returns a message.
            String[] split = url.split(CrashGate.decode(encodedStrings, 45, 16, 1114));
            String str2 = split[1];
            int indexOf = str2.indexOf(CrashGate.decode(encodedStrings, 61, 1, 2852));
            String substring = indexOf != -1 ? str2.substring(0, indexOf) : null;
            boolean contains = url.contains(CastHelper.decode(encodedStrings, 62, 8, 447));
            // str4 comes from the same decode call as isScript, so the script file carries the
            // suffix that isScript checks for.
            String str4 = SafeCallHelper.decode(encodedStrings, 70, 3, 2949);
            String str5 = ObfuscationHelpers.decode(encodedStrings, 73, 1, 2951);
            File scriptFile = new File(LocalLiveLoader.configDirPath + str5 + substring + str4);
            // The canonical check stops a name with parent-directory steps or links from reaching
            // a file outside the config directory.
            if (!isInsideDir(new File(LocalLiveLoader.configDirPath), scriptFile)) {
                return ObfuscationHelpers.decode(encodedStrings, 74, 8, 2135);
            }
            // Only addresses containing the marker must also point at an existing regular file;
            // other addresses go on to readText directly.
            if (contains) {
                File file = new File(LocalLiveLoader.configDirPath + str5 + substring + str4);
                if (!file.exists() || !file.isFile()) {
                    return ObfuscationHelpers.decode(encodedStrings, 74, 8, 2135);
                }
            }
            // Unlike the file checked above, the path passed to readText has an extra leading
            // prefix ahead of the config directory path.
            StringBuilder sb = new StringBuilder();
            sb.append(str);
            sb.append(LocalLiveLoader.configDirPath);
            sb.append(str5);
            sb.append(substring);
            sb.append(str4);
            return ExpiryStore.instance.runScript(buildQueryUrl(com.bumptech.glide.TextIo.readText(sb.toString()), url), substring, true);
        } catch (Exception e) {
            // Any failure, such as a missing separator or a read error, becomes a returned string
            // made of a fixed prefix plus the exception message; nothing is reported.
            StringBuilder sb2 = new StringBuilder(SafeCallHelper.decode(encodedStrings, 86, 10, 1277));
            sb2.append(e.getMessage());
            return sb2.toString();
        }
    }

    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        // Appending the separator stops a sibling such as /data/conf2 from matching /data/conf,
        // and means the directory itself does not count as inside.
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        return file.getCanonicalPath().startsWith(prefix);
    }

    public final String resolveUrlCached(String urlSeed) {
        String str = null;
        try {
            String localPath;
            // The setting defaults to AppConfig's resolveUrlCacheEnabled; when it is off, the
            // script text is reread on every call.
            if (!((Boolean) Hawk.get(SafeCallHelper.decode(encodedStrings, 96, 4, 1076), AppConfig.getInstance().resolveUrlCacheEnabled)).booleanValue()) {
                localPath = com.bumptech.glide.TextIo.readText(this.url);
            } else if (urlCache.containsKey(this.url)) {
                localPath = (String) urlCache.get(this.url);
            } else {
                localPath = com.bumptech.glide.TextIo.readText(this.url);
                urlCache.put(this.url, localPath);
            }
            // basePath is static, so every instance passes the same value here.
            return ExpiryStore.instance.runScript(buildQueryUrl(localPath, urlSeed), basePath, false);
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder(ObfuscationHelpers.decode(encodedStrings, 100, 12, 2489));
            sb.append(e.getMessage());
            ErrorReporter.report(ErrorReporter.TYPE_ERROR, sb.toString());
            // On failure the error is reported and null is returned, unlike resolveUrl, which
            // returns a message string.
            return str;
        }
    }
}
