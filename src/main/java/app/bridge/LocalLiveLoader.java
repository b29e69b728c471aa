/*
 * Builds live-channel source lists from local storage folders, saved address settings and a local
 * export folder, and hands each finished JSON array to LiveDataSource under a numeric source type
 * from 0 to 4. getInstance fixes the storage root once: it picks a volume path, derives a set of
 * directory paths from it in initPaths, then loads the config JSON. The scan and export methods
 * read those shared static paths, so getInstance must have run before them or the paths are still
 * null. Each export builds a fresh result per call, but scanLocalLiveFolders only appends to the
 * shared groupPaths list.
 */
package app.bridge;

import app.live.CrashGate;

import app.compare.GroupComparator;
import app.epg.EpgDataSource;
import app.data.LiveDataSource;
import app.live.track.ObfuscationHelpers;
import app.live.track.SafeCallHelper;
import app.live.track.StringDecryptor;
import app.storage.AppDirs;

import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.base.FlagGateA;
import com.github.tvbox.osc.base.ObjectCallHelper;
import com.github.tvbox.osc.base.UiCompatHelper;
import com.github.tvbox.osc.base.WidgetHelper;
import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.bean.LiveGroupPath;
import com.github.tvbox.osc.ui.activity.LiveUtils;
import com.github.tvbox.osc.ui.tv.CustomView.CastHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Almost all state is static, so the whole process shares one set of paths; an instance carries
 * only rootPath and the stored listener.
 */
public final class LocalLiveLoader {
    /**
     * Each decodeText call reads a slice of this table, given by start index, length and a numeric
     * key; some slices are reused, such as start 139 with length 13, read three times in
     * loadConfigJson.
     */
    public static final short[] encodedStrings = {1634, 1655, 1642, 1648, 1653, 1611, 1636, 1640, 1632, 423, 434, 431, 437, 432, 387, 424, 417, 430, 430, 421, 428, 435, 1735, 1746, 1743, 1749, 1744, 1763, 1743, 1742, 1734, 1737, 1735, 1747, 681, 693, 675, 1287, 1239, 1240, 1245, 1236, 1163, 1182, 1182, 1496, 1491, 1498, 1493, 1493, 1502, 1495, 1525, 1498, 1494, 1502, 1386, 1377, 1384, 1383, 1383, 1388, 1381, 1372, 1403, 1381, 1402, 730, 733, 710, 731, 712, 718, 716, 1781, 1783, 1766, 1732, 1789, 1790, 1767, 1791, 1783, 1730, 1779, 1766, 1786, 1761, 1523, 1455, 1448, 1459, 1454, 1469, 1467, 1465, 2016, 1954, 1953, 1979, 926, 921, 908, 1544, 1562, 1565, 1545, 1558, 1562, 1544, 1568, 1557, 1548, 1564, 1552, 1563, 1562, 1617, 1557, 1548, 1139, 1055, 1075, 1074, 1082, 1077, 1083, 1065, 1070, 1085, 1064, 1077, 1075, 1074, 1138, 1078, 1071, 1075, 1074, 1560, 1588, 1589, 1597, 1586, 1596, 1582, 1577, 1594, 1583, 1586, 1588, 1589, 1121, 1101, 1100, 1092, 1099, 1093, 1111, 1104, 1091, 1110, 1099, 1101, 1100, 1036, 1096, 1105, 1101, 1100, 2970, 3034, 3035, 3033, 3025, 3024, 3037, 3029, 2967, 3027, 3017, 3038, 2873, 2941, 2919, 2930, 2928, 631, 553, 567, 574, 456, 385, 399, 384, 2638, 2562, 2573, 2576, 457, 400, 386, 389, 407, 1089, 1051, 1030, 1033, 1033, 2186, 1241, 1178, 1177, 1173, 1175, 1178, 1202, 1175, 1154, 1175, 902, 965, 923, 989, 602, 512, 524, 512, 2220, 2222, 2198, 2265, 2257, 3013, 1183, 2711, 2706, 2701, 2718, 2724, 2702, 2697, 2711, 2724, 2711, 2706, 2696, 2703, 878, 1670, 1756, 1744, 1756, 22908, 21075, 24912, 20812, -28742, -24851, 1586, 1599, 1580, 1593, 1595, 1561, 1580, 1585, 1579, 1582, 25134, 21042, -29500, -25197, 711, 718, 732, 752, 707, 704, 716, 718, 707, 752, 729, 710, 715, 714, 704, 752, 735, 718, 731, 711, 31167, 23144, -29497, -25200, 2109, 2088, 2101, 2095, 2090, 1784, 1781, 1766, 1779, 1777, 1747, 1766, 1787, 1761, 1764, 25702, -26673, -24737, -26723, 2175, 2164, 2173, 2162, 2162, 2169, 2160, 2130, 2173, 2161, 2169, 1275, 1264, 1273, 1270, 1270, 1277, 1268, 1229, 1258, 1268, 1259, 32274, 24005, -29846, -26051, 1251, 1258, 1272, 1236, 1279, 1254, 1275, 1236, 1256, 1251, 1258, 1253, 1253, 1262, 1255, 1272, 869, 880, 877, 887, 882, 1522, 2841, 2898, 2905, 2881, 2904, 2906, 2905, 2903, 2898, 1867, 1800, 1803, 1799, 1797, 1800, 1824, 1797, 1808, 1797, 1027, 1094, 1119, 2573, 2642, 2651, 2091, 2152, 2155, 2147, 2155, 2993, 3067, 3054, 3065, 3037, 3071, 3069, 3062, 3067, 952, 1012, 1016, 1017, 1009, 1022, 1008, 994, 997, 1014, 995, 1022, 1016, 1017, 3066, 2999, 2996, 2998, 3006, 2976, 2981, 1011, 932, 1001, 1010, 936, 958, 943, 1010, 957, 940, 951, 2850, 2938, 2920, 2927, 2939, 2916, 2920, 2938, 2887, 2942, 2926, 2914, 2921, 2920, 1767, 1726, 1697, 1708, 1709, 1703, 1678, 1697, 1700, 1709};
    /**
     * Set by initPaths; this is the folder that exportLocalFolders lists.
     */
    public static String exportFilePath;
    /**
     * scanLocalLiveFolders appends one entry per matching file on every call, and this class never
     * removes entries.
     */
    public static final ArrayList<LiveGroupPath> groupPaths;
    /**
     * Assigned on the first getInstance call and then returned by every later call.
     */
    public static LocalLiveLoader instance;
    /**
     * Holds the sub-object pulled from the config file; it stays null if the file lacks that key
     * or fails to parse.
     */
    public static JSONObject configJson;
    public static String liveDirPath;
    public static String localFolderPath;
    public static String cacheSubDir;
    /**
     * Volume paths other than removableStoragePath, set by initStoragePaths; null when the volume
     * lookup fails or returns nothing.
     */
    public static String[] storageRoots;
    /**
     * Either the first volume that matched a marker or the program's files folder; every path
     * built in initPaths starts from it.
     */
    public static String removableStoragePath;
    /**
     * Read by exportAddressGroups; this class creates the list but never adds to it.
     */
    public static final ArrayList<AddressItem> addressItems;
    public static String configDirPath;
    public static String localDirPath;
    public static String dataDirPath;
    public static String cacheDirPath;
    /**
     * removableStoragePath joined with cacheSubDir; the base of all eleven paths built in
     * initPaths.
     */
    public String rootPath;
    public LoadDoneListener ont;
    public static String subtitleDirPath;
    public static String configFileDir;
    public static String filesDirPath;
    public static String selectedDirPath;
    public static String groupsDirPath;
    /**
     * Starts empty and is overwritten in getInstance with the text of a bundled asset.
     */
    public static String emptyString = "";

    public void setLoadDoneOntListener(LoadDoneListener listener) {
        this.ont = listener;
    }

    /**
     * Appends to target in place an object with four properties: name and sources under fixed
     * keys, an empty string under a third key, and a fixed decoded value under the key passed as
     * type. The type argument is therefore a property name, not a value.
     */
    public static void addGroupEntry(JsonArray target, String name, JsonArray sources, String type) {
        JsonObject entry = new JsonObject();
        entry.addProperty(CrashGate.decodeText1(encodedStrings, 0, 9, 1541), name);
        entry.add(CastHelper.decodeText2(encodedStrings, 9, 13, 448), sources);
        entry.addProperty(FlagGateA.decodeText3(encodedStrings, 22, 12, 1696), "");
        entry.addProperty(type, LiveUtils.decodeText4(encodedStrings, 34, 3, 720));
        target.add(entry);
    }

    /**
     * Wraps one file as an object holding its name without the part after the last separator, plus
     * a one-element array of a decoded prefix joined to the file path. If the separator is absent
     * (index -1) or first (index 0), the whole name is kept; if it sits at index 4 of a
     * 9-character name, the name becomes the first 4 characters.
     */
    public static JsonObject fileToJson(File file) {
        JsonArray urls = new JsonArray();
        urls.add(new StringBuilder(FlagGateA.decodeText3(encodedStrings, 38, 7, 1201)).append(file.getPath()).toString());
        String name = file.getName();
        int dot = name.lastIndexOf(SafeCallHelper.decodeText5(encodedStrings, 37, 1, 1321));
        String baseName = dot > 0 ? name.substring(0, dot) : name;
        JsonObject result = new JsonObject();
        result.addProperty(StringDecryptor.decodeText6(encodedStrings, 45, 11, 1467), baseName);
        result.add(ObjectCallHelper.decodeText7(encodedStrings, 56, 11, 1289), urls);
        return result;
    }

    /**
     * Calls a no-argument StorageManager method by reflection, using its decoded name, and returns
     * its array as is. Only the three reflective exceptions are caught, and each of them gives
     * null, which callers treat as no volumes found.
     */
    public static String[] getStorageVolumePaths() {
        try {
            App app = App.instance;
            StorageManager manager = (StorageManager) app.getSystemService(LiveUtils.decodeText4(encodedStrings, 67, 7, 681));
            Method method = StorageManager.class.getMethod(StringDecryptor.decodeText6(encodedStrings, 74, 14, 1682));
            return (String[]) method.invoke(manager);
        } catch (NoSuchMethodException e) {
            return null;
        } catch (IllegalAccessException e2) {
            return null;
        } catch (InvocationTargetException e3) {
            return null;
        }
    }

    /**
     * Setting instance before initPaths and loadConfigJson run means any nested getInstance call
     * during them gets this partly initialised loader instead of building a second one.
     */
    public static LocalLiveLoader getInstance() {
        LocalLiveLoader loader;
        if (instance == null) {
            App app = App.instance;
            loader = new LocalLiveLoader();
            instance = loader;
            String path = null;
            String[] volumePaths = getStorageVolumePaths();
            if (volumePaths != null) {
                int length = volumePaths.length;
                int index = 0;
                // Takes the first volume, in array order, whose path contains any of the three
                // markers. If none matches or the lookup returned null, path stays null and
                // removableStoragePath falls back to the program's own files folder.
                while (true) {
                    if (index >= length) {
                        break;
                    }
                    String volumePath = volumePaths[index];
                    if (!volumePath.contains(ObjectCallHelper.decodeText7(encodedStrings, 88, 8, 1500))) {
                        if (!volumePath.contains(CrashGate.decodeText1(encodedStrings, 96, 4, 1999))) {
                            if (volumePath.contains(ObjectCallHelper.decodeText7(encodedStrings, 100, 3, 1016))) {
                                path = volumePath;
                                break;
                            }
                            index++;
                        } else {
                            path = volumePath;
                            break;
                        }
                    } else {
                        path = volumePath;
                        break;
                    }
                }
            }
            removableStoragePath = path != null ? path : app.getFilesDir().getPath();
            // Always the files folder, even when a volume was chosen as removableStoragePath.
            filesDirPath = app.getFilesDir().getPath();
            // cacheSubDir must be set before initPaths, which joins it onto rootPath.
            cacheSubDir = AppDirs.getCacheDir(App.instance);
            loader.initPaths();
            // Runs after initPaths because it reads configFileDir, which initPaths sets.
            loadConfigJson();
            emptyString = com.bumptech.glide.TextIo.readAsset(app, FlagGateA.decodeText3(encodedStrings, 103, 17, 1663));
            instance = loader;
        }
        return instance;
    }

    /**
     * Works in two stages. If the config file is missing, the asset is copied to configFileDir and
     * its own text is parsed. If configJson is still null after that, because the file already
     * existed, the key was absent or parsing failed, the copied or existing file is read and
     * parsed instead. A later call with configJson already set and the file present changes
     * nothing.
     */
    public static void loadConfigJson() {
        String configFileName = ObjectCallHelper.decodeText7(encodedStrings, 120, 19, 1116);
        if (!new File(EpgDataSource.getRootDir(new StringBuilder(), configFileDir, configFileName)).exists()) {
            App app = App.instance;
            String target = configFileDir + configFileName;
            String source = StringDecryptor.decodeText6(encodedStrings, 152, 18, 1058);
            com.bumptech.glide.TextIo.copyAsset(app, source, target);
            String content = com.bumptech.glide.TextIo.readFileOrAsset(source);
            // Empty text skips parsing, so configJson stays null and the second stage retries from
            // the file on disk.
            if (!content.isEmpty()) {
                try {
                    JSONObject parsed = new JSONObject(content);
                    if (parsed.has(ObjectCallHelper.decodeText7(encodedStrings, 139, 13, 1627))) {
                        configJson = parsed.getJSONObject(ObjectCallHelper.decodeText7(encodedStrings, 139, 13, 1627));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (configJson == null) {
            String content = com.bumptech.glide.TextIo.readText(configFileDir + configFileName);
            try {
                // Without the key the method returns and configJson stays null; a JSON error is
                // printed and swallowed in the same way.
                if (!new JSONObject(content).has(ObjectCallHelper.decodeText7(encodedStrings, 139, 13, 1627))) {
                    return;
                }
                configJson = new JSONObject(content).getJSONObject(ObjectCallHelper.decodeText7(encodedStrings, 139, 13, 1627));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true when the name ends with any of eight decoded suffixes. String.endsWith is
     * case-sensitive, so a suffix in other letter case does not match. Callers pass full paths,
     * which does not change the result. Entries for which this returns true are left out of the
     * exports.
     */
    public static boolean isMediaFileName(String name) {
        return name.endsWith(ObfuscationHelpers.decodeText8(encodedStrings, 170, 8, 2996)) || name.endsWith(ObfuscationHelpers.decodeText8(encodedStrings, 178, 4, 3001)) || name.endsWith(LiveUtils.decodeText4(encodedStrings, 182, 5, 2839)) || name.endsWith(UiCompatHelper.decodeText9(encodedStrings, 187, 4, 601)) || name.endsWith(StringDecryptor.decodeText6(encodedStrings, 191, 4, 486)) || name.endsWith(WidgetHelper.decodeText10(encodedStrings, 195, 4, 2656)) || name.endsWith(LiveUtils.decodeText4(encodedStrings, 199, 5, 487)) || name.endsWith(LiveUtils.decodeText4(encodedStrings, 204, 5, 1135));
    }

    /**
     * For each root, lists one fixed subfolder and handles every entry whose name ends with one of
     * two suffixes. It derives a group name and a display name, records a LiveGroupPath, parses
     * the file text through ChannelListParser and stores the resulting array in a TreeMap ordered
     * by GroupComparator(2). A later file whose group name the comparator counts as equal replaces
     * the earlier one. All arrays are then joined in comparator order and submitted under
     * sourceType.
     */
    public static void scanLocalLiveFolders(String[] roots, int sourceType) {
        TreeMap map = new TreeMap(new GroupComparator(2));
        for (String root : roots) {
            File liveRoot = new File(EpgDataSource.getRootDir(EpgDataSource.joinPath(root, CrashGate.decodeText1(encodedStrings, 209, 1, 2213)), cacheSubDir, SafeCallHelper.decodeText5(encodedStrings, 210, 10, 1270)));
            if (liveRoot.exists() && liveRoot.isDirectory()) {
                File[] folders = liveRoot.listFiles();
                // listFiles gives null when the path cannot be listed; such a root, like an empty
                // one, is skipped.
                if (folders != null && folders.length != 0) {
                    for (File folder : folders) {
                        String fileName = folder.getName();
                        LiveGroupPath groupPath = new LiveGroupPath();
                        groupPath.setGroupNamePath(folder.toString());
                        if (fileName.endsWith(ObfuscationHelpers.decodeText8(encodedStrings, 220, 4, 936)) || fileName.endsWith(ObfuscationHelpers.decodeText8(encodedStrings, 224, 4, 628))) {
                            int dot = 0;
                            String groupName;
                            // With a pattern match, groupName becomes the text before the last
                            // separator at slice 233, and fileName becomes the text between the
                            // first separator at slice 234 and that last separator. If the first
                            // separator is at index 2 and the last at index 9, groupName is
                            // characters 0 to 8 and fileName is characters 3 to 8. When the first
                            // separator is absent, dot stays 0 and fileName keeps its full length.
                            Matcher matcher = Pattern.compile(LiveUtils.decodeText4(encodedStrings, 228, 5, 2290)).matcher(fileName);
                            if (matcher.find()) {
                                groupName = matcher.group();
                                dot = fileName.indexOf(UiCompatHelper.decodeText9(encodedStrings, 234, 1, 1212)) + 1;
                                int end = fileName.lastIndexOf(CrashGate.decodeText1(encodedStrings, 233, 1, 3051));
                                if (end > 0) {
                                    groupName = fileName.substring(0, end);
                                }
                                if (dot > 0 && end > 0) {
                                    fileName = fileName.substring(dot, end);
                                }
                            } else {
                                // With no pattern match, the name is cut at its last separator and
                                // that same text serves as both group name and display name.
                                int dot2 = fileName.lastIndexOf(CrashGate.decodeText1(encodedStrings, 233, 1, 3051));
                                if (dot2 > 0) {
                                    fileName = fileName.substring(0, dot2);
                                }
                                groupName = fileName;
                            }
                            groupPath.setGroupName(groupName);
                            // The path is recorded before the text is read, so an empty file still
                            // appears in groupPaths but adds nothing to the map.
                            groupPaths.add(groupPath);
                            String content = com.bumptech.glide.TextIo.readText(folder.toString());
                            if (TextUtils.isEmpty(content)) continue;
                            LinkedHashMap channelMap = new LinkedHashMap();
                            // fileName passes the derived display name, and the true flag differs
                            // from the false passed in exportSelectedAddresses.
                            ChannelListParser.parse(channelMap, content, fileName, true);
                            map.put(groupName, ChannelListParser.toJson(channelMap));
                        }
                    }
                }
            }
        }
        JsonArray merged = new JsonArray();
        Iterator iterator = map.values().iterator();
        while (iterator.hasNext()) {
            merged.addAll((JsonArray) iterator.next());
        }
        // Submitted even when nothing matched, so LiveDataSource always receives this source type,
        // possibly as an empty array.
        LiveDataSource.getInstance().submit(merged, sourceType);
    }

    public static void exportSelectedAddresses() {
        // The returned config object is discarded here.
        AppConfig.getInstance();
        // A missing entry gives an empty list, and then an empty array is submitted.
        ArrayList entries = Hawk.get(LiveUtils.decodeText4(encodedStrings, 235, 13, 2811), new ArrayList());
        JsonArray result = new JsonArray();
        Iterator iterator = entries.iterator();
        while (iterator.hasNext()) {
            AddressItem item = (AddressItem) iterator.next();
            if (item.isSelected()) {
                // Each selected item maps to liveDirPath, a separator, its id and a fixed suffix.
                // Unselected items and missing paths or directories add nothing.
                File file = new File(liveDirPath + LiveUtils.decodeText4(encodedStrings, 248, 1, 833) + item.getItemId() + WidgetHelper.decodeText10(encodedStrings, 249, 4, 1704));
                if (file.exists() && !file.isDirectory()) {
                    String content = com.bumptech.glide.TextIo.readText(liveDirPath + LiveUtils.decodeText4(encodedStrings, 248, 1, 833) + item.getItemId() + WidgetHelper.decodeText10(encodedStrings, 249, 4, 1704));
                    if (!TextUtils.isEmpty(content)) {
                        LinkedHashMap map = new LinkedHashMap();
                        // The item's liveUrlName is passed to the parser as the name for its
                        // channels.
                        ChannelListParser.parse(map, content, item.getLiveUrlName(), false);
                        result.addAll(ChannelListParser.toJson(map));
                    }
                }
            }
        }
        // Selected address entries are always submitted as source type 0.
        LiveDataSource.getInstance().submit(result, 0);
    }

    /**
     * Scans removableStoragePath first as type 1, then the remaining volumes as type 2. Because
     * the volume list is fetched again here, it can differ from the one seen when getInstance ran.
     */
    public static void initStoragePaths() {
        scanLocalLiveFolders(new String[]{removableStoragePath}, 1);
        String[] otherStorages = null;
        try {
            String[] volumePaths = getStorageVolumePaths();
            if (volumePaths != null && volumePaths.length > 0) {
                // Two passes give an array of exact size. For volumes [A, B, null, C] with
                // removableStoragePath B, the count is 2 and the array is [A, C]. If the files
                // folder was the fallback, every non-null volume counts.
                int count = 0;
                for (String volumePath : volumePaths) {
                    if (volumePath != null && !volumePath.equals(removableStoragePath)) {
                        count++;
                    }
                }
                otherStorages = new String[count];
                int index = 0;
                for (String volumePath2 : volumePaths) {
                    if (volumePath2 != null) {
                        if (!volumePath2.equals(removableStoragePath)) {
                            otherStorages[index] = volumePath2;
                            index++;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // On any exception otherStorages stays null, so storageRoots becomes null and no type
            // 2 scan runs.
            e.printStackTrace();
        }
        storageRoots = otherStorages;
        if (otherStorages != null && otherStorages.length > 0) {
            // With no other volume, type 2 is not submitted in this call, so LiveDataSource keeps
            // whatever it held before.
            scanLocalLiveFolders(otherStorages, 2);
        }
    }

    /**
     * The Hawk setting overrides the localFolderEnabled default. When it is off, an empty array is
     * submitted as type 3. When it is on, each direct subfolder of exportFilePath becomes a group,
     * and top-level files go into one extra group.
     */
    public static void exportLocalFolders() {
        JsonArray result = new JsonArray();
        Boolean showLocal = AppConfig.getInstance().localFolderEnabled;
        if (!Hawk.get(ObjectCallHelper.decodeText7(encodedStrings, 253, 6, 1660), showLocal)) {
            LiveDataSource.getInstance().submit(result, 3);
        } else {
            File rootFolder = new File(exportFilePath);
            // If the folder is missing or cannot be listed, result stays empty but is still
            // submitted as type 3.
            if (rootFolder.exists() && rootFolder.isDirectory()) {
                File[] entries = rootFolder.listFiles();
                if (entries != null) {
                    JsonObject root = new JsonObject();
                    root.addProperty(WidgetHelper.decodeText10(encodedStrings, 259, 10, 1630), ObfuscationHelpers.decodeText8(encodedStrings, 269, 4, 1282));
                    JsonArray groups = new JsonArray();
                    JsonArray looseFiles = new JsonArray();
                    for (File entry : entries) {
                        // Only one level is read: folders nested inside a subfolder fail
                        // child.isFile and are skipped.
                        if (entry.isDirectory()) {
                            JsonArray files = new JsonArray();
                            File[] children = entry.listFiles();
                            if (children != null) {
                                for (File child : children) {
                                    if (child.isFile() && !isMediaFileName(child.getPath())) {
                                        files.add(fileToJson(child));
                                    }
                                }
                            }
                            // A subfolder with no accepted files still gets a group, holding an
                            // empty array.
                            addGroupEntry(groups, entry.getName(), files, CrashGate.decodeText1(encodedStrings, 273, 20, 687));
                        } else if (entry.isFile() && !isMediaFileName(entry.getPath())) {
                            looseFiles.add(fileToJson(entry));
                        }
                    }
                    // The loose-file group is added only when it has entries and always comes
                    // after the folder groups. Folder order follows listFiles, which guarantees no
                    // order.
                    if (looseFiles.size() > 0) {
                        addGroupEntry(groups, StringDecryptor.decodeText6(encodedStrings, 293, 4, 1281), looseFiles, CrashGate.decodeText1(encodedStrings, 273, 20, 687));
                    }
                    root.add(FlagGateA.decodeText3(encodedStrings, 297, 5, 2138), groups);
                    result.add(root);
                }
            }
            LiveDataSource.getInstance().submit(result, 3);
        }
    }

    /**
     * Groups addressItems by liveUrlName in first-seen order and keeps duplicate URLs. Items
     * (X,u1), (Y,u2), (X,u3) give X:[u1,u3] and Y:[u2]. Every name becomes one object, and all of
     * them are wrapped in a single group under one root.
     */
    public static void exportAddressGroups() {
        LinkedHashMap groups = new LinkedHashMap();
        for (AddressItem item : addressItems) {
            String name = item.getLiveUrlName();
            if(!groups.containsKey(name)){
                groups.put(name, new JsonArray());
            }
            JsonArray item_entry = (JsonArray) groups.get(name);
            item_entry.add(item.getLiveUrl());
        }
        JsonArray result = new JsonArray();
        JsonObject root = new JsonObject();
        root.addProperty(ObfuscationHelpers.decodeText8(encodedStrings, 302, 10, 1684), SafeCallHelper.decodeText5(encodedStrings, 312, 4, 1998));
        JsonArray children = new JsonArray();
        JsonArray group_array = new JsonArray();
        for (String item : (Set<String>) groups.keySet()) {
            JsonArray item_entry = (JsonArray) groups.get(item);
            JsonObject item_obj = new JsonObject();
            item_obj.addProperty(StringDecryptor.decodeText6(encodedStrings, 316, 11, 2076), item);
            item_obj.add(SafeCallHelper.decodeText5(encodedStrings, 327, 11, 1176), item_entry);
            group_array.add(item_obj);
        }
        // With no address items the group is skipped, but the root with an empty children array is
        // still submitted as type 4.
        if (group_array.size() > 0) {
            addGroupEntry(children, FlagGateA.decodeText3(encodedStrings, 338, 4, 684), group_array, StringDecryptor.decodeText6(encodedStrings, 342, 16, 1163));
        }
        root.add(WidgetHelper.decodeText10(encodedStrings, 358, 5, 770), children);
        result.add(root);
        LiveDataSource.getInstance().submit(result, 4);
    }

    /**
     * Rebuilds the eleven static paths from rootPath, each a decoded segment joined by
     * EpgDataSource.getRootDir. It needs removableStoragePath and cacheSubDir set first. It is an
     * instance method, but calling it on any instance rewrites the paths shared by all.
     */
    public final void initPaths() {
        rootPath = removableStoragePath + StringDecryptor.decodeText6(encodedStrings, 363, 1, 1501) + cacheSubDir;
        liveDirPath = EpgDataSource.getRootDir(new StringBuilder(), rootPath, SafeCallHelper.decodeText5(encodedStrings, 364, 9, 2870));
        cacheDirPath = EpgDataSource.getRootDir(new StringBuilder(), rootPath, UiCompatHelper.decodeText9(encodedStrings, 373, 10, 1892));
        configDirPath = EpgDataSource.getRootDir(new StringBuilder(), rootPath, CrashGate.decodeText1(encodedStrings, 383, 3, 1068));
        groupsDirPath = EpgDataSource.getRootDir(new StringBuilder(), rootPath, FlagGateA.decodeText3(encodedStrings, 386, 3, 2594));
        localDirPath = EpgDataSource.getRootDir(new StringBuilder(), rootPath, ObfuscationHelpers.decodeText8(encodedStrings, 389, 5, 2052));
        selectedDirPath = EpgDataSource.getRootDir(new StringBuilder(), rootPath, ObjectCallHelper.decodeText7(encodedStrings, 394, 9, 2974));
        configFileDir = EpgDataSource.getRootDir(new StringBuilder(), rootPath, ObfuscationHelpers.decodeText8(encodedStrings, 403, 14, 919));
        localFolderPath = EpgDataSource.getRootDir(new StringBuilder(), rootPath, LiveUtils.decodeText4(encodedStrings, 417, 7, 3029));
        subtitleDirPath = EpgDataSource.getRootDir(new StringBuilder(), rootPath, UiCompatHelper.decodeText9(encodedStrings, 424, 11, 988));
        dataDirPath = EpgDataSource.getRootDir(new StringBuilder(), rootPath, ObjectCallHelper.decodeText7(encodedStrings, 435, 14, 2829));
        exportFilePath = EpgDataSource.getRootDir(new StringBuilder(), rootPath, StringDecryptor.decodeText6(encodedStrings, 449, 10, 1736));
    }
    static {
        // Both lists exist from class load, so every static method sees a non-null list even
        // before getInstance runs.
        groupPaths = new ArrayList();
        addressItems = new ArrayList();
    }
}
