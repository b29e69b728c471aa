/*
 * Holds one RecyclerView row view with a single title text view.
 */
package app.epg;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TextItemViewHolder extends RecyclerView.ViewHolder {
  public TextItemViewHolder(View view) {
    super(view);
  }
  /**
   * Starts null, because the constructor only passes the view to the superclass.
   */
  public TextView title;
}
