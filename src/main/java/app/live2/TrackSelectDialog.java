/*
 * Builds and shows a track-selection dialog for the player inside a VideoView. The constructor
 * reads the video's track data and, when there is none, reports an error and stops. Otherwise it
 * fills a ChannelTrackAdapter with the activity, track info and player, and saves the player's
 * current video, audio and subtitle choices plus a flag through Hawk. It then attaches the
 * adapter, shows the dialog, selects the first row and installs the item listeners.
 */
package app.live2;

import app.bridge.AppConfig;
import app.bridge.ErrorReporter;
import app.epg.ChannelTrackAdapter;
import app.live.track.GridSpacingDecoration;
import app.live.track.StringDecryptor;

import com.github.tvbox.osc.base.FlagGateA;
import com.github.tvbox.osc.base.UiCompatHelper;
import com.github.tvbox.osc.base.ObjectCallHelper;
import com.github.tvbox.osc.bean.TrackInfo;
import com.github.tvbox.osc.player.EXOmPlayer;
import com.github.tvbox.osc.player.IjkmPlayer;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;
import com.orhanobut.hawk.Hawk;
import com.xinyingzhibo.apk.R;

import xyz.doikki.videoplayer.player.AbstractPlayer;
import xyz.doikki.videoplayer.player.VideoView;

public final class TrackSelectDialog extends BaseDialog
{
    /**
     * Source data for the error message and the four preference keys; each of them is produced
     * from this array by a separate decrypt helper call.
     */
    private static final short[] encodedStrings = {
        24773, 23694, -30703, 22640, -31538, -25611, 17479, 27593, 27056, 17835,
        28297, 26791, 24770, -32187, 29607, 1538, 1540, 1555, 1570, 1542, 1560, 1541, 1554, 1561, 3010, 3012, 3027,
        3042, 3028, 3037, 3028, 3026, 3013, 3028, 3029, 2567, 2579, 2562, 2575, 2569, 2613, 2563, 2570, 2563, 2565,
        2578, 2563, 2562, 1139, 1132, 1121, 1120, 1130, 1110, 1120, 1129, 1120, 1126, 1137, 1120, 1121
    };

    public final CustomRecyclerView trackList;

    public TrackSelectDialog(LivePlayActivity owner, VideoView videoView)
    {
        super(owner);
        this.setContentView(R.layout.dialog_track);
        this.setCanceledOnTouchOutside(true);
        // The grid view is stored in a final field, so it must be assigned here, before the
        // possible early return below.
        CustomRecyclerView v = (CustomRecyclerView)this.findViewById(R.id.track_GridView);
        this.trackList = v;
        TrackInfo info = videoView.getTrackData();
        // The spacing decoration is added before the null check, so the grid has it even when no
        // tracks are loaded.
        v.addItemDecoration(new GridSpacingDecoration());
        if (info == null) {
            String msg = StringDecryptor.decrypt(encodedStrings, 0, 15, 2982);
            ErrorReporter.report(ErrorReporter.TYPE_ERROR, msg);
            // Returning here leaves the list without an adapter and never calls show(), so the
            // dialog stays hidden.
            return;
        }
        ChannelTrackAdapter adapter = new ChannelTrackAdapter();
        // Video and audio indices are both set to -1 here, and the constructor does not change
        // them afterwards.
        adapter.videoIndex = -1;
        adapter.audioIndex = -1;
        adapter.activity = owner;
        adapter.trackInfo = info;
        AbstractPlayer player = videoView.getMediaPlayer();
        adapter.player = player;
        // Only IjkmPlayer and EXOmPlayer get their selections saved; for any other player type
        // both branches are skipped, but the adapter is still attached and the dialog shown.
        boolean isIjk = player instanceof IjkmPlayer;
        String keyFlag = ObjectCallHelper.decrypt(encodedStrings, 15, 9, 1649);
        String keySub = StringDecryptor.decrypt(encodedStrings, 24, 11, 2993);
        String keyAudio = FlagGateA.decrypt(encodedStrings, 35, 13, 2662);
        String keyVideo = UiCompatHelper.decrypt(encodedStrings, 48, 13, 1029);
        // Store the current selections only for keys that are already saved
        if (isIjk)
        {
            int videoIdx = info.getIjkVideoSelected(info.getTrackList(), true);
            // AppConfig.getInstance() is fetched again before each check, so every contains() call
            // uses the instance current at that moment.
            AppConfig cfg = AppConfig.getInstance();
            if (cfg.contains(keyVideo))
            {
                Integer idx = Integer.valueOf(videoIdx);
                Hawk.put(keyVideo, idx);
            }
            int audioIdx = info.getIjkAudioSelected(info.getTrackList(), true);
            cfg = AppConfig.getInstance();
            if (cfg.contains(keyAudio))
            {
                Integer idx = Integer.valueOf(audioIdx);
                Hawk.put(keyAudio, idx);
            }
            int subIdx = info.getIjkSubSelected(info.getTrackList(), true);
            cfg = AppConfig.getInstance();
            if (cfg.contains(keySub))
            {
                Integer idx = Integer.valueOf(subIdx);
                Hawk.put(keySub, idx);
            }
            cfg = AppConfig.getInstance();
            if (cfg.contains(keyFlag))
            {
                // The flag key is written as true whenever it already exists, whatever tracks were
                // found.
                Boolean flag = Boolean.valueOf(true);
                Hawk.put(keyFlag, flag);
            }
        }
        else if (player instanceof EXOmPlayer)
        {
            int videoIdx = info.getExoVideoSelected(info.getTrackList());
            AppConfig cfg = AppConfig.getInstance();
            if (cfg.contains(keyVideo))
            {
                Integer idx = Integer.valueOf(videoIdx);
                Hawk.put(keyVideo, idx);
            }
            int audioIdx = info.getExoAudioSelected(info.getTrackList());
            cfg = AppConfig.getInstance();
            if (cfg.contains(keyAudio))
            {
                Integer idx = Integer.valueOf(audioIdx);
                Hawk.put(keyAudio, idx);
            }
            int subIdx = info.getExoSubSelected(info.getTrackList());
            cfg = AppConfig.getInstance();
            if (cfg.contains(keySub))
            {
                Integer idx = Integer.valueOf(subIdx);
                Hawk.put(keySub, idx);
            }
            cfg = AppConfig.getInstance();
            if (cfg.contains(keyFlag))
            {
                Boolean flag = Boolean.valueOf(true);
                Hawk.put(keyFlag, flag);
            }
        }
        this.trackList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        this.show();
        // The first row is selected only after the adapter is populated and the dialog has been
        // shown.
        this.trackList.setSelection(0);
        // List item events go to EventRelay, which holds both this dialog and the adapter; track
        // clicks inside the adapter go to ActivityHolder.
        EventRelay relay = new EventRelay(4, this, adapter);
        this.trackList.setOnItemListener(relay);
        ActivityHolder holder = new ActivityHolder(adapter, 10);
        adapter.setOnTrackItemClickListener(holder);
    }
}
