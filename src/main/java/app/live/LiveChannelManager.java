/*
 * Reads a channel group's settings text from Hawk, splits it into parts and writes each part into
 * the group's temporary settings. applyStored builds the Hawk key from the large group index, the
 * group index and the group name joined by a decoded separator, so moving or renaming a group
 * leaves its stored text unreachable. saveGroupConfiguration always clears the temporary settings
 * first. It then fills them by position through text and number, which turn missing or blank parts
 * into null or -1.
 */
package app.live;

import android.text.TextUtils;

import app.live.ViewHelper;
import app.live.track.ObfuscationHelpers;
import app.live2.ChannelGroupClickListener;

import com.github.tvbox.osc.bean.LiveChannelGroup;
import com.orhanobut.hawk.Hawk;

/**
 * Applies a group's own settings text: its parts are, in order, the decoder (0-4), the picture
 * scale (0-5), the request headers, the host address, the IJK analyse duration and the EXO
 * buffer in milliseconds; an empty or unreadable part leaves that setting to the group.
 */
public final class LiveChannelManager {
    /**
     * Single instance; all the working methods are static and need no instance.
     */
    private static final LiveChannelManager INSTANCE = new LiveChannelManager();

    private LiveChannelManager() {
    }

    public static LiveChannelManager getInstance() {
        return INSTANCE;
    }

    public static void saveGroupConfiguration(LiveChannelGroup group, String[] parts) {
        // Cleared first, so values from an earlier configuration do not survive when a part is now
        // empty.
        group.clearTmpConfig();
        group.setTmpPlayerDecode(number(parts, 0));
        group.setTmpPlayerScale(number(parts, 1));
        group.setTmpHeaders(text(parts, 2));
        group.setTmpHostIp(text(parts, 3));
        group.setTmpIjkPlayerAd(number(parts, 4));
        group.setTmpExoBufMs(number(parts, 5));
    }

    /** Puts a group's stored settings text into effect, as the group editor saved it. */
    public static void applyStored(LiveChannelGroup group) {
        short[] table = ChannelGroupClickListener.encodedStrings;
        String separator = ViewHelper.decode(table, 13, 1, 2173);
        String key = ViewHelper.decode(table, 0, 13, 1327) + group.getLargeGroupIndex() + separator
                + group.getGroupIndex() + separator + group.getGroupName();
        // With the empty default, a group that has nothing stored is left untouched.
        String configuration = Hawk.get(key, "");
        if (!TextUtils.isEmpty(configuration)) {
            group.setGroupConfiguration(configuration);
            saveGroupConfiguration(group, configuration.split(ObfuscationHelpers.decode(table, 14, 1, 729)));
        }
    }

    private static String text(String[] parts, int index) {
        // A missing index or a blank part gives null, and anything else gives the trimmed text, so
        // " 2 " becomes "2".
        return index < parts.length && !parts[index].trim().isEmpty() ? parts[index].trim() : null;
    }

    private static int number(String[] parts, int index) {
        try {
            String part = text(parts, index);
            // Missing, blank or non-numeric parts give -1, so parts ["1", "x"] give decoder 1 and
            // scale -1; ranges are not checked here.
            return part == null ? -1 : Integer.parseInt(part);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
