package app.live2;

import app.epg.AddressHost;

import com.github.tvbox.osc.base.UiCompatHelper;
import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.util.ArrayList;

/**
 * The editor of the live-source addresses: several can be chosen, and closing it loads the
 * channels of the chosen ones again.
 */
public final class LiveAddressDialog extends AddressListDialog {
    public final AddressHost adapter;
    public final ArrayList<AddressItem> items;
    public final LivePlayActivity playerHost;

    public LiveAddressDialog(LivePlayActivity activity) {
        super(activity, UiCompatHelper.decodeText(LiveAddressClickListener2.encodedStrings, 21, 13, 963));
        items = addressList;
        playerHost = activity;
        adapter = new AddressHost(activity);
        adapter.hostList = addressList;
        recyclerView.setAdapter(adapter);
        adapter.dialog = this;
        setButtons(new LiveAddressClickListener2(this, 0), new LiveAddressClickListener2(this, 1),
                new LiveAddressClickListener2(this, 2));
    }
}
