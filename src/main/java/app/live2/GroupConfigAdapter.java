package app.live2;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.epg.LivePlayTask;
import app.epg.UrlViewHolder;

import com.github.tvbox.osc.bean.LiveChannelGroup;
import com.xinyingzhibo.apk.R;

import java.util.ArrayList;

/**
 * The groups whose own settings the group editor edits; choosing one puts its settings in the
 * inputs.
 */
public final class GroupConfigAdapter extends RecyclerView.Adapter<UrlViewHolder> {
    public final ArrayList items = new ArrayList();
    public boolean editing;
    public LiveChannelGroup selectedItem;
    public LiveDecoderDialog dialog;

    @Override
    public UrlViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        UrlViewHolder holder = new UrlViewHolder(LivePlayTask.inflate(parent, R.layout.item_url_edit, parent, false));
        holder.urlName = holder.itemView.findViewById(R.id.urlName);
        holder.itemView.findViewById(R.id.urlCopyButton).setVisibility(android.view.View.GONE);
        holder.itemView.findViewById(R.id.urlDeButton).setVisibility(android.view.View.GONE);
        return holder;
    }

    @Override
    public void onBindViewHolder(UrlViewHolder holder, int position) {
        LiveChannelGroup group = (LiveChannelGroup) items.get(position);
        holder.urlName.setText(group.getGroupName());
        holder.urlName.setOnClickListener(view -> {
            selectedItem = (LiveChannelGroup) items.get(holder.getLayoutPosition());
            editing = true;
            dialog.key.setText(selectedItem.getGroupName());
            dialog.value.setText(selectedItem.getGroupConfiguration());
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
