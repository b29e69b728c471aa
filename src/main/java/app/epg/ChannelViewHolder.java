/*
 * Holds the row views for one channel entry; its two image views and one text view are public
 * fields that the constructor leaves unset.
 */
package app.epg;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 频道视图持有者
 *
 */
public final class ChannelViewHolder extends RecyclerView.ViewHolder {

    /**
     * These fields start null and are assigned only by code outside this class.
     */
    public ImageView shortcutsGrid;
    public TextView activity;
    public ImageView firstGroupGrid;

    /**
     * 构造函数
     * @param epg EPG 频道视图
     */
    public ChannelViewHolder(View epg) {
        super(epg);
    }
}
