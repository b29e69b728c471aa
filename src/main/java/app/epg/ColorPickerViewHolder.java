/*
 * Holds the views of one list row and turns a tap on it into a theme change. The constructor finds
 * the child views, sets the badge drawable and registers itself as the row's click listener.
 * onClick then passes the row's layout position to the picker reached through the callback's
 * dialog field.
 */
package app.epg;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.live2.EpgData;
import com.github.tvbox.osc.ui.tv.CustomView.MarqueeTextView;
import com.xinyingzhibo.apk.R;

public final class ColorPickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final MarqueeTextView colorView;
    public final MarqueeTextView backgroundLayer;
    public final ImageView badgeContainer;
    /**
     * Kept so onClick can reach the dialog whose picker gets the tapped position.
     */
    public final BitmapCallback adapter;

    public ColorPickerViewHolder(BitmapCallback adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        colorView = itemView.findViewById(R.id.viewColor);
        backgroundLayer = itemView.findViewById(R.id.backgroundLayer);
        badgeContainer = itemView.findViewById(R.id.badgeContainer);
        badgeContainer.setImageResource(R.drawable.shape_subscript_drawable);
        // Set once per holder, so the listener stays in place when the holder is rebound to other
        // rows.
        itemView.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        // Position comes from the last layout pass, which can lag pending adapter changes. The
        // cast throws ClassCastException unless dialog holds an EpgData.ColorPicker.
        int position = getLayoutPosition();
        ((EpgData.ColorPicker) adapter.dialog).colorView.applyTheme(position, false);
    }
}
