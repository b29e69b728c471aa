/*
 * Loads live TV sources and the daily EPG. addItemEntries fetches a source through loadContent and
 * falls back to a saved copy when the fetch fails. It then either parses one of three JSON layouts
 * into AddressItem lists, cached per URL in liveCache and exposed through groupItems, or saves the
 * body and converts it to channel JSON through ChannelListParser. The JSON parsers call
 * loadContent again for each nested source, so one source can fan out into many fetches.
 * refreshCache uses Hawk-stored values to decide when to fetch the EPG and hands it to
 * DateKeyUtils.
 */
package app.bridge;

import app.config.ServiceConfig;

import app.live.CrashGate;

import app.live2.BackupDialog;

import app.live.track.ObjectGate;
import app.live.track.ListGate;
import app.live.track.SafeCallHelper;

import app.epg.LiveAdapters;


import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.github.tvbox.osc.base.FlagGateA;
import com.github.tvbox.osc.base.WidgetHelper;
import com.github.tvbox.osc.base.UiCompatHelper;
import com.github.tvbox.osc.base.ObjectCallHelper;
import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.LiveUtils;
import com.google.gson.JsonArray;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and there is no instance state. The abstract modifier keeps the class
 * from being constructed directly.
 */
public abstract class LiveUrlOpener {
    /**
     * Strings are read from this table as slices (start, length, key) by the decode helpers, so
     * inserting or removing an entry shifts every later slice. Values above 32767 are written as
     * "n - 65536" to fit a short; for example, 36615 - 65536 = -28921.
     */
    public static final short[] app_bridge_CollectionSizeUtils_ks = {481, 484, 507, 488, 510, 638, 633, 615, 632, 1331, 1332, 1327, 1330, 1317, 1288, 1327, 1333, 1331, 1317, 3202, 3288, 3284, 3288, 3320, 3323, 3260, 3241, 3240, 3216, 36615 - 65536, 24422, 27072, 28638, 17034, 30410, 833, 1837, 1850, 1850, 1831, 1850, 63570 - 65536, 1771, 1769, 1789, 1776, 1767, 1727, 1781, 1772, 1776, 1777, 1727, 1786, 1773, 1773, 1776, 1773, 2737, 2742, 2728, 476, 467, 479, 471, 1146, 1799, 1806, 1919, 394, 406, 396, 395, 410, 412, 428, 395, 405, 3037, 3032, 3015, 3028, 3010, 1558, 1553, 1551, 1552, 3318, 3317, 3250, 3239, 3238, 1284, 1283, 1309, 1226, 1231, 1232, 1219, 1237, 1900, 1903, 1832, 1853, 1852, 275, 271, 271, 267, 321, 340, 340, 330, 329, 332, 341, 331, 341, 331, 341, 330, 321, 1978, 2021, 2023, 2042, 2029, 2028, 1962, 2033, 2042, 1960, 2041, 2044, 2019, 2032, 1971, 2017, 2028, 2021, 2032, 1960, 2017, 2029, 2017, 1971, 2032, 2029, 2017, 1960, 524, 529, 541, 1387, 1343, 1315, 1338, 1339, 1385, 1895, 1914, 1823, 1812, 1816, 1807, 1794, 1803, 1822, 1915, 1843, 1839, 1846, 1847, 1893, 29910, 30043, 28407, 26857, 32880 - 65536, 26565, 23165, 40606 - 65536, 1171, 1171, 1171, 1171, 1223, 1191, 1191, 1223, 1166, 1166, 2766, 1011, 998, 999, 980, 1006, 1019, 1004, 980, 992, 1006, 1010, 1917, 1910, 1910, 1911, 1868, 1911, 1916, 1892, 1917, 1919, 1916, 1906, 1911, 1868, 1899, 1918, 1919, 1895, 1893, 1910, 1891, 1908, 3259, 3246, 3247, 3299, 3206, 3219, 3204, 27059, 28589, 36724 - 65536, 24341, 17145, 30393};

    /**
     * Maps a source URL to the AddressItem list parsed from it. This class only adds entries, so
     * once a URL has a non-empty list, that list is reused and the nested sources are not fetched
     * again.
     */
    public static final HashMap liveCache = new HashMap<>();
    /**
     * Points at the same list object stored in liveCache, so changing it also changes the cached
     * entry. Each layout match in addItemEntries replaces it.
     */
    public static ArrayList groupItems;
    public static BackupDialog backupDialog;

    /**
     * Fetches the EPG document for url through loadContent and parses it. Two Hawk values guard
     * the fetch: the last stored day key and a one-shot force flag.
     */
    public static void refreshCache(String url) {

        Date date = new Date();
        String str = ListGate.decodeString(app_bridge_CollectionSizeUtils_ks, 182, 10, 1258);
        // The fixed locale keeps the formatted day the same whatever the device language, so the
        // key changes only with the date or the url. For example, the same url on two different
        // days yields two keys.
        String todayKey = LiveAdapters.Keys.formatKey(new SimpleDateFormat(str, Locale.CHINESE).format(date), WidgetHelper.decodeString(app_bridge_CollectionSizeUtils_ks, 192, 1, 2803), url);

        AppConfig.getInstance();
        // str2 names the Hawk entry that holds the day key of the last successful load.
        String str2 = ObjectGate.decodeString(app_bridge_CollectionSizeUtils_ks, 193, 11, 907);


        String date1 = Hawk.get(str2, "");
        AppConfig.getInstance();
        String forceKey = LiveUtils.decodeString(app_bridge_CollectionSizeUtils_ks, 204, 22, 1811);
        // Defaults to false when nothing is stored, so without an explicit request only the day
        // key decides.
        Boolean forceLoadLiveM3UCache = Hawk.get(forceKey, false);
        // Reloads at most once per day per url, because the key joins the formatted date with the
        // url, unless the force flag is set.
        if (forceLoadLiveM3UCache || !(todayKey.equals(date1))) {
            // loadContent returns null for failures and for rejected bodies alike, so the single
            // emptiness check below covers both.
            String loadContent = loadContent(url);
            AppConfig.getInstance();
            // The force flag is cleared even when the load fails, while the stored day key is
            // updated only on success, so a failed load is retried on the next call.
            Hawk.put(forceKey, false);

            if (TextUtils.isEmpty(loadContent)) {
                String message = WidgetHelper.decodeString(app_bridge_CollectionSizeUtils_ks, 226, 13, 3267);
                ErrorReporter.report(ErrorReporter.TYPE_ERROR, message);
            } else {
                AppConfig.getInstance();
                Hawk.put(str2, todayKey);
                // The downloaded XMLTV goes to the parser, which writes the per-channel EPG files.
                new DateKeyUtils().parseStream(new java.io.ByteArrayInputStream(loadContent.getBytes(StandardCharsets.UTF_8)));
            }
        }

    }

    /**
     * 加载直播源地址列表
     */
    public static void addItemEntries(final AddressItem item, final boolean immediateMakeGrid, final LivePlayActivity listener, final JsonArray channelList) {

        // These three field names choose which JSON layout the body is read as. The slices are
        // decoded again on every call.
        String liveGroupFiledName1 = ListGate.decodeString(app_bridge_CollectionSizeUtils_ks, 0, 5, 397);

        String LiveGroupFiledName2 = ListGate.decodeString(app_bridge_CollectionSizeUtils_ks, 5, 4, 523);
        String LiveChanelItemFiledName2 = ListGate.decodeString(app_bridge_CollectionSizeUtils_ks, 9, 10, 1344);

        // The live URL is both the fetch address and the liveCache key, so two items with the same
        // URL share one cached list.
        String lines = item.getLiveUrl();
        String cache = loadContent(lines);//加载网络是否有？
        // The same suffix is used when reading the fallback copy and when writing the plain-list
        // copy.
        String cacheSuffix = ListGate.decodeString(app_bridge_CollectionSizeUtils_ks, 19, 4, 3244);
        // When the network gives nothing or a body with the rejected prefix, the copy saved
        // earlier under the item id is used instead.
        if (TextUtils.isEmpty(cache) || cache.trim().startsWith(LiveUtils.decodeString(app_bridge_CollectionSizeUtils_ks, 23, 5, 3268))) {
            // The toast names the source and appears before the fallback is tried, so it shows
            // even when a saved copy then loads.
            String message = item.getLiveUrlName() + CrashGate.decodeString(app_bridge_CollectionSizeUtils_ks, 28, 7, 3248);
            ErrorReporter.report(ErrorReporter.TYPE_ERROR, message);
            // The saved copy lives in LocalLiveLoader's live directory and is named after the item
            // id, which parseLiveItems derives from the name and the URL.
            String cachePath2 = LocalLiveLoader.liveDirPath + CrashGate.decodeString(app_bridge_CollectionSizeUtils_ks, 35, 1, 878) + item.getItemId() + cacheSuffix;
            File cache2 = new File(cachePath2);
            // Only a regular file is read. When none exists, cache keeps what the network
            // returned.
            if (cache2.exists() && !cache2.isDirectory()) {
                cache = com.bumptech.glide.TextIo.readText(cachePath2);
            }
        }

        // Set only when a known JSON layout matches. After the try block it chooses between the
        // grid update and the plain-list path.
        boolean get = false;
        try {
            // Returning inside the try skips both later paths, so nothing is posted, saved or
            // appended. The toast from above is the only sign of the failure.
            if (TextUtils.isEmpty(cache)) {
                //网络也没有，直接返回
                return;
            }

            // A body that is not a JSON object throws here and leaves get false, so it takes the
            // plain-list path below.
            JSONObject obj = new JSONObject(cache);
            // The three layouts are checked in this order and only the first match is parsed.
            if (obj.has(LiveChanelItemFiledName2)) {
                get = true;
                // A cached hit with a non-empty list skips parsing and every nested fetch.
                groupItems = (ArrayList) liveCache.get(lines);
                // A cached list that is empty is treated as missing and rebuilt, so an empty
                // result is never reused.
                if (groupItems == null || groupItems.isEmpty()) {
                    groupItems = new ArrayList<>();
                    parseGroupItems(obj.getJSONArray(LiveChanelItemFiledName2), groupItems);
                    liveCache.put(lines, groupItems);
                }
            } else if (obj.has(LiveGroupFiledName2)) {
                get = true;
                groupItems = (ArrayList) liveCache.get(lines);
                if (groupItems == null || groupItems.isEmpty()) {
                    groupItems = new ArrayList<>();
                    // This layout starts one fetch level below the first one, going straight to
                    // parseChannelItems.
                    parseChannelItems(obj.getJSONArray(LiveGroupFiledName2), groupItems);
                    liveCache.put(lines, groupItems);
                }
            } else if (obj.has(liveGroupFiledName1)) {
                get = true;
                groupItems = (ArrayList) liveCache.get(lines);
                if (groupItems == null || groupItems.isEmpty()) {
                    groupItems = new ArrayList<>();
                    // The third layout holds its items inline, so no further fetches are made.
                    parseLiveItems(obj.getJSONArray(liveGroupFiledName1), groupItems);
                    liveCache.put(lines, groupItems);
                }
            }
        } catch (Exception e) {
            // Parse errors are only logged here. Every non-JSON body passes through this catch on
            // its way to the plain-list path.
            String message = SafeCallHelper.decodeString(app_bridge_CollectionSizeUtils_ks, 36, 6, 1864) + e.getMessage();
            Log.e(SafeCallHelper.decodeString(app_bridge_CollectionSizeUtils_ks, 42, 16, 1695), message);
        }

        // groupItems is shared state and holds the list for the last url that matched a JSON
        // layout.
        if (get) {
            // When immediateMakeGrid is false, the parsed list is only cached and left in
            // groupItems.
            if (immediateMakeGrid) {
                channelGrid.ListUpdate ChannelGridMessage = new channelGrid.ListUpdate(4, listener, groupItems);
                // The update is posted to the listener's handler, so the grid is changed from that
                // handler's thread rather than from the caller's.
                listener.handler.post(ChannelGridMessage);
            }
        } else {

            // This path is also reached when the body is a JSON object with none of the three
            // fields; such a body is then handled as a plain list.
            String itemId = item.getItemId();

            String fileName = LiveAdapters.Keys.buildFileName(itemId, cacheSuffix);
            String cachePath = LiveAdapters.Keys.dirOf(LocalLiveLoader.liveDirPath).append(File.separator).append(fileName).toString();
            // The body is written before parsing, so the saved copy exists even if the parser
            // finds no channels.
            com.bumptech.glide.TextIo.write(cache, cachePath);
            // A LinkedHashMap keeps entries in the order the parser inserts them, so the JSON
            // output follows that order.
            LinkedHashMap liveChannels = new LinkedHashMap<>();
            ChannelListParser.parse(liveChannels, cache, item.getLiveUrlName(), false);
            JsonArray jsonArray = ChannelListParser.toJson(liveChannels);
            // Results are appended to the caller's array, so loading several items into the same
            // array accumulates their channels.
            channelList.addAll(jsonArray);
        }
    }

    /**
     * 解析 Live Items .
     */
    public static void parseLiveItems(JSONArray array, ArrayList list) {
        // Each element should be an object with a URL field and a name field. One AddressItem is
        // appended for each complete pair, and nothing already in the list is replaced or removed.
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                String urlName = object.optString(LiveUtils.decodeString(app_bridge_CollectionSizeUtils_ks, 58, 3, 2756), null);
                String name = object.optString(WidgetHelper.decodeString(app_bridge_CollectionSizeUtils_ks, 61, 4, 434), null);
                // Entries missing either field are skipped; a non-object element stops the loop
                // but keeps the items already added.
                if ((TextUtils.isEmpty(urlName)) || (TextUtils.isEmpty(name))) {
                    continue;
                }

                AddressItem item = new AddressItem();
                item.setLiveUrl(urlName);
                item.setLiveUrlName(name);
                item.setSelected(false);
                // The id is a hash of name, separator and url, so the same pair gets the same id
                // on every load and the same cache file.
                String itemId = CatchupUtils.hashHex(name + ListGate.decodeString(app_bridge_CollectionSizeUtils_ks, 65, 1, 1061) + urlName, ObjectCallHelper.decodeString(app_bridge_CollectionSizeUtils_ks, 66, 3, 1866));
                item.setItemId(itemId);

                list.add(item);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * 解析 Group Items
     */
    public static void parseGroupItems(JSONArray array, ArrayList list) {

        // Each element names another source URL. Its body is fetched and handed to
        // parseChannelItems or parseLiveItems, which append into the same list, so an entry that
        // points at a channel-list source leads to a second round of fetches.
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                String urlName = object.optString(ObjectCallHelper.decodeString(app_bridge_CollectionSizeUtils_ks, 69, 9, 505), null);
                if (TextUtils.isEmpty(urlName)) {
                    continue;
                }
                // Both field names are decoded again for every entry. Index 0 selects live items
                // and index 1 selects channel items.
                String[] liveChanelItemFiledName1 = {UiCompatHelper.decodeString(app_bridge_CollectionSizeUtils_ks, 78, 5, 2993), ObjectCallHelper.decodeString(app_bridge_CollectionSizeUtils_ks, 83, 4, 1635)};

                boolean black = false;
                // Every entry triggers its own fetch, and nested sources fetch again per entry, so
                // one group list can cause many requests.
                String cache = loadContent(urlName);
                // An empty body, or one starting with the rejected prefix, marks the entry as
                // unusable, and no toast is shown.
                if (TextUtils.isEmpty(cache) || cache.trim().startsWith(WidgetHelper.decodeString(app_bridge_CollectionSizeUtils_ks, 87, 5, 3274))) {
                    black = true;
                }

                // Unreachable or rejected sources are skipped without stopping the remaining
                // entries.
                if (black)
                    continue;

                try {
                    // Malformed JSON in one source is swallowed by the inner catch, so the loop
                    // moves on to the next entry.
                    JSONObject obb = new JSONObject(cache);

                    // The second field name is checked before the first, so a source that has both
                    // is read as a channel list.
                    if (obb.has(liveChanelItemFiledName1[1])) {
                        parseChannelItems(obb.getJSONArray(liveChanelItemFiledName1[1]), list);
                    } else if (obb.has(liveChanelItemFiledName1[0])) {
                        parseLiveItems(obb.getJSONArray(liveChanelItemFiledName1[0]), list);
                    }
                } catch (Exception e) {
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * 解析 Channel Items
     */
    public static void parseChannelItems(JSONArray array, ArrayList list) {

        // Each element names a source whose body holds a live item array. If fetching or parsing
        // one entry fails, the failure is swallowed and the loop continues.
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                String urlName = object.optString(CrashGate.decodeString(app_bridge_CollectionSizeUtils_ks, 92, 3, 1393), null);
                if (TextUtils.isEmpty(urlName)) {
                    continue;
                }

                String liveChanelItemFiledName1 = ListGate.decodeString(app_bridge_CollectionSizeUtils_ks, 95, 5, 1190);

                boolean black = false;
                // Each channel entry is fetched separately and only its live item array is parsed
                // into the shared list.
                String cache = loadContent(urlName);

                if (TextUtils.isEmpty(cache) || cache.trim().startsWith(WidgetHelper.decodeString(app_bridge_CollectionSizeUtils_ks, 100, 5, 1872))) {
                    black = true;
                }

                if (black)
                    continue;

                try {
                    JSONObject obb = new JSONObject(cache);

                    // A body without this field adds nothing and raises no error.
                    if (obb.has(liveChanelItemFiledName1)) {
                        parseLiveItems(obb.getJSONArray(liveChanelItemFiledName1), list);
                    }
                } catch (Exception e) {
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * 加载直播源内容
     */
    public static String loadContent(String url) {

        // Stays null unless a fetch succeeds, and every failure path returns null.
        String contentStr = null;
        // mac is built from a fixed prefix, ServiceConfig.endpoint, a fixed segment and the
        // encoded url. Only its query parameter is used afterwards.
        String mac = ObjectCallHelper.decodeString(app_bridge_CollectionSizeUtils_ks, 105, 17, 379);
        try {


            // The URL is carried Base64 URL-safe without line wraps and read back from the parsed
            // URI below, so the decode flags must match these encode flags.
            String encoded = Base64.encodeToString(url.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
            mac += ServiceConfig.endpoint + FlagGateA.decodeString(app_bridge_CollectionSizeUtils_ks, 122, 28, 1941) + encoded;


            Uri uri = Uri.parse(mac);

            // The address actually fetched is whatever this parameter decodes to. For example, the
            // url "a" encodes to YQ== and, when read back here, decodes to "a" again.
            String app8 = uri.getQueryParameter(ListGate.decodeString(app_bridge_CollectionSizeUtils_ks, 150, 3, 617));
            String decoded = new String(Base64.decode(app8, Base64.URL_SAFE | Base64.NO_WRAP), StandardCharsets.UTF_8);
            // An empty decoded address means there is nothing to fetch, so no request is made.
            if (decoded.isEmpty())
                return null;
            contentStr = com.bumptech.glide.TextIo.get(decoded);

            String forbidden = ObjectCallHelper.decodeString(app_bridge_CollectionSizeUtils_ks, 153, 6, 1367);
            String cors = CrashGate.decodeString(app_bridge_CollectionSizeUtils_ks, 159, 15, 1883);


            // The first fetch counts only if it is non-empty, lacks the cors marker and does not
            // start with the forbidden prefix; otherwise the second fetch path is tried with the
            // same address.
            if (contentStr != null && !TextUtils.isEmpty(contentStr) && !contentStr.contains(cors) && !contentStr.trim().startsWith(forbidden)) {

            } else {

                contentStr = com.bumptech.glide.TextIo.get(decoded, null);

            }

            // The same three checks run again after the retry, so callers get either usable
            // content or null, never a rejected body.
            if (TextUtils.isEmpty(contentStr) || contentStr.contains(cors) || contentStr.trim().startsWith(forbidden)) {
                return null;
            }


            return contentStr;
        } catch (Exception e) {

            // Any exception, including a null url failing at getBytes, ends here. It shows a toast
            // of the prefix plus the message and returns null.
            String message = UiCompatHelper.decodeString(app_bridge_CollectionSizeUtils_ks, 174, 8, 2951) + e.getMessage();
            ErrorReporter.report(ErrorReporter.TYPE_ERROR, message);

            return null;
        }
    }
}
