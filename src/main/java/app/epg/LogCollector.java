/*
 * Adapter that shows a list of strings as track rows and turns a click on one of the first five
 * rows into a GroupAdapter dialog. Each row's holder is a CollectionSizeUtils. Its click is
 * handled by a NetSpeedTask of kind 0, which reads activity from this adapter when the click
 * happens.
 */
package app.epg;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.xinyingzhibo.apk.R;

import java.util.ArrayList;

public final class LogCollector extends RecyclerView.Adapter {
    public ArrayList items;
    public LivePlayActivity activity;

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        ArrayList arrayList = this.items;
        // A null list counts as empty, so the adapter can be attached before items is set.
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final long getItemId(int i) {
        // Ids equal positions, so an id stays tied to its row only while the list order does not
        // change.
        return i;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        CollectionSizeUtils collectionSizeUtils = (CollectionSizeUtils) viewHolder;
        String str = (String) this.items.get(i);
        collectionSizeUtils.textView.setText(str);
        collectionSizeUtils.itemView.setOnClickListener(new NetSpeedTask(this, i, 0));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LivePlayTask.inflate(viewGroup, R.layout.item_track, viewGroup, false);
        CollectionSizeUtils collectionSizeUtils = new CollectionSizeUtils(inflate);
        collectionSizeUtils.textView = (TextView) inflate.findViewById(R.id.tvTrack);
        return collectionSizeUtils;
    }
}
