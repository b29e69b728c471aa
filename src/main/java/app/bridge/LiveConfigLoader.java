/*
 * Builds lookup tables for live-channel configuration. indexFiles maps each lowercased file base
 * name in a directory to its absolute path. loadConfig reads a JSON file beside a given path and
 * maps each listed key both to a resolved location and to its JSON entry. All three maps are
 * static and shared by every caller, so each call replaces or adds to what earlier calls left. The
 * strings used as separators, suffixes, prefixes and field names come from decode calls over
 * encodedStrings.
 */
package app.bridge;

import app.live.track.ObfuscationHelpers;
import app.live.track.SafeCallHelper;

import com.github.tvbox.osc.base.ObjectCallHelper;
import com.github.tvbox.osc.base.UiCompatHelper;
import com.github.tvbox.osc.ui.activity.LiveUtils;
import com.github.tvbox.osc.ui.tv.CustomView.CastHelper;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;


public final class LiveConfigLoader {
    /**
     * Maps each lowercased key to the location string built in loadConfig; it is cleared only once
     * the config file is found and non-empty.
     */
    public static final HashMap pathMap = new HashMap<>();
    public static final HashMap fileIndex = new HashMap<>();
    public static final short[] encodedStrings = {1104, 27785, 23701, 3008, 3029, 3010, 3066, 3009, 3012, 3025, 3008, 2955, 3023, 3030, 3018, 3019, 25497, 21674, -24900, -32694, 1162, 1161, 1153, 1161, 625, 571, 558, 569, 513, 570, 575, 554, 575, 624, 564, 557, 561, 560, 2240, 2261, 2242, 2262, 3001, 2981, 2981, 2977, 3082, 1354, 1300, 1290, 1283, 2084, 2091, 2087, 2095, 3233};
    /**
     * Maps each lowercased key to the whole JSON object it came from; loadConfig never clears it,
     * so keys from earlier loads remain unless a later entry reuses them.
     */
    public static final HashMap jsonMap = new HashMap<>();

    public static void indexFiles(File directory) {
        fileIndex.clear();
        File[] listFiles = directory.listFiles();
        // listFiles returns null when the path is not a readable directory, which leaves the index
        // empty after the clear above.
        if (listFiles != null) {
            if (listFiles.length != 0) {
                for (File file : listFiles) {
                    String name = file.getName();
                    int lastIndexOf = name.lastIndexOf(SafeCallHelper.decode(encodedStrings, 0, 1, 1150));
                    // Requiring an index above zero means a name that begins with the separator
                    // stays whole instead of becoming an empty key.
                    if (lastIndexOf > 0) {
                        name = name.substring(0, lastIndexOf);
                    }
                    // The first file seen for a base name wins, and later files differing only in
                    // case or extension are skipped; listFiles gives no fixed order, so which one
                    // wins is not defined.
                    if (!fileIndex.containsKey(name.toLowerCase())) {
                        fileIndex.put(name.toLowerCase(), file.getAbsolutePath());
                    }
                }
            }
        }
    }

    public static void loadConfig(File directory, String path) {
        String errorPrefix = SafeCallHelper.decode(encodedStrings, 1, 19, 2981);
        String str = ObjectCallHelper.decode(encodedStrings, 20, 4, 1254);
        try {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(path);
            sb2.append(UiCompatHelper.decode(encodedStrings, 24, 14, 606));
            String sb3 = sb2.toString();
            File file = new File(sb3);
            // When the file is absent the method returns quietly and leaves every map as it was.
            if (!file.exists() && !file.isDirectory()) {
                return;
            }
            String fileToJson = com.bumptech.glide.TextIo.readText(sb3);
            if (fileToJson.isEmpty()) {
                return;
            }
            pathMap.clear();
            Iterator it = ((JsonObject) new Gson().fromJson(fileToJson, (Type) JsonObject.class)).get(SafeCallHelper.decode(encodedStrings, 38, 4, 2213)).getAsJsonArray().iterator();
            while (true) {
                // str2 is reset for each element, so an entry with a missing, null or empty value
                // maps its keys to an empty string rather than to the previous entry's location.
                String str2 = "";
                if (it.hasNext()) {
                    JsonElement jsonElement = (JsonElement) it.next();
                    if (jsonElement.isJsonObject()) {
                        JsonObject asJsonObject = jsonElement.getAsJsonObject();
                        String value;
                        if (!asJsonObject.has(str) || asJsonObject.get(str).isJsonNull()) {
                            value = "";
                        } else {
                            value = asJsonObject.get(str).getAsString();
                        }
                        if (!str2.equals(value)) {
                            // A value starting with the checked prefix is used as given. Any other
                            // value is trimmed and wrapped, so " x " becomes directory + separator
                            // + "x" + suffix.
                            if (!value.trim().startsWith(LiveUtils.decode(encodedStrings, 42, 4, 3025))) {
                                StringBuilder sb4 = new StringBuilder();
                                sb4.append(directory);
                                sb4.append(CastHelper.decode(encodedStrings, 46, 1, 3109));
                                sb4.append(value.trim());
                                sb4.append(SafeCallHelper.decode(encodedStrings, 47, 4, 1380));
                                str2 = sb4.toString();
                            } else {
                                str2 = value;
                            }
                        }
                        // The key field is trimmed and split on a delimiter, and each lowercased
                        // piece maps to the same location and object; a key repeated in a later
                        // entry overwrites the earlier one.
                        for (String str3 : asJsonObject.get(ObfuscationHelpers.decode(encodedStrings, 51, 4, 2122)).getAsString().trim().split(UiCompatHelper.decode(encodedStrings, 55, 1, 3213))) {
                            pathMap.put(str3.toLowerCase(), str2);
                            jsonMap.put(str3.toLowerCase(), asJsonObject);
                        }
                    } else {
                        // A non-object element reports an error and stops the load at once; keys
                        // added by earlier elements stay in both maps.
                        ErrorReporter.report(ErrorReporter.TYPE_ERROR, errorPrefix);
                        return;
                    }
                } else {
                    return;
                }
            }
        } catch (JsonSyntaxException e) {
            // When the text is not valid JSON, pathMap has already been cleared and stays empty;
            // the parser message is appended to the report.
            StringBuilder sb5 = new StringBuilder(errorPrefix);
            sb5.append(e.getMessage());
            ErrorReporter.report(ErrorReporter.TYPE_ERROR, sb5.toString());
        }
    }
}
