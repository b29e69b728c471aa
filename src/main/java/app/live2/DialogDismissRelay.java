/*
 * Routes a selection index from a player settings list to its adapter, with kind choosing the
 * path. Kind 0 refreshes the adapter at once and then closes the dialog. Any other kind wraps the
 * adapter and index in a SelectEvent and posts it to the dialog's list view, so it runs later and
 * the dialog stays open.
 */
package app.live2;

import app.epg.PlayerSettingAdapter;
import app.live2.SelectEvent;
import app.live.track.OnSelectListener;
import app.live.track.TrackEventListener;

import android.app.Dialog;

/** Forwards a selection from the dialog to the adapter, either directly or posted on the dialog's handler. */
public final class DialogDismissRelay implements OnSelectListener, TrackEventListener {

    public final int kind;
    public final PlayerSettingDialog target;
    public final PlayerSettingAdapter payload;

    public DialogDismissRelay(PlayerSettingDialog a, PlayerSettingAdapter b, int kind) {
        this.kind = kind; this.target = a; this.payload = b;
    }

    @Override
    public final void onSelect(int hid) {
        switch (kind) {
            case 0: {
                Dialog dialog = target;
                // The adapter is refreshed before the dismiss, so it already reflects the choice
                // when the dialog closes.
                payload.refreshSelection(hid);
                dialog.dismiss();
                return;
            }
            default: {
                PlayerSettingDialog host = target;
                SelectEvent event = new SelectEvent(payload, hid, 8);
                host.recyclerView.post(event);
                return;
            }
        }
    }
}
