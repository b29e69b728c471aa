/*
 * One callback for a clicked row, given the adapter that owns it, the row's view and the row's
 * layout position.
 */
package app.liveadapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told when a row of one of the channel panel's lists is clicked.
 */
public interface ClickListener {
    void onItemClick(RecyclerView.Adapter<?> adapter, View view, int position);
}
