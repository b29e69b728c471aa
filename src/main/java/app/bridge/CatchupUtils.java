/*
 * Static helpers behind the script bridge and the catch-up player. createCipher serves both AES
 * methods, rc4 supplies the keystream for rc4Crypt, and hexToBytes and toHex convert input and
 * output. buildCatchupUrl reads the current group from LiveDataSource through the LiveChannelState
 * cursors and turns EPG seconds into start and end times with formatDate. It then picks one URL
 * rule and stores the result in LivePlayInfoDialog.seekBackUrl. Fixed texts come from slices of
 * encodedStrings.
 */
package app.bridge;

import app.live.CrashGate;

import app.live2.LiveChannelState;

import app.live2.LivePlayInfoDialog;

import app.epg.EpgDataSource;

import app.data.LiveDataSource;

import app.live.track.ObfuscationHelpers;
import app.live.track.StringDecryptor;
import app.live.track.SafeCallHelper;

import android.net.Uri;
import android.text.TextUtils;

import com.github.tvbox.osc.base.FlagGateA;
import com.github.tvbox.osc.base.WidgetHelper;
import com.github.tvbox.osc.base.UiCompatHelper;
import com.github.tvbox.osc.base.ObjectCallHelper;
import com.github.tvbox.osc.bean.LiveChannelGroup;
import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.ui.activity.LiveUtils;
import com.github.tvbox.osc.ui.tv.CustomView.CastHelper;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class CatchupUtils implements PlayerUtils2 {

    /**
     * The ids 0 to 27 each appear exactly once across these 28 constants, though not in
     * declaration order: HASH_HEX_A takes 11 and HTTP_REQUEST takes 1 further down.
     */
    public static final JsBridgeFunction HTTP_GET = new JsBridgeFunction(0);
    public static final JsBridgeFunction HTTP_POST = new JsBridgeFunction(2);
    public static final JsBridgeFunction HASH_HEX_B = new JsBridgeFunction(12);
    public static final JsBridgeFunction PUT_CACHE = new JsBridgeFunction(13);
    public static final JsBridgeFunction GET_CACHE = new JsBridgeFunction(14);
    public static final JsBridgeFunction QUERY_PARAMETER = new JsBridgeFunction(15);
    public static final JsBridgeFunction BASE64_ENCODE = new JsBridgeFunction(16);
    public static final JsBridgeFunction BASE64_DECODE = new JsBridgeFunction(17);
    public static final JsBridgeFunction IS_BASE64 = new JsBridgeFunction(18);
    public static final JsBridgeFunction DIGEST_STRING = new JsBridgeFunction(19);
    public static final JsBridgeFunction HASH_HEX_A = new JsBridgeFunction(11);
    public static final JsBridgeFunction HASH_STRING = new JsBridgeFunction(20);
    public static final JsBridgeFunction AES_ENCRYPT = new JsBridgeFunction(21);
    public static final JsBridgeFunction AES_DECRYPT = new JsBridgeFunction(22);
    public static final JsBridgeFunction RC4_CRYPT = new JsBridgeFunction(23);
    public static final JsBridgeFunction RC4_CRYPT_RAW = new JsBridgeFunction(24);
    public static final JsBridgeFunction IS_JSON_OBJECT = new JsBridgeFunction(25);
    public static final JsBridgeFunction IS_JSON_ARRAY = new JsBridgeFunction(26);
    public static final JsBridgeFunction HTTP_FETCH = new JsBridgeFunction(27);
    public static final JsBridgeFunction HTTP_REQUEST = new JsBridgeFunction(1);
    public static final JsBridgeFunction PARSE_URL = new JsBridgeFunction(3);
    public static final JsBridgeFunction PARSE_DATE = new JsBridgeFunction(4);
    public static final JsBridgeFunction FORMAT_DATE = new JsBridgeFunction(5);
    public static final JsBridgeFunction SHIFT_DATE = new JsBridgeFunction(6);
    public static final JsBridgeFunction OPEN_WEB_SOCKET = new JsBridgeFunction(7);
    public static final JsBridgeFunction HAS_WEB_SOCKET = new JsBridgeFunction(8);
    public static final JsBridgeFunction GET_WEB_SOCKET = new JsBridgeFunction(9);
    public static final JsBridgeFunction WEB_SOCKETS = new JsBridgeFunction(10);

    public static boolean enabled = false;
    /**
     * Every decode call reads a slice of this one array by start offset and length, so inserting
     * or removing values moves every later slice and changes the text each of those calls
     * produces.
     */
    private static final short[] encodedStrings = {
            2267,2254,2252,2182,332,345,347,273,2551,2551,2437,2514,2514,2437,2508,2508,27860,23064,27444,27847,28221,24862,22061,-25541,-32051,2306,3232,538,573,549,562,575,570,567,627,530,534,512,627,568,566,554,627,575,566,573,564,551,571,639,627,570,551,627,544,571,572,550,575,567,627,561,566,627,610,609,619,639,627,610,618,609,639,627,572,545,627,609,614,613,627,561,570,551,544,637,394,1002,917,910,902,918,1010,917,932,929,929,940,939,930,2507,2509,2508,909,931,959,998,938,931,936,929,946,942,998,943,949,998,946,937,937,998,949,942,937,948,946,1002,998,943,946,998,949,942,937,947,938,930,998,932,931,998,2614,2676,2671,2658,2675,2661,2616,1114,1149,1125,1138,1151,1146,1143,1075,1138,1151,1140,1148,1121,1146,1127,1147,1150,1075,1141,1148,1121,1150,1138,1127,1087,1075,1142,1131,1123,1142,1136,1127,1142,1143,1075,1141,1148,1121,1150,1138,1127,1075,1151,1146,1144,1142,1075,1474,1466,1474,1509,1474,1462,1462,1532,1506,1531,1463,1474,1463,1462,1456,1460,1441,1463,1474,1507,2234,428,396,1481,1480,1646,1647,1661,1558,1539,2378,2422,2427,2366,2417,2411,2410,2414,2411,2410,2366,2408,2431,2418,2411,2427,2366,2419,2411,2413,2410,2366,2428,2427,2366,2350,2366,2417,2412,2366,2351,649,693,696,765,692,691,685,680,681,765,683,700,689,680,696,765,688,680,686,681,765,703,696,765,749,765,690,687,765,748,3057,3040,2999,2979,3014,3057,3057,3052,3057,-2919,598,612,638,630,568,580,639,630,633,624,639,630,638,1355,1355,1355,1355,1407,1407,1366,1366,1402,1402,1375,1375,1345,1345,2511,3079,2241,2256,2256,2245,2254,2244,842,770,780,785,787,826,777,780,787,768,842,1790,1725,1718,1724,1765,1732,1731,1750,1733,1731,1674,873,801,815,818,816,873,2136,2139,2139,2143,2134,2133,2135,2143,2593,1253,1273,1268,1260,1254,1264,1264,1278,1192,2667,2670,2673,2658,2614,1691,1671,1695,1693,737,739,762,753,1599,1660,1657,1638,1653,1599,1632,1634,1663,1655,1634,1649,1661,1599,1660,1657,1638,1653,1599,3238,3301,3310,3300,3316,3305,3309,3301,3261,2862,2857,2876,2863,2857,2857,2868,2864,2872,2912,2427,2350,2351,2366,2357,2354,2350,2345,2400,2346,2346,2346,2419,2350,2344,2352,2364,2419,2366,2354,2352,2427,2356,2350,2318,2344,2352,2364,2400,2412,647,653,650,667,656,723,668,651,653,663,656,667,653,653,659,657,668,663,658,667,2599,2594,2621,2606,1671,1677,1674,1691,1680,1747,1692,1675,1677,1687,1680,1691,1677,1677,1046,1035,1033,1105,1052,1042,1033,1046,1051,1050,1040,1105,1052,1041,2796,2796,2796,2796,2776,2776,2801,2801,2738,2753,2738,2781,2781,2808,2808,2790,2790,2738,2747,2725,2725,2767,2738,2878,2869,2876,2867,2867,2872,2865,2928,2868,2873,2912,2454,2462,2436,2463,2454,2457,2448,2521,2452,2435,2459,2452,2451,2457,680,678,3262,3256,3246,3257,3234,3247,3318,3244,3245,3323,3323,3322,2539,2538,2557,1275,1274,1261,1278,1276,1249,1257,1276,1263,1251,1260,1259,1257,1255,1248,1203,2011,1928,1929,1950,1933,1935,1938,1946,1935,1948,1936,1944,1939,1945,1984,683,685,682,681,2907,2927,2926,2930,2899,2932,2940,2933,2855,2125,2049,2063,2065,2130,2130,2131,2125,1766,1708,1705,1718,1701,1709,1711,1700,1701,1789,1777,3039,2965,2960,2959,2972,2964,2966,2973,2972,3012,3021,2850,2850,1435,591,560,556,564,566,591,2933,2830,2828,2837,2846,2933
    };

    /**
     * AES解密
     *
     * @param data     密文
     * @param iv       偏移量 iv
     * @param key      秘钥
     * @param type     由算法、密钥长度和模式三段组成的类型串
     * @param dataType 密文格式 1：hex 其他：BASE64
     */
    public static String aesDecrypt(String data, String iv, String key, String type, int dataType) throws
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException {
        // 创建Cipher对象，进行解密
        //传递给doFinal的参数必须是字节对象byte
        Cipher cipher = createCipher(iv, key, type, Cipher.DECRYPT_MODE);

        // A dataType of 1 means hex input, and any other value means Base64. The plaintext is read
        // as UTF-8.
        byte[] decryptedBytes = cipher.doFinal(dataType == 1 ? hexToBytes(data) : android.util.Base64.decode(data, android.util.Base64.DEFAULT));
        // new String with a Charset replaces malformed byte sequences instead of throwing, so
        // plaintext that is not valid UTF-8 comes back with replacement characters rather than an
        // exception.
        return new String(decryptedBytes, StandardCharsets.UTF_8);
    }

    /**
     * Mirrors aesDecrypt. It uses the same createCipher call in encrypt mode, and dataType 1
     * selects toHex output while any other value selects Base64.
     */
    public static String aesEncrypt(String data, String iv, String key, String type, int dataType) throws
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // 创建Cipher对象，进行加密
        Cipher cipher = createCipher(iv, key, type, Cipher.ENCRYPT_MODE);
        // Encoding as UTF-8 pairs with the UTF-8 read in aesDecrypt, so text that is encrypted
        // here comes back the same when it is decrypted with the same iv, key and type.
        byte[] encryptedBytes = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        // Base64 DEFAULT wraps lines and ends with a newline, so string comparisons have to allow
        // for that. Decoding with DEFAULT accepts it.
        return dataType == 1 ? toHex(encryptedBytes) : android.util.Base64.encodeToString(encryptedBytes, android.util.Base64.DEFAULT);
    }

    /**
     * 字节转 hex
     *
     * @param bytes 密文
     */
    public static String toHex(byte[] bytes) {
        StringBuilder result = new StringBuilder();
        for (byte b : bytes) {
            // One formatted chunk is appended per byte in input order, so an empty array gives an
            // empty string.
            result.append(String.format(CastHelper.decode(encodedStrings, 0, 4, 2302), b));
        }
        return result.toString();
    }


    /**
     * HEX字符串求MD5 SHA1 SHA256
     *
     * @param data       加密明文
     * @param encryption MD5 SHA1 SHA256
     */
    public static String hashHex(String data, String encryption) {
        String hexString = null;
        try {
            // getBytes() with no argument uses the platform charset, so hashes of non-ASCII text
            // depend on the device.
            byte[] hash = MessageDigest.getInstance(encryption).digest(data.getBytes());
            StringBuilder hexStringBuilder = new StringBuilder();

            for (byte b : hash) {
                // This uses the format slice at offset 4, not the one toHex reads at offset 0, so
                // the two helpers give the same text only if those slices are equal.
                hexStringBuilder.append(String.format(StringDecryptor.decode(encodedStrings, 4, 4, 361), b));
            }

            hexString = hexStringBuilder.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // An unknown algorithm name prints the stack trace and returns null.
        return hexString;
    }

    /**秒转日期**/
    public static String formatTimestamp(long timestamp) {
        // timestamp is a long, so multiplying by 1000 stays in long range for any real date. No
        // zone is set on the formatter, so the device default zone is used.
        Date date = new Date(timestamp * 1000); // 乘以1000转换为毫秒
        // A new formatter is made per call because SimpleDateFormat is not thread-safe.
        // Locale.CHINESE keeps the output independent of the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat(CrashGate.decode(encodedStrings, 8, 8, 2495), Locale.CHINESE);
        return sdf.format(date);
    }

    /**
     * 对AES加解密方法的封装
     */
    public static Cipher createCipher(String iv, String key, String type, int mode) throws
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            NoSuchPaddingException {

        // 将类型、密钥标识、模式分割成数组
        String[] params = type.split(ObjectCallHelper.decode(encodedStrings, 26, 1, 3213));
        // The type must split into exactly three parts: algorithm, key length in bits, and mode.
        // Any other count throws InvalidKeyException with the type appended.
        if (params.length != 3) {
            // The message is a fixed text followed by the whole type string, so the caller sees
            // exactly what was passed.
            throw new InvalidKeyException(LiveUtils.decode(encodedStrings, 148, 47, 1043) + type);
        }

        // The algorithm part is used twice, in the transformation given to Cipher.getInstance and
        // as the SecretKeySpec algorithm, so both must accept the same name.
        String algorithm = params[0];//算法
        // A key length that is not a number throws NumberFormatException, which is unchecked and
        // not in the throws list.
        int keyLength = Integer.parseInt(params[1]);//密钥长度
        // A case-insensitive comparison of the mode part with one fixed text decides whether an IV
        // is built and passed to init.
        String mode_ = params[2];//模式

        // Only 128, 192 and 256 bits are accepted.
        if (keyLength != 128 && keyLength != 192 && keyLength != 256) {
            throw new InvalidKeyException(ObfuscationHelpers.decode(encodedStrings, 27, 59, 595));
        }

        // 创建具体一个加密模式
        Cipher cipher = Cipher.getInstance(algorithm + CastHelper.decode(encodedStrings, 86, 1, 421) + mode_ + LiveUtils.decode(encodedStrings, 87, 13, 965));

        // 除一种特定模式外都需要IV向量
        IvParameterSpec ivParameterSpec = (!mode_.equalsIgnoreCase(CrashGate.decode(encodedStrings, 100, 3, 2446))) ? new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)) : null;

        // 创建密钥规范
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        // The bit length is converted to bytes, so 256 becomes 32.
        int requiredKeyLength = keyLength / 8;

        // A key shorter than the required length is rejected. A longer key is cut to its first
        // requiredKeyLength bytes, so a 40-byte key used as 256-bit keeps bytes 0 to 31.
        if (keyBytes.length < requiredKeyLength) {
            // For 128 bits the minimum is 16 bytes, so a 10-byte key fails here. formatKeyError
            // builds the message from the required byte count and two fixed texts.
            throw new InvalidKeyException(EpgDataSource.formatKeyError(requiredKeyLength,
                    FlagGateA.decode(encodedStrings, 103, 38, 966),
                    FlagGateA.decode(encodedStrings, 141, 7, 2582))
            );
        }

        // 创建密钥对象
        SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(keyBytes, requiredKeyLength), algorithm);

        // 初始化Cipher
        if (mode_.equalsIgnoreCase(CrashGate.decode(encodedStrings, 100, 3, 2446))) {
            // Only this one mode is initialised without an IV, and iv is not read for it, so it
            // may be null there. In every other mode the UTF-8 bytes of iv are used, and an IV the
            // cipher does not accept throws InvalidAlgorithmParameterException.
            cipher.init(mode, secretKey);
        } else {
            // Unlike the key, the UTF-8 bytes of iv are passed whole with no trimming, so their
            // count must already be one the cipher accepts.
            cipher.init(mode, secretKey, ivParameterSpec);
        }

        // Each call returns a new Cipher that is already initialised and ready for doFinal.
        return cipher;
    }


    /**
     * 生成RC4密钥流
     *
     * @param key 密钥
     * @param len 字节长度
     */
    public static byte[] rc4(byte[] key, int len) {
        // S starts as the identity permutation 0..255, and every later step only swaps entries, so
        // it always stays a permutation.
        int[] S = new int[256];
        // T holds the key repeated to 256 bytes. For example, a 5-byte key fills T with its bytes
        // 0 to 4 fifty-one times, then byte 0 once (5 × 51 + 1 = 256).
        byte[] T = new byte[256];
        byte[] keystream = new byte[len];
        int i, j = 0, t;

        for (i = 0; i < 256; i++) {
            S[i] = i;
            // The key repeats cyclically to fill 256 entries. An empty key makes key.length zero,
            // so the modulo throws ArithmeticException.
            T[i] = key[i % key.length];
        }

        // This is the key-scheduling pass: one sweep of 256 swaps mixes T into S before any
        // keystream byte is drawn. j carries over from step to step and is not reset inside the
        // loop.
        for (i = 0; i < 256; i++) {
            // The key byte is masked to 0..255 so that a negative byte adds rather than subtracts.
            // The modulo keeps j a valid index into S.
            j = (j + S[i] + (T[i] & 0xFF)) % 256;
            t = S[i];
            S[i] = S[j];
            S[j] = t;
        }

        // i and j restart at zero, so the same key and length always give the same keystream on
        // every call.
        j = i = 0;
        // A len of 0 returns an empty array.
        for (int k = 0; k < len; k++) {
            // Each output step moves i by one and j by S[i], both wrapping at 256, and swaps the
            // two entries. It then outputs S at index (S[i] + S[j]) % 256, so S keeps changing and
            // output byte k depends on every earlier step.
            i = (i + 1) % 256;
            j = (j + S[i]) % 256;
            t = S[i];
            S[i] = S[j];
            S[j] = t;
            t = (S[i] + S[j]) % 256;
            // S values run from 0 to 255. Values above 127 become negative bytes, which does not
            // change the XOR result.
            keystream[k] = (byte) S[t];
        }

        return keystream;
    }

    /**
     * hex 字符串转字节
     */
    public static byte[] hexToBytes(String hex) {
        int len = hex.length();
        // The output is half the input length.
        byte[] data = new byte[len / 2];
        // A character that is not a hex digit gets -1 from Character.digit and raises no
        // exception. For example, "zz" becomes (-1 << 4) + (-1) = -17.
        for (int i = 0; i < len; i += 2) {
            // Each pair of characters becomes one byte, high nibble first. For example, "a3" gives
            // (10 << 4) + 3 = 163, stored as -93. An odd-length string throws
            // StringIndexOutOfBoundsException when it reads the missing second character.
            data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4)
                    + Character.digit(hex.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * 替换回看链接中的占位符
     *
     * @param playUrl    播放地址
     * @param catchupUrl 回看地址模板
     * @param startTime  开始时间戳
     * @param endTime    结束时间戳
     * @param isDefault  是否在结果前拼接播放地址
     * @return 处理后的URL
     */
    public static String replaceCatchupPlaceholders(String playUrl, String catchupUrl, long startTime, long endTime, boolean isDefault) {
        // result starts as the template, so it is returned unchanged when nothing matches and
        // isDefault is false.
        String result = catchupUrl;

        try {
            // Group 1 picks start or end time, and group 2 is the time template.
            Pattern pattern = Pattern.compile(FlagGateA.decode(encodedStrings, 195, 20, 1438));
            Matcher matcher = pattern.matcher(catchupUrl);

            // String.replace swaps every copy of the same placeholder at once. Matching runs on
            // the unchanged catchupUrl, so a repeat just replaces nothing.
            while (matcher.find()) {
                String placeholder = matcher.group(0); // 完整的匹配内容
                // The marker is compared with equals on a fixed text, so a null marker selects
                // endTime, like any other value that does not match.
                String marker = matcher.group(1);
                // An empty or null timeFormat goes to resolveTimeTemplate's default-format branch
                // instead of failing.
                String timeFormat = matcher.group(2);  // 时间格式

                // 确定使用开始时间还是结束时间
                long timestamp = UiCompatHelper.decode(encodedStrings, 215, 1, 2264).equals(marker) ? startTime : endTime;

                // 解析并替换占位符
                String replacement = resolveTimeTemplate(timeFormat, timestamp);
                // An unrecognised template gives null, and the placeholder then stays in the URL.
                if (replacement != null) {
                    result = result.replace(placeholder, replacement);
                }
            }

            // 如果需要添加前缀
            if (isDefault) {
                // The prefix is added after substitution, so the play URL itself is never searched
                // for placeholders.
                result = playUrl + result;
            }

        } catch (Exception e) {
            // 出错时返回当前结果
        }

        // A null catchupUrl makes matcher throw NullPointerException, which is caught, so the
        // result is null.
        return result;
    }

    /**
     * 解析时间模板，替换时间占位符
     *
     * @param template  时间模板
     * @param timestamp 时间戳
     * @return 解析后的字符串
     */
    public static String resolveTimeTemplate(String template, long timestamp) {
        // An empty template uses the default formatting. The seconds are converted to milliseconds
        // first.
        if (TextUtils.isEmpty(template)) {
            return EpgDataSource.appendFormattedDate(new StringBuilder(),
                    timestamp * 1000L, "");
        }

        // parts[0] is the format and the optional parts[1] is the time zone ID.
        String[] parts = template.split(CrashGate.decode(encodedStrings, 216, 2, 496));

        // A template with one separator gives two parts and is formatted in the named zone. With
        // no separator it is formatted in the device default zone.
        if (parts.length == 1) {
            // 只有时间格式，没有时区
            if (WidgetHelper.decode(encodedStrings, 218, 2, 1528).equals(parts[0])) {
                // This single keyword returns the raw seconds instead of a formatted date.
                return timestamp + ""; // 秒级时间戳
            }
            return formatDate(timestamp, null, parts[0]);
        } else if (parts.length == 2) {
            // 包含时间格式和时区
            return formatDate(timestamp, parts[1], parts[0]);
        }

        // Three or more parts give null, and the caller then keeps the placeholder.
        return null;
    }


    /**
     * 构建回看URL
     *
     * @param channelItem 频道项
     * @param epgStartSec EPG开始时间戳（秒）
     * @param isPastEpg   是否为历史EPG
     * @return 回看URL
     */
    public static String buildCatchupUrl(LiveChannelItem channelItem, long epgStartSec, boolean isPastEpg) {
        // A null channel gives an empty string, not null.
        if (channelItem == null) return "";

        // A null or empty channel URL is returned unchanged by the empty check below, after the
        // times have been computed.
        String playUrl = channelItem.getUrl();
        // The group comes from the current LiveChannelState cursors, not from channelItem, so the
        // offsets and playback configuration belong to whichever group is selected.
        LiveChannelGroup group = LiveDataSource.getInstance().getGroup(
                LiveChannelState.largeGroupCursor, LiveChannelState.groupCursor);

        // Both early returns skip the assignment to seekBackUrl at the end, so it keeps whatever
        // URL was stored before.
        if (group == null) return playUrl;

        // 获取回看配置参数
        long groupOffset = group.getGroupPlayBackOffset();
        long groupAddShiyiOffset = group.getGroupAddShiYiTime();
        String channelCatchup = channelItem.getCatchup();
        String catchupSource = channelItem.getCatchup_source();

        // 计算时间范围
        long startTime = epgStartSec + groupOffset;
        // startTime adds the group offset to the EPG start, while endTime builds on
        // LiveChannelState.endSeconds instead of epgStartSec. For example, offset 30, time-shift
        // add 60 and endSeconds 1000 give an end of 1090 for a current programme and 1030 for a
        // past one.
        long endTime;
        if (!isPastEpg) {
            endTime = groupOffset + groupAddShiyiOffset + LiveChannelState.endSeconds;
        } else {
            endTime = groupOffset + LiveChannelState.endSeconds;
        }

        // 格式化时间
        String timezone = UiCompatHelper.decode(encodedStrings, 296, 13, 535);
        // Both time strings are built before the empty-URL check, and either one can be null if
        // formatDate fails.
        String dateFormat = ObfuscationHelpers.decode(encodedStrings, 309, 14, 1330);
        String startTimeStr = formatDate(startTime, timezone, dateFormat);
        String endTimeStr = formatDate(endTime, timezone, dateFormat);

        // 构建回看URL
        if (TextUtils.isEmpty(playUrl)) return playUrl;

        String baseUrl;

        // 处理URL基础部分
        if (!TextUtils.isEmpty(Uri.parse(playUrl).getQuery())) {
            // A URL that has a query string goes through token replacement. One without a query
            // only gets the trailing separator added, and only if it is missing.
            baseUrl = EpgDataSource.replaceTokens(playUrl, StringDecryptor.decode(encodedStrings, 323, 1, 2537));
        } else {
            baseUrl = playUrl;
            if (!baseUrl.endsWith(LiveUtils.decode(encodedStrings, 324, 1, 3128))) {
                baseUrl += LiveUtils.decode(encodedStrings, 324, 1, 3128);
            }
        }

        // 根据不同的catchup类型构建URL
        if (catchupSource != null) {
            // A per-channel catchup source takes priority over the group configuration, which
            // takes priority over the URL rules below. The play URL is put in front only when the
            // channel catchup type equals this one value.
            boolean prependUrl = LiveUtils.decode(encodedStrings, 325, 6, 2208).equals(channelCatchup);
            // catchupSource is the template and baseUrl is the prefix, and prependUrl decides
            // whether that prefix is kept in front of the filled-in template.
            playUrl = replaceCatchupPlaceholders(baseUrl, catchupSource, startTime, endTime, prependUrl);
        } else if (group.getGroupPlayBackConfiguration() != null) {
            //有默认配置
            playUrl = replaceCatchupPlaceholders(baseUrl,
                    group.getGroupPlayBackConfiguration(),
                    startTime,
                    endTime,
                    true);
        } else {
            // 根据不同的回看类型构建URL
            if (baseUrl.contains(LiveUtils.decode(encodedStrings, 331, 11, 869))) {
                // The built-in rules are tested in order and the first substring match wins. If
                // none matches, playUrl keeps the original channel URL rather than baseUrl.
                playUrl = baseUrl + ObfuscationHelpers.decode(encodedStrings, 347, 6, 1719) + startTime + StringDecryptor.decode(encodedStrings, 342, 5, 1752) + endTime;
            } else if (baseUrl.contains(WidgetHelper.decode(encodedStrings, 353, 6, 838))) {
                // This rule swaps one fixed text in baseUrl for another, then appends startTimeStr
                // and endTimeStr with two fixed joiners that later rules reuse.
                playUrl = baseUrl.replace(ObfuscationHelpers.decode(encodedStrings, 377, 5, 2567), UiCompatHelper.decode(encodedStrings, 359, 8, 2100))
                        + WidgetHelper.decode(encodedStrings, 368, 9, 1173) + startTimeStr + LiveUtils.decode(encodedStrings, 367, 1, 2572) + endTimeStr;
            } else if (baseUrl.contains(FlagGateA.decode(encodedStrings, 382, 4, 1739))
                    || baseUrl.contains(WidgetHelper.decode(encodedStrings, 386, 4, 693))) {
                // The marker is swapped only when baseUrl contains it. Otherwise baseUrl is used
                // as it is, and the same time suffix as the rule above is appended.
                String marker = CastHelper.decode(encodedStrings, 652, 6, 608);
                playUrl = (baseUrl.contains(marker) ? baseUrl.replace(marker, CastHelper.decode(encodedStrings, 658, 6, 2906)) : baseUrl)
                        + WidgetHelper.decode(encodedStrings, 368, 9, 1173) + startTimeStr + LiveUtils.decode(encodedStrings, 367, 1, 2572) + endTimeStr;
            } else if (baseUrl.contains(CrashGate.decode(encodedStrings, 390, 19, 1552))) {
                // Past programmes get the raw start and end seconds. Other programmes get the raw
                // start seconds and a formatted time three hours later.
                if (isPastEpg) {
                    playUrl = baseUrl + CastHelper.decode(encodedStrings, 418, 10, 2909)
                            + startTime + StringDecryptor.decode(encodedStrings, 409, 9, 3200)
                            + endTime;
                } else {
                    // For a programme that is not in the past, the end is fixed at three hours
                    // after the start. For example, a start of 1700000000 gives 1700010800.
                    playUrl = EpgDataSource.appendFormattedDate(new StringBuilder()
                                    .append(baseUrl).append(CastHelper.decode(encodedStrings, 418, 10, 2909))
                                    .append(startTime).append(StringDecryptor.decode(encodedStrings, 409, 9, 3200)),
                            startTime + 10800L, UiCompatHelper.decode(encodedStrings, 428, 30, 2397));
                }
            } else if (baseUrl.contains(UiCompatHelper.decode(encodedStrings, 458, 20, 766))
                    || baseUrl.contains(ObjectCallHelper.decode(encodedStrings, 482, 14, 1790))) {
                String separator = StringDecryptor.decode(encodedStrings, 651, 1, 1460);
                // The suffix is the text after the last separator in baseUrl. The start and end
                // times are inserted between the rest of the replaced URL and that suffix, each
                // one preceded by the separator.
                String suffix = baseUrl.substring(baseUrl.lastIndexOf(separator) + 1);
                String replacedUrl = baseUrl.replace(SafeCallHelper.decode(encodedStrings, 478, 4, 2635), UiCompatHelper.decode(encodedStrings, 359, 8, 2100));
                // With separator S and a replacement that changes nothing, xSySz becomes xSy, then
                // S, start, S, end, S, and finally z.
                playUrl = replacedUrl.substring(0, replacedUrl.lastIndexOf(separator))
                        + separator + startTimeStr + separator + endTimeStr + separator + suffix;
            } else if (baseUrl.contains(SafeCallHelper.decode(encodedStrings, 496, 14, 1151))
                    || baseUrl.contains(CrashGate.decode(encodedStrings, 533, 11, 2909))) {
                // Two fixed replacements run in order, and the second one deletes its text before
                // the times are appended.
                String replacedUrl = baseUrl.replace(LiveUtils.decode(encodedStrings, 627, 11, 1728), CastHelper.decode(encodedStrings, 638, 11, 3065))
                        .replace(ObfuscationHelpers.decode(encodedStrings, 649, 2, 2847), "");
                // These rules use their own pattern slice rather than dateFormat. For a current
                // programme the end sent is one minute early, so 1700003600 is formatted as
                // 1700003540.
                String startStr = formatDate(startTime, timezone, CastHelper.decode(encodedStrings, 510, 23, 2709));
                String endStr = formatDate(endTime, timezone, CastHelper.decode(encodedStrings, 510, 23, 2709));
                playUrl = replacedUrl + CastHelper.decode(encodedStrings, 418, 10, 2909) + startStr + StringDecryptor.decode(encodedStrings, 409, 9, 3200)
                        + (!isPastEpg ? formatDate(endTime - 60L, timezone, CastHelper.decode(encodedStrings, 510, 23, 2709)) : endStr);
            } else if (baseUrl.contains(SafeCallHelper.decode(encodedStrings, 544, 14, 2551))) {
                // Uses the same joiners as the first built-in rule but appends formatted times,
                // after a different replacement of the same fixed text.
                playUrl = baseUrl.replace(SafeCallHelper.decode(encodedStrings, 478, 4, 2635), ObfuscationHelpers.decode(encodedStrings, 558, 2, 708))
                        + ObfuscationHelpers.decode(encodedStrings, 347, 6, 1719) + startTimeStr + StringDecryptor.decode(encodedStrings, 342, 5, 1752) + endTimeStr;
            } else if (baseUrl.contains(WidgetHelper.decode(encodedStrings, 560, 12, 3275))) {
                // This rule formats both times in its own fixed zone from the table instead of the
                // shared timezone.
                String startStr = formatDate(startTime, ObfuscationHelpers.decode(encodedStrings, 572, 3, 2494), dateFormat);
                String endStr = formatDate(endTime, ObfuscationHelpers.decode(encodedStrings, 572, 3, 2494), dateFormat);
                playUrl = baseUrl + SafeCallHelper.decode(encodedStrings, 575, 16, 1166) + startStr
                        + ObfuscationHelpers.decode(encodedStrings, 591, 15, 2045) + endStr;
            } else if (baseUrl.contains(CastHelper.decode(encodedStrings, 606, 4, 729))
                    && baseUrl.contains(UiCompatHelper.decode(encodedStrings, 610, 9, 2842))) {
                // This rule matches only when both fixed texts are present, and it formats both
                // times in the same fixed zone as the rule above.
                playUrl = baseUrl + WidgetHelper.decode(encodedStrings, 368, 9, 1173) + formatDate(startTime, ObfuscationHelpers.decode(encodedStrings, 572, 3, 2494), dateFormat) +
                        LiveUtils.decode(encodedStrings, 367, 1, 2572) + formatDate(endTime, ObfuscationHelpers.decode(encodedStrings, 572, 3, 2494), dateFormat);
            } else if (baseUrl.contains(ObfuscationHelpers.decode(encodedStrings, 619, 8, 2146))) {
                // Uses the same joiners and pattern as the rule that takes a minute off, but the
                // end time is sent without adjustment.
                playUrl = baseUrl + CastHelper.decode(encodedStrings, 418, 10, 2909) + formatDate(startTime, timezone, CastHelper.decode(encodedStrings, 510, 23, 2709)) +
                        StringDecryptor.decode(encodedStrings, 409, 9, 3200) + formatDate(endTime, timezone, CastHelper.decode(encodedStrings, 510, 23, 2709));
            }
        }

        // 保存回看URL
        LivePlayInfoDialog.seekBackUrl = playUrl;
        // Every path that reaches here stores its result, including the case where no rule matched
        // and the original channel URL is stored.
        return playUrl;
    }

    /**
     * 格式化日期
     *
     * @param timestamp 时间戳（秒）
     * @param timezone  时区
     * @param format    日期格式
     * @return 格式化后的日期字符串
     */
    public static String formatDate(long timestamp, String timezone, String format) {
        try {
            // A null or empty zone means the device default, and an unknown ID falls back to GMT
            // in TimeZone.getTimeZone.
            TimeZone tz = (timezone == null || timezone.isEmpty())
                    ? TimeZone.getDefault()
                    : TimeZone.getTimeZone(timezone);
            // A null format makes the SimpleDateFormat constructor throw NullPointerException,
            // which is caught below, so null is returned.
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINESE);
            sdf.setTimeZone(tz);
            // The input is in seconds, and Date needs milliseconds.
            Date date = new Date(timestamp * 1000L);
            return sdf.format(date);
        } catch (Exception e) {
            // The report text is a fixed prefix plus the exception message; a null message is
            // appended as the text "null".
            String msg = new StringBuilder(WidgetHelper.decode(encodedStrings, 16, 10, 2338))
                    .append(e.getMessage()).toString();
            // An invalid pattern is reported here and the method returns null.
            ErrorReporter.report(ErrorReporter.TYPE_ERROR, msg);
            return null;
        }
    }

    /**
     * 用RC4密钥流对数据做异或加解密
     *
     * @param inputMode  输入格式：0：按字符集取字节，1：hex
     * @param outputMode 输出格式：0：按字符集转字符串，1：hex
     * @param data       加解密数据
     * @param key        密钥
     * @param charset    编码使用的字符集
     * @return 加密解密成功字符串或报错信息
     */
    public static String rc4Crypt(int inputMode, int outputMode, String data, String key, String charset) {
        // Only UnsupportedEncodingException is caught. A null data or key, an empty key
        // (ArithmeticException in rc4) or an odd-length hex string throws to the caller.
        try {
            // A null charset name falls back to a default from the table.
            if (charset == null) charset = FlagGateA.decode(encodedStrings, 220, 5, 1595);
            byte[] inputBytes;

            // 根据模式转换输入数据
            if (inputMode == 0) {
                // The same charset encodes both data and key, so both ends of a round trip must
                // use the same charset.
                inputBytes = data.getBytes(charset);
            } else if (inputMode == 1) {
                inputBytes = hexToBytes(data);
            } else {
                // This IllegalArgumentException, like the one for outputMode, is not caught below
                // and reaches the caller. Only an unknown charset turns into a returned message.
                throw new IllegalArgumentException(CrashGate.decode(encodedStrings, 256, 30, 733));
            }

            // 生成密钥流并进行异或运算
            byte[] keystream = rc4(key.getBytes(charset), inputBytes.length);
            byte[] resultBytes = new byte[inputBytes.length];

            for (int i = 0; i < inputBytes.length; i++) {
                // The same key and length always give the same keystream, so applying this twice
                // restores the input. For example, 0x41 XOR 0x2F gives 0x6E, and 0x6E XOR 0x2F
                // gives 0x41 again.
                resultBytes[i] = (byte) (inputBytes[i] ^ keystream[i]);
            }

            // 根据数据模式返回不同格式的结果
            if (outputMode == 0) {
                // Decoding the XOR output as text only round-trips when the bytes are valid in
                // that charset, so hex output is the form that round-trips for ciphertext.
                return new String(resultBytes, charset);
            } else if (outputMode == 1) {
                return toHex(resultBytes);
            } else {
                throw new IllegalArgumentException(CastHelper.decode(encodedStrings, 225, 31, 2334));
            }

        } catch (UnsupportedEncodingException e) {
            // An unknown charset returns an error text instead of throwing, so the caller sees a
            // normal-looking string.
            return new StringBuilder(ObjectCallHelper.decode(encodedStrings, 286, 10, 2947))
                    .append(e.getMessage()).toString();
        }
    }

}
