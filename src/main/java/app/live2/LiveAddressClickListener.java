/*
 * Confirms the add-or-edit form of two address dialogs: the value of action picks which dialog
 * type host is cast to, and its name and URL fields are read into a new AddressItem. An empty URL
 * is rejected, and a blank name falls back to the URL text. In edit mode the adapter's current
 * item is replaced in the dialog's addressList, which is then saved with Hawk. Otherwise a new
 * item is passed to the dialog's addAddress, unless an equal item is already in the list. Each
 * outcome is reported through ErrorReporter, and the adapter's editing, currentItem and urlMatched
 * fields decide which branch runs.
 */
package app.live2;

import app.live.track.ObfuscationHelpers;
import app.live.track.SafeCallHelper;
import app.live.track.StringDecryptor;

import android.text.TextUtils;
import android.view.View;

import app.bridge.AppConfig;
import app.bridge.ErrorReporter;
import com.github.tvbox.osc.base.ObjectCallHelper;
import com.github.tvbox.osc.base.UiCompatHelper;
import com.github.tvbox.osc.base.WidgetHelper;
import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.LiveUtils;
import com.github.tvbox.osc.ui.tv.CustomView.CastHelper;
import com.orhanobut.hawk.Hawk;

import app.epg.EpgKeyHelper;
import app.epg.LiveUrlEditAdapter;

import java.util.ArrayList;

public final class LiveAddressClickListener implements View.OnClickListener {
    /**
     * Every decode call below takes its message text or Hawk key from this one array, so changing
     * any value alters the output of whichever calls read that part.
     */
    public static final short[] encodedStrings = {-28786, -29718, 21788, 21321, 21305, 20599, 19364, 24353, 22316, -29357,
            22729, 24163, 21011, 29635, 20791, 20790, 31947, 2191, 2186, 2197, 2182, 2236, 2198, 2178, 2236, 2191, 2186,
            2192, 2199, 2938, 2851, 2900, 2930, 2916, 2931, 2860, 2880, 2918, 2916, 2927, 2933, 2851, 2875, 2849, 2851,
            1718, 1769, 17194, 27133, 28372, 24155, 24305, 28408, 20899, -32453, -31393, 23465, 24060, 23948, 24258,
            17681, 20884, 20795, -29884, 24286, 22644, 21508, 30164, 22304, 22305, 31452, 1639, 1634, 1661, 1646, 1620,
            1646, 1659, 1644, 1620, 1639, 1634, 1656, 1663, 2714, 2703, 2712, 24047, 23967, 19660, 26139, 24882, 20925,
            22058, 26147, 22904};

    // 0 serves a LiveInfoDialog, any other value a LiveProgramDialog
    public final int action;
    /**
     * Cast in onClick according to action, so a host of the other dialog type fails there with a
     * ClassCastException.
     */
    public final BaseDialog host;
    /**
     * Case 0 writes the edited URL into this activity; the default case passes it to
     * LiveSourceLoader instead.
     */
    public final LivePlayActivity activity;

    public  LiveAddressClickListener(final BaseDialog host, final LivePlayActivity activity, int action) {
        this.action = action;
        this.host = host;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(final View view) {
        switch (action) {
            case 0:
                LiveInfoDialog liveInfoDialog = (LiveInfoDialog) host;
                // Trimming makes a whitespace-only URL count as empty for the check below.
                String strTrim = liveInfoDialog.nameInput.getText().toString().trim();
                String strTrim2 = liveInfoDialog.urlInput.getText().toString().trim();
                AddressItem addressItem2 = new AddressItem();
                if (TextUtils.isEmpty(strTrim2)) {
                    ErrorReporter.report(ErrorReporter.TYPE_ERROR, UiCompatHelper.decodeString(encodedStrings, 54, 8, 2764));
                    return;
                }
                // A name left blank becomes the URL text itself, so the item always has a
                // displayable name.
                if (strTrim.isEmpty()) {
                    strTrim = strTrim2;
                }
                addressItem2.setLiveUrl(strTrim2);
                addressItem2.setLiveUrlName(strTrim);
                LiveUrlEditAdapter liveUrlEditAdapter = liveInfoDialog.host;
                ArrayList list = liveInfoDialog.addressList;
                // In edit mode the duplicate check is skipped; in add mode contains relies on
                // AddressItem's equals, so an equal entry blocks the add.
                if (liveUrlEditAdapter.editing || !list.contains(addressItem2)) {
                    if (liveUrlEditAdapter.editing) {
                        // If the item being edited is no longer in the list, indexOf gives -1 and
                        // the new item is appended through addAddress instead.
                        int iIndexOf = list.indexOf(liveUrlEditAdapter.currentItem);
                        if (iIndexOf != -1) {
                            list.set(iIndexOf, addressItem2);
                            liveUrlEditAdapter.notifyItemChanged(iIndexOf);
                            // Clearing the flag makes the next confirm take the add path unless
                            // editing is switched on again.
                            liveUrlEditAdapter.editing = false;
                            AppConfig.getInstance().getClass();
                            // The whole list is saved after a replacement, so the stored copy
                            // matches what the adapter shows.
                            Hawk.put(WidgetHelper.decodeString(encodedStrings, 71, 13, 1547), list);
                            // urlMatched marks the edited entry as the source in use, so the
                            // activity's liveUrl and the stored current item are both moved to the
                            // new values.
                            if (liveUrlEditAdapter.urlMatched) {
                                LivePlayActivity livePlayActivity2 = this.activity;
                                livePlayActivity2.liveUrl = strTrim2;
                                AppConfig.getInstance().getClass();
                                Hawk.put(StringDecryptor.decodeString(encodedStrings, 84, 5, 2783), addressItem2);
                            }
                        } else {
                            liveInfoDialog.addAddress(addressItem2);
                        }
                        // The same success message is reported whether the entry was replaced or
                        // appended.
                        ErrorReporter.report(0, ObjectCallHelper.decodeString(encodedStrings, 89, 4, 802));
                    } else {
                        liveInfoDialog.addAddress(addressItem2);
                        ErrorReporter.report(0, StringDecryptor.decodeString(encodedStrings, 93, 3, 3032));
                    }
                } else {
                    // Add mode with an equal entry already present: the list stays unchanged and
                    // only an error is reported.
                    ErrorReporter.report(ErrorReporter.TYPE_ERROR, ObfuscationHelpers.decodeString(encodedStrings, 62, 9, 812));
                }
                return;
            default:
                // Follows the same steps as case 0 for a LiveProgramDialog, with its own messages
                // and Hawk key.
                LiveProgramDialog liveProgramDialog = (LiveProgramDialog) host;
                String strTrim3 = liveProgramDialog.nameInput.getText().toString().trim();
                String strTrim4 = liveProgramDialog.urlInput.getText().toString().trim();
                AddressItem addressItem3 = new AddressItem();
                if (TextUtils.isEmpty(strTrim4)) {
                    ErrorReporter.report(ErrorReporter.TYPE_ERROR, WidgetHelper.decodeString(encodedStrings, 0, 8, 1145));
                    return;
                }
                if (strTrim3.isEmpty()) {
                    strTrim3 = strTrim4;
                }
                addressItem3.setLiveUrl(strTrim4);
                addressItem3.setLiveUrlName(strTrim3);
                LiveUrlEditAdapter liveEditAdapter = liveProgramDialog.host;
                ArrayList list2 = liveProgramDialog.addressList;
                if (liveEditAdapter.editing || !list2.contains(addressItem3)) {
                    if (liveEditAdapter.editing) {
                        int iIndexOf2 = list2.indexOf(liveEditAdapter.currentItem);
                        if (iIndexOf2 != -1) {
                            list2.set(iIndexOf2, addressItem3);
                            liveEditAdapter.notifyItemChanged(iIndexOf2);
                            liveEditAdapter.editing = false;
                            AppConfig.getInstance().getClass();
                            Hawk.put(LiveUtils.decodeString(encodedStrings, 17, 12, 2275), list2);
                            if (liveEditAdapter.urlMatched) {
                                // Instead of setting liveUrl, the new URL is wrapped between two
                                // decoded strings and handed to LiveSourceLoader together with the
                                // activity.
                                LiveSourceLoader.load(EpgKeyHelper.buildString(new StringBuilder(CastHelper.decodeString(encodedStrings, 29, 16, 2817)), strTrim4, SafeCallHelper.decodeString(encodedStrings, 45, 2, 1684)),
                                        this.activity);
                            }
                        } else {
                            liveProgramDialog.addAddress(addressItem3);
                        }
                        ErrorReporter.report(0, SafeCallHelper.decodeString(encodedStrings, 47, 4, 3268));
                    } else {
                        liveProgramDialog.addAddress(addressItem3);
                        ErrorReporter.report(0, ObfuscationHelpers.decodeString(encodedStrings, 51, 3, 771));
                    }
                } else {
                    // A duplicate in add mode only reports an error; nothing is added or saved.
                    ErrorReporter.report(ErrorReporter.TYPE_ERROR, ObfuscationHelpers.decodeString(encodedStrings, 8, 9, 1339));
                }
                return;
        }
    }
}
