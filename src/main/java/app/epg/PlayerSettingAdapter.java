/*
 * Backs one settings menu of the live player, with menuKind deciding which setting its rows stand
 * for. getCurrentPosition finds the row that counts as the current choice, either from a Hawk
 * value stored under a key decoded from encodedChars (falling back to an AppConfig default) or
 * straight from AppConfig. bindItem uses that position to mark rows in kinds 6 and 7.
 * onItemSelected writes the chosen row back to Hawk, and for some kinds it also retunes DNS
 * through applyDns, releases the shared player or sends a report.
 */
package app.epg;

import android.graphics.Color;

import app.live.CrashGate;

import app.live.track.SafeCallHelper;
import app.live.track.TrackAdapter;
import app.live.track.TrackViewHolder;

import com.github.tvbox.osc.base.FlagGate;
import com.github.tvbox.osc.base.ObjectCallHelper;
import com.github.tvbox.osc.base.UiCompatHelper;
import com.github.tvbox.osc.base.WidgetHelper;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.LiveUtils;
import com.github.tvbox.osc.ui.tv.CustomView.CastHelper;
import com.orhanobut.hawk.Hawk;
import com.xinyingzhibo.apk.R;

import java.util.ArrayList;

import app.bridge.AppConfig;
import app.bridge.ErrorReporter;
import app.image.DnsHolder;

import okhttp3.HttpUrl;
import okhttp3.dnsoverhttps.DnsOverHttps;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 播放设置适配器
 */

public final class PlayerSettingAdapter extends TrackAdapter {
    /**
     * Fixed at construction. Values 0 to 12 have their own cases in getCurrentPosition; any other
     * value reaches its default branch.
     */
    public final int menuKind;

    /**
     * The list holds the row items; kinds 6 and 7 cast each one to String when binding.
     */
    public PlayerSettingAdapter(ArrayList list, LivePlayActivity activity, int menuKind) {
        super(activity,list);
        this.menuKind = menuKind;
    }

    @Override
    public final int getCurrentPosition() {
        int type;
        switch (menuKind) {
            case 0:
                Integer defaultValue = AppConfig.getInstance().startAtBootDefault;
                type = Hawk.get(LiveUtils.decode(encodedChars, 27, 8, 1957), defaultValue);
                return type;
            case 1:
                defaultValue = AppConfig.getInstance().secureDnsDefault;
                type = Hawk.get(UiCompatHelper.decode(encodedChars, 22, 5, 2621), defaultValue);
                return type;
            case 2:
                return AppConfig.getInstance().getEpgCacheIndex();
            case 3:
                return AppConfig.getInstance().getEpgDisplay();
            case 4:
                defaultValue = AppConfig.getInstance().tunnelModeDefault;
                type = Hawk.get(CastHelper.decode(encodedChars, 18, 4, 2587), defaultValue);
                return type;
            case 5:
                return AppConfig.getInstance().getLocalGroupMode();
            case 6:
                defaultValue = AppConfig.getInstance().liveOverlayHost;
                type = Hawk.get(ObjectCallHelper.decode(encodedChars, 12, 6, 1610), defaultValue);
                return type;
            case 7:
                return AppConfig.getInstance().playerSetting();
            case 8:
                return AppConfig.getInstance().liveOverlayHost();
            case 9:
                defaultValue = AppConfig.getInstance().renderModeDefault;
                type = Hawk.get(LiveUtils.decode(encodedChars, 8, 4, 1155), defaultValue);
                return type;
            case 10:
                return AppConfig.getInstance().channelAdapter();
            case 11:
                return AppConfig.getInstance().fallbackDns();
            case 12:
                defaultValue = AppConfig.getInstance().videoTagsDefault;
                type = Hawk.get(LiveUtils.decode(encodedChars, 4, 4, 2152), defaultValue);
                return type;
            default:
                AppConfig.getInstance().getClass();
                // An unknown kind with nothing stored yields row 0.
                defaultValue = 0;
                type = Hawk.get(SafeCallHelper.decode(encodedChars, 0, 4, 1470), defaultValue);
                return type;
        }
    }

    @Override
    public void bindItem(TrackViewHolder holder, int idx) {
        boolean hasFocus;
        switch (menuKind) {
            case 6:
                String item = (String) items.get(idx);
                Boolean largeGroup = AppConfig.getInstance().largeGroupIndex;
                hasFocus = Hawk.get(WidgetHelper.decode(encodedChars, 45, 7, 1577), largeGroup);
                // A row is marked when it is the current position, or when it is row 2 and the
                // Hawk flag (defaulting to largeGroupIndex) is true, so two rows can be marked at
                // once. For example, with current 0 and the flag on, rows 0 and 2 both get the
                // prefix.
                if (getCurrentPosition() != idx && (idx != 2 || !hasFocus)) {
                     holder.text.setText(item);
                     // Text and colour are set in both branches because recycled holders would
                     // otherwise keep a previous row's marking.
                     holder.text.setTextColor(Color.WHITE);
                } else {
                     // Marked rows get a decoded prefix before the item and the activity's
                     // selected text colour.
                     holder.text.setText(new StringBuilder(LiveUtils.decode(encodedChars, 52, 2, 2182)).append(item).toString());
                     holder.text.setTextColor(activity.getSelectedTextColor());
                }

                // The focused row always shows white text, overriding the marking colour; the
                // background is likewise set in both branches for recycled holders.
                if (selectedPosition == idx) {
                     holder.text.setTextColor(Color.WHITE);
                     holder.itemView.setBackgroundResource(R.drawable.shape_recycleview_item_selected);
                } else {
                     holder.itemView.setBackgroundResource(R.drawable.shape_recycleview_item_no_selected);
                }

                // Each row's click is handled by a NetSpeedTask built with this adapter, the row
                // index and 1; kind 7 passes 3 instead.
                holder.itemView.setOnClickListener(new NetSpeedTask(this, idx, 1));
                return;
            // Same rendering as kind 6, but the row-2 flag defaults to focusArea and the prefix
            // comes from a different decoded slice.
            case 7:
                item = (String) items.get(idx);
                largeGroup = AppConfig.getInstance().focusArea;
                hasFocus = Hawk.get(CastHelper.decode(encodedChars, 35, 8, 2483), largeGroup);
                if (getCurrentPosition() != idx && (idx != 2 || !hasFocus)) {
                     holder.text.setText(item);
                     holder.text.setTextColor(Color.WHITE);
                } else {
                     holder.text.setText(new StringBuilder(CrashGate.decode(encodedChars, 43, 2, 1217)).append(item).toString());
                     holder.text.setTextColor(activity.getSelectedTextColor());
                }

                if (selectedPosition == idx) {
                     holder.text.setTextColor(Color.WHITE);
                     holder.itemView.setBackgroundResource(R.drawable.shape_recycleview_item_selected);
                } else {
                     holder.itemView.setBackgroundResource(R.drawable.shape_recycleview_item_no_selected);
                }

                holder.itemView.setOnClickListener(new NetSpeedTask(this, idx, 3));
                return;
            default:
                super.bindItem(holder, idx);
        }
    }

    @Override
    public void onItemSelected(int idx)
    {
        // Kinds not listed here, such as 3, 4 or 6, store nothing in this method.
        switch (menuKind) {
            case 0:
                // Kinds 0 and 9 write under the same keys getCurrentPosition reads for them, so
                // the next call returns idx.
                Hawk.put(LiveUtils.decode(encodedChars, 27, 8, 1957), idx);
                break;
            case 9:
                Hawk.put(LiveUtils.decode(encodedChars, 8, 4, 1155), idx);
                break;
            case 1:
                AppConfig.getInstance().getClass();
                Hawk.put(LiveUtils.decode(encodedChars, 105, 5, 2387), idx);
                // Applies the choice immediately, besides storing it, so the new DNS route is used
                // without a restart.
                applyDns(idx);

                break;
            case 2:
                AppConfig.getInstance().getClass();
                Hawk.put(ObjectCallHelper.decode(encodedChars, 70, 7, 2586), idx);
                AppConfig.getInstance().getClass();
                // Alongside the index, a second flag is reset to false before the player is
                // released.
                Hawk.put(SafeCallHelper.decode(encodedChars, 77, 19, 2391), false);
                // Releases the player held statically by LivePlayActivity.
                LivePlayActivity.playerHolder.release();

                // The report text is a decoded prefix followed by the chosen row's item.
                ErrorReporter.report(0, new StringBuilder(FlagGate.decode(encodedChars, 96, 9, 533)).append(items.get(idx)).toString());
                break;
            case 5:
                // Kind 5 stores nothing; it only sends a fixed decoded message.
                ErrorReporter.report(0, CastHelper.decode(encodedChars, 54, 16, 538));
                break;
        }

    }

    /**
     * Points DNS-over-HTTPS at the address of the chosen row; row 0 switches it off.
     */
    public static void applyDns(int idx) {
        DnsOverHttps dnsClient = DnsHolder.dnsClient;

        String dohUrl;
        // Rows 1 to 6 each map to a decoded address; row 0 and any index outside 1 to 6 give an
        // empty string.
        switch (idx) {
            case 1:
                dohUrl = SafeCallHelper.decode(encodedChars, 262, 25, 3067);
                break;
            case 2:
                dohUrl = CrashGate.decode(encodedChars, 230, 32, 1951);
                break;
            case 3:
                dohUrl = ObjectCallHelper.decode(encodedChars, 202, 28, 3213);
                break;
            case 4:
                dohUrl = ObjectCallHelper.decode(encodedChars, 174, 28, 1945);
                break;
            case 5:
                dohUrl = FlagGate.decode(encodedChars, 141, 33, 3026);
                break;
            case 6:
                dohUrl = ObjectCallHelper.decode(encodedChars, 110, 31, 2658);
                break;
            default:
                dohUrl = "";
        }

        // An empty string becomes null. Any other string is parsed by HttpUrl.get, which throws
        // IllegalArgumentException if it is not a valid http or https URL.
        DnsHolder.setUrl(dohUrl.isEmpty() ? null : HttpUrl.get(dohUrl));
        // The player toggle follows idx > 0 alone, so an index above 6 turns it on even though no
        // address was set.
        IjkMediaPlayer.toggleDotPort(idx > 0);
    }

    /**
     * Shared source for every decoded key, prefix, message and address in this class; each decode
     * call reads its own slice, so changing or reordering values alters those strings.
     */
    public static final short[] encodedChars = {26865, -29578, 21563, 28038, -32338, -28423, 24687, 29462, 27313, 25424,
            30968, 21256, 20660, 29709, 31065, 23826, 22858, 22329, -25412, -26040, 24634, 21780, 20916, 23381, 2681,
            2675, 2670, 22693, 24735, -31153, 21386, 28517, 27374, -29669, 30923, 27717, 28744, 30560, 28396, 27934,
            27789, -32243, 30429, 9947, 1249, 1636, 1562, 1660, 20695, 28206, 18737, 22369, 10908, 2214, 25910, 21802,
            20508, 31966, -30300, 32116, 24552, 25838, 26403, -746, 19473, 26939, 22069, 20658, 30469, 26450, 2655,
            2634, 2653, 29961, 20802, -32348, 30068, 2354, 2343, 2352, 2312, 2356, 2358, 2356, 2367, 2354, 2312, 2366,
            2340, 2312, 2355, 2354, 2363, 2354, 2339, 2354, 592, 581, 594, 32006, 22861, 24551, -30293, 19503, 565,
            21210, 22587, 2327, 2333, 2304, 2570, 2582, 2582, 2578, 2577, 2648, 2637, 2637, 2566, 2572, 2577, 2636,
            2579, 2583, 2563, 2566, 2651, 2636, 2572, 2567, 2582, 2637, 2566, 2572, 2577, 2639, 2579, 2583, 2567, 2576,
            2587, 3002, 2982, 2982, 2978, 2977, 3048, 3069, 3069, 2998, 3004, 2977, 3068, 2995, 2998, 2997, 2983, 2995,
            2976, 2998, 3068, 2993, 3005, 3007, 3069, 2998, 3004, 2977, 3071, 2979, 2983, 2999, 2976, 2987, 2033, 2029,
            2029, 2025, 2026, 1955, 1974, 1974, 2045, 2039, 2026, 1975, 2046, 2038, 2038, 2046, 2037, 2044, 1974, 2045,
            2039, 2026, 1972, 2024, 2028, 2044, 2027, 2016, 3301, 3321, 3321, 3325, 3326, 3255, 3234, 3234, 3305, 3298,
            3301, 3235, 3262, 3259, 3261, 3235, 3310, 3299, 3234, 3305, 3299, 3326, 3232, 3324, 3320, 3304, 3327, 3316,
            2039, 2027, 2027, 2031, 2028, 1957, 1968, 1968, 2043, 2033, 2028, 1969, 2046, 2035, 2038, 2043, 2033, 2028,
            1969, 2044, 2032, 2034, 1968, 2043, 2033, 2028, 1970, 2030, 2026, 2042, 2029, 2022, 2963, 2959, 2959, 2955,
            2952, 3009, 3028, 3028, 2975, 2964, 2963, 3029, 2955, 2958, 2969, 3028, 2975, 2965, 2952, 3030, 2954, 2958,
            2974, 2953, 2946};
}
