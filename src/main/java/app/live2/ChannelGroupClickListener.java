/*
 * Handles clicks for one LiveDecoderDialog, with the action chosen by the mode fixed at
 * construction. Mode 0 saves the dialog's trimmed value text as the configuration of the adapter's
 * selected group, but only while the adapter is editing. It stores the text in Hawk, sets it on
 * the group, splits it and passes the parts to LiveChannelManager. Mode 1 clears both fields and
 * ends editing. Any other mode notifies the callback and dismisses the dialog.
 */
package app.live2;

import android.view.View;

import app.bridge.AppConfig;
import app.bridge.ErrorReporter;
import app.live.track.TrackAdapter;
import app.live.LiveChannelManager;
import app.live.track.ObfuscationHelpers;
import app.live.ViewHelper;
import com.github.tvbox.osc.base.ObjectCallHelper;
import com.github.tvbox.osc.base.WidgetHelper;
import com.github.tvbox.osc.bean.LiveChannelGroup;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

public final class ChannelGroupClickListener implements View.OnClickListener {
    /**
     * Every message, key prefix and separator used in onClick is decoded from this one table by
     * the helper decode calls.
     */
    public static final short[] encodedStrings = {1384, 1405, 1376, 1402, 1407, 1392, 1388, 1376, 1377, 1385, 1382, 1384, 1280, 2128, 762, 19266, 24981, 26300, 22067, 17384, 26943, 21815, -32477, -3318, 24064, 29378, 16907, 22366, 23342};
    /**
     * Selects the branch in onClick: 0 saves, 1 clears, and any other value closes the dialog.
     */
    public final int mode;
    public final LiveDecoderDialog dialog;

    public ChannelGroupClickListener(LiveDecoderDialog decoderDialog, int i) {
        this.mode = i;
        this.dialog = decoderDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                LiveDecoderDialog decoderDialog = this.dialog;
                String configuration = decoderDialog.value.getText().toString().trim();
                GroupConfigAdapter trackAdapter = decoderDialog.adapter;
                // Outside editing mode a save click does nothing, and the typed value is neither
                // stored nor applied.
                if (trackAdapter.editing) {
                    ArrayList list = trackAdapter.items;
                    int indexOf = list.indexOf(trackAdapter.selectedItem);
                    // indexOf gives -1 when selectedItem is no longer in the list, for example
                    // after removal. An error is then reported and nothing is saved, and editing
                    // stays on.
                    if (indexOf == -1 || list.size() <= indexOf) {
                        String errorMessage = WidgetHelper.decode(encodedStrings, 19, 10, 3078);
                        ErrorReporter.report(ErrorReporter.TYPE_ERROR, errorMessage);
                        return;
                    }
                    LiveChannelGroup liveChannelGroup = (LiveChannelGroup) list.get(indexOf);
                    // The key is the prefix, large-group index, separator, group index, separator
                    // and group name. With separator s, large group 1, group 3 and name News, that
                    // gives prefix + "1" + s + "3" + s + "News".
                    StringBuilder keyBuilder = new StringBuilder(ViewHelper.decode(encodedStrings, 0, 13, 1327));
                    keyBuilder.append(liveChannelGroup.getLargeGroupIndex());
                    short[] encoded = encodedStrings;
                    String separator = ViewHelper.decode(encoded, 13, 1, 2173);
                    String key = keyBuilder.append(separator)
                            .append(((LiveChannelGroup) list.get(indexOf)).getGroupIndex()).append(separator)
                            .append(((LiveChannelGroup) list.get(indexOf)).getGroupName()).toString();
                    AppConfig.getInstance();
                    // Persists the raw trimmed text under that key. The group object is updated
                    // next so the in-memory copy matches what was stored.
                    Hawk.put(key, configuration);
                    liveChannelGroup.setGroupConfiguration(configuration);
                    // String.split drops trailing empty strings, so text ending in the separator
                    // yields no empty last part.
                    String[] parts = configuration.split(ObfuscationHelpers.decode(encoded, 14, 1, 729));
                    LiveChannelManager.getInstance();
                    LiveChannelManager.saveGroupConfiguration(liveChannelGroup, parts);
                    // Editing is cleared only on this success path.
                    trackAdapter.editing = false;
                    // Type 0 here, unlike TYPE_ERROR on the failure path.
                    ErrorReporter.report(0, ObjectCallHelper.decode(encoded, 15, 4, 1196));
                    return;
                }
                return;
            case 1:
                LiveDecoderDialog decoderDialog2 = this.dialog;
                // Clearing also ends editing, so a later save click is ignored until editing is
                // set again.
                decoderDialog2.key.setText("");
                decoderDialog2.value.setText("");
                decoderDialog2.adapter.editing = false;
                return;
            default:
                LiveDecoderDialog liveDecoderDialog = this.dialog;
                // Message 4 is sent before dismiss, so the callback runs while the dialog is still
                // showing.
                liveDecoderDialog.callback.onSendRandomMessage(4, LivePlayActivity.MESSAGE);
                liveDecoderDialog.dismiss();
                return;
        }
    }
}
