/*
 * Runs the live TV screen: init finds the views, builds the shared panel state and starts
 * background loads, and after that every play goes through showEpgInfo. showEpgInfo records the
 * group, channel and source in the panel state and in Hawk, then passes the channel's address on.
 * showMessage sends that address to a web view, a Python script, a script resolver or the player.
 * Remote keys, a typed channel number, the panel and a booked programme all end in showEpgInfo.
 * Static fields share this screen's views and state with the panel and task classes.
 */
package com.github.tvbox.osc.ui.activity;

import app.executors.TaskExecutor;
import app.live2.UpdateCheckTask;
import app.live2.UpdateDialog;
import app.bridge.ExpiryStore;
import com.github.tvbox.osc.base.LiveHost;
import app.util.PlayerUtils2Kt;
import org.json.JSONObject;
import org.json.JSONException;
import com.github.tvbox.osc.bean.LiveChannelGroup;
import app.bridge.LiveUrlResolver;
import app.live2.AddressDialog;
import app.live2.LivePlayInfoDialog;
import app.live2.LiveProgramDialog;
import app.live2.LiveSourceLoader;
import com.github.tvbox.osc.bean.AddressItem;
import app.bridge.LocalLiveLoader;
import app.bridge.PythonBridge;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.bridge.AppConfig;
import app.bridge.DateKeyUtils;
import app.bridge.Dimensions;
import app.bridge.EpgLookup;
import app.bridge.LiveConfigLoader;
import app.image.BaseDialog;
import android.graphics.Bitmap;
import android.widget.ImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import app.bridge.EpgParser;
import app.bridge.ErrorReporter;
import app.bridge.ThemeDrawableHelper;
import app.data.LiveDataSource;
import app.epg.EpgInfoAdapter;
import app.live.DispatchTask;
import app.live.ImageHttpSetup;
import app.live.LivePlayTask;
import app.live.LivePlaybackTask;
import app.live.NetSpeedTask;
import app.live2.LiveChannelState;
import app.live2.PlayerHolder;

import com.github.tvbox.osc.base.BaseActivity;
import com.github.tvbox.osc.base.ObjectCallHelper;
import com.github.tvbox.osc.bean.Appoint;
import com.github.tvbox.osc.bean.Epginfo;
import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.ui.tv.live.SimpleWebView;
import com.orhanobut.hawk.Hawk;
import com.xinyingzhibo.apk.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * The main screen: plays the chosen channel, shows the channel panel, the bottom info bar with
 * the programme guide, takes channel numbers and the remote's keys, and fires a booked programme.
 */
public class LivePlayActivity extends BaseActivity implements LiveHost {
    /**
     * Set in init and cleared in onDestroy only while it still points at this screen; exitLive
     * finishes the screen through it.
     */
    public static LivePlayActivity instance;
    /** The channel panel; its currentItem is the channel playing. */
    public static LiveChannelState liveState;
    /** The bottom bar's seek bar and its texts. */
    public static PlayerHolder playerHolder;
    /** The playback mode label shown with the seek bar. */
    public static String TAG = "";
    /** Tip shown after the next switch. */
    public static String pendingTip;
    public static Drawable focusedDrawable;
    public static Drawable normalDrawable;
    /** Programmes already loaded, by channel and day. */
    public static final HashMap epgCache = new HashMap();
    public static View trackView;
    public static String currentLiveUrl;
    public static String currentUrl;
    public static String liveUrlPrefix;
    public static String liveUrlTag;
    public static String logTag;
    public static String activityTag;
    public static String MESSAGE;

    public View rootView;
    public View overlayView;
    public boolean overlayShown;
    public View bottomGroup;
    public TextView channelNameText;
    public ImageView logoView;
    public TextView currentTitle;
    public TextView currentTime;
    public TextView nextTitle;
    public TextView nextTime;
    public TextView hintText;
    public TextView speedText;
    public TextView infoText;
    public View scanContainer;
    public View scanView;
    public ObjectAnimator animator;
    public VideoView player;
    /** The script resolver of the playing channel, when its address is a script. */
    public LiveUrlResolver pendingLargeIndex;
    /** The player, as the info sheet reads its picture size, frame rate and audio track. */
    public VideoView videoInfo;
    public SimpleWebView webView;
    public Map<String, String> headers;
    public String playUrl;
    public String liveUrl;
    /** The channel number typed so far. */
    public int channelIndex;
    /** The source of the playing channel. */
    public int sourceIndex;
    public Handler handler;
    public Handler timerHandler;
    public Runnable hideRunnable;
    public Runnable pollTask;
    /**
     * Posted 2 s after the last digit key; each digit restarts the wait.
     */
    public final LivePlaybackTask numberTask = new LivePlaybackTask(this, 1);
    /**
     * Posted 6 s after each play and cancelled when a panel opens, so at most one run is pending.
     */
    public final LivePlaybackTask hideBarTask = new LivePlaybackTask(this, 4);
    /**
     * Posted on the main thread each time the player reports STATE_ERROR.
     */
    public final LivePlaybackTask retryTask = new LivePlaybackTask(this, 5);

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_play;
    }

    @Override
    public void init() {
        instance = this;
        ExpiryStore.init(this);
        ThemeDrawableHelper.getInstance();
        // The text size never goes under 16: an itemSize of 12 gives 16, and 20 stays 20. The date
        // row is twice itemSize.
        Dimensions.baseTextSize = Math.max(Dimensions.itemSize, 16);
        Dimensions.dateHeight = Dimensions.itemSize * 2;
        // Only an unset height is derived, as 90% of the screen height, so 1080 px gives 972.
        if (Dimensions.rowHeight <= 0) {
            Dimensions.rowHeight = getResources().getDisplayMetrics().heightPixels * 9 / 10;
        }
        GradientDrawable focused = new GradientDrawable();
        // The mask keeps the colour and sets its alpha to 0x80, so 0xFF2EC7FF becomes 0x802EC7FF,
        // a half-transparent highlight.
        focused.setColor(getSelectedTextColor() & 0x80FFFFFF);
        focused.setCornerRadius(6f);
        focusedDrawable = focused;
        normalDrawable = new ColorDrawable(Color.TRANSPARENT);

        rootView = findViewById(R.id.liveRoot);
        player = findViewById(R.id.mVideoView);
        // The info sheet reads this same player object.
        videoInfo = player;
        overlayView = findViewById(R.id.tvTip);
        bottomGroup = findViewById(R.id.bottomGroup);
        channelNameText = findViewById(R.id.tvChannelName);
        logoView = findViewById(R.id.ivChannelLogo);
        currentTitle = findViewById(R.id.tvCurrentTitle);
        currentTime = findViewById(R.id.tvCurrentTime);
        nextTitle = findViewById(R.id.tvNextTitle);
        nextTime = findViewById(R.id.tvNextTime);
        hintText = findViewById(R.id.tvChannelNum);
        speedText = findViewById(R.id.tvSpeed);
        infoText = findViewById(R.id.tvInfo);
        scanContainer = findViewById(R.id.scanContainer);
        scanView = findViewById(R.id.scanView);
        trackView = findViewById(R.id.tvTrack);
        // The seek bar holder and the guide texts are static, so the panel classes reach them
        // without a reference to this activity.
        playerHolder = new PlayerHolder(findViewById(R.id.seekBar), findViewById(R.id.tvPosition),
                findViewById(R.id.tvDuration));
        PlayerHolder.epgTitleText = findViewById(R.id.tvEpgTitle);
        PlayerHolder.epgTimeText = findViewById(R.id.tvEpgTime);

        handler = new Handler(Looper.getMainLooper());
        // This second main-thread handler answers only the booking message. armAppointment sends
        // it with the same what value, and onDestroy clears it separately.
        timerHandler = new Handler(Looper.getMainLooper(), message -> {
            if (message.what == 26248) {
                playAppointment();
            }
            return true;
        });
        // Hides the tip; showTip posts it 3 s after each tip.
        hideRunnable = () -> {
            overlayView.setVisibility(View.GONE);
            overlayShown = false;
        };
        // Replays the current channel from the panel's stored indexes, with no reload and no
        // catch-up.
        pollTask = () -> showEpgInfo(LiveChannelState.largeGroupIndex, LiveChannelState.groupIndex,
                LiveChannelState.pendingLargeIndex, false, false);

        // The panel state is created once per screen and kept in the static liveState.
        liveState = new LiveChannelState(this);
        // A source that fails to play is retried with the channel's next source.
        player.addOnStateChangeListener(new BaseVideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int state) {
                if (state == VideoView.STATE_ERROR) {
                    handler.post(retryTask);
                }
            }
        });
        // The headers are read before the channel load starts on the same thread, so the first
        // play already has them.
        new Thread(() -> {
            // The chosen User-Agent and request headers are in force before the first play.
            headers = LiveSourceLoader.read(chosenHeaders());
            new LivePlayTask(this, 3).run();
        }).start();
        // the time-zone list and the daily EPG refresh / cache upkeep
        new Thread(new LivePlayTask(this, 5)).start();
        // These main-thread tasks run after init returns.
        handler.post(new LivePlaybackTask(this, 2));
        handler.post(new LivePlaybackTask(this, 3));
        handler.post(new NetSpeedTask(this));
        // Arms the timer for a booking already stored with Hawk.
        armAppointment();
        TaskExecutor.execute(new UpdateCheckTask(new UpdateDialog(this), 0));
    }

    public int getSelectedTextColor() {
        return Color.rgb(0x2E, 0xC7, 0xFF);
    }

    /** Called when the channel list is (re)loaded: the panel's columns show it. */
    public void updateChannelList() {
        // The large-group column is refreshed first, then the channel columns from the panel's
        // cursors rather than from the playing channel.
        liveState.largeGroupAdapter.notifyDataSetChanged();
        liveState.refreshChannels(LiveChannelState.largeGroupCursor, LiveChannelState.groupCursor);
    }

    /** Plays the channel restored after a load. */
    public void updateEpgList() {
        showEpgInfo(LiveChannelState.largeGroupIndex, LiveChannelState.groupIndex, LiveChannelState.pendingLargeIndex,
                false, false);
    }

    /**
     * Plays channel (largeGroup, group, channel). A catch-up play only moves the panel to the
     * channel: its URL follows through showMessage.
     */
    public void showEpgInfo(int largeGroup, int group, int channel, boolean reload, boolean catchup) {
        // An out-of-range channel, including any index into an empty group, plays nothing and
        // leaves all state unchanged.
        ArrayList<LiveChannelItem> channels = LiveChannelState.getChannelList(largeGroup, group);
        if (channel < 0 || channel >= channels.size()) {
            return;
        }
        LiveChannelItem item = channels.get(channel);
        // On the first play there is no current item, so it does not count as a change of channel
        // and the stored sourceIndex is kept.
        boolean otherChannel = liveState.currentItem != null && item != liveState.currentItem;
        LiveChannelState.largeGroupIndex = largeGroup;
        LiveChannelState.groupIndex = group;
        LiveChannelState.pendingLargeIndex = channel;
        liveState.currentItem = item;
        // Another channel, or the same one again after its last source failed, starts at its first.
        if (otherChannel || sourceIndex >= item.getSourceNum()) {
            sourceIndex = 0;
        }
        item.setSourceIndex(sourceIndex);
        // The (large group, group) pair is saved as one flat index. When it can't be found,
        // nothing is saved and the last saved channel stays.
        int flat = LiveDataSource.getInstance().indexOf(largeGroup, group);
        if (flat >= 0) {
            // Three Hawk keys hold the flat group, the channel and the source.
            Hawk.put(ObjectCallHelper.decode(LivePlayTask.short_, 160, 27, 2899), flat);
            Hawk.put(ObjectCallHelper.decode(LivePlayTask.short_, 187, 21, 804), channel);
            Hawk.put(ObjectCallHelper.decode(LivePlayTask.short_, 208, 23, 3183), sourceIndex);
        }
        channelNameText.setText(item.getChannelNum() + "  " + item.getChannelName());
        showLogo(item.getChannelName());
        // A catch-up play skips the live address and leaves playbackActive as it is.
        if (!catchup) {
            EpgInfoAdapter.playbackActive = false;
            new ImageHttpSetup(1, this, item.getUrl()).run();
        }
        // A queued tip is shown once and then cleared.
        if (pendingTip != null) {
            showTip(pendingTip);
            pendingTip = null;
        }
        // This is the same task that refreshPlayState posts.
        handler.post(new LivePlaybackTask(this, 0));
        // Each play restarts the 6 s wait, so only one hide of the bottom bar is ever pending.
        handler.removeCallbacks(hideBarTask);
        handler.postDelayed(hideBarTask, 6000L);
    }

    /** Plays a URL: a web page through the web view, anything else through the player. */
    public void showMessage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // playUrl is set before any async branch. A script result is played only while its address
        // is still current, so a late result from an earlier channel is dropped.
        playUrl = url;
        // The player is released for every address, web pages included, so the player and a page
        // never play at once.
        player.release();
        if (url.startsWith("webview")) {
            // The page reads the picture scale from the settings, as the player does.
            applySettings(url, LiveDataSource.getInstance().getGroup(LiveChannelState.largeGroupIndex, LiveChannelState.groupIndex));
            new DispatchTask(this, 0, url.substring("webview".length()).replaceFirst("^[:/]*", ""),
                    LocalLiveLoader.emptyString).run();
            return;
        }
        // A normal address hides and stops any web view left from an earlier page.
        if (webView != null) {
            webView.stopLoading();
            webView.setVisibility(View.GONE);
        }
        String path = Uri.parse(url).getPath();
        if (path != null && path.endsWith(".py")) {
            // A Python script in the scripts folder, named by the address, gives the play address.
            String script = path.substring(path.lastIndexOf('/') + 1);
            TaskExecutor.execute(() -> {
                String resolved;
                try {
                    PythonBridge.getInstance(getApplicationContext());
                    resolved = PythonBridge.instance.runScript(url, script);
                } catch (RuntimeException e) {
                    ErrorReporter.report(ErrorReporter.TYPE_ERROR, script + ": " + e.getMessage());
                    return;
                }
                // The result is played on the main thread only when it is still current and not
                // empty.
                if (url.equals(playUrl) && !TextUtils.isEmpty(resolved)) {
                    runOnUiThread(new ImageHttpSetup(0, this, resolved));
                }
            });
            return;
        }
        if (LiveUrlResolver.isScript(url)) {
            // The script runs off the main thread; the address it returns is then played.
            LiveUrlResolver resolver = new LiveUrlResolver(this);
            resolver.url = url;
            // This resolver becomes the current one, so an older resolver that finishes later
            // fails the identity check below.
            pendingLargeIndex = resolver;
            LivePlayInfoDialog.jsUrl = url;
            // The script's name, without its suffix, names it in the info sheet and its messages.
            String script = Uri.parse(url).getLastPathSegment();
            // This keeps the part before the last dot, so "live.ext" gives "live".
            LiveUrlResolver.basePath = script.substring(0, script.lastIndexOf('.'));
            TaskExecutor.execute(() -> {
                String resolved = resolver.resolveUrlCached(url);
                // scriptPath is set even when the result is empty or stale.
                LiveUrlResolver.scriptPath = resolved;
                // A result that is itself a script address is not played.
                if (pendingLargeIndex == resolver && !TextUtils.isEmpty(resolved) && !LiveUrlResolver.isScript(resolved)) {
                    runOnUiThread(new ImageHttpSetup(0, this, resolved));
                }
            });
            return;
        }
        LiveChannelGroup group = LiveDataSource.getInstance().getGroup(LiveChannelState.largeGroupIndex,
                LiveChannelState.groupIndex);
        // A group without a host IP clears the host left by an earlier group.
        LivePlayInfoDialog.host = group == null ? null : group.getGroupHostIp();
        if (!TextUtils.isEmpty(LivePlayInfoDialog.host)) {
            // When a host is set, the address's host is handed to DispatchTask with the group
            // before the player starts.
            new DispatchTask(this, 2, Uri.parse(url).getHost(), group).run();
        }
        // The settings are applied first, then the address with the current headers, then start.
        applySettings(url, group);
        player.setUrl(url, headers);
        player.start();
    }

    private void applySettings(String url, LiveChannelGroup group) {
        try {
            // The default decoder is passed as "pl". If building the JSON fails, no settings are
            // applied and the player keeps its last ones.
            PlayerUtils2Kt.applyPlayerSettings(player,
                    new JSONObject().put("pl", AppConfig.getInstance().defaultDecode), url, group, false);
        } catch (JSONException ignored) {
        }
    }

    public void setPlayUrl(String url) {
        playUrl = url;
    }

    public void refreshPlayState() {
        handler.post(new LivePlaybackTask(this, 0));
    }

    /** The next source of the playing channel. */
    public void tryNextSource() {
        // Nothing happens without a channel or without sources. An index past the last source
        // wraps to 0, and the channel then plays at sourceIndex.
        LiveChannelItem item = liveState.currentItem;
        if (item == null || item.getSourceNum() == 0) {
            return;
        }
        if (sourceIndex >= item.getSourceNum()) {
            sourceIndex = 0;
        }
        showEpgInfo(LiveChannelState.largeGroupIndex, LiveChannelState.groupIndex, LiveChannelState.pendingLargeIndex,
                false, false);
    }

    /**
     * The group, channel and large group of the channel after (direction 1) or before (-1) the
     * playing one, wrapping through the large group's groups.
     */
    public static Integer[] resolveIndexes(int direction) {
        int large = LiveChannelState.largeGroupIndex;
        int group = LiveChannelState.groupIndex;
        // Steps one channel from the playing one; the result may fall outside the group and is
        // corrected below.
        int channel = LiveChannelState.pendingLargeIndex + direction;
        int groupCount = LiveDataSource.getInstance().getGroups(large).size();
        // The loop runs at most groupCount+1 rounds, so every group is tried. Example: with 3
        // groups, the playing channel at index 4 of the 5 in group 2, and direction 1, channel 5
        // is out of range, the group becomes 0 and the channel 0. The next round accepts that if
        // group 0 has channels.
        for (int tries = 0; tries <= groupCount; tries++) {
            int size = LiveChannelState.getChannelList(large, group).size();
            if (channel >= 0 && channel < size) {
                break;
            }
            // floorMod also wraps backward: group 0 with direction -1 and 3 groups gives 2. The
            // max keeps the divisor at 1 when the large group has no groups.
            group = Math.floorMod(group + direction, Math.max(groupCount, 1));
            size = LiveChannelState.getChannelList(large, group).size();
            // Moving forward enters a group at its first channel and moving backward at its last.
            // An empty group gives -1, and the loop moves on.
            channel = direction > 0 ? 0 : size - 1;
        }
        // If every group is empty, the channel returned is out of range and showEpgInfo ignores
        // it. The order is group, channel, large group.
        return new Integer[]{group, channel, large};
    }

    /**
     * Loads the programmes of a channel for a day: mode 1 fills the panel's programme column for
     * its focused date, mode 2 the bottom bar's current and next lines, mode 3 the seek bar's list.
     */
    public void selectChannel(LiveChannelItem item, int mode) {
        Date day = new Date();
        // Only mode 1 uses the panel's focused date, and only when the date list has entries and a
        // cursor; every other case uses today.
        if (mode == 1 && !liveState.epgDateAdapter.data.isEmpty() && LiveChannelState.epgDateCursor >= 0) {
            day = ((com.github.tvbox.osc.bean.LiveEpgDate) liveState.epgDateAdapter.data
                    .get(LiveChannelState.epgDateCursor)).getDateParamVal();
        }
        selectChannel(item, mode, day);
    }

    public void selectChannel(LiveChannelItem item, int mode, Date day) {
        if (item == null) {
            return;
        }
        // A null day means today.
        ArrayList<Epginfo> list = programmesOf(item, day == null ? new Date() : day);
        long now = System.currentTimeMillis();
        int onAir = -1;
        // A programme is on air when start <= now < end, and if entries overlap the last match
        // wins. With 20:00-21:00 and 21:00-22:00 at 21:00, the second is picked.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).startTimeMillis <= now && now < list.get(i).endTimeMillis) {
                onAir = i;
            }
        }
        if (mode == 1) {
            EpgInfoAdapter adapter = liveState.epgInfoAdapter;
            adapter.items.clear();
            adapter.items.addAll(list);
            adapter.selectedItem = onAir;
            adapter.notifyDataSetChanged();
            // Scrolls so that up to two earlier lines show above the on-air one: index 5 shows
            // from 3, and index 1 from 0.
            if (onAir >= 0) {
                liveState.epgInfoGrid.moveToPosition(Math.max(0, onAir - 2));
            }
        } else if (mode == 2) {
            setLine(currentTitle, currentTime, onAir < 0 ? null : list.get(onAir));
            // The next line is blank when nothing is on air or when the on-air programme is the
            // day's last.
            setLine(nextTitle, nextTime, onAir < 0 || onAir + 1 >= list.size() ? null : list.get(onAir + 1));
        } else {
            // Mode 3, and any other value, hands the list to the channel for the seek bar.
            item.setSeekbarEpgList(list);
        }
    }

    /** The channel's logo from the logo table, a kept copy first; without one the placeholder stays. */
    private void showLogo(String name) {
        String[] entry = EpgLookup.findEntry(name);
        // entry[0] is the logo address; a kept copy in fileIndex is loaded in its place when one
        // exists.
        String logo = entry == null ? "" : entry[0];
        Object kept = LiveConfigLoader.fileIndex.get(logo);
        Glide.with(this).asBitmap().load(kept != null ? kept : logo).placeholder(R.drawable.channel_logo)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean first) {
                        // Returning false lets Glide handle the placeholder and the target itself.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource source, boolean first) {
                        // Only a bitmap fetched from the address, never a kept copy, is handed to
                        // BaseDialog with its address.
                        if (kept == null) {
                            new BaseDialog(logo).onResult(bitmap);
                        }
                        return false;
                    }
                }).into(logoView);
    }

    private static void setLine(TextView title, TextView time, Epginfo info) {
        // A null programme clears both texts.
        title.setText(info == null ? "" : info.title);
        time.setText(info == null ? "" : info.start + "-" + info.end);
    }

    /** The day's programmes from the EPG cache, or the day's placeholder entries. */
    private ArrayList<Epginfo> programmesOf(LiveChannelItem item, Date day) {
        String dayKey = DateKeyUtils.dayFormat.format(day);
        String name = item.getChannelName();
        String[] entry = EpgLookup.findEntry(name);
        // The EPG name is the table's name when it has one, otherwise the channel name. Two
        // channels with the same EPG name therefore share one cached list for the day.
        String epgName = entry != null && !TextUtils.isEmpty(entry[1]) ? entry[1] : name;
        String cacheKey = epgName.toLowerCase() + "|" + dayKey;
        ArrayList<Epginfo> list = (ArrayList<Epginfo>) epgCache.get(cacheKey);
        // The same list object is returned on every call, so a change made by one caller is seen
        // by the next.
        if (list != null) {
            return list;
        }
        list = new ArrayList<>();
        String separator = ObjectCallHelper.decodeString(DateKeyUtils.ENCODED, 162, 1, 1456);
        // The guide file's path is looked up in EpgParser's own map, under a key built with a
        // different separator.
        String path = (String) EpgParser.epgCache.get(epgName.toLowerCase() + separator + dayKey);
        if (path != null) {
            try {
                String json = com.bumptech.glide.TextIo.readText(path);
                EpgParser.parseEpgJson(list, json, day, name);
            } catch (Exception e) {
                list.clear();
            }
        }
        // With no programmes, placeholder entries for the day fill the list.
        if (list.isEmpty()) {
            EpgParser.padEpgList(list, day);
        }
        // Even a placeholder list is cached, so a guide file added later is not read for that key
        // while the entry stays in the cache.
        epgCache.put(cacheKey, list);
        return list;
    }

    public void setPanelVisible(boolean visible, View panel) {
        if (visible) {
            // Opening a panel cancels the pending hide and hides the bottom bar at once.
            handler.removeCallbacks(hideBarTask);
            bottomGroup.setVisibility(View.GONE);
        }
    }

    public void stopScan() {
        // The task runs later from the main thread's queue, not at once.
        handler.post(new LivePlayTask(this, 0));
    }

    public void showTip(String tip) {
        TextView tipView = (TextView) overlayView;
        tipView.setText(tip);
        tipView.setVisibility(View.VISIBLE);
        overlayShown = true;
        // Each tip restarts the 3 s hide.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 3000L);
    }

    /** Opens an address outside the app. */
    public void finishWithResult(int code, String address) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
        } catch (Exception e) {
            // Any failure to open, such as no app for the address, is reported with the address.
            ErrorReporter.report(ErrorReporter.TYPE_ERROR, address);
        }
    }

    /** The address lists changed: the channels are loaded again; 4 first stores the source editor's list. */
    public void updateViewState(int state) {
        // Only state 4 stores the address list before the reload. The reload runs LivePlayTask 3
        // on a new thread, as init does.
        if (state == 4) {
            Hawk.put(com.github.tvbox.osc.base.UiCompatHelper.decodeText(app.live2.LiveAddressClickListener2.encodedStrings,
                    21, 13, 963), AppConfig.getInstance().addressList);
        }
        new Thread(new LivePlayTask(this, 3)).start();
    }

    public void updateAddressState(int state) {
        updateViewState(state);
    }

    /**
     * An editor closed: 0 and 5 are the live-source editors, whose addresses are loaded again;
     * 2 the User-Agents and 3 the request headers, whose chosen entries the channel plays again with,
     * and 4 a group's settings, which the next play uses.
     */
    public void onSendRandomMessage(int code, String tag) {
        if (code == 0 || code == 5) {
            updateViewState(code);
        } else if (code == 2 || code == 3) {
            // Reading the chosen headers again also refreshes the User-Agent before the loader
            // gets them.
            LiveSourceLoader.load(chosenHeaders(), this);
        }
    }

    /**
     * The request headers of the entry chosen in the header editor, none without one; the User-Agent
     * chosen in its own editor is put in force for them.
     */
    public String chosenHeaders() {
        // The User-Agent choice is read first and stored in LivePlayInfoDialog as a side effect.
        // With no header entry chosen, the headers are the empty JSON object "{}".
        AddressItem agent = Hawk.get(LiveProgramDialog.CHOSEN_KEY, null);
        LivePlayInfoDialog.userAgent = agent == null ? null : agent.getLiveUrl();
        AddressItem chosen = Hawk.get(AddressDialog.CHOSEN_KEY, null);
        return chosen == null ? "{}" : chosen.getLiveUrl();
    }

    private void armAppointment() {
        // With nothing stored, a new Appoint is used. Its time is in seconds, and -1 means no
        // booking.
        Appoint appoint = Hawk.get(bookingKey(), new Appoint());
        // A booking 90 s ahead gives a delay of 90000 ms. A time already past gives a negative
        // delay, and nothing is armed.
        long delay = appoint.getTime() * 1000L - System.currentTimeMillis();
        if (appoint.getTime() != -1L && delay > 0) {
            timerHandler.sendEmptyMessageDelayed(26248, delay);
        }
    }

    /** The booked programme's time came: its channel plays. */
    private void playAppointment() {
        String key = bookingKey();
        // The booking is read again when the timer fires, so one cleared in the meantime does
        // nothing.
        Appoint appoint = Hawk.get(key, new Appoint());
        if (appoint.getTime() == -1L) {
            return;
        }
        // The booking is cleared and saved before playing, so it fires only once and is not armed
        // again on the next start.
        appoint.setTime(-1L);
        Hawk.put(key, appoint);
        showEpgInfo(appoint.getLargeGroupIndex(), appoint.getGroupIndex(), appoint.getItemIndex(), false, false);
    }

    private static String bookingKey() {
        return com.github.tvbox.osc.base.FlagGateA.decode(LiveChannelState.encodedStrings, 35, 11, 2218);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled here; key-ups and unhandled keys get the default
        // handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && onRemoteKey(event.getKeyCode())) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private boolean onRemoteKey(int keyCode) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // Digits build the number: 1 then 2 gives 12. Each digit restarts numberTask's 2 s
            // wait.
            channelIndex = channelIndex * 10 + (keyCode - KeyEvent.KEYCODE_0);
            hintText.setText(String.valueOf(channelIndex));
            hintText.setVisibility(View.VISIBLE);
            handler.removeCallbacks(numberTask);
            handler.postDelayed(numberTask, 2000L);
            return true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // The cursors are reset before the panel is shown.
                liveState.resetCursors();
                liveState.showLeftPanel();
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_CHANNEL_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_CHANNEL_DOWN: {
                // Up goes to the previous channel and down to the next, crossing into neighbouring
                // groups through resolveIndexes.
                int direction = keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_CHANNEL_UP ? -1 : 1;
                Integer[] next = resolveIndexes(direction);
                // resolveIndexes returns group, channel, large group, so the order is rearranged
                // here.
                showEpgInfo(next[2], next[0], next[1], false, false);
                return true;
            }
            case KeyEvent.KEYCODE_MENU:
                liveState.showMenu(0);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back finishes the screen instead of taking the default action.
        exitLive();
    }

    /** Leaves the program. */
    public static void exitLive() {
        if (instance != null) {
            instance.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setFocus(true, getWindow().getDecorView());
        if (player != null) {
            player.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending tasks of all three handlers are dropped so that none runs after the screen
        // is gone.
        handler.removeCallbacksAndMessages(null);
        timerHandler.removeCallbacksAndMessages(null);
        liveState.handler.removeCallbacksAndMessages(null);
        // Open windows are dismissed so they don't outlive the activity's window.
        if (liveState.popupWindow.isShowing()) {
            liveState.popupWindow.dismiss();
        }
        if (liveState.menuDialog != null && liveState.menuDialog.isShowing()) {
            liveState.menuDialog.dismiss();
        }
        if (animator != null) {
            animator.cancel();
        }
        player.release();
        // instance is cleared only while it is still this screen, so a newer screen set by its own
        // init keeps it.
        if (instance == this) {
            instance = null;
        }
    }
}
