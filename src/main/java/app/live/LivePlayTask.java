/*
 * Runs one of several live-playback jobs on a LivePlayActivity, picked by the integer mode set at
 * construction, so the same Runnable type can be posted to a worker or to the UI thread. Modes 1
 * and 0 start and stop a repeating horizontal slide of the activity's scan view, and 4 stops the
 * scan. Mode 2 restores the saved group, channel and source position into shared channel state and
 * refreshes the lists, and 3 rebuilds the channel data from stored addresses. Any other mode
 * appends time-offset address items and runs a once-a-day cache reset. Mode 3 ends by posting a
 * mode 2 task to the UI thread when groups were loaded, so the reload always comes before the
 * position restore.
 */
package app.live;

import app.bridge.ErrorReporter;

import app.live2.LiveChannelState;

import app.live2.TrackListView;

import app.live.track.ObfuscationHelpers;
import app.live.track.StringDecryptor;

import app.bridge.EpgParser;
import app.bridge.AppConfig;
import app.bridge.EpgListener;
import app.bridge.DateKeyUtils;
import app.bridge.LiveFileFilter;
import com.github.tvbox.osc.bean.LiveChannelItem;
import app.bridge.LiveUrlOpener;
import app.bridge.LocalLiveLoader;

import app.cache.CacheRemover;

import app.data.LiveDataSource;

import android.animation.ObjectAnimator;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.base.FlagGateA;
import com.github.tvbox.osc.base.WidgetHelper;
import com.github.tvbox.osc.base.UiCompatHelper;
import com.github.tvbox.osc.base.ObjectCallHelper;
import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.LiveUtils;
import com.github.tvbox.osc.ui.tv.CustomView.CastHelper;
import com.google.gson.JsonArray;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

/**
 * Holds only the target activity and the mode, and run() reads and writes activity fields
 * directly. Modes 0 and 1 touch a view and an animator, which Android expects on the UI thread.
 */
public final class LivePlayTask implements Runnable {
    
    /**
     * Consecutive slices of this table, each chosen by a start offset, a length and a third value
     * given to a decode helper, supply the string constants used below. The same slice is decoded
     * again where one stored key is both read and written.
     */
    public static final short[] short_ = {
        1841, 1851, 1826, 1481, 919, 2109, 2088, 2090, 2172, 2082, 2109, 2088, 2090, 2172, -26956, -31800, 28058, 23382, 21834, 27827, 578, 584, 584, 2950, 2963, 2948, 3004, 2951, 2950, 2959, 2950, 2967, 2950, 3004, 2967, 2954, 2958, 2950, 2820, 2833, 2822, 2878, 2818, 2816, 2818, 2825, 2820, 2878, 2824, 2834, 2878, 2821, 2820, 2829, 2820, 2837, 2820, 2954, 901, 912, 903, 31955, 22680, 24114, 21171, -27091, -820, -30665, 23744, 22511, 22478, 25908, 26224, 920, 941, 940, 916, 950, 992, 901, 912, 903, 2566, 2579, 2578, 2570, 2568, 2587, 2574, 2585, 2593, 2571, 2574, 2586, 2591, 2570, 2587, 2593, 2570, 2583, 2579, 2587, 672, 693, 692, 684, 686, 701,
        680, 703, 647, 689, 683, 647, 685, 680, 700, 697, 684, 701, 1055, 1044, 1044, 1045, 1070, 1045, 1054, 1030, 1055, 1053, 1054, 1040, 1045, 1070, 1033, 1052, 1053, 1029, 1031, 1044, 1025, 1046, 1698, 1703, 1720, 1707, 1681, 1723, 1724, 1698, 1681, 1698, 1703, 1725, 1722, 2179, 2109, 2151, 2155, 2151, 2879, 2866, 2848, 2855, 2828, 2879, 2866, 2849, 2868, 2870, 2828, 2879, 2874, 2853, 2870, 2828, 2868, 2849, 2876, 2854, 2851, 2828, 2874, 2877, 2871, 2870, 2859, 840, 837, 855, 848, 891, 840, 845, 850, 833, 891, 835, 854, 843, 849, 852, 891, 845, 842, 832, 833, 860, 3075, 3086, 3100, 3099, 3120, 3075, 3078, 3097, 3082, 3120, 3084, 3079, 3086, 3073, 3073, 3082, 3075, 3120, 3078, 3073, 3083, 3082, 3095, 2912, 2918, 2933, 2938, 2919, 2936, 2933, 2912, 2941, 2939, 2938, 2892 };
    public final LivePlayActivity activity;
    /**
     * Selects the branch of run(): 0 stops and 1 starts the scan animation, 2 restores position, 3
     * reloads addresses, 4 stops scanning, and anything else does the time-offset and daily
     * cleanup work.
     */
    public final int mode;

    public LivePlayTask(LivePlayActivity livePlayActivity, int taskMode) {
        mode = taskMode;
        activity = livePlayActivity;
    }

    @Override
    public final void run() {
        LivePlayActivity activity = this.activity;
        switch (mode) {
            case 1:
                // The width sets the slide distance. A width under 200, such as 0 before layout,
                // is replaced by 600, so the view then moves from -300 to 600.
                float containerWidth = activity.scanContainer.getWidth();
                if (containerWidth < 200) {
                    containerWidth = 600f;
                }
                // The animator is built once and kept on the activity so mode 0 can cancel it. A
                // later mode 1 while it still exists restarts it with the width it was first built
                // with.
                if (activity.animator == null) {
                    activity.animator = ObjectAnimator.ofFloat(activity.scanView, StringDecryptor.decode(short_, 231, 12, 2836), -containerWidth / 2, containerWidth);
                }
                activity.animator.setDuration(1100);
                // -1 is ValueAnimator.INFINITE, so each 1.1 second pass repeats until the animator
                // is cancelled.
                activity.animator.setRepeatCount(-1);
                activity.animator.start();
                break;
            case 0:
                // Only a running animator is cancelled. Clearing the animation and translation
                // returns the view to its resting x, and nulling the field makes the next mode 1
                // build a fresh animator from the current width.
                if (activity.animator != null && activity.animator.isRunning()) {
                    activity.animator.cancel();
                }
                activity.scanView.clearAnimation();
                activity.scanView.setTranslationX(0);
                activity.animator = null;
                break;
            case 4:
                activity.stopScan();
                break;
            case 2:
                ArrayList cachedChannels = LiveDataSource.getInstance().channels;
                // Nothing is restored while the data source has no groups; the saved indexes stay
                // untouched until a later run finds data.
                if (!cachedChannels.isEmpty()) {
                    RecyclerView.Adapter<?> groupAdapter = LivePlayActivity.liveState.largeGroupAdapter;
                    groupAdapter.notifyDataSetChanged();
                    LivePlayActivity.epgCache.clear();
                    AppConfig.getInstance();
                    // Each of the three saved indexes defaults to 0 when nothing is stored.
                    int groupIndex = Hawk.get(WidgetHelper.decode(short_, 160, 27, 2899), Integer.valueOf(0));
                    AppConfig.getInstance();
                    int channelIndex = Hawk.get(WidgetHelper.decode(short_, 187, 21, 804), Integer.valueOf(0));
                    AppConfig.getInstance();
                    int sourceIndex = Hawk.get(ObjectCallHelper.decode(short_, 208, 23, 3183), Integer.valueOf(0));
                    // Each index is clamped into its list: the loop lowers a too-large index to
                    // the last valid one, and the check lifts a negative result to 0. For example,
                    // saved group 7 with 5 groups becomes 4, and a channel index in an empty group
                    // drops to -1 and is reset to 0.
                    while (groupIndex > cachedChannels.size() - 1) {
                        groupIndex--;
                    }
                    if (groupIndex < 0) {
                        groupIndex = 0;
                    }
                    ArrayList groupChannels = LiveDataSource.getInstance().getGroupChannels(groupIndex);
                    while (channelIndex > groupChannels.size() - 1) {
                        channelIndex--;
                    }
                    if (channelIndex < 0) {
                        channelIndex = 0;
                    }
                    // An empty group yields an empty source list, so get(channelIndex) is never
                    // called on an empty list, and sourceIndex then clamps to 0.
                    ArrayList sources = groupChannels.isEmpty() ? new ArrayList()
                            : ((LiveChannelItem) groupChannels.get(channelIndex)).getChannelUrls();
                    while (sourceIndex > sources.size() - 1) {
                        sourceIndex--;
                    }
                    if (sourceIndex < 0) {
                        sourceIndex = 0;
                    }
                    // The saved group is one of all groups in panel order; the panel's cursors
                    // and the playing channel move to it before the channel plays.
                    int[] at = LiveDataSource.getInstance().locate(groupIndex);
                    // locate returns a pair: element 0 becomes the large group index and cursor,
                    // element 1 the group index and cursor.
                    LiveChannelState.largeGroupIndex = LiveChannelState.largeGroupCursor = at[0];
                    LiveChannelState.groupIndex = LiveChannelState.groupCursor = at[1];
                    // The clamped channel index becomes both the pending channel and the panel's
                    // channel cursor.
                    LiveChannelState.pendingLargeIndex = LiveChannelState.channelCursor = channelIndex;
                    activity.sourceIndex = sourceIndex;
                    // The lists are rebuilt only after the shared state and activity.sourceIndex
                    // are set, so they read the restored position.
                    activity.updateChannelList();
                    activity.updateEpgList();
                }
                break;
            case 3:
                reloadAddresses(activity, LivePlayActivity.liveUrlPrefix);
                break;
            default:
                // Appends 26 entries to the shared track list without clearing it: one for the
                // device's own zone and one for each whole-hour offset from -12 to +12.
                ArrayList<AddressItem> addressItems = TrackListView.trackItems;
                TimeZone timezone = TimeZone.getDefault();
                String urlPrefix = UiCompatHelper.decode(short_, 0, 3, 1910);
                StringBuilder builder = new StringBuilder(urlPrefix);
                String plusSign = CrashGate.decode(short_, 3, 1, 1506);
                // The sign comes from the raw offset, which ignores daylight saving. Hours and
                // leftover minutes of the absolute value are then formatted, so -19800000 ms takes
                // the negative slice and gives 5 hours and 30 minutes; an offset of 0 takes the
                // plus sign.
                StringBuilder timezoneBuilder = builder.append(timezone.getRawOffset() >= 0 ? plusSign : UiCompatHelper.decode(short_, 4, 1, 954));
                String timezoneStr = timezoneBuilder.append(String.format(ObjectCallHelper.decode(short_, 5, 9, 2072), Math.abs(timezone.getRawOffset()) / 3600000, Math.abs(timezone.getRawOffset()) / 60000 % 60)).toString();
                AddressItem timezoneAddress = new AddressItem();
                timezoneAddress.setLiveUrl(timezoneStr);
                timezoneAddress.setLiveUrlName(UiCompatHelper.decode(short_, 14, 4, 2156));
                addressItems.add(timezoneAddress);
                for (int offset = -12; offset <= 12; offset++) {
                    AddressItem offsetAddress = new AddressItem();
                    // Positive offsets get the plus sign explicitly, negative ones carry their own
                    // minus from string conversion, and 0 gets no sign.
                    String posSign = offset > 0 ? plusSign : "";
                    offsetAddress.setLiveUrlName(posSign + offset + LiveUtils.decode(short_, 18, 2, 2373));
                    offsetAddress.setLiveUrl(new StringBuilder(urlPrefix).append(posSign).append(offset).append(ObjectCallHelper.decode(short_, 20, 3, 632)).toString());
                    addressItems.add(offsetAddress);
                }
                if (AppConfig.getInstance().getSelectedIndex() != 2) {
                    Date now = new Date();
                    AppConfig.getInstance();
                    // The last run time defaults to now, so a first run counts as the same day.
                    Date lastPlayDate = Hawk.get(LiveUtils.decode(short_, 23, 15, 3043), now);
                    Calendar cal1 = Calendar.getInstance();
                    cal1.setTimeInMillis(lastPlayDate.getTime());
                    String cleanedKey = ObfuscationHelpers.decode(short_, 38, 19, 2913);
                    // Calendar field 5 is DAY_OF_MONTH, so the done flag resets only when the day
                    // number differs from the last run; two runs exactly a month apart on the same
                    // day number keep the flag.
                    if (cal1.get(5) != Calendar.getInstance().get(5)) {
                        AppConfig.getInstance();
                        Hawk.put(cleanedKey, false);
                    }
                    // Field 11 is HOUR_OF_DAY, and cleanup waits until the hour reaches
                    // getDayOffset(); with 6 it waits until 06:00.
                    int currentHour = Calendar.getInstance().get(11);
                    int startHour = DateKeyUtils.getDayOffset();
                    AppConfig.getInstance();
                    boolean alreadyCleaned = Hawk.get(cleanedKey, false).booleanValue();
                    // The done flag is set even when listing or deleting fails, because exceptions
                    // are only printed, so cleanup is tried at most once per day number.
                    if (!alreadyCleaned && currentHour >= startHour) {
                        try {
                            File selectedDir = new File(LocalLiveLoader.selectedDirPath);
                            String todayKey = DateKeyUtils.dayFormat.format(new Date());
                            File[] dateFiles = selectedDir.listFiles(new LiveFileFilter());
                            // listFiles returns null when the path is not a readable directory,
                            // and that skips deletion.
                            if (dateFiles != null) {
                                int i = 0;
                                int length = dateFiles.length;
                                while (i < length) {
                                    File f = dateFiles[i];
                                    // Only entries whose name equals today's formatted day key are
                                    // removed.
                                    if (f.getName().equals(todayKey)) {
                                        CacheRemover.remove(f);
                                    }
                                    i++;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        AppConfig.getInstance();
                        Hawk.put(cleanedKey, true);
                        try {
                            String todayKey = DateKeyUtils.dayFormat.format(new Date());
                            // Removing through the iterator avoids a
                            // ConcurrentModificationException during the walk. Keys ending in the
                            // one-character slice followed by today's key are dropped.
                            Iterator<String> iterator = EpgParser.epgCache.keySet().iterator();
                            while (iterator.hasNext()) {
                                String next = iterator.next();
                                if (next.endsWith(LiveUtils.decode(short_, 57, 1, 3029) + todayKey)) {
                                    iterator.remove();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        LivePlayActivity.epgCache.clear();
                    }
                    AppConfig.getInstance();
                    // The run time is saved on every pass of this branch after the flag checks, so
                    // the next run compares against today.
                    Hawk.put(LiveUtils.decode(short_, 23, 15, 3043), now);
                } else if (AppConfig.getInstance().getEpgCacheIndex() == 0) {
                    // With selected index 2 and EPG cache index 0, only an error is reported and
                    // no dates or flags are updated.
                    ErrorReporter.report(ErrorReporter.TYPE_ERROR, FlagGateA.decode(short_, 58, 24, 960));
                } else {
                    AppConfig.getInstance();
                    // Uses the same day-change and hour test as the branch above, but with its own
                    // stored keys, and stores true under a third key instead of deleting files.
                    Date lastPlayDate = Hawk.get(ObjectCallHelper.decode(short_, 82, 20, 2686), new Date());
                    Date currentDate = new Date();
                    Calendar cal1 = Calendar.getInstance();
                    cal1.setTimeInMillis(lastPlayDate.getTime());
                    String cleanedKey = ObfuscationHelpers.decode(short_, 102, 18, 728);
                    if (cal1.get(5) != Calendar.getInstance().get(5)) {
                        AppConfig.getInstance();
                        Hawk.put(cleanedKey, false);
                    }
                    int currentHour = Calendar.getInstance().get(11);
                    AppConfig.getInstance();
                    boolean alreadyCleaned = Hawk.get(cleanedKey, false);
                    int startHour = DateKeyUtils.getDayOffset();
                    if (!alreadyCleaned && currentHour >= startHour) {
                        AppConfig.getInstance();
                        Hawk.put(WidgetHelper.decode(short_, 120, 22, 1137), true);
                        AppConfig.getInstance();
                        Hawk.put(cleanedKey, true);
                    }
                    AppConfig.getInstance();
                    Hawk.put(ObjectCallHelper.decode(short_, 82, 20, 2686), currentDate);
                    // A null current address or an empty live URL skips the refresh. Otherwise the
                    // refresh runs on every pass of this branch, not only after the daily reset.
                    String url = (AppConfig.getCurrentAddress() == null ? null : AppConfig.getCurrentAddress().getLiveUrl());
                    if (!TextUtils.isEmpty(url) && AppConfig.getInstance().getSelectedIndex() == 2) {
                        LiveUrlOpener.refreshCache(url);
                    }
                }
                break;
        }
    }

    /**
     * Selected items with a live URL add their entries to one JsonArray, and unselected ones have
     * their cached file deleted. The array is then added as group entries at position 0, storage
     * paths are refreshed, and the position restore is queued.
     */
    private void reloadAddresses(LivePlayActivity activity, String baseUrl) {
        final JsonArray jsonArray;

        AppConfig.getInstance();
        // The stored list defaults to empty, which gives an empty array and posts no task unless
        // groups already exist.
        ArrayList<AddressItem> callbacks = Hawk.get(WidgetHelper.decode(short_, 142, 13, 1742), new ArrayList<>());
        jsonArray = new JsonArray();
        for (AddressItem addressItem : callbacks) {
            AddressItem item = addressItem;
            // Items without a live URL are skipped entirely: they add no entries and keep their
            // cache file.
            if (TextUtils.isEmpty(item.getLiveUrl())) {
                continue;
            }
            if (item.isSelected()) {
                LiveUrlOpener.addItemEntries(item, false, activity, jsonArray);
            } else {
                StringBuilder filePathBuilder;
                // The cache path is the live directory, a one-character slice, the item id and a
                // four-character slice.
                filePathBuilder = new StringBuilder(LocalLiveLoader.liveDirPath).append(CastHelper.decode(short_, 155, 1, 2220)).append(item.getItemId()).append(CrashGate.decode(short_, 156, 4, 2067));
                File cacheFile = new File(filePathBuilder.toString());
                // Only an existing regular file is deleted, and the result of delete() is ignored.
                if (cacheFile.exists() && !cacheFile.isDirectory()) {
                    cacheFile.delete();
                }
            }

        }

        LiveDataSource.getInstance().addGroupEntry(jsonArray, 0);

        LiveDataSource.getInstance().getStorageVolumePaths();
        if (!LiveDataSource.getInstance().channels.isEmpty()) {
            // runOnUiThread moves the restore, which refreshes adapters and lists, onto the UI
            // thread. It is skipped when loading left no groups.
            activity.runOnUiThread(new LivePlayTask(activity, 2));
        }

    }
}
