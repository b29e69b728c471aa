/*
 * Recolors sixteen shape drawables according to a numbered theme. getInstance must run first: it
 * loads each shape from shapeDrawableIds into a matching static field. applyThemeColors then
 * changes those same objects in place, and each apply call returns without effect while its field
 * is still null. Theme 9 paints every shape with the two-color gradient in defaultColors through
 * applyGradient, while any other index takes one color string from themeColorPairs and fills each
 * shape through applySolidColor. Each shape keeps the same fixed opacity in both paths, and the
 * theme tables are built once in a static block from strings decoded out of encodedStrings.
 */
package app.bridge;

import app.live.CrashGate;

import app.live.track.ObfuscationHelpers;
import app.live.track.StringDecryptor;
import app.live.track.SafeCallHelper;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;

import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.base.FlagGateA;
import com.github.tvbox.osc.base.WidgetHelper;
import com.github.tvbox.osc.base.UiCompatHelper;
import com.github.tvbox.osc.base.ObjectCallHelper;
import com.github.tvbox.osc.bean.ThemeColorsItem;
import com.github.tvbox.osc.ui.activity.LoginActivity;
import com.github.tvbox.osc.ui.activity.LiveUtils;
import com.github.tvbox.osc.ui.tv.CustomView.CastHelper;
import com.xinyingzhibo.apk.R;

import java.util.ArrayList;

/**
 * All members are static and the class holds no instance data; its single object exists only as
 * the marker getInstance uses to load the shapes once.
 */
public final class ThemeDrawableHelper {
    /**
     * Order matters: getInstance loads index i into the i-th field declared below, from
     * shortcutsMenuDrawable at 0 to setGroupRightDrawable at 15, so inserting or reordering an id
     * shifts which field gets which shape. Every resource must inflate to a GradientDrawable, or
     * the cast in getInstance throws ClassCastException.
     */
    public static final int[] shapeDrawableIds = {
            R.drawable.shape_shortcutsmenu_layout_drawable,
            R.drawable.shape_large_channelgroup_layout_drawable,
            R.drawable.shape_channelgroup_layout_drawable,
            R.drawable.shape_channelname_rightlayout_drawable,
            R.drawable.shape_channelname_leftlayout_drawable,
            R.drawable.shape_divleft_drawable,
            R.drawable.shape_channel_epggroup_layout_drawable,
            R.drawable.shape_channel_epgtext_layout_drable,
            R.drawable.shape_divright_drawable,
            R.drawable.shape_live_bg_bottom,
            R.drawable.shape_dialog_drawable,
            R.drawable.shape_channelname_close_rightlayout_drawable,
            R.drawable.shape_epgshow_epgtextlayout_drawable,
            R.drawable.shape_epgshow_channelnamelayout_drawable,
            R.drawable.shape_setgroup_leftlayout_drawable,
            R.drawable.shape_setgroup_rightlayout_drawable
    };

    /**
     * These static fields stay null until getInstance runs; each holds the single loaded copy that
     * applyThemeColors recolors in place.
     */
    public static GradientDrawable shortcutsMenuDrawable;
    public static GradientDrawable largeChannelGroupDrawable;

    public static GradientDrawable channelGroupDrawable;

    public static GradientDrawable channelNameRightDrawable;

    public static GradientDrawable channelNameLeftDrawable;

    public static GradientDrawable divLeftDrawable;

    public static GradientDrawable channelEpgGroupDrawable;

    public static GradientDrawable channelEpgTextDrawable;

    public static GradientDrawable divRightDrawable;

    public static GradientDrawable liveBgBottomDrawable;

    public static GradientDrawable dialogDrawable;

    public static GradientDrawable channelNameCloseRightDrawable;

    public static GradientDrawable epgShowEpgTextDrawable;

    public static GradientDrawable epgShowChannelNameDrawable;

    public static GradientDrawable setGroupLeftDrawable;

    public static GradientDrawable setGroupRightDrawable;

    // 加密的字符串数据
    private static final short[] encodedStrings = {1626, 1609, 1610, 1615, 1597, 1601, 1609, 1837, 1854, 1851, 1852, 1866, 1850,
            1847, 1125, 1108, 1097, 1093, 1127, 1112, 1108, 1094, 1134, 1125, 1113, 1108, 1116, 1108, 1025, 2972, 2989,
            2992, 3004, 2974, 2977, 2989, 3007, 2967, 2972, 2976, 2989, 2981, 2989, 3065, 1682, 1699, 1726, 1714, 1680,
            1711, 1699, 1713, 1689, 1682, 1710, 1699, 1707, 1699, 1780, 1210, 1163, 1174, 1178, 1208, 1159, 1163, 1177,
            1201, 1210, 1158, 1163, 1155, 1163, 1245, 2867, 2818, 2847, 2835, 2865, 2830, 2818, 2832, 2872, 2867, 2831,
            2818, 2826, 2818, 2899, 1451, 1434, 1415, 1419, 1449, 1430, 1434, 1416, 1440, 1451, 1431, 1434, 1426, 1434,
            1482, 2791, 2774, 2763, 2759, 2789, 2778, 2774, 2756, 2796, 2791, 2779, 2774, 2782, 2774, 2693, 971, 1018,
            999, 1003, 969, 1014, 1018, 1000, 960, 971, 1015, 1018, 1010, 1018, 936, 1284, 1333, 1320, 1316, 1286, 1337,
            1333, 1319, 1295, 1284, 1336, 1333, 1341, 1333, 1384, 1500, 1517, 1520, 1532, 1502, 1505, 1517, 1535, 1495,
            1500, 1504, 1517, 1509, 1517, 1457, 1326, 1293, 1295, 1287, 1323, 1310, 1283, 1305, 1282, 1288, 1331, 1336,
            1284, 1289, 1281, 1289, 1372, 1764, 1782, 1670, 1782, 1667, 1780, 1783, 3131, 3096, 3098, 3090, 3134, 3083,
            3094, 3084, 3095, 3101, 3110, 3117, 3089, 3100, 3092, 3100, 3144, 3079, 3108, 3110, 3118, 3074, 3127, 3114,
            3120, 3115, 3105, 3098, 3089, 3117, 3104, 3112, 3104, 3191, 2806, 2773, 2775, 2783, 2803, 2758, 2779, 2753,
            2778, 2768, 2795, 2784, 2780, 2769, 2777, 2769, 2695, 945, 929, 933, 929, 929, 929, 929, 929, 898, 896, 904,
            932, 913, 908, 918, 909, 903, 956, 951, 907, 902, 910, 902, 983, 1275, 1256, 1256, 1256, 1256, 1256, 1256,
            2331, 2360, 2362, 2354, 2334, 2347, 2358, 2348, 2359, 2365, 2310, 2317, 2353, 2364, 2356, 2364, 2412, 2809,
            2796, 2712, 2794, 2799, 2792, 2795, 595, 624, 626, 634, 598, 611, 638, 612, 639, 629, 590, 581, 633, 628,
            636, 628, 551, 1079, 1061, 1105, 1061, 1106, 1062, 1062, 2594, 2561, 2563, 2571, 2599, 2578, 2575, 2581,
            2574, 2564, 2623, 2612, 2568, 2565, 2573, 2565, 2647, 1037, 1054, 1135, 1055, 1131, 1051, 1047, 2838, 2869,
            2871, 2879, 2835, 2854, 2875, 2849, 2874, 2864, 2827, 2816, 2876, 2865, 2873, 2865, 2924, 829, 812, 808,
            814, 812, 815, 860, 1530, 1497, 1499, 1491, 1535, 1482, 1495, 1485, 1494, 1500, 1511, 1516, 1488, 1501,
            1493, 1501, 1409, 1676, 1737, 1737, 1688, 1693, 1695, 1695};

    /**
     * Two color strings that form the theme-9 gradient and serve as the fallback when
     * applyGradient rejects a color; entries 1 and 2 of themeColorPairs reuse them. Static fields
     * initialize in textual order, so encodedStrings must stay declared above this array and the
     * static block, or these decode calls would read a null array. Each decode call takes a start
     * index, a length and a per-slice number, and the slices run back to back: 0 to 7, then 7 to
     * 14, then steps of 15 for the text styles.
     */
    public static String[] defaultColors ={
        LiveUtils.decode(encodedStrings, 0, 7, 1657),
        WidgetHelper.decode(encodedStrings, 7, 7, 1806)
    };

    /**
     * Read on every multi-color applyGradient call, so changing it only affects gradients applied
     * afterwards; BL_TR runs from bottom-left to top-right.
     */
    public static GradientDrawable.Orientation gradientOrientation = GradientDrawable.Orientation.BL_TR;

    /**
     * Ten entries, position i paired with R.style.TextView_Theme i and a decoded string.
     */
    public static final ArrayList<ThemeColorsItem> themeTextStyles = new ArrayList<>();

    /**
     * Ten entries indexed by theme number; applyThemeColors reads getHexValue only from entries 0
     * to 8, and that value must be a string Color.parseColor accepts.
     */
    public static final ArrayList<ThemeColorsItem> themeColorPairs = new ArrayList<>();

    static {
        // Theme numbers map to list positions in insertion order, so these adds must keep their
        // order.
        themeTextStyles.add(new ThemeColorsItem(UiCompatHelper.decode(encodedStrings, 14, 15, 1073), R.style.TextView_Theme0));
        themeTextStyles.add(new ThemeColorsItem(WidgetHelper.decode(encodedStrings, 29, 15, 3016), R.style.TextView_Theme1));
        themeTextStyles.add(new ThemeColorsItem(CrashGate.decode(encodedStrings, 44, 15, 1734), R.style.TextView_Theme2));
        themeTextStyles.add(new ThemeColorsItem(SafeCallHelper.decode(encodedStrings, 59, 15, 1262), R.style.TextView_Theme3));
        themeTextStyles.add(new ThemeColorsItem(CrashGate.decode(encodedStrings, 74, 15, 2919), R.style.TextView_Theme4));
        themeTextStyles.add(new ThemeColorsItem(ObfuscationHelpers.decode(encodedStrings, 89, 15, 1535), R.style.TextView_Theme5));
        themeTextStyles.add(new ThemeColorsItem(CastHelper.decode(encodedStrings, 104, 15, 2739), R.style.TextView_Theme6));
        themeTextStyles.add(new ThemeColorsItem(ObfuscationHelpers.decode(encodedStrings, 119, 15, 927), R.style.TextView_Theme7));
        themeTextStyles.add(new ThemeColorsItem(CrashGate.decode(encodedStrings, 134, 15, 1360), R.style.TextView_Theme8));
        themeTextStyles.add(new ThemeColorsItem(FlagGateA.decode(encodedStrings, 149, 15, 1416), R.style.TextView_Theme9));

        // Slices 164 to 181 and 181 to 188 give the two strings of the first pair; later pairs
        // follow the same 17-then-7 layout, except entries 1 and 2, which take their second string
        // from defaultColors.
        themeColorPairs.add(new ThemeColorsItem(ObjectCallHelper.decode(encodedStrings, 164, 17, 1388),
                FlagGateA.decode(encodedStrings, 181, 7, 1735)));
        themeColorPairs.add(new ThemeColorsItem(SafeCallHelper.decode(encodedStrings, 188, 17, 3193), defaultColors[0]));
        themeColorPairs.add(new ThemeColorsItem(SafeCallHelper.decode(encodedStrings, 205, 17, 3141), defaultColors[1]));
        themeColorPairs.add(new ThemeColorsItem(StringDecryptor.decode(encodedStrings, 222, 17, 2740),
                SafeCallHelper.decode(encodedStrings, 239, 7, 914)));
        themeColorPairs.add(new ThemeColorsItem(ObfuscationHelpers.decode(encodedStrings, 246, 17, 995),
                CastHelper.decode(encodedStrings, 263, 7, 1240)));
        themeColorPairs.add(new ThemeColorsItem(StringDecryptor.decode(encodedStrings, 270, 17, 2393),
                StringDecryptor.decode(encodedStrings, 287, 7, 2778)));
        themeColorPairs.add(new ThemeColorsItem(UiCompatHelper.decode(encodedStrings, 294, 17, 529),
                LiveUtils.decode(encodedStrings, 311, 7, 1044)));
        themeColorPairs.add(new ThemeColorsItem(ObjectCallHelper.decode(encodedStrings, 318, 17, 2656),
                CrashGate.decode(encodedStrings, 335, 7, 1070)));
        themeColorPairs.add(new ThemeColorsItem(ObfuscationHelpers.decode(encodedStrings, 342, 17, 2900),
                UiCompatHelper.decode(encodedStrings, 359, 7, 798)));
        themeColorPairs.add(new ThemeColorsItem(SafeCallHelper.decode(encodedStrings, 366, 17, 1464),
                WidgetHelper.decode(encodedStrings, 383, 7, 1711)));
    }

    /**
     * Out-of-range input is clamped to theme 6 rather than rejected, so -1 and 10 both give theme
     * 6. Before getInstance has run, every drawable field is null and each apply call below
     * returns at once, so the whole call has no visible effect.
     */
    public static void applyThemeColors(int themeIndex) {
        if (themeIndex < 0 || themeIndex > 9) {
            themeIndex =6; // 设置为默认值
        }
        // Theme 9 is the only gradient theme and never reads themeColorPairs. The per-shape
        // opacities match the solid branch below; for example 0.7 gives alpha (int)(255 * 0.7f) =
        // 178 and 0.95 gives 242.
        if(themeIndex==9){
            applyGradient(shortcutsMenuDrawable, defaultColors, 0.7f);  // 直接设置颜色和透明度
            applyGradient(largeChannelGroupDrawable, defaultColors, 0.95f);  // 直接设置颜色和透明度
            applyGradient(channelGroupDrawable, defaultColors, 0.9f);  // 直接设置颜色和透明度
            applyGradient(channelNameRightDrawable, defaultColors, 0.8f);  // 直接设置颜色和透明度
            applyGradient(channelNameLeftDrawable, defaultColors, 0.8f);  // 直接设置颜色和透明度
            applyGradient(divLeftDrawable, defaultColors, 0.8f);  // 直接设置颜色和透明度
            applyGradient(channelEpgGroupDrawable, defaultColors, 0.7f);  // 直接设置颜色和透明度
            applyGradient(channelEpgTextDrawable, defaultColors, 0.6f);  // 直接设置颜色和透明度
            applyGradient(divRightDrawable, defaultColors, 0.7f);  // 直接设置颜色和透明度
            applyGradient(liveBgBottomDrawable, defaultColors, 0.8f);  // 直接设置颜色和透明度
            applyGradient(dialogDrawable, defaultColors, 0.95f);  // 直接设置颜色和透明度
            applyGradient(channelNameCloseRightDrawable, defaultColors, 0.8f);  // 直接设置颜色和透明度
            applyGradient(epgShowEpgTextDrawable, defaultColors, 0.7f);  // 直接设置颜色和透明度
            applyGradient(epgShowChannelNameDrawable, defaultColors, 0.9f);  // 直接设置颜色和透明度
            applyGradient(setGroupLeftDrawable, defaultColors, 0.8f);  // 直接设置颜色和透明度
            applyGradient(setGroupRightDrawable, defaultColors, 0.9f);  // 直接设置颜色和透明度
            return;
        }
        // One color string is shared by all sixteen shapes, and only their alpha differs. If
        // Color.parseColor cannot read it, IllegalArgumentException leaves applySolidColor before
        // that shape is changed and the remaining calls here never run.
        String colorPair = themeColorPairs.get(themeIndex).getHexValue();
        applySolidColor(shortcutsMenuDrawable, colorPair, 0.7f);  // 直接设置颜色和透明度
        applySolidColor(largeChannelGroupDrawable, colorPair, 0.95f);  // 直接设置颜色和透明度
        applySolidColor(channelGroupDrawable, colorPair, 0.9f);  // 直接设置颜色和透明度
        applySolidColor(channelNameRightDrawable, colorPair, 0.8f);  // 直接设置颜色和透明度
        applySolidColor(channelNameLeftDrawable, colorPair, 0.8f);  // 直接设置颜色和透明度
        applySolidColor(divLeftDrawable, colorPair, 0.8f);  // 直接设置颜色和透明度
        applySolidColor(channelEpgGroupDrawable, colorPair, 0.7f);  // 直接设置颜色和透明度
        applySolidColor(channelEpgTextDrawable, colorPair, 0.6f);  // 直接设置颜色和透明度
        applySolidColor(divRightDrawable, colorPair, 0.7f);  // 直接设置颜色和透明度
        applySolidColor(liveBgBottomDrawable, colorPair, 0.8f);  // 直接设置颜色和透明度
        applySolidColor(dialogDrawable, colorPair, 0.95f);  // 直接设置颜色和透明度
        applySolidColor(channelNameCloseRightDrawable, colorPair, 0.8f);  // 直接设置颜色和透明度
        applySolidColor(epgShowEpgTextDrawable, colorPair, 0.7f);  // 直接设置颜色和透明度
        applySolidColor(epgShowChannelNameDrawable, colorPair, 0.9f);  // 直接设置颜色和透明度
        applySolidColor(setGroupLeftDrawable, colorPair, 0.8f);  // 直接设置颜色和透明度
        applySolidColor(setGroupRightDrawable, colorPair, 0.9f);  // 直接设置颜色和透明度
    }



    /**
     * Assigned only after all sixteen loads succeed, so if a lookup or cast throws, instance stays
     * null and the next getInstance call retries every load.
     */
    public static ThemeDrawableHelper instance;
    /**
     * Requires App.instance to be set, since it is the Context for every lookup. The call matters
     * for its side effect of filling the static drawable fields on first use; later calls return
     * the same object and reload nothing.
     */
    public static ThemeDrawableHelper getInstance() {
        if(instance == null){
            App app = App.instance;
            shortcutsMenuDrawable = (GradientDrawable) ContextCompat.getDrawable(app, shapeDrawableIds[0]);
            largeChannelGroupDrawable = (GradientDrawable) ContextCompat.getDrawable(app, shapeDrawableIds[1]);
            channelGroupDrawable = (GradientDrawable) ContextCompat.getDrawable(app, shapeDrawableIds[2]);
            channelNameRightDrawable = (GradientDrawable) ContextCompat.getDrawable(app, shapeDrawableIds[3]);
            channelNameLeftDrawable = (GradientDrawable) ContextCompat.getDrawable(app, shapeDrawableIds[4]);
            divLeftDrawable = (GradientDrawable) ContextCompat.getDrawable(app, shapeDrawableIds[5]);
            channelEpgGroupDrawable = (GradientDrawable) ContextCompat.getDrawable(app, shapeDrawableIds[6]);
            channelEpgTextDrawable = (GradientDrawable) ContextCompat.getDrawable(app, shapeDrawableIds[7]);
            divRightDrawable = (GradientDrawable) ContextCompat.getDrawable(app, shapeDrawableIds[8]);
            liveBgBottomDrawable = (GradientDrawable) ContextCompat.getDrawable(app, shapeDrawableIds[9]);
            dialogDrawable = (GradientDrawable) ContextCompat.getDrawable(app, shapeDrawableIds[10]);
            channelNameCloseRightDrawable = (GradientDrawable) ContextCompat.getDrawable(app, shapeDrawableIds[11]);
            epgShowEpgTextDrawable = (GradientDrawable) ContextCompat.getDrawable(app, shapeDrawableIds[12]);
            epgShowChannelNameDrawable = (GradientDrawable) ContextCompat.getDrawable(app, shapeDrawableIds[13]);
            setGroupLeftDrawable = (GradientDrawable) ContextCompat.getDrawable(app, shapeDrawableIds[14]);
            setGroupRightDrawable = (GradientDrawable) ContextCompat.getDrawable(app, shapeDrawableIds[15]);
            instance = new ThemeDrawableHelper();
        }
        return instance;
    }

    /**
     * Applies the given colors to one shape with a single alpha on every stop. A null drawable or
     * a null or empty array does nothing. Each color must fully match LoginActivity.urlPattern,
     * and one failure replaces the whole array with defaultColors, so {"#FF0000", null} becomes a
     * defaultColors gradient.
     */
    public static void applyGradient(GradientDrawable drawable, String[] colors, float alpha) {
        if (drawable == null || colors == null || colors.length <= 0) return;

        // 验证颜色是否合法
        for (String color : colors) {
            // matches() requires the whole string to fit the pattern, not just a prefix; the null
            // test comes first so the matcher is never given null.
            if (color == null || !LoginActivity.urlPattern.matcher(color).matches()) {
                colors = defaultColors; // 如果颜色无效，使用默认颜色
                break;
            }
        }
        
        int[] colorInts;
        // A single color becomes a solid fill through setColor, the same result applySolidColor
        // gives, instead of a one-stop gradient.
        if (colors.length == 1) {
           // 单一颜色
           int baseColor = Color.parseColor(colors[0]);
           // The cast truncates, so 0.8f gives 204 and 0.6f gives 153; the parsed color's own
           // alpha is discarded, and only its red, green and blue are kept.
           colorInts = new int[] {
              Color.argb((int)(255 * alpha), Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor)),
           };
           drawable.setColor(colorInts[0]); // 设置为单色
       } else {
           // 多颜色渐变
           colorInts = new int[colors.length];
           // Every stop gets the same alpha, so the gradient changes hue across the shape but not
           // opacity.
           for (int i = 0; i < colors.length; i++) {
            int baseColor = Color.parseColor(colors[i]);
               // 设置颜色透明度
            colorInts[i] = Color.argb((int)(255 * alpha), Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor));
         }

            // 设置渐变模式和颜色
            drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT); // 设置为线性渐变
            // The stops are spread along gradientOrientation in array order, so with defaultColors
            // the first entry sits at the bottom-left corner and the second at the top-right.
            drawable.setColors(colorInts);  // 设置颜色数组
            drawable.setOrientation(gradientOrientation); // 使用指定的渐变方向
            drawable.setGradientRadius(100f);  // 渐变半径
            drawable.setGradientCenter(0.5f, 0.5f);  // 渐变中心
        }
    }

    // 只处理单一颜色
    public static void applySolidColor(GradientDrawable drawable, String colorHex, float alpha) {
        if (drawable == null) return;

        // Unlike applyGradient, colorHex is not checked against a pattern here, so it must already
        // be a string Color.parseColor accepts, or IllegalArgumentException propagates to the
        // caller. Alpha is computed as in applyGradient, so 0.9f gives 229.
        int baseColor = Color.parseColor(colorHex);
        int finalColor = Color.argb((int)(255 * alpha), Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor));
        drawable.setColor(finalColor); // 设置最终颜色
    }

}
