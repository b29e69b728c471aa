/*
 * Runs one of several live-player jobs on a LivePlayActivity, chosen by taskId. The jobs slide the
 * bottom info bar in or out, turn a typed channel number into a group, sub-group and position,
 * tick the time-shift clock and seek bar, and retry a failing channel on its next source. Cases 2
 * and 3 repost themselves on the activity's handler before doing any other work, so once posted
 * they repeat until removed from that handler. The cases share static counters in LiveChannelState
 * and the PlayerHolder views: case 2 advances endSeconds, and case 3 reads it to clamp the time it
 * shows.
 */
package app.live;

import app.bridge.AppConfig;
import app.bridge.CatchupUtils;
import app.bridge.ErrorReporter;
import app.data.LiveDataSource;
import app.epg.EpgInfoAdapter;
import app.live2.LiveChannelState;
import app.live2.PlayerHolder;
import app.executors.TaskExecutor;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.github.tvbox.osc.base.FlagGate;
import com.github.tvbox.osc.base.ObjectCallHelper;
import com.github.tvbox.osc.base.UiCompatHelper;
import com.github.tvbox.osc.base.WidgetHelper;
import com.github.tvbox.osc.bean.Epginfo;
import com.github.tvbox.osc.bean.LargeLiveGroup;
import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CastHelper;
import com.orhanobut.hawk.Hawk;
import com.xinyingzhibo.apk.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.PlayerUtils;

/**
 * 直播播放任务
 * 负责播放控制相关操作
 */
public final class LivePlaybackTask implements Runnable {

    /**
     * Table of shorts from which every label, key and pattern below is built by a helper, given an
     * offset, a length and a key; editing an entry changes each string drawn from that range.
     */
    private static final short[] encodedStrings = {26205, 31312, -27412, 22311, 23995, 27185, 20539, 25563, 24532, -29760,
            -1559, 26247, 24552, 25160, 25563, 30219, 21980, -30665, 31835, 2183, 2183, 28610, 2222, 2222, 27951, 2282,
            2191, 2191, 27813, 27661, 32705, -29753, 32683, 22474, 23218, -2487, -32078, -26488, 27893, -26292, 27564,
            -2492, 1951, 1951, 1941, 1951, 1951, 1935, 1922, 1935, 1949, 1948, 1941, 1946, 1942, 29777, 22406, -30099,
            32257};

    /**
     * Picks the branch of run: 0 to 4 have their own cases and any other value falls through to
     * the source-retry branch.
     */
    public final int taskId;
    public final LivePlayActivity activity;

    public LivePlaybackTask(LivePlayActivity activity, int taskId) {
        this.taskId = taskId;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0: { // 显示底部组件
                LivePlayActivity act = activity;
                // Animates only when the bar is actually hidden, so repeated posts while it is
                // shown don't restart the slide-in.
                if (act.bottomGroup.getVisibility() == View.GONE) {
                    act.bottomGroup.setVisibility(View.VISIBLE);
                    Animation bottomAnimation = AnimationUtils.loadAnimation(activity, R.anim.bottom_group_slide_in_bottom);
                    act.bottomGroup.startAnimation(bottomAnimation);
                }
                act.runOnUiThread(new LivePlayTask(act, 1));
                // With playback disabled, the current and next title and time fields get fixed
                // strings from the table instead of EPG data; otherwise the current channel is
                // selected again with mode 2.
                if (AppConfig.getInstance().isPlaybackDisabled()) {
                    act.currentTitle.setText(ObjectCallHelper.decode(encodedStrings, 42, 13, 1967));
                    act.currentTime.setText(CastHelper.decode(encodedStrings, 55, 4, 2287));
                    act.nextTitle.setText(ObjectCallHelper.decode(encodedStrings, 42, 13, 1967));
                    act.nextTime.setText(CastHelper.decode(encodedStrings, 55, 4, 2287));
                } else {
                    act.selectChannel(LivePlayActivity.liveState.currentItem, 2);
                }
                break;
            }

            case 1: { // 频道编号延迟选择预览
                LivePlayActivity act = activity;
                act.hintText.setVisibility(View.GONE);
                act.hintText.setText("");
                // Numbering starts at the first large group unless that group is excluded by the
                // setting and groups exist, in which case index 0 is skipped and its channels get
                // no number.
                int i = (AppConfig.getInstance().isFirstGroupIncluded() || LiveDataSource.getInstance().largeGroups.isEmpty()) ? 0 : 1;
                int targetSubGroup = 0;
                int targetGroup = 0;
                int startNumber = 1;
                int totalCount = 0;
                int position = 0;
                ArrayList<LargeLiveGroup> tempGroupList = LiveDataSource.getInstance().largeGroups;
                // Walks sub-groups in order, giving channels consecutive numbers from 1, so each
                // sub-group covers startNumber to nextStart - 1. Example: sizes 5 and 3 give
                // ranges 1-5 and 6-8, so a typed 7 matches the second sub-group at position 2.
                while (true) {
                    if (i >= tempGroupList.size()) {
                        break;
                    }
                    int subIndex = 0;
                    while (true) {
                        if (subIndex >= ((LargeLiveGroup) tempGroupList.get(i)).getLiveChannelGroups().size()) {
                            break;
                        }
                        int size = LiveChannelState.getChannelList(i, subIndex).size();
                        int nextStart = startNumber + size;
                        // Counts only the sub-groups walked up to the match, so for a number
                        // beyond every channel this ends as the grand total.
                        totalCount += size;
                        int number = activity.channelIndex;
                        if (number < startNumber || number > nextStart - 1) {
                            subIndex++;
                            startNumber = nextStart;
                        } else {
                            position = (number - startNumber) + 1;
                            targetSubGroup = subIndex;
                            targetGroup = i;
                            break;
                        }
                    }
                    // position stays 0 until a match is found, so it also serves as the flag that
                    // stops the outer loop.
                    if (position > 0) {
                        break;
                    } else {
                        i = i + 1 + 0;
                    }
                }
                // position is 1-based; this turns it into a list index, which is -1 when nothing
                // matched.
                int targetPosition = position - 1;
                int selected = activity.channelIndex;
                // Numbers of zero or less, or past the counted total, report an error with a table
                // string. Otherwise the EPG preview opens only if the target list still holds that
                // index.
                if (selected <= 0 || selected > totalCount) {
                    ErrorReporter.report(ErrorReporter.TYPE_ERROR, ObjectCallHelper.decode(encodedStrings, 28, 14, 2373));
                } else if (LiveDataSource.getInstance().getChannels(targetGroup, targetSubGroup).size() > targetPosition) {
                    activity.showEpgInfo(targetGroup, targetSubGroup, targetPosition, false, false);
                }
                // The typed number is cleared whatever the outcome, so the next digit starts a
                // fresh entry.
                activity.channelIndex = 0;
                break;
            }

            case 2: { // 定时更新当前节目的epg进度
                LivePlayActivity act = activity;
                // Reposts itself each second before any check, so the tick keeps running even on
                // the early returns below.
                act.handler.postDelayed(this, 1000L);
                // endSeconds advances by one per tick only when a player exists, playback isn't
                // stopped, no catch-up playback is active, and the current channel supports time
                // shift with the setting on. This keeps the live edge moving with wall time.
                if ((act.player != null) & (!PlayerHolder.stopped) & !EpgInfoAdapter.playbackActive) {
                    LiveChannelItem liveChannelItem = LivePlayActivity.liveState.currentItem;
                    if (liveChannelItem == null || !liveChannelItem.getCanShiYi() || !AppConfig.getInstance().isTimeShiftEnabled()) {
                        return;
                    }
                    LiveChannelState.endSeconds++;
                    return;
                }
                return;
            }

            case 3: { // 计算当前进度时间
                LivePlayActivity act = activity;
                VideoView videoView = act.player;
                float speed = videoView == null ? 1.0f : videoView.getSpeed();
                // The delay scales with player speed so each tick matches one second of media; at
                // speed 2.0 it reposts every 500 ms.
                act.handler.postDelayed(this, (long) (1000.0f / speed));
                int progressMode = AppConfig.getInstance().getProgressMode();
                VideoView player = act.player;
                boolean hasPlayer = player != null;
                if ((!PlayerHolder.stopped) & hasPlayer) {
                    int currentPosition = (int) player.getCurrentPosition() / 1000;
                    // Both counters advance only while the player is playing, so pausing freezes
                    // the time-shift offset.
                    if (act.player.isPlaying()) {
                        LiveChannelState.pendingSeconds++;
                        LiveChannelState.progressValue++;
                    }
                    if (EpgInfoAdapter.playbackActive) {
                        // Clamps catch-up progress to the programme length. Example: start 1000
                        // and end 4600 cap progress at 3600.
                        if (LiveChannelState.progressValue >= LiveChannelState.endSeconds - LiveChannelState.startSeconds) {
                            LiveChannelState.progressValue = LiveChannelState.endSeconds - LiveChannelState.startSeconds;
                        }
                        // Mode 0 shows the programme's wall-clock time; any other mode shows the
                        // player's own position in seconds.
                        if (progressMode == 0) {
                            LivePlayActivity.playerHolder.positionText.setText(CatchupUtils.formatTimestamp(LiveChannelState.progressValue + LiveChannelState.startSeconds));
                            LivePlayActivity.playerHolder.seekBar.setProgress(LiveChannelState.progressValue);
                        } else {
                            LivePlayActivity.playerHolder.positionText.setText(PlayerUtils.stringForTime(currentPosition * 1000));
                            LivePlayActivity.playerHolder.seekBar.setProgress(currentPosition);
                        }
                    } else {
                        LiveChannelItem channelItem = LivePlayActivity.liveState.currentItem;
                        // Channels without time shift, or with the setting off, show the plain
                        // media position.
                        if (channelItem == null || !channelItem.getCanShiYi() || !AppConfig.getInstance().isTimeShiftEnabled()) {
                            LivePlayActivity.playerHolder.positionText.setText(PlayerUtils.stringForTime(currentPosition * 1000));
                            LivePlayActivity.playerHolder.seekBar.setProgress(currentPosition);
                        } else {
                            // The shown moment is the start second plus the seconds played since,
                            // capped at endSeconds so it never passes the live edge.
                            long shownTime = LiveChannelState.pendingSeconds + LiveChannelState.startSeconds;
                            if (shownTime > LiveChannelState.endSeconds) {
                                shownTime = LiveChannelState.endSeconds;
                            }
                            LivePlayActivity.playerHolder.positionText.setText(CatchupUtils.formatTimestamp(shownTime));
                            LivePlayActivity.playerHolder.durationText.setText(CatchupUtils.formatTimestamp(LiveChannelState.endSeconds));
                            LivePlayActivity.playerHolder.seekBar.setProgress(LiveChannelState.pendingSeconds);
                            TextView textView = PlayerHolder.epgTitleText;
                            EpgInfoAdapter epgPresenter = LivePlayActivity.liveState.epgInfoAdapter;
                            long dateMillis = shownTime * 1000L;
                            Date date = new Date(dateMillis);
                            LiveChannelItem currentChannel = LivePlayActivity.liveState.currentItem;
                            LivePlayActivity owner = epgPresenter.activity;
                            // Queues a ChannelDateTask with id 1 on the TaskExecutor for this
                            // channel and the shown date, but only when a channel is set.
                            if (currentChannel != null) {
                                TaskExecutor.execute(new ChannelDateTask(owner, 1, currentChannel, date));
                            }
                            ArrayList<Epginfo> seekbarEpgList = LivePlayActivity.liveState.currentItem.getSeekbarEpgList();
                            // Default title from the table, kept when no EPG entry covers the
                            // shown moment.
                            String theEpgName = WidgetHelper.decode(encodedStrings, 15, 4, 2741);
                            if (seekbarEpgList != null) {
                                Iterator<Epginfo> it = seekbarEpgList.iterator();
                                while (true) {
                                    if (!it.hasNext()) {
                                        break;
                                    }
                                    Epginfo epginfo = it.next();
                                    // Both bounds are inclusive, and the first matching entry in
                                    // list order wins where entries overlap.
                                    if (dateMillis >= epginfo.startTimeMillis && dateMillis <= epginfo.endTimeMillis) {
                                        theEpgName = epginfo.title;
                                        break;
                                    }
                                }
                            }
                            textView.setText(theEpgName);
                            // Formats the shown moment with a pattern from the table under the
                            // Chinese locale.
                            PlayerHolder.epgTimeText.setText(new SimpleDateFormat(ViewHelper.decode(encodedStrings, 19, 9, 2250), Locale.CHINESE).format(new Date(dateMillis)));
                        }
                    }
                    return;
                }
                return;
            }

            case 4: { // 隐藏底部组件
                LivePlayActivity act = activity;
                // Mirror of the show case: the bar slides out only when it is visible.
                if (act.bottomGroup.getVisibility() == View.VISIBLE) {
                    act.bottomGroup.setVisibility(View.GONE);
                    act.bottomGroup.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.bottom_group_slide_out_bottom));
                }
                break;
            }

            default: { // 频道失效重试
                // Retry needs a current channel. During catch-up playback, or when TAG equals the
                // table string, it instead posts pollTask and reports an error.
                if (LivePlayActivity.liveState.currentItem != null) {
                    if (!EpgInfoAdapter.playbackActive) {
                        String url = LivePlayActivity.TAG;
                        if (!FlagGate.decode(encodedStrings, 0, 2, 939).equals(url)) {
                            // The source index is advanced before the comparison below, so
                            // reaching getSourceNum means every source has been tried.
                            activity.sourceIndex++;
                            // Another source is tried when the Hawk flag (defaulting to
                            // AppConfig's value) is true or the channel isn't at its end, and
                            // sources remain. Example: with 3 sources, an index that has just
                            // become 3 stops retrying.
                            if ((Hawk.get(WidgetHelper.decode(encodedStrings, 2, 4, 1185), AppConfig.getInstance().defaultEnabled).booleanValue() || !LivePlayActivity.liveState.currentItem.isEnd()) && LivePlayActivity.liveState.currentItem.getSourceNum() != activity.sourceIndex) {
                                activity.tryNextSource();
                                return;
                            }
                            Integer[] tempList = LivePlayActivity.resolveIndexes(1);
                            // Once sources run out, shows the EPG preview at the indexes from
                            // resolveIndexes(1), passing element 2 as group, 0 as sub-group and 1
                            // as position.
                            activity.showEpgInfo(tempList[2], tempList[0], tempList[1], false, false);
                            return;
                        }
                    }
                    activity.handler.post(activity.pollTask);
                    ErrorReporter.report(ErrorReporter.TYPE_ERROR, UiCompatHelper.decode(encodedStrings, 6, 9, 1765));
                    return;
                }
                return;
            }
        }
    }

}
