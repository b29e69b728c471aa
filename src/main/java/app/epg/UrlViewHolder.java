/*
 * Holds one address row's name text and copy and delete buttons, which LiveUrlEditAdapter's
 * onCreateViewHolder assigns right after construction.
 */
package app.epg;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class UrlViewHolder extends RecyclerView.ViewHolder {
   public ImageView copyButton;
   public ImageView deleteButton;
   public TextView urlName;

   public UrlViewHolder(View itemView) {
      super(itemView);
   }
}
