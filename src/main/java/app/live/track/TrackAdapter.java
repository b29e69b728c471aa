/*
 * Turns a list of strings into track rows for a RecyclerView, with two separate highlights. The
 * row at the position the subclass reports from getCurrentPosition gets a decoded prefix and the
 * activity's selected text color. The row at selectedPosition gets white text on the selected
 * background. setSelectedPosition and refreshSelection rebind only the affected rows, so both
 * highlights update without a full refresh.
 */
package app.live.track;

import android.graphics.Color;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.epg.NetSpeedTask;
import app.epg.LivePlayTask;
import com.github.tvbox.osc.base.ObjectCallHelper;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.xinyingzhibo.apk.R;

import java.util.ArrayList;

public abstract class TrackAdapter extends RecyclerView.Adapter {

    /**
     * Each element is cast to String in bindItem. A null list gives a count of zero.
     */
    public final ArrayList items;
    public final LivePlayActivity activity;
    public OnSelectListener onSelectListener;
    /**
     * NO_POSITION means that no row carries the selected background.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;
    private static final short[] encodedStrings = {9359, 1717};
    public abstract int getCurrentPosition();

    public TrackAdapter(LivePlayActivity activity, ArrayList items) {
        this.items = items;
        this.activity = activity;
        // The ids are the positions themselves, as getItemId returns them.
        setHasStableIds(true);
    }

    public void bindItem(TrackViewHolder holder, int position) {
        String item = (String) items.get(position);
        if (getCurrentPosition() == position) {
            holder.text.setText(new StringBuilder(ObjectCallHelper.decode(encodedStrings, 0, 2, 1685)).append(item).toString());
            int selectedTextColor = activity.getSelectedTextColor();
            holder.text.setTextColor(selectedTextColor);
        } else {
            holder.text.setText(item);
            holder.text.setTextColor(Color.WHITE);
        }
        // 设置选中状态
        if (selectedPosition == position) {
            holder.text.setTextColor(Color.WHITE);
            holder.itemView.setBackgroundResource(R.drawable.shape_recycleview_item_selected);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.shape_recycleview_item_no_selected);
        }

        // Each bind installs a new listener that captures this row's position.
        holder.itemView.setOnClickListener(new NetSpeedTask(this, position, 5));

    }

    public void onItemSelected(int position) {}

    // 提供方法供外部修改选中的 Position，同时自动刷新列表的 UI
    public final void setSelectedPosition(int position) {
        // The old value is kept so that row can be repainted as unselected. For example, moving
        // from 3 to 7 rebinds rows 3 and 7.
        int oldPosition = selectedPosition;
        selectedPosition = position;

        // 刷新旧的选中项（把它变回未选中的状态）
        if (oldPosition != RecyclerView.NO_POSITION) {
            notifyItemChanged(oldPosition);
        }
        // 刷新新的选中项（让它变成选中的状态）
        if (selectedPosition != RecyclerView.NO_POSITION) {
            notifyItemChanged(selectedPosition);
        }

    }

    /**
     * Rebinds the row that getCurrentPosition reports now and the given row. For example, after
     * the current position changes from 2 to 5, calling this with 2 repaints both rows.
     */
    public final void refreshSelection(int position) {
        int lastDigit = getCurrentPosition();
        if (lastDigit != RecyclerView.NO_POSITION) {
            notifyItemChanged(lastDigit);
        }
        if (position != RecyclerView.NO_POSITION) {
            notifyItemChanged(position);
        }
    }

    @Override
    public final int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TrackViewHolder viewHolder = (TrackViewHolder) holder;
        bindItem(viewHolder, position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TrackViewHolder(LivePlayTask.inflate(parent, R.layout.item_track, parent, false));
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }
}
