package app.live2;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.epg.AddressHost;
import app.epg.LivePlayTask;
import app.live.DispatchTask;
import app.live.track.TrackViewHolder;
import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.xinyingzhibo.apk.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * The backup lines: one row per address; a row's click adds that one line to the live-source list.
 */
public final class BackupAdapter extends RecyclerView.Adapter<TrackViewHolder> {
    public ArrayList items;
    public LivePlayActivity activity;
    public BackupDialog dialog;

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public TrackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TrackViewHolder(LivePlayTask.inflate(parent, R.layout.item_track, parent, false));
    }

    @Override
    public void onBindViewHolder(TrackViewHolder holder, int position) {
        AddressItem item = (AddressItem) items.get(position);
        holder.text.setText(item.getLiveUrlName());
        holder.itemView.setOnClickListener(view -> {
            LinkedHashSet<AddressItem> merged = new LinkedHashSet<>(AddressHost.storedList());
            merged.add(item);
            new DispatchTask(dialog, 3, merged, new AddressHost(activity)).run();
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
