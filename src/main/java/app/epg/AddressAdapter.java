/*
 * Adapter for the rows of the source editor: each row shows an address name, and a long press
 * records that entry as the one being edited and copies its name and URL into the dialog's inputs.
 */
package app.epg;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.bean.AddressItem;
import com.xinyingzhibo.apk.R;

import java.util.ArrayList;

/**
 * The rows of the source editor: a long press on a name puts the entry up for editing.
 */
public final class AddressAdapter extends RecyclerView.Adapter<UrlViewHolder> {
    /**
     * Raw list of AddressItem; every element is cast to AddressItem when bound or pressed.
     */
    public final ArrayList items = new ArrayList();
    public boolean editing;
    public AddressItem editingItem;
    /**
     * Must be set before the first long press, because the press writes to its inputs without a
     * null check.
     */
    public app.live2.AddressListDialog dialog;

    @Override
    public UrlViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        UrlViewHolder holder = new UrlViewHolder(LivePlayTask.inflate(parent, R.layout.item_url_edit, parent, false));
        holder.urlName = holder.itemView.findViewById(R.id.urlName);
        return holder;
    }

    @Override
    public void onBindViewHolder(UrlViewHolder holder, int position) {
        AddressItem item = (AddressItem) items.get(position);
        holder.urlName.setText(item.getLiveUrlName());
        holder.urlName.setOnLongClickListener(view -> {
            // Reads the row's current layout position when pressed rather than the bound position,
            // so the entry stays correct after rows move.
            editingItem = (AddressItem) items.get(holder.getLayoutPosition());
            editing = true;
            dialog.nameInput.setText(editingItem.getLiveUrlName());
            dialog.urlInput.setText(editingItem.getLiveUrl());
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
