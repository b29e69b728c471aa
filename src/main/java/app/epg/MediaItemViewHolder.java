/*
 * Holds one RecyclerView row view with an icon, a thumbnail and a title.
 */
package app.epg;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class MediaItemViewHolder extends RecyclerView.ViewHolder {
  public MediaItemViewHolder(View view) {
    super(view);
  }
  /**
   * All three view fields start null, because the constructor never sets them.
   */
  public ImageView icon;
  public ImageView thumbnail;
  public TextView  title;
}
