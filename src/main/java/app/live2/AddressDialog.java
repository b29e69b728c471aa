package app.live2;

import androidx.recyclerview.widget.RecyclerView;

import app.epg.LiveUrlEditAdapter;
import app.live.track.StringDecryptor;

import com.github.tvbox.osc.base.FlagGateA;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

/**
 * The editor of the request-header addresses; choosing one loads its headers.
 */
public final class AddressDialog extends AddressListDialog {
    public final LiveUrlEditAdapter adapter;
    public final LivePlayActivity callback;
    /** Where the list stores its chosen entry. */
    public static final String CHOSEN_KEY = FlagGateA.decode(AddressClickListener.encodedStrings, 34, 9, 1383);

    public AddressDialog(LivePlayActivity activity) {
        super(activity, StringDecryptor.decode(AddressClickListener.encodedStrings, 17, 17, 1995));
        callback = activity;
        adapter = newAdapter(this, CHOSEN_KEY);
        setButtons(new AddressClickListener(this, 0), new AddressClickListener(this, 1),
                new AddressClickListener(this, 2));
    }

    /** A single-choice adapter over the dialog's list, stored under its keys. */
    static LiveUrlEditAdapter newAdapter(AddressListDialog dialog, String currentKey) {
        LiveUrlEditAdapter adapter = new LiveUrlEditAdapter();
        adapter.activity = dialog.activity;
        adapter.addressList = dialog.addressList;
        adapter.listKey = dialog.listKey;
        adapter.currentKey = currentKey;
        adapter.selectedPosition = RecyclerView.NO_POSITION;
        adapter.focusedHolder = dialog;
        dialog.recyclerView.setAdapter(adapter);
        return adapter;
    }

    /** Loads the request headers the address gives. */
    public static void loadLiveUrl(String url, LivePlayActivity callback) {
        LiveSourceLoader.load(url, callback);
    }
}
