/*
 * Routes a selection from a player setting list by the action code fixed at construction. Code 0
 * updates the adapter's selection and saves the index with Hawk; any other code posts a
 * SelectEvent with code 14. Both paths read the dialog's public fields, so those must be set
 * first.
 */
package app.live2;

import com.github.tvbox.osc.base.FlagGateA;
import com.orhanobut.hawk.Hawk;

import app.live.track.OnSelectListener;
import app.live.track.TrackEventListener;
import app.live2.SelectEvent;
import app.bridge.AppConfig;

public final class BackupListener implements OnSelectListener, TrackEventListener {
    
    public final int action;
    public final PlayerSettingDialog target;
    
    public BackupListener(PlayerSettingDialog settingDialog, int action) {
        this.action = action;
        this.target = settingDialog;
    }
    
    @Override
    public final void onSelect(int i) {
        switch (action) {
            case 0:
                // select the item and store the choice
                target.items.refreshSelection(i);
                AppConfig.getInstance();
                Integer integer = i;
                Hawk.put(FlagGateA.decodeChars(encodedStrings, 0, 4, 2929), integer);
                return;
            default:
                // View.post delays the event until the UI thread's queue reaches it, after this
                // callback returns.
                target.recyclerView.post(new SelectEvent(target, i, 14));
                return;
        }
    }
    
    private static final short[] encodedStrings = {-32073, -27680, 25462, 28687};
}
