/*
 * Row holder that offers title and icon fields and looks up no views itself.
 */
package app.epg;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SimpleColorViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public ImageView iconView;

    public SimpleColorViewHolder(View itemView) {
        super(itemView);
    }
}
