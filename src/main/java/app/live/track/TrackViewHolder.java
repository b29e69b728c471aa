/*
 * Holds the track row's TextView, looked up once from the item layout so bindItem can set its text
 * and color directly.
 */
package app.live.track;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xinyingzhibo.apk.R;

public final class TrackViewHolder extends RecyclerView.ViewHolder {
    public final TextView text;

    public TrackViewHolder(View view) {
        super(view);
        this.text = (TextView) view.findViewById(R.id.tvTrack);
    }
}
