/*
 * RecyclerView holder for an address row with a cover image, title and action image. The
 * constructor leaves all three null, so they must be set before binding.
 */
package app.epg;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class AddressViewHolder extends RecyclerView.ViewHolder {

    public ImageView coverView;

    public TextView titleView;

    public ImageView actionView;

    public AddressViewHolder(View itemView) {
        super(itemView);
    }

}
