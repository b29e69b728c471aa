package app.live2;

import app.bridge.AppConfig;
import app.epg.AddressAdapter;

import com.github.tvbox.osc.base.UiCompatHelper;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

/**
 * A plain editor of the live-source list: entries are added or edited, and the screen stores
 * and loads the list when told (state 4).
 */
public final class LiveSourceAdapter extends AddressListDialog {
    public final AddressAdapter addressAdapter;

    public LiveSourceAdapter(LivePlayActivity activity) {
        super(activity, UiCompatHelper.decodeText(LiveAddressClickListener2.encodedStrings, 21, 13, 963));
        AppConfig.getInstance().addressList = addressList;
        addressAdapter = new AddressAdapter();
        addressAdapter.dialog = this;
        addressAdapter.items.addAll(addressList);
        recyclerView.setAdapter(addressAdapter);
        setButtons(new AddressSaveListener(this, 0), new AddressSaveListener(this, 1), new AddressSaveListener(this, 2));
    }
}
