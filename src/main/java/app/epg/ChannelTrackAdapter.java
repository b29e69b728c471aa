/*
 * Adapter for the track picker: one row per track of trackInfo, labelled "[type] name language",
 * with tracks marked selected shown in the activity's highlight colour. Each row gets its own
 * TrackClickListener. setSelectedPosition moves the focus background, and refreshSelection
 * switches the player to the track at selectedPosition and redraws every row.
 */
package app.epg;

import android.graphics.Color;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.live2.ActivityHolder;

import com.github.tvbox.osc.bean.TrackInfo;
import com.github.tvbox.osc.player.EXOmPlayer;
import com.github.tvbox.osc.player.IjkmPlayer;
import com.github.tvbox.osc.bean.TrackInfoBean;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.xinyingzhibo.apk.R;

/**
 * The track picker's rows: every track of the playing stream, the playing ones marked; a click
 * switches to the track (TrackClickListener).
 */
public final class ChannelTrackAdapter extends RecyclerView.Adapter<TrackViewHolder> {
    public TrackInfo trackInfo;
    public xyz.doikki.videoplayer.player.AbstractPlayer player;
    public LivePlayActivity activity;
    /** The row last clicked, -1 for none. */
    public int selectedPosition = -1;
    public int videoIndex = -1;
    public int audioIndex = -1;
    public ActivityHolder clickListener;

    public void setOnTrackItemClickListener(ActivityHolder holder) {
        clickListener = holder;
    }

    /** Plays the chosen video or audio row's track, then redraws the rows. */
    public void refreshSelection() {
        // Needs selectedPosition to be a valid row; at -1 the list lookup throws.
        TrackInfoBean bean = (TrackInfoBean) trackInfo.getTrackList().get(selectedPosition);
        // Only IjkmPlayer and EXOmPlayer can switch tracks; for any other player the rows are
        // still redrawn but nothing changes.
        if (player instanceof IjkmPlayer) {
            ((IjkmPlayer) player).setTrack(bean.trackId);
        } else if (player instanceof EXOmPlayer) {
            ((EXOmPlayer) player).setTrackInfo(bean, true, true);
        }
        // A full redraw, because switching one track can change the selected mark of other rows
        // too.
        notifyDataSetChanged();
    }

    /** Moves the focus mark to a row. */
    public void setSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        // Only non-negative positions are redrawn, so -1 clears the focus mark without touching
        // any row.
        if (old >= 0) {
            notifyItemChanged(old);
        }
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    @Override
    public TrackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TrackViewHolder holder = new TrackViewHolder(LivePlayTask.inflate(parent, R.layout.item_track, parent, false));
        holder.textView = holder.itemView.findViewById(R.id.tvTrack);
        return holder;
    }

    @Override
    public void onBindViewHolder(TrackViewHolder holder, int position) {
        TrackInfoBean bean = (TrackInfoBean) trackInfo.getTrackList().get(position);
        // The language is left out when it is null. For example, type "audio", name "AAC" and
        // language "en" give "[audio] AAC en".
        String text = "[" + bean.type + "] " + bean.name + (bean.language == null ? "" : " " + bean.language);
        holder.textView.setText(text);
        holder.textView.setTextColor(bean.selected ? activity.getSelectedTextColor() : Color.WHITE);
        // The background follows the focus position, while the text colour follows whether the
        // track is selected, so the two marks are independent.
        holder.itemView.setBackgroundResource(position == selectedPosition
                ? R.drawable.shape_recycleview_item_selected : R.drawable.shape_recycleview_item_no_selected);
        // The listener receives the row's position, its holder, the full label and a "[type] -"
        // label.
        holder.itemView.setOnClickListener(new TrackClickListener(this, position, holder, text, "[" + bean.type + "] -"));
    }

    @Override
    public int getItemCount() {
        // Zero rows until trackInfo is set, so the list can be attached before any track data
        // exists.
        return trackInfo == null ? 0 : trackInfo.getTrackList().size();
    }
}
