/*
 * Base for the channel panel's text columns. Subclasses supply the column's focus area, the cursor
 * row, each row's text and which row is playing, and this class builds and binds plain single-line
 * TextView rows from them. Row height and padding come from Dimensions.itemSize, and text size is
 * the base size plus the user's delta from AppConfig. A click hands the adapter itself, the
 * clicked view and the holder's current layout position to whatever listener
 * setOnItemClickListener stored.
 */
package app.liveadapters;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bridge.AppConfig;
import app.bridge.Dimensions;
import app.live2.LiveChannelState;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

/**
 * A column of the channel panel: one text row per entry, drawn focused when the column has the
 * focus and its cursor stands on the row, and in the selected colour when the row is the one
 * playing.
 */
public abstract class PanelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null until setOnItemClickListener is called, and clicks are silently dropped while it is
     * null.
     */
    public ClickListener listener;

    /** The panel's focus area this column is. */
    protected abstract int column();

    /**
     * Row index the column's cursor stands on. It is compared with each bound position to pick the
     * one focused row.
     */
    protected abstract int cursor();

    protected abstract String textAt(int position);

    /**
     * By default no row counts as playing, so every row is drawn white.
     */
    protected boolean isPlaying(int position) {
        return false;
    }

    public void setOnItemClickListener(ClickListener listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        // Row height is twice itemSize and each side gets half of it as padding. For example,
        // itemSize 30 gives 60 px rows with 15 px left and right.
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Dimensions.itemSize * 2));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(Dimensions.itemSize / 2, 0, Dimensions.itemSize / 2, 0);
        row.setSingleLine(true);
        row.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimensions.baseTextSize + AppConfig.getInstance().getTextSizeDelta());
        // An empty anonymous holder is enough, because binding takes the TextView straight from
        // itemView.
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(row) {
        };
        row.setOnClickListener(view -> {
            if (listener != null) {
                // The position is read when the click happens rather than fixed at creation,
                // because a holder is reused for other rows as the list scrolls.
                listener.onItemClick(this, view, holder.getLayoutPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView row = (TextView) holder.itemView;
        row.setText(textAt(position));
        // Both tests must pass: the panel's focus has to be in this column, and the cursor has to
        // be on this row.
        boolean focused = LiveChannelState.focusArea == column() && cursor() == position;
        LiveChannelState.setFocusBackground(null, row, focused);
        LiveChannelState.setTextColorIfChanged(null, row, isPlaying(position)
                ? LivePlayActivity.instance.getSelectedTextColor() : Color.WHITE);
        if (focused) {
            LiveChannelState.enableMarquee(null, row);
        }
        // A reused row that is no longer focused also gets its selected state cleared here, not
        // only a newly focused one gaining it.
        row.setSelected(focused);
    }
}
