/*
 * Turns live-channel playlist text into a nested ordered map and turns that map into a Gson
 * JsonArray. The map has three levels: section name to ChannelSection, then group name to
 * ChannelGroup, then channel name to Channel, and each Channel holds a list of URLs. parse fills a
 * caller-owned map in place and picks a reader: tagged when headerPattern finds a match and
 * headerMarker is absent, line-based otherwise. The group mode from AppConfig and the merge flag
 * decide which keys are used. toJson then walks the same three levels. The tagged reader also
 * writes to the static epgIdsByName and to LiveConfigLoader.jsonMap, which are kept between calls.
 */
package app.bridge;

import app.live.CrashGate;

import app.live.track.ObjectGate;
import app.live.track.SafeCallHelper;
import app.live.track.StringDecryptor;

import android.text.TextUtils;

import com.github.tvbox.osc.base.FlagGateA;
import com.github.tvbox.osc.base.ObjectCallHelper;
import com.github.tvbox.osc.base.UiCompatHelper;
import com.github.tvbox.osc.base.WidgetHelper;
import com.github.tvbox.osc.ui.activity.LiveUtils;
import com.github.tvbox.osc.ui.tv.CustomView.CastHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds only static members, so it is used through the class and never instantiated.
 */
public abstract class ChannelListParser {
    /**
     * Every decode call in this class is passed this array with a start index and a count. The
     * slices used here run back to back from index 0 up to 590, so any edit to the array must move
     * all of those index pairs with it.
     */
    public static final short[] encodedStrings = {937, 991, 968, 982, 985, 989, 980, 912, 914, 921, 901, 914, 980, 990, 985, 989, 980, 946, 943, 931, 991, 968, 973, 954, 964, 930, 907, 958, 953, 945, 990, 985, 989, 606, 602, 604, 600, 606, 603, 591, 601, 596, 2201, 2205, 2256, 2245, 2264, 2242, 2247, 2202, 2243, 2270, 2243, 2267, 2258, 2186, 2197, 2207, 2201, 2184, 2251, 2201, 2204, 2184, 2206, 2197, 2201, 2205, 2109, 2105, 2151, 2149, 2164, 2110, 2175, 2172, 2164, 2172, 2094, 2097, 2107, 2109, 2092, 2159, 2109, 2104, 2092, 2106, 2097, 2109, 2105, 1503, 1499, 1413, 1415, 1430, 1500, 1439, 1424, 1436, 1428, 1484, 1491, 1497, 1503, 1486, 1421, 1503, 1498, 1486, 1496, 1491, 1503, 1499, 716, 712, 641, 643, 662, 647, 645, 653, 656, 667, 735, 704, 714, 716, 733, 670, 716, 713, 733, 715, 704, 716, 712, 921, 925, 980, 982, 963, 980, 991, 962, 967, 922, 964, 984, 962, 965, 980, 978, 906, 917, 927, 921, 904, 971, 921, 924, 904, 926, 917, 921, 925, 2117, 2113, 2056, 2058, 2079, 2056, 2051, 2078, 2075, 2134, 2121, 2115, 2117, 2132, 2071, 2117, 2112, 2132, 2114, 2121, 2117, 2113, 28658, 23262, 29859, 28271, 23864, 23880, 1362, 1580, 1575, 1582, 1569, 1569, 1578, 1571, 1537, 1582, 1570, 1578, 2014, 2012, 1993, 2014, 2005, 1992, 1997, 2083, 2081, 2100, 2083, 2088, 2101, 2096, 2079, 2099, 2095, 2101, 2098, 2083, 2085, 2999, 3004, 2997, 3002, 3002, 2993, 3000, 2945, 2982, 3000, 2983, 2187, 2206, 2179, 2201, 2204, 2210, 2189, 2177, 2185, 298, 319, 290, 312, 317, 270, 293, 300, 291, 291, 296, 289, 318, 827, 814, 819, 809, 812, 799, 819, 818, 826, 821, 827, 815, 1985, 1996, 2015, 1994, 1992, 2026, 2015, 1986, 2008, 2013, 1430, 1411, 1438, 1412, 1409, 2451, 2452, 2146, 27937, 22541, 29903, 772, 832, 834, 841, 853, 834, 772, 1348, 1365, 1365, 1344, 1355, 1345, 2121, 2133, 2133, 2129, 2075, 2062, 2062, 2122, 2132, 2072, 2060, 2117, 2131, 2124, 2060, 2124, 2129, 2117, 2063, 2124, 2129, 2117, 2078, 2132, 2131, 2125, 2076, 2050, 2064, 2055, 2124, 2112, 2127, 2120, 2119, 2116, 2130, 2133, 2174, 2133, 2136, 2129, 2116, 2076, 2050, 2067, 2055, 2125, 2120, 2114, 2116, 2127, 2130, 2116, 2174, 2133, 2136, 2129, 2116, 2076, 2050, 2066, 2055, 2125, 2120, 2114, 2116, 2127, 2130, 2116, 2174, 2122, 2116, 2136, 2076, 2050, 2069, 701, 731, 710, 714, 723, 685, 715, 361, 2271, 2092, 2122, 2135, 2139, 2118, 2113, 2121, 983, 962, 981, 987, 982, 1699, 1739, 1743, 1732, 1737, 1744, 1746, 1743, 1744, 1722, 1769, 1774, 1776, 1781, 1780, 1779, 1780, 1778, 1765, 1761, 1773, 1710, 1761, 1764, 1761, 1776, 1780, 1769, 1782, 1765, 1710, 1773, 1761, 1774, 1769, 1766, 1765, 1779, 1780, 1759, 1780, 1785, 1776, 1765, 2841, 2001, 1984, 2375, 2351, 2347, 2336, 2349, 2356, 2358, 2347, 2356, 2398, 2317, 2314, 2324, 2321, 2320, 2327, 2320, 2326, 2305, 2309, 2313, 2378, 2309, 2304, 2309, 2324, 2320, 2317, 2322, 2305, 2378, 2312, 2317, 2311, 2305, 2314, 2327, 2305, 2363, 2320, 2333, 2324, 2305, 593, 577, 2654, 2614, 2610, 2617, 2612, 2605, 2607, 2610, 2605, 2631, 2580, 2579, 2573, 2568, 2569, 2574, 2569, 2575, 2584, 2588, 2576, 2643, 2588, 2585, 2588, 2573, 2569, 2580, 2571, 2584, 2643, 2577, 2580, 2590, 2584, 2579, 2574, 2584, 2594, 2582, 2584, 2564, 2713, 2702, 1814, 1717, 1703, 1825, 1824, 1842, 1881, 1868, 775, 770, 784, 779, 3090, 3158, 3139, 3166, 3140, 3137, 3090, 1958, 2172, 2163, 2103, 2101, 2110, 2082, 2101, 2163, 2172, 24752, 21916, 31713, 881, 870, 869, 888, 886, 880, 890, 881, 870, 888, 886, 880, -30812, 29640, -29499, 25270, -28609, -28983, -1476};
    /**
     * Flag 8 is Pattern.MULTILINE, so anchors in this pattern match at each line break when parse
     * runs find() over the whole text.
     */
    public static final Pattern headerPattern = Pattern.compile(StringDecryptor.decode(encodedStrings, 0, 33, 1015), 8);
    /**
     * Patterns used with matchFull must match the whole trimmed line, while those used with
     * matchFind may match anywhere. In both cases only capture group 1 is read, so each pattern
     * needs at least one group.
     */
    public static final Pattern fullMatchPattern = Pattern.compile(LiveUtils.decode(encodedStrings, 33, 9, 624));
    public static final Pattern findPattern = Pattern.compile(StringDecryptor.decode(encodedStrings, 42, 26, 2231));
    public static final Pattern tvgIdPattern = Pattern.compile(LiveUtils.decode(encodedStrings, 68, 23, 2067));
    public static final Pattern tvgNamePattern = Pattern.compile(StringDecryptor.decode(encodedStrings, 91, 23, 1521));
    public static final Pattern groupTitlePattern = Pattern.compile(CastHelper.decode(encodedStrings, 114, 23, 738));
    public static final Pattern extinfGroupPattern = Pattern.compile(ObjectCallHelper.decode(encodedStrings, 137, 29, 951));
    public static final Pattern extinfNamePattern = Pattern.compile(ObjectGate.decode(encodedStrings, 166, 22, 2155));
    /**
     * Maps a lower-cased channel name to the value captured by tvgIdPattern. It is static and
     * never cleared here, so entries build up over parse calls, and a repeated name keeps the last
     * value seen.
     */
    public static final HashMap epgIdsByName = new HashMap<>();
    public static final HashMap groupCache = new HashMap<>();

    /**
     * Uses a LinkedHashMap so channels come out of toJson in the order they were read. The
     * password may be null.
     */
    public static ChannelGroup createGroup(String name, String password) {
        ChannelGroup group = new ChannelGroup();
        group.name = name;
        group.password = password;
        group.channels = new LinkedHashMap<>();
        return group;
    }

    /**
     * Trims first and needs the whole trimmed line to match. It returns capture group 1, or ""
     * when there is no match, which is why callers test the result with TextUtils.isEmpty.
     */
    public static String matchFull(String line, Pattern pattern) {
        Matcher matcher = pattern.matcher(line.trim());
        return matcher.matches() ? matcher.group(1) : "";
    }

    /**
     * Unlike matchFull, it does not trim and accepts the first match anywhere in the line. On a
     * miss it returns one of two fixed default strings, chosen by comparing the pattern's source
     * text with findPattern's. So any pattern compiled from that same regex also gets the first
     * default.
     */
    public static String matchFind(String line, Pattern pattern) {
        Matcher matcher = pattern.matcher(line);
        return matcher.find() ? matcher.group(1) : pattern.pattern().equals(findPattern.pattern()) ? StringDecryptor.decode(encodedStrings, 188, 3, 2264) : LiveUtils.decode(encodedStrings, 191, 3, 2373);
    }

    /**
     * Keeps only sections whose group map is non-empty, and only channels with at least one URL. A
     * group with no such channels is still written, with an empty channel array.
     */
    public static JsonArray toJson(LinkedHashMap channelGroups) {
        JsonArray groupArray = new JsonArray();
        for (String key : (Set<String>) channelGroups.keySet()) {
            JsonArray channelsArray = new JsonArray();
            // Every value in channelGroups must be a ChannelSection. This cast sits outside any
            // try block, so a wrong value type ends the whole call.
            ChannelSection entry = (ChannelSection) channelGroups.get(key);
            LinkedHashMap channels = entry.groups;
            if (channels != null && !channels.isEmpty()) {
                for (String channelKey : (Set<String>) channels.keySet()) {
                    JsonArray links = new JsonArray();
                    ChannelGroup channelGroup = (ChannelGroup) channels.get(channelKey);
                    LinkedHashMap channelData = channelGroup.channels;
                    if (channelData != null && !channelData.isEmpty()) {
                        for (String urlKey : (Set<String>) channelData.keySet()) {
                            Channel channel = (Channel) channelData.get(urlKey);
                            ArrayList streams = channel.urls;
                            if (streams != null && !streams.isEmpty()) {
                                JsonArray urls = new JsonArray();
                                for (String streamUrl : (ArrayList<String>) streams) {
                                    urls.add(streamUrl);
                                }
                                JsonObject channelObj = new JsonObject();
                                // If adding a property fails, the half-filled object is still
                                // added to links after the stack trace is printed.
                                try {
                                    channelObj.addProperty(FlagGateA.decode(encodedStrings, 195, 11, 1615), channel.name);
                                    channelObj.addProperty(SafeCallHelper.decode(encodedStrings, 206, 7, 1981), channel.extinfName);
                                    channelObj.addProperty(StringDecryptor.decode(encodedStrings, 213, 14, 2112), channel.extinfGroup);
                                    channelObj.add(WidgetHelper.decode(encodedStrings, 227, 11, 3028), urls);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                links.add(channelObj);
                            }
                        }
                    }
                    JsonObject groupObj = new JsonObject();
                    try {
                        // String.split takes a regex and always returns at least one element, so
                        // nameParts[0] exists. A null name throws here and is caught, leaving
                        // groupObj empty but still added.
                        String[] nameParts = channelGroup.name.split(ObjectCallHelper.decode(encodedStrings, 194, 1, 1406));
                        groupObj.addProperty(LiveUtils.decode(encodedStrings, 238, 9, 2284), nameParts[0].trim());
                        groupObj.add(ObjectCallHelper.decode(encodedStrings, 247, 13, 333), links);
                        String groupPass = channelGroup.password;
                        if (groupPass != null) {
                            // The password key is written only for groups that have one. That is
                            // always true of groups made by a tagged parse, which passes null.
                            groupObj.addProperty(WidgetHelper.decode(encodedStrings, 260, 12, 860), groupPass);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    channelsArray.add(groupObj);
                }
                JsonObject entryObj = new JsonObject();
                try {
                    // Keeps the section key only up to the same separator used for group names.
                    // Unlike the group name, this value is not trimmed.
                    entryObj.addProperty(CastHelper.decode(encodedStrings, 272, 10, 1965), key.split(ObjectCallHelper.decode(encodedStrings, 194, 1, 1406))[0]);
                    entryObj.add(UiCompatHelper.decode(encodedStrings, 282, 5, 1521), channelsArray);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                groupArray.add(entryObj);
            }
        }
        return groupArray;
    }

    /**
     * Adds to the channelGroups passed in rather than building a new map. content must not be
     * null. A non-empty defaultGroupName replaces the built-in default section name in both
     * readers.
     */
    public static void parse(LinkedHashMap channelGroups, String content, String defaultGroupName, boolean merge) {
        // Swaps every occurrence of a two-element token for a one-element one before trimming, so
        // both pattern checks and both readers see the cleaned text.
        String cleanContent = content.replace(LiveUtils.decode(encodedStrings, 287, 2, 2462), FlagGateA.decode(encodedStrings, 289, 1, 2152)).trim();
        boolean hasHeader = headerPattern.matcher(cleanContent).find();
        String defaultGroupName2 = SafeCallHelper.decode(encodedStrings, 290, 3, 2571);
        String headerMarker = LiveUtils.decode(encodedStrings, 293, 7, 807);
        // Both tests are needed: text that matches headerPattern but also contains headerMarker
        // still goes to the line-based reader.
        if (hasHeader && !cleanContent.contains(headerMarker)) {
            // Tagged format: attribute lines describe the stream line that follows them
            try {
                BufferedReader reader = new BufferedReader(new StringReader(cleanContent));
                ChannelSection section = new ChannelSection();
                LinkedHashMap channels = new LinkedHashMap<>();
                // Read once per call, so a change to the group mode only affects the next parse.
                int mode = AppConfig.getInstance().getGroupMode();
                // Starts with a fixed value and carries over between entries. An entry with no
                // name capture inherits the last name captured on an earlier line.
                String extinfName = ObjectGate.decode(encodedStrings, 300, 6, 1317);
                if (!TextUtils.isEmpty(defaultGroupName)) {
                    defaultGroupName2 = defaultGroupName;
                }
                // The option template for the next stream line. Option lines fill its tokens, and
                // it is restored after every stream line so options never leak into the following
                // entry.
                String template = CastHelper.decode(encodedStrings, 306, 77, 2081);
                // Channels go into this map until an attribute line picks a group. With mode below
                // 1 and merge set, no group is ever picked, so every channel stays in the local
                // channels map.
                LinkedHashMap currentChannels = channels;
                String extinfGroup = null;
                boolean hasOptions = false;
                String lastGroup = null;
                String channelName = null;
                String options = template;
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        reader.close();
                        // End of input. If nothing was added, the current section is stored under
                        // the default name. A section that still has no groups then gets one
                        // default group wrapping the local channels map, which replaces any
                        // section the caller already had under that name.
                        if (channelGroups.isEmpty()) {
                            channelGroups.put(defaultGroupName2, section);
                        }
                        if (section.groups.isEmpty()) {
                            ChannelGroup channelGroup = new ChannelGroup();
                            channelGroup.name = defaultGroupName2;
                            channelGroup.channels = channels;
                            section.groups.put(defaultGroupName2, channelGroup);
                            channelGroups.put(defaultGroupName2, section);
                        }
                        return;
                    }
                    // Only truly empty lines are skipped, because tagged lines are not trimmed. A
                    // line of spaces reaches the checks below and, if it matches no marker, is
                    // stored as a stream URL.
                    if (line.isEmpty()) {
                        continue;
                    }
                    String prefixA = FlagGateA.decode(encodedStrings, 390, 1, 335);
                    String prefixB = UiCompatHelper.decode(encodedStrings, 391, 1, 2272);
                    // This kind of line adds no channel. It only records lastGroup, with one
                    // leading prefix character removed, and may update extinfName for later
                    // entries.
                    if (line.startsWith(FlagGateA.decode(encodedStrings, 383, 7, 670))) {
                        String groupName = matchFull(line, extinfGroupPattern);
                        if (!TextUtils.isEmpty(groupName)) {
                            if (groupName.startsWith(prefixB) || groupName.startsWith(prefixA)) {
                                groupName = groupName.substring(1);
                            }
                            lastGroup = groupName;
                        }
                        String name = matchFull(line, extinfNamePattern);
                        if (!TextUtils.isEmpty(name)) {
                            extinfName = name;
                        }
                        continue;
                    }
                    if (line.startsWith(StringDecryptor.decode(encodedStrings, 392, 7, 2063))) {
                        // matchFind never returns "" on a miss, so once an attribute line is seen
                        // channelName is never null and stream lines are accepted from then on.
                        channelName = matchFind(line, fullMatchPattern).trim();
                        String groupTitle = matchFull(line, groupTitlePattern);
                        // This capture, or matchFind's default string when it is absent, becomes
                        // the group key in the mode-dependent branches below.
                        String tvgId = matchFind(line, findPattern);
                        // Turning "" into null sends entries without this capture into the default
                        // section when mode is above 1.
                        if (TextUtils.isEmpty(groupTitle)) {
                            groupTitle = null;
                        }
                        // Falls back to lastGroup, which may still be null, when this line has no
                        // group capture of its own.
                        extinfGroup = matchFull(line, extinfGroupPattern);
                        if (!TextUtils.isEmpty(extinfGroup)) {
                            if (extinfGroup.startsWith(prefixB) || extinfGroup.startsWith(prefixA)) {
                                extinfGroup = extinfGroup.substring(1);
                            }
                        } else {
                            extinfGroup = lastGroup;
                        }
                        String name = matchFull(line, extinfNamePattern);
                        if (!TextUtils.isEmpty(name)) {
                            extinfName = name;
                        }
                        String epgId = matchFull(line, tvgIdPattern);
                        // Written even when the capture is empty, which overwrites any earlier
                        // value stored for the same name.
                        epgIdsByName.put(channelName.toLowerCase(), epgId);
                        String tvgNameRaw = matchFull(line, tvgNamePattern);
                        String tvgName = tvgNameRaw.toLowerCase();
                        JsonObject epgObj = new JsonObject();
                        epgObj.addProperty(ObjectCallHelper.decode(encodedStrings, 399, 5, 946), tvgName);
                        HashMap jsonMap = LiveConfigLoader.jsonMap;
                        // Only the first entry seen for a lower-cased name is stored, and only
                        // when the raw capture is non-empty. The stored object holds the
                        // lower-cased capture under one key.
                        if (!jsonMap.containsKey(channelName.toLowerCase()) && !tvgNameRaw.isEmpty()) {
                            jsonMap.put(channelName.toLowerCase(), epgObj);
                        }
                        // Above mode 1 there are two levels: the section is keyed by groupTitle
                        // (or the default name) and the group inside it by tvgId. For example,
                        // title T and tvgId V send the next stream lines to
                        // channelGroups[T].groups[V]. Putting an existing key again does not
                        // change LinkedHashMap order.
                        if (mode > 1) {
                            if (groupTitle != null) {
                                if (channelGroups.containsKey(groupTitle)) {
                                    section = (ChannelSection) channelGroups.get(groupTitle);
                                } else {
                                    section = new ChannelSection();
                                }
                                channelGroups.put(groupTitle, section);
                            } else {
                                if (channelGroups.containsKey(defaultGroupName2)) {
                                    section = (ChannelSection) channelGroups.get(defaultGroupName2);
                                } else {
                                    section = new ChannelSection();
                                }
                                channelGroups.put(defaultGroupName2, section);
                            }
                            ChannelGroup channelGroup = (ChannelGroup) section.groups.get(tvgId);
                            if (channelGroup != null) {
                                currentChannels = channelGroup.channels;
                            } else {
                                ChannelGroup channelGroup2 = createGroup(tvgId, null);
                                section.groups.put(tvgId, channelGroup2);
                                currentChannels = channelGroup2.channels;
                            }
                        } else if (mode == 1 || !merge) {
                            if (!channelGroups.containsKey(tvgId)) {
                                section = new ChannelSection();
                                ChannelGroup channelGroup = createGroup(tvgId, null);
                                section.groups.put(tvgId, channelGroup);
                                currentChannels = channelGroup.channels;
                                channelGroups.put(tvgId, section);
                            } else {
                                section = (ChannelSection) channelGroups.get(tvgId);
                                ChannelGroup channelGroup = (ChannelGroup) section.groups.get(tvgId);
                                if (channelGroup != null) {
                                    currentChannels = channelGroup.channels;
                                } else {
                                    ChannelGroup channelGroup2 = createGroup(tvgId, null);
                                    section.groups.put(tvgId, channelGroup2);
                                    currentChannels = channelGroup2.channels;
                                }
                            }
                        }
                        continue;
                    }
                    String separator = ObjectCallHelper.decode(encodedStrings, 448, 1, 2852);
                    String placeholder = CastHelper.decode(encodedStrings, 449, 2, 2034);
                    // Three option-line kinds each fill a different token in options with the text
                    // after the first separator. If the separator is missing, indexOf gives -1, so
                    // the whole line is used. String.replace fills every occurrence of the token.
                    if (line.startsWith(CrashGate.decode(encodedStrings, 404, 44, 1664))) {
                        options = options.replace(placeholder, line.substring(line.indexOf(separator) + 1));
                        hasOptions = true;
                        continue;
                    }
                    if (line.startsWith(SafeCallHelper.decode(encodedStrings, 451, 43, 2404))) {
                        options = options.replace(ObjectGate.decode(encodedStrings, 494, 2, 626), line.substring(line.indexOf(separator) + 1));
                        hasOptions = true;
                        continue;
                    }
                    if (line.startsWith(StringDecryptor.decode(encodedStrings, 496, 42, 2685))) {
                        options = options.replace(ObjectGate.decode(encodedStrings, 538, 2, 2746), line.substring(line.indexOf(separator) + 1));
                        hasOptions = true;
                        continue;
                    }
                    // Lines starting with this one-character marker are dropped and do not reset
                    // the collected options. Any other line is a stream URL.
                    if (!line.startsWith(CrashGate.decode(encodedStrings, 540, 1, 1845))) {
                        // With options collected, the stored URL is the template with the
                        // URL-encoded line put in its slot. If the charset is not supported, the
                        // raw line is used instead.
                        if (hasOptions) {
                            try {
                                line = options.replace(ObjectGate.decode(encodedStrings, 541, 2, 1686), URLEncoder.encode(line, CastHelper.decode(encodedStrings, 543, 5, 1908)));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        // Fills a placeholder that is still present, either because its option
                        // line never appeared or because the raw line itself contained it.
                        if (line.contains(placeholder)) {
                            line = line.replace(placeholder, UiCompatHelper.decode(encodedStrings, 548, 4, 867));
                        }
                        // Stream lines that come before any attribute line are dropped, because
                        // channelName is still null then.
                        if (channelName != null) {
                            Channel channel = (Channel) currentChannels.get(channelName);
                            ArrayList streams;
                            // An existing channel keeps the extinfName and extinfGroup from its
                            // first entry. Only new URLs are appended, so duplicates of the same
                            // line are skipped.
                            if (channel != null) {
                                streams = channel.urls;
                            } else {
                                Channel channel2 = new Channel();
                                channel2.name = channelName;
                                channel2.extinfName = extinfName;
                                channel2.extinfGroup = extinfGroup;
                                streams = channel2.urls = new ArrayList<>();
                                currentChannels.put(channelName, channel2);
                            }
                            if (streams != null && !streams.contains(line)) {
                                streams.add(line);
                            }
                        }
                        options = template;
                        hasOptions = false;
                    }
                }
            } catch (Exception e) {
                // A failure leaves the entries added so far in channelGroups and skips the
                // default-group step at end of input.
                e.printStackTrace();
            }
        } else {
            // Line-based format: "name,url#url" entries under genre header lines
            String genreMarker = CrashGate.decode(encodedStrings, 552, 7, 3121);
            // Declared outside the try so the finally block can close it.
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new StringReader(cleanContent));
                ChannelSection section = new ChannelSection();
                LinkedHashMap channels = new LinkedHashMap<>();
                int mode = AppConfig.getInstance().getGroupMode();
                if (!TextUtils.isEmpty(defaultGroupName)) {
                    defaultGroupName2 = defaultGroupName;
                }
                LinkedHashMap currentChannels = channels;
                while (true) {
                    String rawLine = reader.readLine();
                    if (rawLine == null) {
                        if (channelGroups.isEmpty()) {
                            channelGroups.put(defaultGroupName2, section);
                        }
                        if (section.groups.isEmpty()) {
                            ChannelGroup channelGroup = new ChannelGroup();
                            channelGroup.name = defaultGroupName2;
                            channelGroup.channels = channels;
                            section.groups.put(defaultGroupName2, channelGroup);
                            channelGroups.put(defaultGroupName2, section);
                        }
                        break;
                    }
                    String line = rawLine.trim();
                    if (line.isEmpty()) {
                        continue;
                    }
                    // String.split drops trailing empty parts, so a line with nothing after its
                    // only separator gives one part and is skipped along with lines that have no
                    // separator at all.
                    String[] values = line.split(CastHelper.decode(encodedStrings, 559, 1, 1930));
                    if (values.length < 2) {
                        continue;
                    }
                    // Above mode 1, a genre line only switches the current section, keyed by the
                    // text before the separator. currentChannels is left as it was, so channels go
                    // to the previous group until a header line selects one in this section.
                    if (line.contains(genreMarker) && mode > 1) {
                        String groupName = values[0].trim();
                        if (channelGroups.containsKey(groupName)) {
                            section = (ChannelSection) channelGroups.get(groupName);
                        } else {
                            section = new ChannelSection();
                        }
                        channelGroups.put(groupName, section);
                        continue;
                    }
                    // Lines without headerMarker are either channel lines or, when they contain
                    // genreMarker (which only gets here at mode 1 or below), ignored.
                    if (!line.contains(headerMarker)) {
                        if (!line.contains(genreMarker)) {
                            // The URLs are whatever follows the first comma (code 44). The channel
                            // name is values[0] from the split above.
                            int separator = line.indexOf(44);
                            if (separator == -1) {
                                continue;
                            }
                            String channelName = values[0].trim();
                            String[] urlTokens = line.substring(separator + 1).trim().split(SafeCallHelper.decode(encodedStrings, 572, 12, 857));
                            // A channel is created only when at least one trimmed, non-empty URL
                            // is found, and each URL is stored once per channel.
                            for (String urlToken : urlTokens) {
                                String url = urlToken.trim();
                                if (!url.isEmpty()) {
                                    Channel channel = (Channel) currentChannels.get(channelName);
                                    if (channel == null) {
                                        channel = new Channel();
                                        channel.name = channelName;
                                        currentChannels.put(channelName, channel);
                                    }
                                    if (!channel.urls.contains(url)) {
                                        channel.urls.add(url);
                                    }
                                }
                            }
                        }
                        continue;
                    }
                    // The group key is the whole trimmed header line, password part included.
                    // toJson later keeps only the text before its own separator when writing the
                    // name.
                    String genreName = line.trim();
                    String[] headerParts = line.trim().split(FlagGateA.decode(encodedStrings, 560, 9, 2128));
                    String password;
                    if (headerParts.length > 1) {
                        password = headerParts[1].trim();
                    } else {
                        password = null;
                    }
                    String fallbackName = FlagGateA.decode(encodedStrings, 569, 3, 1946);
                    // At mode 1 or below each header line gets its own section. With mode below 1
                    // and merge set, header lines are ignored and every channel goes into the
                    // current target.
                    if (mode <= 1) {
                        if (mode != 1 && merge) {
                            continue;
                        }
                        // Channels read before the first genre line are kept under a fallback group
                        if (section.groups.isEmpty() && !channels.isEmpty()) {
                            ChannelGroup channelGroup = new ChannelGroup();
                            channelGroup.name = fallbackName;
                            channelGroup.channels = new LinkedHashMap<>(channels);
                            section.groups.put(fallbackName, channelGroup);
                            // The fallback group is stored under the default section name.
                            // Replacing channels afterwards makes sure the end-of-input step does
                            // not wrap those same channels a second time.
                            channelGroups.put(defaultGroupName2, section);
                            channels = new LinkedHashMap<>();
                        }
                        if (!channelGroups.containsKey(genreName)) {
                            section = new ChannelSection();
                            ChannelGroup channelGroup = createGroup(genreName, password);
                            section.groups.put(genreName, channelGroup);
                            currentChannels = channelGroup.channels;
                            channelGroups.put(genreName, section);
                            continue;
                        }
                        // Reusing an existing section keeps its group's original password, so a
                        // later header line with a different password does not change it.
                        section = (ChannelSection) channelGroups.get(genreName);
                        ChannelGroup channelGroup = (ChannelGroup) section.groups.get(genreName);
                        if (channelGroup != null) {
                            currentChannels = channelGroup.channels;
                            continue;
                        }
                        ChannelGroup channelGroup2 = createGroup(genreName, password);
                        section.groups.put(genreName, channelGroup2);
                        currentChannels = channelGroup2.channels;
                        continue;
                    }
                    // Above mode 1, header groups go inside the section chosen by the last genre
                    // line, or the initial section stored under the default name.
                    if (channelGroups.isEmpty()) {
                        channelGroups.put(defaultGroupName2, section);
                    }
                    boolean empty = section.groups.isEmpty();
                    LinkedHashMap groups = section.groups;
                    if (empty && !channels.isEmpty()) {
                        ChannelGroup channelGroup = new ChannelGroup();
                        channelGroup.name = fallbackName;
                        channelGroup.channels = new LinkedHashMap<>(channels);
                        groups.put(fallbackName, channelGroup);
                        channels = new LinkedHashMap<>();
                    }
                    ChannelGroup channelGroup = (ChannelGroup) groups.get(genreName);
                    if (channelGroup != null) {
                        currentChannels = channelGroup.channels;
                        continue;
                    }
                    ChannelGroup channelGroup2 = createGroup(genreName, password);
                    groups.put(genreName, channelGroup2);
                    currentChannels = channelGroup2.channels;
                }
            } catch (Throwable e) {
                // The message gets a fixed prefix and goes to ErrorReporter instead of being
                // rethrown. Entries parsed before the failure stay in channelGroups.
                String message = LiveUtils.decode(encodedStrings, 584, 7, 1318) + e.getMessage();
                ErrorReporter.report(ErrorReporter.TYPE_ERROR, message);
            } finally {
                // Runs on both success and failure, and an IOException from close is ignored.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }
}
