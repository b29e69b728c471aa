/*
 * Adapter for the live-source address list, whose entries are stored as one list in Hawk. Clicking
 * a name flips its chosen mark, stores the whole list again and starts an AddressCacheTask with
 * kind 1 for a newly chosen address or kind 0 for a dropped one. A long press fills the dialog
 * inputs for editing, copy puts the URL on the clipboard and delete removes the entry, stores the
 * list and starts a kind 0 task for it.
 */
package app.epg;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.executors.TaskExecutor;
import app.live2.AddressListDialog;
import app.live2.LiveAddressClickListener2;

import com.github.tvbox.osc.base.UiCompatHelper;
import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;
import com.xinyingzhibo.apk.R;

import java.util.ArrayList;

/**
 * The live-source address list: a row's name chooses or drops the address (a chosen one is
 * fetched into its cache, a dropped one's cache is deleted), a long press puts it in the inputs
 * for editing, and the row's buttons copy or delete it.
 */
public final class AddressHost extends RecyclerView.Adapter<UrlViewHolder> {
    public final LivePlayActivity activity;
    public ArrayList hostList = new ArrayList();
    public boolean editing;
    public AddressItem editingItem;
    public AddressListDialog dialog;

    public AddressHost(LivePlayActivity activity) {
        this.activity = activity;
    }

    /** The stored live-source list. */
    public static ArrayList<AddressItem> storedList() {
        // Gives a new empty list when nothing has been stored yet.
        return Hawk.get(listKey(), new ArrayList<>());
    }

    private static String listKey() {
        return UiCompatHelper.decodeText(LiveAddressClickListener2.encodedStrings, 21, 13, 963);
    }

    /** Keeps the chosen mark on an address that was edited. */
    public void replaceSelected(AddressItem item) {
        item.setSelected(true);
    }

    @Override
    public UrlViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        UrlViewHolder holder = new UrlViewHolder(LivePlayTask.inflate(parent, R.layout.item_url_edit, parent, false));
        holder.urlName = holder.itemView.findViewById(R.id.urlName);
        holder.copyButton = holder.itemView.findViewById(R.id.urlCopyButton);
        holder.deleteButton = holder.itemView.findViewById(R.id.urlDeButton);
        return holder;
    }

    @Override
    public void onBindViewHolder(UrlViewHolder holder, int position) {
        AddressItem item = (AddressItem) hostList.get(position);
        holder.urlName.setText(item.getLiveUrlName());
        holder.urlName.setEllipsize(TextUtils.TruncateAt.END);
        // Chosen addresses use the activity's highlight colour, and all others are opaque white.
        holder.urlName.setTextColor(item.isSelected() ? activity.getSelectedTextColor() : 0xFFFFFFFF);
        holder.urlName.setOnClickListener(view -> toggle(holder.getLayoutPosition()));
        // Unlike AddressAdapter, this checks for a missing dialog, so a long press without one
        // only marks the entry as being edited.
        holder.urlName.setOnLongClickListener(view -> {
            editingItem = (AddressItem) hostList.get(holder.getLayoutPosition());
            editing = true;
            if (dialog != null) {
                dialog.nameInput.setText(editingItem.getLiveUrlName());
                dialog.urlInput.setText(editingItem.getLiveUrl());
            }
            return true;
        });
        holder.copyButton.setOnClickListener(view -> {
            ClipboardManager clipboard = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // Uses the item captured at bind time: the name becomes the clip label and the URL
            // becomes the clip text.
            clipboard.setPrimaryClip(ClipData.newPlainText(item.getLiveUrlName(), item.getLiveUrl()));
        });
        holder.deleteButton.setOnClickListener(view -> {
            // The position is read at click time, since earlier deletions may have moved this row.
            int at = holder.getLayoutPosition();
            AddressItem removed = (AddressItem) hostList.remove(at);
            // The whole list is written back after every removal, so the stored list always
            // matches what is shown.
            Hawk.put(listKey(), hostList);
            notifyItemRemoved(at);
            // Runs after the list is stored and the row removed, so the cache work for the removed
            // address starts last, on TaskExecutor.
            TaskExecutor.execute(new AddressCacheTask(this, removed, 0));
        });
    }

    /**
     * Rewrites the whole stored list on each toggle, then redraws only this row.
     */
    private void toggle(int position) {
        AddressItem item = (AddressItem) hostList.get(position);
        item.setSelected(!item.isSelected());
        Hawk.put(listKey(), hostList);
        notifyItemChanged(position);
        // Kind 1 when the address is chosen after the flip and 0 when it is dropped; as described
        // above, kind 1 fetches the cache and kind 0 deletes it.
        TaskExecutor.execute(new AddressCacheTask(this, item, item.isSelected() ? 1 : 0));
    }

    @Override
    public int getItemCount() {
        return hostList.size();
    }
}
