/*
 * Turns a JSON programme response for one channel and date into Epginfo entries, then pads the
 * list so it spans the whole day. parseEpgJson parses the text and stores an optional name field
 * in ChannelListParser.groupCache. It keeps only programmes whose three fields are all present,
 * then hands the list to padEpgList. padEpgList sorts it with GroupComparator(3) and adds filler
 * entries before the first and after the last entry. getInstance creates one shared instance on
 * first use, taking the lock only while none exists.
 */
package app.bridge;

import app.live.track.SafeCallHelper;
import app.live.track.StringDecryptor;

import com.github.tvbox.osc.base.ObjectCallHelper;
import com.github.tvbox.osc.base.UiCompatHelper;
import app.compare.GroupComparator;
import com.github.tvbox.osc.bean.Epginfo;
import com.github.tvbox.osc.ui.activity.LiveUtils;
import com.github.tvbox.osc.ui.tv.CustomView.CastHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EpgParser {

    public static EpgParser instance;
    private static final short[] encodedStrings = {702, 702, 692, 702, 702, 30734, 23513, -31182, 29278, 1537, 1536, 1545, 1542, 1546, 1166, 1156, 1160, 1161, 2538, 2545, 2536, 2536, 1321, 1340, 1323, 1299, 1320, 1325, 1336, 1325, 1479, 1498, 1479, 1503, 1494, 997, 994, 1015, 996, 994, 2407, 2412, 2406};
    public static final HashMap channelEpgs = new HashMap<>();
    public static final HashMap epgCache = new HashMap<>();

    // Sorts the list and fills the gaps before the first and after the last entry.
    public static void padEpgList(ArrayList epgList, Date date) {
        if (epgList.isEmpty()) {
            // A day without programmes is one filler entry over the whole day.
            epgList.add(new Epginfo(date, UiCompatHelper.decodeKeyName(encodedStrings, 5, 4, 1200),
                    LiveUtils.decodeSeparator(encodedStrings, 0, 5, 654), CastHelper.decodeValue(encodedStrings, 9, 5, 1587)));
            return;
        }
        if (!epgList.isEmpty()) {
            // Sorting must come before firstEpg and lastEpg are picked, since the padding treats
            // them as the list's two ends.
            Collections.sort(epgList, new GroupComparator(3));
            Epginfo firstEpg = (Epginfo) epgList.get(0);
            Epginfo lastEpg = (Epginfo) epgList.get(epgList.size() - 1);
            String timeStart = LiveUtils.decodeSeparator(encodedStrings, 0, 5, 654);
            boolean startsAtBeginning = firstEpg.start.equals(timeStart);
            String decoded = UiCompatHelper.decodeKeyName(encodedStrings, 5, 4, 1200);
            if (!startsAtBeginning) {
                epgList.add(0, new Epginfo(date, decoded, timeStart, firstEpg.start));
            }
            // A last entry that ends at the opening time string, or whose start millis exceed its
            // end millis, is given the closing time as its end; such an entry then needs no tail
            // filler.
            boolean endsAtBeginning = lastEpg.end.equals(timeStart);
            String closingTime = CastHelper.decodeValue(encodedStrings, 9, 5, 1587);
            if (endsAtBeginning) {
                lastEpg.end = closingTime;
            }
            if (lastEpg.startTimeMillis > lastEpg.endTimeMillis) {
                lastEpg.end = closingTime;
            }
            // Otherwise a filler runs from the last entry's end up to the closing time.
            if (!lastEpg.end.equals(closingTime)) {
                epgList.add(new Epginfo(date, decoded, lastEpg.end, closingTime));
            }
        }
    }

    public static EpgParser getInstance() {
        if (instance == null) {
            synchronized (EpgParser.class) {
                if (instance == null) {
                    instance = new EpgParser();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the name field when present, and null when it is absent or parsing fails before it
     * is read. Returns "" when the list key is missing from the raw text or from the parsed
     * object.
     */
    public static String parseEpgJson(ArrayList epgList, String jsonStr, Date date, String channelName) {
        String nameKey = StringDecryptor.decodeDelimiter(encodedStrings, 14, 4, 1255);
        String defaultValue = CastHelper.decodeValue(encodedStrings, 18, 4, 2436);
        String listKey = ObjectCallHelper.decodeField(encodedStrings, 22, 8, 1356);

        // A cheap substring test that skips parsing entirely for text not containing the list key.
        if (jsonStr.contains(listKey)) {
            String result = null;

            try {
                JSONObject json = new JSONObject(jsonStr.trim());

                if (json.has(nameKey)) {
                    result = json.getString(nameKey);
                    // The name is cached before the list check, so it is stored even when "" is
                    // returned.
                    ChannelListParser.groupCache.put(channelName.toLowerCase(), result);
                }

                if (!json.has(listKey)) {
                    return "";
                }
                JSONArray programs = json.getJSONArray(listKey);

                for (int j = 0; j < programs.length(); ++j) {
                    JSONObject program = programs.getJSONObject(j);
                    String title = program.optString(SafeCallHelper.decodeTag(encodedStrings, 30, 5, 1459), defaultValue);
                    String start = program.optString(ObjectCallHelper.decodeField(encodedStrings, 35, 5, 918), defaultValue);
                    String stop = program.optString(LiveUtils.decodeSeparator(encodedStrings, 40, 3, 2306), defaultValue);

                    // optString yields defaultValue for a missing field, so any programme lacking
                    // a title, start or stop is dropped; so is one whose real value equals
                    // defaultValue.
                    if (!defaultValue.equals(title) && !defaultValue.equals(start) && !defaultValue.equals(stop)) {
                        epgList.add(new Epginfo(date, title, start, stop));
                    }
                }

                // If no programme survived, this adds a single filler entry covering the whole
                // day.
                EpgParser.padEpgList(epgList, date);
            } catch (JSONException ex) {
            }
            return result;
        }
        return "";
    }
}
