/*
 * Holds one RecyclerView row view plus public slots for its title text, thumbnail image and badge
 * image; the constructor itself fills none of them.
 */
package app.epg;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class PhotoViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public ImageView thumbnail;
    public ImageView badge;

    public PhotoViewHolder(View itemView) {
        super(itemView);
    }

}
