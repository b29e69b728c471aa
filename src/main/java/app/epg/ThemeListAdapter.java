/*
 * Shows AddressItem names in RecyclerView rows and keeps two separate marks. The row whose
 * position equals AppConfig's channel group index is drawn in the activity's selected text colour.
 * selectedPosition, the focused row, gets the selected background instead. Every bind gives the
 * row a NetSpeedTask click listener of kind 4 that carries the adapter and the position. activity
 * must be set before rows bind.
 */
package app.epg;

import android.graphics.Color;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.bridge.AppConfig;
import app.live.track.TrackViewHolder;
import app.live2.TrackSelectCallback;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.xinyingzhibo.apk.R;

import java.util.ArrayList;

/**
 * The XMLTV time-zone list: the stored entry is drawn in the selected colour, the focused row
 * highlighted, and a click stores the row (NetSpeedTask kind 4).
 */
public final class ThemeListAdapter extends RecyclerView.Adapter<TrackViewHolder> {
    /**
     * Must hold AddressItem objects, since onBindViewHolder casts each entry.
     */
    public ArrayList listView = new ArrayList();
    /**
     * -1 means no row is focused.
     */
    public int selectedPosition = -1;
    public LivePlayActivity activity;
    public TrackSelectCallback listener;

    public void setOnSelectListener(TrackSelectCallback listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        // Both the old and the new row are redrawn so the highlight moves: going from 2 to 5
        // redraws rows 2 and 5, and going to -1 only clears the old row.
        int old = selectedPosition;
        selectedPosition = position;
        if (old >= 0) {
            notifyItemChanged(old);
        }
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    @Override
    public TrackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TrackViewHolder(LivePlayTask.inflate(parent, R.layout.item_track, parent, false));
    }

    @Override
    public void onBindViewHolder(TrackViewHolder holder, int position) {
        holder.text.setText(((AddressItem) listView.get(position)).getLiveUrlName());
        // The stored choice is matched by position, so reordering listView changes which row is
        // marked.
        holder.text.setTextColor(position == AppConfig.getInstance().getChannelGroupIndex()
                ? activity.getSelectedTextColor() : Color.WHITE);
        holder.itemView.setBackgroundResource(position == selectedPosition
                ? R.drawable.shape_recycleview_item_selected : R.drawable.shape_recycleview_item_no_selected);
        // A new listener on every bind keeps the position right when a holder is reused for
        // another row.
        holder.itemView.setOnClickListener(new NetSpeedTask(this, position, 4));
    }

    @Override
    public int getItemCount() {
        return listView.size();
    }
}
