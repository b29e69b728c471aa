/*
 * RecyclerView holder for one track row; textView must be assigned before use.
 */
package app.epg;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TrackViewHolder extends RecyclerView.ViewHolder {
    public TextView textView;

    public TrackViewHolder(View view) {
        super(view);
    }
}
