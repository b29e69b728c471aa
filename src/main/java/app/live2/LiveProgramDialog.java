package app.live2;

import app.epg.LiveUrlEditAdapter;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.LiveUtils;

/**
 * The editor of the User-Agent list.
 */
public final class LiveProgramDialog extends AddressListDialog {
    public final LiveUrlEditAdapter host;
    /** Where the list stores its chosen entry. */
    public static final String CHOSEN_KEY = LiveUtils.decodeString(LiveAddressClickListener.encodedStrings, 17, 12, 2275) + '#';

    public LiveProgramDialog(LivePlayActivity activity) {
        super(activity, LiveUtils.decodeString(LiveAddressClickListener.encodedStrings, 17, 12, 2275));
        host = AddressDialog.newAdapter(this, CHOSEN_KEY);
        setButtons(new LiveAddressClickListener(this, activity, 1), new AddressResetListener(this, 0),
                new AddressResetListener(this, 1));
    }
}
