/*
 * Adapter for the programme column on PanelAdapter (column 3, with the cursor taken from
 * LiveChannelState.epgInfoCursor). Each row shows "start-end  title". Which row counts as playing
 * depends on the static playbackActive: during catch-up it is catchupPosition, otherwise
 * selectedItem. refresh and setSelectedPosition switch between those two modes, and setSelected
 * marks the booked row in cyan on top of the base styling.
 */
package app.epg;

import android.graphics.Color;

import app.live2.LiveChannelState;
import app.liveadapters.PanelAdapter;

import com.github.tvbox.osc.bean.Epginfo;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.util.ArrayList;

/**
 * The programme column: start, end and title of each programme of the focused channel and date.
 * It marks the programme on air (selectedItem), the booked one and the one playing as catch-up.
 */
public final class EpgInfoAdapter extends PanelAdapter {
    /** True while a catch-up programme plays. */
    public static boolean playbackActive;
    /**
     * Raw list of Epginfo, cast in textAt.
     */
    public ArrayList items = new ArrayList();
    /** The programme on air, -1 for none. */
    public int selectedItem = -1;
    /** The booked programme, -1 for none. */
    public int selectedIndex = -1;
    /** The programme playing as catch-up, -1 for none. */
    public int catchupPosition = -1;
    public LivePlayActivity activity;

    @Override
    protected int column() {
        return 3;
    }

    @Override
    protected int cursor() {
        return LiveChannelState.epgInfoCursor;
    }

    @Override
    protected String textAt(int position) {
        Epginfo info = (Epginfo) items.get(position);
        return info.start + "-" + info.end + "  " + info.title;
    }

    @Override
    protected boolean isPlaying(int position) {
        return playbackActive ? position == catchupPosition : position == selectedItem;
    }

    @Override
    public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        // The base binding runs first, so the cyan set below overrides its text colour on the
        // booked row.
        super.onBindViewHolder(holder, position);
        if (position == selectedIndex) {
            ((android.widget.TextView) holder.itemView).setTextColor(Color.CYAN);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Back to live: no catch-up row any more. */
    public void refresh() {
        playbackActive = false;
        catchupPosition = -1;
        notifyDataSetChanged();
    }

    /** Marks or unmarks the booked programme. */
    public void setSelected(int position, boolean booked) {
        int old = selectedIndex;
        // Unbooking clears the mark whatever position is passed.
        selectedIndex = booked ? position : -1;
        if (old != -1) {
            notifyItemChanged(old);
        }
        // This row is always redrawn, so it must be a valid row. For example, a booked row 4
        // followed by setSelected(7, true) redraws rows 4 and 7, and row 7 turns cyan.
        notifyItemChanged(position);
    }

    /** Marks the programme that now plays as catch-up. */
    public void setSelectedPosition(int position) {
        // Sets the static flag, so every instance of this adapter switches to catch-up marking.
        playbackActive = true;
        catchupPosition = position;
        notifyDataSetChanged();
    }

    public int positionOf(int position) {
        // Programme positions map one to one onto adapter rows.
        return position;
    }

    public int groupPositionOf(int position) {
        // Ignores its argument; every programme belongs to the date under the date cursor.
        return LiveChannelState.epgDateCursor;
    }
}
