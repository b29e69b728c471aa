/*
 * Resolves a key to a two-string pair built from a JsonObject entry, looking first in
 * LiveConfigLoader.jsonMap and then in cacheMap. findEntry lowercases the key and picks the map.
 * lookupEntry reads the entry's source field, completes it with LocalLiveLoader.localDirPath, a
 * separator and a suffix when needed, and pairs it with a second field of the same entry.
 */
package app.bridge;

import app.live.track.ObfuscationHelpers;
import com.github.tvbox.osc.base.ObjectCallHelper;
import com.github.tvbox.osc.base.UiCompatHelper;
import com.github.tvbox.osc.ui.activity.LiveUtils;
import com.google.gson.JsonObject;

import java.util.HashMap;

public abstract class EpgLookup {

    public static JsonObject epgJson;
    public static final short[] encodedStrings = {1940, 1943, 1951, 1943, 1877, 1803, 1813, 1820, 2361, 623, 627, 627, 631, 2302, 2283, 2300, 2290, 2303};
    /**
     * Raw map whose values lookupEntry casts to JsonObject; a value of any other type makes that
     * cast throw, which yields the empty pair.
     */
    public static final HashMap cacheMap = new HashMap<>();

    /**
     * Returns null only when the key maps to nothing. A missing or JSON-null source field counts
     * as an empty source, and any exception gives {"", ""}.
     */
    public static String[] lookupEntry(String key, HashMap map) {
        String field1 = UiCompatHelper.decodeKeyName(encodedStrings, 0, 4, 2040);
        JsonObject value;
        String source;
        boolean noSource;
        String field2;
        String field3;
        try {
            value = (JsonObject) map.get(key);
            if (value == null) {
                return null;
            }
            if (value.has(field1) && !value.get(field1).isJsonNull()) {
                source = value.get(field1).getAsString();
            } else {
                source = "";
            }
            noSource = "".equals(source);
        } catch (Exception e) {
            return new String[]{"", ""};
        }
        field2 = ObfuscationHelpers.decodeSuffix(encodedStrings, 4, 4, 1915);
        field3 = LiveUtils.decodeSeparator(encodedStrings, 8, 1, 2326);
        try {
            // Without an explicit source the key itself is resolved under the local directory;
            // relative sources are resolved there too.
            if (noSource) {
                source = LocalLiveLoader.localDirPath + field3 + key + field2;
            } else {
                if (!source.startsWith(ObjectCallHelper.decodeField(encodedStrings, 9, 4, 519))) {
                    source = LocalLiveLoader.localDirPath + field3 + source + field2;
                }
            }
            // Gson's get returns null for an absent member, so a missing second field throws here
            // and ends in the empty pair.
            return new String[]{source, value.get(ObjectCallHelper.decodeField(encodedStrings, 13, 5, 2203)).getAsString()};
        } catch (Exception e) {
            return new String[]{"", ""};
        }
    }

    public static String[] findEntry(String key) {
        // Keys are compared in lower case, so a mixed-case key stored in either map can never be
        // found.
        key = key.toLowerCase();
        try {
            // jsonMap wins when both maps hold the key.
            if (LiveConfigLoader.jsonMap.containsKey(key)) {
                return lookupEntry(key, LiveConfigLoader.jsonMap);
            } else if (cacheMap.containsKey(key)) {
                return lookupEntry(key, cacheMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
