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
     * Every decode call below reads this table by position, so entries cannot be inserted or
     * reordered without shifting all of them.
     */
    private static final short[] short_ = {2188, 2190, 2188, 2183, 2186, 2219, 2190, 2203, 2190, 2235, 2237, 3138, 3167,
            3163, 3155, 2730, 2716, 2694, 2771, 2718, 2694, 2688, 2695, 2771, 2704, 2706, 2719, 2719, 2771, 2695, 2715,
            2714, 2688, 2771, 2718, 2710, 2695, 2715, 2716, 2711, 2771, 2716, 2717, 2771, 2706, 2771, 2705, 2706, 2704,
            2712, 2708, 2689, 2716, 2694, 2717, 2711, 2771, 2695, 2715, 2689, 2710, 2706, 2711};
    /**
     * Fixed at construction; run() uses it to pick the task.
     */
    public final int index;

    public IndexTask(int index) {
        this.index = index;
    }

    @Override
    public final void run() {
        // Values 3 to 27 call the shortcut with the same number; any other value, including
        // negatives, falls to the default.
        switch (this.index) {
            case 0: {
                String u = LivePlayActivity.liveUrlTag;
                String liveUrl = AppConfig.getCurrentAddress() == null ? null : AppConfig.getCurrentAddress().getLiveUrl();
                // The URL is opened only when it is non-empty and live mode is 2; otherwise
                // nothing happens.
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
                glide.clearDiskCache();
                return;
            }
            case 2: {
                String s = UiCompatHelper._ۣ۟۟ۤۤ(short_, 0, 9, 2287);
                try {
                    AppConfig.getInstance();
                    // Hawk returns the given default when nothing is stored under the key, so the
                    // parse below never sees a missing value.
                    String stored = Hawk.get(s, LiveUtils._ۣ۟۠ۧۨ(short_, 9, 2, 2240));
                    // The in-memory store is replaced before pruning, so if an entry fails to
                    // read, it stays partly pruned while the saved copy is unchanged.
                    ExpiryStore.config = new JSONObject(stored);
                    long current = System.currentTimeMillis();
                    Iterator<String> keys = ExpiryStore.config.keys();
                    while (keys.hasNext()) {
                        String next = keys.next();
                        long expiry = ExpiryStore.config.getJSONObject(next)
                                .getLong(LiveUtils._ۣ۟۠ۧۨ(short_, 11, 4, 3126));
                        // Zero means the entry never expires. Otherwise only entries strictly
                        // older than now are dropped: with now at 1000, 999 goes, while 1000 and 0
                        // stay.
                        if (expiry != 0 && expiry < current) {
                            // Removal goes through the iterator the loop is walking, not through
                            // the object.
                            keys.remove();
                        }
                    }
                    AppConfig.getInstance();
                    // Written back under the same key, so the next load sees only the surviving
                    // entries.
                    Hawk.put(s, ExpiryStore.config.toString());
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            case 3: {
                ShortcutsMenuItem.shortcut3();
                return;
            }
            case 4: {
                ShortcutsMenuItem.shortcut4();
                return;
            }
            case 5: {
                ShortcutsMenuItem.shortcut5();
                return;
            }
            case 6: {
                ShortcutsMenuItem.shortcut6();
                return;
            }
            case 7: {
                ShortcutsMenuItem.shortcut7();
                return;
            }
            case 8: {
                ShortcutsMenuItem.shortcut8();
                return;
            }
            case 9: {
                ShortcutsMenuItem.shortcut9();
                return;
            }
            case 10: {
                ShortcutsMenuItem.shortcut10();
                return;
            }
            case 11: {
                ShortcutsMenuItem.shortcut11();
                return;
            }
            case 12: {
                ShortcutsMenuItem.shortcut12();
                return;
            }
            case 13: {
                ShortcutsMenuItem.shortcut13();
                return;
            }
            case 14: {
                ShortcutsMenuItem.shortcut14();
                return;
            }
            case 15: {
                ShortcutsMenuItem.shortcut15();
                return;
            }
            case 16: {
                ShortcutsMenuItem.shortcut16();
                return;
            }
            case 17: {
                ShortcutsMenuItem.shortcut17();
                return;
            }
            case 18: {
                ShortcutsMenuItem.shortcut18();
                return;
            }
            case 19: {
                ShortcutsMenuItem.shortcut19();
                return;
            }
            case 20: {
                ShortcutsMenuItem.shortcut20();
                return;
            }
            case 21: {
                ShortcutsMenuItem.shortcut21();
                return;
            }
            case 22: {
                ShortcutsMenuItem.shortcut22();
                return;
            }
            case 23: {
                ShortcutsMenuItem.shortcut23();
                return;
            }
            case 24: {
                ShortcutsMenuItem.shortcut24();
                return;
            }
            case 25: {
                ShortcutsMenuItem.shortcut25();
                return;
            }
            case 26: {
                ShortcutsMenuItem.shortcut26();
                return;
            }
            case 27: {
                ShortcutsMenuItem.shortcut27();
                return;
            }
            default: {
                ShortcutsMenuItem.shortcutDefault();
                return;
            }
        }
    }
}
