/*
 * Runs one deferred action picked by the integer stored at construction, so one Runnable class can
 * be posted for many different jobs. Index 0 asks LiveUrlOpener to refresh its cache for the
 * current live URL, index 1 empties Glide's disk cache, and index 2 removes past-due entries from
 * a JSON map kept in Hawk and shared through ExpiryStore.config. Indexes 3 to 27 each forward to
 * one ShortcutsMenuItem call, and all other values go to its default handler. Every branch returns
 * after its one action, so no case falls through.
 */
package app.live;

import android.os.Looper;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.base.UiCompatHelper;
import com.github.tvbox.osc.bean.ShortcutsMenuItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.LiveUtils;
import com.orhanobut.hawk.Hawk;

import java.util.Iterator;

import org.json.JSONObject;

import app.bridge.AppConfig;
import app.bridge.ExpiryStore;
import app.bridge.LiveUrlOpener;

// Runs one of several deferred tasks, selected by index.
public final class IndexTask implements Runnable {
    /**
     * Constant table read only through the helper calls in run; those calls take back-to-back
     * slices starting at 0, 9, 11 and 15, which together cover all 63 values.
     */
    private static final short[] short_ = {2188, 2190, 2188, 2183, 2186, 2219, 2190, 2203, 2190, 2235, 2237, 3138, 3167,
            3163, 3155, 2730, 2716, 2694, 2771, 2718, 2694, 2688, 2695, 2771, 2704, 2706, 2719, 2719, 2771, 2695, 2715,
            2714, 2688, 2771, 2718, 2710, 2695, 2715, 2716, 2711, 2771, 2716, 2717, 2771, 2706, 2771, 2705, 2706, 2704,
            2712, 2708, 2689, 2716, 2694, 2717, 2711, 2771, 2695, 2715, 2689, 2710, 2706, 2711};
    /**
     * Picks the branch in run and is fixed at construction, so a posted instance repeats the same
     * action each time it runs.
     */
    public final int index;

    public IndexTask(int index) {
        this.index = index;
    }

    @Override
    public final void run() {
        // Values 3 to 27 run menu entry value - 3; any other value, including
        // negatives, falls to the default.
        switch (this.index) {
            case 0: {
                String u = LivePlayActivity.liveUrlTag;
                String liveUrl = AppConfig.getCurrentAddress() == null ? null : AppConfig.getCurrentAddress().getLiveUrl();
                // Acts only when the current address exists, has a non-empty live URL, and the
                // selected index in AppConfig is exactly 2; in every other case it returns having
                // done nothing.
                if (!TextUtils.isEmpty(liveUrl) && AppConfig.getInstance().getSelectedIndex() == 2) {
                    LiveUrlOpener.refreshCache(liveUrl);
                    return;
                }
                return;
            }
            case 1: {
                String u = LivePlayActivity.liveUrlTag;
                Glide glide = Glide.get(App.instance);
                // Must not run on the main thread.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    throw new IllegalArgumentException(CrashGate.decodeChars(short_, 15, 48, 2803));
                }
                // The thread check above runs first, so a call on the main thread throws out of
                // run and leaves the cache as it was; Glide's clearDiskCache is meant for
                // background threads.
                glide.clearDiskCache();
                return;
            }
            case 2: {
                String s = UiCompatHelper._ۣ۟۟ۤۤ(short_, 0, 9, 2287);
                try {
                    AppConfig.getInstance();
                    // Reads the stored JSON text, using a default string from the table when
                    // nothing is stored, and the next line replaces the shared ExpiryStore.config
                    // with the parsed object.
                    String stored = Hawk.get(s, LiveUtils._ۣ۟۠ۧۨ(short_, 9, 2, 2240));
                    ExpiryStore.config = new JSONObject(stored);
                    long current = System.currentTimeMillis();
                    Iterator<String> keys = ExpiryStore.config.keys();
                    while (keys.hasNext()) {
                        String next = keys.next();
                        long expiry = ExpiryStore.config.getJSONObject(next)
                                .getLong(LiveUtils._ۣ۟۠ۧۨ(short_, 11, 4, 3126));
                        // An entry is dropped only when its stored value is non-zero and earlier
                        // than now, so zero marks an entry that never expires; with current at
                        // 1000, an entry at 500 is removed while entries at 0 and 2000 stay.
                        if (expiry != 0 && expiry < current) {
                            keys.remove();
                        }
                    }
                    AppConfig.getInstance();
                    // Writing the pruned map back keeps the stored text matching
                    // ExpiryStore.config for later reads.
                    Hawk.put(s, ExpiryStore.config.toString());
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            // From here on each case makes a single ShortcutsMenuItem call, for example index 3
            // calls openLiveSources and index 27 calls exit.
            case 3: {
                ShortcutsMenuItem.openLiveSources();
                return;
            }
            case 4: {
                ShortcutsMenuItem.openEpgAddresses();
                return;
            }
            case 5: {
                ShortcutsMenuItem.openUserAgent();
                return;
            }
            case 6: {
                ShortcutsMenuItem.openRequestHeaders();
                return;
            }
            case 7: {
                ShortcutsMenuItem.openGroupSettings();
                return;
            }
            case 8: {
                ShortcutsMenuItem.chooseEpgParseType();
                return;
            }
            case 9: {
                ShortcutsMenuItem.chooseTheme();
                return;
            }
            case 10: {
                ShortcutsMenuItem.clearCache();
                return;
            }
            case 11: {
                ShortcutsMenuItem.openBackupLines();
                return;
            }
            case 12: {
                ShortcutsMenuItem.openTracks();
                return;
            }
            case 13: {
                ShortcutsMenuItem.openPlayInfo();
                return;
            }
            case 14: {
                ShortcutsMenuItem.chooseStartAtBoot();
                return;
            }
            case 15: {
                ShortcutsMenuItem.chooseSecureDns();
                return;
            }
            case 16: {
                ShortcutsMenuItem.chooseEpgCache();
                return;
            }
            case 17: {
                ShortcutsMenuItem.chooseTunnelMode();
                return;
            }
            case 18: {
                ShortcutsMenuItem.chooseLocalGroups();
                return;
            }
            case 19: {
                ShortcutsMenuItem.chooseRender();
                return;
            }
            case 20: {
                ShortcutsMenuItem.chooseVideoTags();
                return;
            }
            case 21: {
                ShortcutsMenuItem.chooseBrowserKernel();
                return;
            }
            case 22: {
                ShortcutsMenuItem.chooseEpgDisplay();
                return;
            }
            case 23: {
                ShortcutsMenuItem.refreshChannels();
                return;
            }
            case 24: {
                ShortcutsMenuItem.openChannelList();
                return;
            }
            case 25: {
                ShortcutsMenuItem.chooseDecode();
                return;
            }
            case 26: {
                ShortcutsMenuItem.chooseScale();
                return;
            }
            case 27: {
                ShortcutsMenuItem.exit();
                return;
            }
            // Reached for negative indexes and for any index above 27.
            default: {
                ShortcutsMenuItem.shortcutDefault();
                return;
            }
        }
    }
}
