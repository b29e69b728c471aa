/*
 * Holds one row view and the TextView that LogCollector looks up once and refills for each string
 * entry.
 */
package app.epg;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class CollectionSizeUtils extends RecyclerView.ViewHolder {
    public TextView textView;

    public CollectionSizeUtils(View view) {
        super(view);
    }
}
