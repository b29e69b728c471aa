/*
 * Reads an XMLTV-style stream with a pull parser and writes its programme guide out as
 * per-channel, per-day JSON cache files. Channel elements go through parseChannel into the
 * channels map, keyed by channel id, with their display names. Programme elements are grouped into
 * lists under a key of channel, separator and formatted day. A list is closed whenever the channel
 * or day differs from the previous programme, and the last run is stored at end of document.
 * writeEpgCache then matches each group to a known channel and writes one file per display name,
 * recording each path in EpgParser.epgCache. Parsing state lives in unsynchronized instance fields
 * and static SimpleDateFormat objects, so concurrent calls would share them.
 */
package app.bridge;

import app.live.CrashGate;

import app.live.track.ObfuscationHelpers;
import app.live.track.SafeCallHelper;
import app.live.track.StringDecryptor;

import android.util.Xml;

import app.live2.TrackListView;

import com.github.tvbox.osc.base.FlagGateA;
import com.github.tvbox.osc.base.ObjectCallHelper;
import com.github.tvbox.osc.base.UiCompatHelper;
import com.github.tvbox.osc.base.WidgetHelper;
import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.bean.XmlTv;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.LiveUtils;
import com.github.tvbox.osc.ui.tv.CustomView.CastHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class DateKeyUtils {
    /**
     * Looks up the EPG cache index setting in a fixed twelve-entry table. For example, index 0
     * gives -1 and index 3 gives 6. An index outside 0..11 throws ArrayIndexOutOfBoundsException.
     */
    public static int getDayOffset() {
        int selectedIndex = AppConfig.getInstance().getEpgCacheIndex();
        int[] dayOffsets = {-1, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20, 22};
        return dayOffsets[selectedIndex];
    }

    /**
     * Every tag name, attribute name, format pattern, JSON key and message in this class is
     * produced from this table by a decodeString call given an offset, a length and a key.
     */
    public static final short[] ENCODED = {1219, 1219, 1219, 1219, 1271, 1271, 1246, 1246, 1266, 1266, 1239, 1239, 1225, 1225, 1178, 1248, 1700, 1700, 1750, 1665, 1665, 2404, 2404, 2404, 2404, 2352, 2384, 2384, 2352, 2425, 2425, 591, 578, 2846, 2835, 2825, 2826, 2838, 2843, 2819, 2903, 2836, 2843, 2839, 2847, 2475, 2462, 2463, 2471, 2437, 2515, 2486, 2467, 2484, -31136, 22678, 25778, 18377, 29577, 2879, 2851, 2851, 2855, 2925, 2936, 2936, 2863, 2874, 2875, 2855, 2850, 2875, 2875, 2937, 2872, 2853, 2864, 2936, 2849, 2918, 2936, 2867, 2872, 2868, 2936, 2865, 2866, 2870, 2851, 2850, 2853, 2866, 2852, 2937, 2879, 2851, 2874, 2875, 2932, 2855, 2853, 2872, 2868, 2866, 2852, 2852, 2938, 2873, 2870, 2874, 2866, 2852, 2855, 2870, 2868, 2866, 2852, 1912, 1913, 1899, 1792, 1813, 2807, 1950, 1941, 1948, 1939, 1939, 1944, 1937, 3023, 3021, 3024, 3032, 3021, 3038, 3026, 3026, 3034, 499, 500, 481, 498, 500, 2354, 2357, 2350, 2353, 2678, 2627, 2626, 2682, 2648, 2574, 2667, 2686, 2665, -31795, 28094, 23508, -24777, 641, 1519, 2722, 2729, 2720, 2735, 2735, 2724, 2733, 2718, 2735, 2720, 2732, 2724, 1380, 1377, 1396, 1381, 1607, 1600, 1621, 1606, 1600, 1135, 1124, 1134, 1816, 1797, 1816, 1792, 1801, 3315, 3302, 3313, 3273, 3314, 3319, 3298, 3319, 1294, 1354, 1363, 1359, 1358, 3326, 3275, 3274, 3314, 3280, 3206, 3299, 3318, 3297, -31419, 27446, 22314, 28342, -3158, 20820, 27218, 26902, 17946, -28511, -26525, 27968, 27486, -30269, 28444, 24320, 2736, 2693, 2692, 2748, 2718, 2760, 2733, 2744, 2735, 17717, 20912, 23314, -24591};

    /**
     * Id attribute of the channel element that parseChannel is reading; it is null when the
     * attribute is absent.
     */
    public String channelId = null;
    /**
     * Channel attribute and formatted day of the most recent programme; together they name the
     * group that the current programme list belongs to.
     */
    public String programmeChannel = null;
    public String programmeDay = null;
    /**
     * Channel object being filled by parseChannel, and the programme object being filled in
     * parseStream.
     */
    public XmlTv channel = null;
    public XmlTv.XmlprogrammeEpgData programme = null;
    /**
     * Maps channel id to XmlTv and is never cleared here, so channels from earlier streams stay
     * available and a repeated id replaces the older entry.
     */
    public final HashMap channels = new HashMap();
    /**
     * Parses programme start and stop attributes in this formatter's default zone, which nothing
     * here changes.
     */
    public static final SimpleDateFormat xmltvTimeFormat = new SimpleDateFormat(WidgetHelper.decodeString(ENCODED, 0, 16, 1210), Locale.getDefault());
    /**
     * The time and day formats get their zone in parseStream; because they are static, that zone
     * persists for later streams and for every other user of these fields.
     */
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat(CrashGate.decodeString(ENCODED, 16, 5, 1772), Locale.getDefault());
    public static final SimpleDateFormat dayFormat = new SimpleDateFormat(CastHelper.decodeString(ENCODED, 21, 10, 2333), Locale.getDefault());

    /**
     * Called right after the START_TAG of a channel element. Collects the text of each child whose
     * name matches the decoded display-name tag. nextText consumes through each child's own end
     * tag, so the loop stops at the first END_TAG left unconsumed.
     */
    public final void parseChannel(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        ArrayList displayNames = new ArrayList();
        this.channelId = xmlPullParser.getAttributeValue(null, UiCompatHelper.decodeString(ENCODED, 31, 2, 550));
        this.channel = new XmlTv();
        this.channel.setId(this.channelId);
        while (true) {
            int event = xmlPullParser.next();
            if (event != XmlPullParser.END_TAG) {
                if (event == XmlPullParser.START_TAG && WidgetHelper.decodeString(ENCODED, 33, 12, 2938).equals(xmlPullParser.getName())) {
                    displayNames.add(xmlPullParser.nextText());
                }
            } else {
                this.channel.setDisplayNames(displayNames);
                // A channel with no id is stored under a null key, which HashMap permits.
                this.channels.put(this.channelId, this.channel);
                return;
            }
        }
    }

    /**
     * Sorts programmes into runs, then hands them to writeEpgCache only when END_DOCUMENT is
     * reached. Any parse or I/O exception reports an error and writes nothing from this stream.
     */
    public final void parseStream(InputStream inputStream) {
        // A null stream is reported before any state is touched, and nothing is closed.
        if (inputStream == null) {
            String message = ObfuscationHelpers.decodeString(ENCODED, 45, 14, 2547);
            ErrorReporter.report(ErrorReporter.TYPE_ERROR, message);
            return;
        }
        // Programme days and times are written in the XMLTV time zone chosen in the EPG settings
        // (entry 0 is this device's own offset).
        int zone = AppConfig.getInstance().getChannelGroupIndex();
        // An out-of-range index leaves both formats with whatever zone they already had.
        if (zone >= 0 && zone < TrackListView.trackItems.size()) {
            TimeZone chosen = FlagGateA.getTimeZone(((AddressItem) TrackListView.trackItems.get(zone)).getLiveUrl());
            CrashGate.setTimeZoneIfAllowed(timeFormat, chosen);
            CrashGate.setTimeZoneIfAllowed(dayFormat, chosen);
        }
        // Each stream starts its own grouping: the last channel and day of an earlier stream
        // would otherwise close an empty group under their key and overwrite that day's cache.
        this.programmeChannel = null;
        this.programmeDay = null;
        try {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            // Features must be set before setInput, so this parser feature is turned off first.
            xmlPullParser.setFeature(CrashGate.decodeString(ENCODED, 59, 58, 2903), false);
            // The input encoding also comes from the decoded table.
            xmlPullParser.setInput(inputStream, ObjectCallHelper.decodeString(ENCODED, 117, 5, 1837));
            ArrayList programmeList = new ArrayList();
            HashMap epgMap = new HashMap();
            int eventType = xmlPullParser.getEventType();
            // One builder is reused for every group key to avoid allocating per programme.
            StringBuilder stringBuilder = new StringBuilder(32);
            // Programmes are grouped under a key of channel, separator and date
            while (true) {
                String keySeparator = LiveUtils.decodeString(ENCODED, 122, 1, 2728);
                if (eventType == XmlPullParser.END_DOCUMENT) {
                    // The final run has no following programme to close it, so it is stored here.
                    // An empty list, or a stream with no programmes, adds nothing.
                    if (this.programmeChannel != null && this.programmeDay != null && !programmeList.isEmpty()) {
                        stringBuilder.setLength(0);
                        stringBuilder.append(this.programmeChannel);
                        stringBuilder.append(keySeparator);
                        stringBuilder.append(this.programmeDay);
                        epgMap.put(stringBuilder.toString(), programmeList);
                    }
                    this.writeEpgCache(epgMap);
                    return;
                }
                if (eventType == XmlPullParser.START_TAG) {
                    String tagName = xmlPullParser.getName();
                    String channelTag = CastHelper.decodeString(ENCODED, 123, 7, 2045);
                    int tagIndex;
                    // The case constants are the hashCode values of the two recognised tag names.
                    // equals confirms the match, so another name that happens to share a hash
                    // falls to -1 and is ignored.
                    switch (tagName.hashCode()) {
                        case 738950403: {
                            tagIndex = tagName.equals(channelTag) ? 0 : -1;
                            break;
                        }
                        case -968778980: {
                            // channelTag serves both as the channel element's name and as the
                            // programme's channel attribute name (see the read of the channel
                            // attribute below).
                            tagIndex = tagName.equals(ObjectCallHelper.decodeString(ENCODED, 130, 9, 3007)) ? 1 : -1;
                            break;
                        }
                        default: {
                            tagIndex = -1;
                            break;
                        }
                    }
                    switch (tagIndex) {
                        default: {
                            break;
                        }
                        case 0: {
                            this.parseChannel(xmlPullParser);
                            break;
                        }
                        case 1: {
                            // The previous key is captured before the fields are overwritten, so
                            // the new programme can be compared against the run it might continue.
                            String previousDate = this.programmeDay;
                            String previousChannel = this.programmeChannel;
                            Date date;
                            Date endDate;
                            this.programme = new XmlTv().new XmlprogrammeEpgData();
                            this.programmeChannel = xmlPullParser.getAttributeValue(null, channelTag);
                            String startAttribute = xmlPullParser.getAttributeValue(null, ObfuscationHelpers.decodeString(ENCODED, 139, 5, 384));
                            String endAttribute = xmlPullParser.getAttributeValue(null, SafeCallHelper.decodeString(ENCODED, 144, 4, 2369));
                            try {
                                // SimpleDateFormat.parse throws on bad text and throws
                                // NullPointerException on a missing attribute. Either way the time
                                // falls back to epoch 0, so that programme lands on the day that
                                // dayFormat gives for epoch 0.
                                date = xmltvTimeFormat.parse(startAttribute);
                            }
                            catch (Exception exception) {
                                date = new Date();
                                date.setTime(0);
                            }
                            try {
                                endDate = xmltvTimeFormat.parse(endAttribute);
                            }
                            catch (Exception exception) {
                                endDate = new Date();
                                endDate.setTime(0);
                            }
                            if (date != null) {
                                this.programmeDay = dayFormat.format(date);
                            }
                            // Example: programmes for channel A on d1, d1 and then d2. The third
                            // sees that the previous key (A, d1) differs from (A, d2), stores the
                            // two-item list under A, separator, d1, and starts a fresh list. A key
                            // that reappears after another run replaces the earlier list in
                            // epgMap.
                            if (previousDate != null && previousChannel != null) {
                                if (!previousChannel.equals(this.programmeChannel) || !previousDate.equals(this.programmeDay)) {
                                    stringBuilder.setLength(0);
                                    stringBuilder.append(previousChannel);
                                    stringBuilder.append(keySeparator);
                                    stringBuilder.append(previousDate);
                                    epgMap.put(stringBuilder.toString(), programmeList);
                                    programmeList = new ArrayList();
                                }
                            } else {
                                // This is the first programme after the reset, so no previous run
                                // exists to store.
                                programmeList = new ArrayList();
                            }
                            if (date != null) {
                                this.programme.setStartTime(timeFormat.format(date));
                            }
                            if (endDate != null) {
                                this.programme.setEndTime(timeFormat.format(endDate));
                            }
                            // The first child element's text becomes the title, whatever that
                            // element is named. nextTag throws on non-whitespace text or on a
                            // missing tag, which aborts the whole stream.
                            xmlPullParser.nextTag();
                            this.programme.setTitle(xmlPullParser.nextText());
                            programmeList.add(this.programme);
                        }
                    }
                }
                // Runs after every event, including the programme and channel cases, whose reads
                // leave the parser on an end tag.
                eventType = xmlPullParser.next();
            }
        }
        catch (XmlPullParserException | IOException exception) {
            // The map built so far is discarded, so a single malformed element loses the whole
            // stream's guide.
            String message = UiCompatHelper.decodeString(ENCODED, 148, 13, 2606) + exception.getMessage();
            ErrorReporter.report(ErrorReporter.TYPE_ERROR, message);
        }
        finally {
            // Runs on success and on failure for every non-null stream; a close failure is only
            // printed.
            try {
                inputStream.close();
            }
            catch (IOException iOException) {
                iOException.printStackTrace();
            }
        }
    }

    /**
     * Expects keys of the form channel, separator, date with ArrayList values of programmes. An
     * empty map returns at once without reporting or clearing anything.
     */
    public final void writeEpgCache(HashMap hashMap) {
        String separator = ObjectCallHelper.decodeString(ENCODED, 161, 1, 686);
        String keySeparator = ObjectCallHelper.decodeString(ENCODED, 162, 1, 1456);
        if (hashMap.isEmpty()) {
            return;
        }
        try {
            // Iterates over a copy of the channels, taken once.
            HashMap channelMap = new HashMap(this.channels);
            StringBuilder pathBuilder = new StringBuilder(64);
            StringBuilder keyBuilder = new StringBuilder(32);
            Iterator iterator = hashMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                // The date follows the last separator, so a channel id may contain the separator
                // itself; a key without one is skipped.
                String key = (String) entry.getKey();
                int split = key.lastIndexOf(keySeparator);
                if (split < 0) continue;
                String channelId = key.substring(0, split);
                String date = key.substring(split + keySeparator.length());
                ArrayList programmes = (ArrayList) entry.getValue();
                // Groups whose channel was never seen, or whose channel has no display names,
                // produce no file.
                XmlTv xmlTv = (XmlTv) channelMap.get(channelId);
                if (xmlTv == null) continue;
                List<String> displayNames = xmlTv.getDisplayNames();
                if (displayNames == null || displayNames.isEmpty()) continue;
                pathBuilder.setLength(0);
                // Files for one date share the directory built from selectedDirPath, the separator
                // and the date.
                pathBuilder.append(LocalLiveLoader.selectedDirPath);
                pathBuilder.append(separator);
                pathBuilder.append(date);
                String directory = pathBuilder.toString();
                for (String displayName : displayNames) {
                    // Lower-casing uses the default locale. Two display names that differ only in
                    // case map to the same file and cache key, and the later write wins.
                    String name = displayName.toLowerCase();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put(WidgetHelper.decodeString(ENCODED, 163, 12, 2753), name);
                        jsonObject.put(FlagGateA.decodeString(ENCODED, 175, 4, 1280), date);
                        JSONArray jsonArray = new JSONArray();
                        // A group with a null list still gets a file with an empty array. A
                        // JSONException on one item drops only that item.
                        if (programmes != null) {
                            Iterator iterator2 = programmes.iterator();
                            while (iterator2.hasNext()) {
                                XmlTv.XmlprogrammeEpgData programme = (XmlTv.XmlprogrammeEpgData) iterator2.next();
                                JSONObject item = new JSONObject();
                                try {
                                    item.put(WidgetHelper.decodeString(ENCODED, 179, 5, 1588), programme.getStartTime());
                                    item.put(FlagGateA.decodeString(ENCODED, 184, 3, 1034), programme.getEndTime());
                                    item.put(StringDecryptor.decodeString(ENCODED, 187, 5, 1900), programme.getTitle());
                                    jsonArray.put(item);
                                }
                                catch (JSONException jSONException) {
                                    jSONException.printStackTrace();
                                }
                            }
                        }
                        jsonObject.put(LiveUtils.decodeString(ENCODED, 192, 8, 3222), jsonArray);
                        String groupGrid = LocalLiveLoader.selectedDirPath;
                        String fileName = name + FlagGateA.decodeString(ENCODED, 200, 5, 1312);
                        // A display name whose path segments resolve outside the date directory
                        // gets neither a file nor a cache entry.
                        if (!isInsideDirectory(directory, fileName)) continue;
                        com.bumptech.glide.TextIo.write(jsonObject.toString(), directory, fileName);
                        keyBuilder.setLength(0);
                        keyBuilder.append(name);
                        keyBuilder.append(keySeparator);
                        keyBuilder.append(date);
                        // The cache key repeats the lower-cased name, separator and date, and maps
                        // to the full path of the file just written.
                        EpgParser.epgCache.put(keyBuilder.toString(), directory + separator + fileName);
                    }
                    catch (JSONException jSONException) {
                        jSONException.printStackTrace();
                    }
                }
            }
            // The reported count is the number of groups received, which can exceed the files
            // actually written. LivePlayActivity.epgCache is cleared only after every group is
            // handled.
            ErrorReporter.report(0, WidgetHelper.decodeString(ENCODED, 205, 17, 3238) + hashMap.size() + StringDecryptor.decodeString(ENCODED, 222, 8, 2096));
            LivePlayActivity.epgCache.clear();
        }
        catch (Exception exception) {
            // An exception from writing stops the remaining groups. Files and EpgParser.epgCache
            // entries already added stay, and LivePlayActivity.epgCache is not cleared.
            String message = new StringBuilder(FlagGateA.decodeString(ENCODED, 230, 13, 2792)).append(exception.getMessage()).toString();
            ErrorReporter.report(ErrorReporter.TYPE_ERROR, message);
        }
    }

    /**
     * Canonicalizes both paths, which resolves ".." and symbolic links, then checks the target's
     * prefix. The trailing separator keeps a sibling such as /a/bc from passing for base /a/b. Any
     * IOException during resolution counts as outside.
     */
    private static boolean isInsideDirectory(String directory, String fileName) {
        try {
            File base = new File(directory).getCanonicalFile();
            File target = new File(base, fileName).getCanonicalFile();
            String basePath = base.getPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return target.getPath().startsWith(prefix);
        }
        catch (IOException iOException) {
            return false;
        }
    }
}
