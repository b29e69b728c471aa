package app.live2;

import app.epg.LiveUrlEditAdapter;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.LiveUtils;

/**
 * The editor of the EPG addresses; choosing one makes it the guide's source.
 */
public final class LiveInfoDialog extends AddressListDialog {
    public final LiveUrlEditAdapter host;

    public LiveInfoDialog(LivePlayActivity activity) {
        super(activity, com.github.tvbox.osc.base.WidgetHelper.decodeString(LiveAddressClickListener.encodedStrings, 71, 13, 1547));
        host = AddressDialog.newAdapter(this, new LiveUrlEditAdapter().currentKey);
        setButtons(new LiveAddressClickListener(this, activity, 0), view -> {
            nameInput.setText("");
            urlInput.setText("");
            host.editing = false;
        }, view -> dismiss());
    }
}
