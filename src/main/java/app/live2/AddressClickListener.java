/*
 * Handles clicks for three buttons of an AddressDialog, picking the action from the mode fixed at
 * construction. Mode 0 reads the name and URL inputs and checks them. It then either replaces the
 * entry the dialog's adapter is editing or appends a new AddressItem, storing the whole list
 * through Hawk when it replaces. Mode 1 clears both inputs and leaves edit mode. Any other mode
 * sends the current live URL to the dialog's callback and dismisses the dialog.
 */
package app.live2;

import app.epg.LiveUrlEditAdapter;
import app.live.ViewHelper;

import app.live.track.StringDecryptor;

import android.text.TextUtils;
import android.view.View;

import com.github.tvbox.osc.base.FlagGateA;
import com.github.tvbox.osc.base.WidgetHelper;
import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

import app.bridge.AppConfig;
import app.bridge.ErrorReporter;

public final class AddressClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 saves, 1 clears, and any other value sends and dismisses.
     */
    public final int mode;
    public final AddressDialog dialog;

    public AddressClickListener(AddressDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    /**
     * Each decode call below turns its own slice of this table into a string, given a start
     * offset, a length and a key.
     */
    public static final short[] encodedStrings = {-29530, -30526, 22068, 20577, 20497, 21343, 18572, 23561, 21768, -28809, 23277, 23623, 20535, 29159, 21267, 21266, 32495, 1959, 1954, 1981, 1966, 1940, 1955, 1966, 1962, 1967, 1966, 1977, 1976, 1940, 1959, 1954, 1976, 1983, 1327, 1314, 1318, 1315, 1314, 1333, 1332, 21079, 21031, 18350, 28025, 27216, 23263, 20811, 24898, 24089};



    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                {
                    AddressDialog dialog = this.dialog;
                    String trim = dialog.nameInput.getText().toString().trim();
                    String trim2 = dialog.urlInput.getText().toString().trim();
                    AddressItem addressItem = new AddressItem();
                    // A URL that is empty after trimming is rejected with an error report, and
                    // nothing is added.
                    if (TextUtils.isEmpty(trim2)) {
                        ErrorReporter.report(ErrorReporter.TYPE_ERROR, WidgetHelper.decode(encodedStrings, 0, 8, 1873));
                    } else {
                        // An empty name falls back to the URL itself
                        if (trim.isEmpty()) {
                            trim = trim2;
                        }
                        addressItem.setLiveUrl(trim2);
                        addressItem.setLiveUrlName(trim);
                        LiveUrlEditAdapter addressAdapter = dialog.adapter;
                        boolean editing = addressAdapter.editing;
                        ArrayList arrayList = dialog.addressList;
                        // A new item equal to one already in the list is refused, but in edit mode
                        // the check is skipped so an item can be saved over its old value.
                        if (editing || !arrayList.contains(addressItem)) {
                            if (addressAdapter.editing) {
                                // If the edited item is no longer in the list, indexOf returns -1
                                // and the input is appended instead of replacing anything.
                                int indexOf = arrayList.indexOf(addressAdapter.currentItem);
                                if (indexOf != -1) {
                                    arrayList.set(indexOf, addressItem);
                                    addressAdapter.notifyItemChanged(indexOf);
                                    addressAdapter.editing = false;
                                    AppConfig.getInstance();
                                    // The full updated list is written to Hawk under a decoded
                                    // key, so the edit outlives the dialog.
                                    Hawk.put(StringDecryptor.decode(encodedStrings, 17, 17, 1995), arrayList);
                                    // When the adapter marked the edited entry as matching, the
                                    // new item is also stored under a second key and its URL is
                                    // loaded at once through the dialog's callback.
                                    if (addressAdapter.urlMatched) {
                                        AppConfig.getInstance();
                                        Hawk.put(FlagGateA.decode(encodedStrings, 34, 9, 1383), addressItem);
                                        AddressDialog.loadLiveUrl(trim2, dialog.callback);
                                    }
                                } else {
                                    dialog.addItem(addressItem);
                                }
                                // This success report follows both the in-place replacement and
                                // the fallback append.
                                ErrorReporter.report(0, ViewHelper.decode(encodedStrings, 43, 4, 2112));
                            } else {
                                dialog.addItem(addressItem);
                                ErrorReporter.report(0, ViewHelper.decode(encodedStrings, 47, 3, 3257));
                            }
                        } else {
                            // For a duplicate new item, an error is reported and the list is left
                            // unchanged.
                            ErrorReporter.report(ErrorReporter.TYPE_ERROR, WidgetHelper.decode(encodedStrings, 8, 9, 1823));
                        }
                    }
                    return;
                }
            case 1:
                {
                    AddressDialog dialog = this.dialog;
                    dialog.nameInput.setText("");
                    dialog.urlInput.setText("");
                    // With edit mode off, the next save appends instead of replacing.
                    dialog.adapter.editing = false;
                    return;
                }
            default:
                {
                    AddressDialog dialog = this.dialog;
                    // The URL comes from the live play screen's static field, not from the input
                    // fields, and is passed to the callback with message code 3.
                    String str = LivePlayActivity.currentUrl;
                    dialog.callback.onSendRandomMessage(3, str);
                    dialog.dismiss();
                    return;
                }
        }
    }
}
