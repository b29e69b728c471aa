/*
 * Handles a click on one row of a track list. It records the previously selected row, moves the
 * selection to the clicked row and redraws the affected rows. It then stores the clicked track's
 * index under a Hawk key chosen by that track's type. For one type it also toggles an enabled flag
 * when the same row is clicked again, and applies the result to the current player. Selection
 * lives on the adapter reached through the adapter's clickListener target, and saved indexes are
 * shared with other code through Hawk keys built from slices of encodedKeys.
 */
package app.epg;

import android.view.View;

import com.github.tvbox.osc.base.FlagGateA;
import com.github.tvbox.osc.base.ObjectCallHelper;
import com.github.tvbox.osc.base.UiCompatHelper;
import com.github.tvbox.osc.base.WidgetHelper;
import com.github.tvbox.osc.bean.TrackInfoBean;
import com.github.tvbox.osc.player.EXOmPlayer;
import com.github.tvbox.osc.player.IjkmPlayer;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.LiveUtils;
import com.orhanobut.hawk.Hawk;

import app.bridge.AppConfig;
import app.live2.ActivityHolder;
import xyz.doikki.videoplayer.player.AbstractPlayer;

public final class TrackClickListener implements View.OnClickListener {
    /**
     * Each decode call below reads a slice of this array by offset and length, with its own extra
     * argument, to produce the type names and storage keys compared and written in onClick.
     */
    public static final short[] encodedKeys = {3156, 3141, 3160, 3156, 3066, 3063, 3045, 3042, 3013, 3043, 3060, 3013, 3059, 3066, 3059, 3061, 3042, 3059, 3058, 2447, 2441, 2462, 2479, 2457, 2448, 2457, 2463, 2440, 2457, 2456, 824, 807, 810, 811, 801, 797, 811, 802, 811, 813, 826, 811, 810, 548, 560, 545, 556, 554, 534, 544, 553, 544, 550, 561, 544, 545, 1600, 1631, 1618, 1619, 1625, 1900, 1912, 1897, 1892, 1890, 2626, 2628, 2643, 2658, 2630, 2648, 2629, 2642, 2649};

    public final ChannelTrackAdapter adapter;

    public final String label;

    public final int position;

    public final String text;

    public final TrackViewHolder trackInfo;

    /**
     * On click, position becomes the new selectedPosition. The row then shows text when its track
     * is selected, or label when the toggle turns the track off.
     */
    public TrackClickListener(ChannelTrackAdapter channelTrackAdapter, int position, TrackViewHolder holder, String text, String label) {
        this.adapter = channelTrackAdapter;
        this.position = position;
        this.trackInfo = holder;
        this.text = text;
        this.label = label;
    }

    @Override
    public final void onClick(View view) {
        ChannelTrackAdapter channelTrackAdapter = this.adapter;
        // The adapter whose selectedPosition holds the currently selected row; -1 means no row is
        // selected.
        ChannelTrackAdapter liveSettingGroupDialog = (ChannelTrackAdapter) channelTrackAdapter.clickListener.target;
        int previousPosition = liveSettingGroupDialog.selectedPosition;
        String trackType = UiCompatHelper.decode(encodedKeys, 0, 4, 3072);
        String previousTrackKey = ObjectCallHelper.decode(encodedKeys, 4, 15, 2966);
        String currentTrackKey = FlagGateA.decode(encodedKeys, 19, 11, 2556);
        // A prior selection of trackType has its index saved under previousTrackKey. With no prior
        // selection, the value under currentTrackKey (or -1) is copied there instead, so the
        // toggle check below can compare against the last chosen row.
        if (previousPosition != -1) {
            if (trackType.equals(((TrackInfoBean) liveSettingGroupDialog.trackInfo.getTrackList().get(previousPosition)).type)) {
                AppConfig config = AppConfig.getInstance();
                Integer valueOf = Integer.valueOf(previousPosition);
                config.getClass();
                Hawk.put(previousTrackKey, valueOf);
            }
        } else {
            AppConfig config = AppConfig.getInstance();
            AppConfig.getInstance().getClass();
            config.getClass();
            Hawk.put(previousTrackKey, (Integer) Hawk.get(currentTrackKey, -1));
        }
        // The selection must change before the redraws so the old and new rows bind with the new
        // state. Each notifyItemChanged is skipped for -1 because that is not a valid adapter
        // position.
        liveSettingGroupDialog.selectedPosition = this.position;
        if (previousPosition != -1) {
            liveSettingGroupDialog.notifyItemChanged(previousPosition);
        }
        int newPosition = liveSettingGroupDialog.selectedPosition;
        if (newPosition != -1) {
            liveSettingGroupDialog.notifyItemChanged(newPosition);
        }
        // Rows whose indexes are stored under the three saved-index keys are also redrawn so their
        // highlight matches the new state; -1 means nothing is stored.
        AppConfig.getInstance().getClass();
        String primaryTrackKey = LiveUtils.decode(encodedKeys, 30, 13, 846);
        int intValue = ((Integer) Hawk.get(primaryTrackKey, -1)).intValue();
        if (intValue != -1) {
            liveSettingGroupDialog.notifyItemChanged(intValue);
        }
        AppConfig.getInstance().getClass();
        String secondaryTrackKey = FlagGateA.decode(encodedKeys, 43, 13, 581);
        int intValue2 = ((Integer) Hawk.get(secondaryTrackKey, -1)).intValue();
        if (intValue2 != -1) {
            liveSettingGroupDialog.notifyItemChanged(intValue2);
        }
        AppConfig.getInstance().getClass();
        int intValue3 = ((Integer) Hawk.get(currentTrackKey, -1)).intValue();
        if (intValue3 != -1) {
            liveSettingGroupDialog.notifyItemChanged(intValue3);
        }
        // The track type at the adapter's selectedPosition decides which key receives the index;
        // selectedPosition must be a valid list index here.
        int selectedPosition = channelTrackAdapter.selectedPosition;
        String str = ((TrackInfoBean) channelTrackAdapter.trackInfo.getTrackList().get(selectedPosition)).type;
        // For the first matched type, the row shows text in the selected colour and its index is
        // stored under primaryTrackKey.
        if (WidgetHelper.decode(encodedKeys, 56, 5, 1558).equals(str)) {
            TrackViewHolder holder = this.trackInfo;
            holder.textView.setText(this.text);
            holder.textView.setTextColor(channelTrackAdapter.activity.getSelectedTextColor());
            AppConfig.getInstance().getClass();
            Hawk.put(primaryTrackKey, Integer.valueOf(selectedPosition));
            if (channelTrackAdapter.selectedPosition != -1) {
                channelTrackAdapter.refreshSelection();
            }
        } else if (UiCompatHelper.decode(encodedKeys, 61, 5, 1837).equals(str)) {
            TrackViewHolder holder = this.trackInfo;
            holder.textView.setText(this.text);
            holder.textView.setTextColor(channelTrackAdapter.activity.getSelectedTextColor());
            AppConfig.getInstance().getClass();
            Hawk.put(secondaryTrackKey, Integer.valueOf(selectedPosition));
            if (channelTrackAdapter.selectedPosition != -1) {
                channelTrackAdapter.refreshSelection();
            }
        } else if (trackType.equals(str)) {
            AppConfig.getInstance().getClass();
            String trackEnabledKey = LiveUtils.decode(encodedKeys, 66, 9, 2609);
            if (((Boolean) Hawk.get(trackEnabledKey, true)).booleanValue() && selectedPosition == ((Integer) Hawk.get(previousTrackKey, -1)).intValue()) {
                this.trackInfo.textView.setText(this.label);
                AppConfig.getInstance().getClass();
                Hawk.put(trackEnabledKey, Boolean.FALSE);
            } else {
                TrackViewHolder holder = this.trackInfo;
                holder.textView.setText(this.text);
                holder.textView.setTextColor(channelTrackAdapter.activity.getSelectedTextColor());
                AppConfig.getInstance().getClass();
                Hawk.put(trackEnabledKey, Boolean.TRUE);
            }
            // The flag is re-read after the write so the player step uses the value just stored.
            AppConfig.getInstance().getClass();
            Hawk.put(currentTrackKey, Integer.valueOf(selectedPosition));
            AppConfig.getInstance().getClass();
            boolean booleanValue = ((Boolean) Hawk.get(trackEnabledKey, true)).booleanValue();
            if (channelTrackAdapter.selectedPosition != -1) {
                AbstractPlayer player = channelTrackAdapter.player;
                // IjkmPlayer selects the track by id when the flag is enabled. When the flag is
                // disabled, it disables that track and hides trackView (8 is View.GONE).
                // EXOmPlayer receives the whole bean with the flag instead.
                if (player instanceof IjkmPlayer) {
                    IjkmPlayer ijkPlayer = (IjkmPlayer) player;
                    int trackId = ((TrackInfoBean) channelTrackAdapter.trackInfo.getTrackList().get(channelTrackAdapter.selectedPosition)).trackId;
                    if (booleanValue) {
                        ijkPlayer.setTrack(trackId);
                        return;
                    }
                    ijkPlayer.disableTrack(trackId);
                    LivePlayActivity.trackView.setVisibility(8);
                } else if (player instanceof EXOmPlayer) {
                    ((EXOmPlayer) player).setTrackInfo((TrackInfoBean) channelTrackAdapter.trackInfo.getTrackList().get(channelTrackAdapter.selectedPosition), booleanValue, true);
                }
            }
        }
    }
}
