/*
 * Handles the buttons of the live address dialog, one listener per button, with the behaviour
 * fixed by mode at construction. Every branch works on state owned by the dialog: its name and URL
 * inputs, its item list and the adapter's editing flag. Saving builds a new item from the inputs,
 * then rejects it, replaces the edited entry in place or appends it, and reports the result.
 */
package app.live2;

import android.text.TextUtils;
import android.view.View;

import app.bridge.AppConfig;
import app.bridge.CatchupUtils;
import app.bridge.ErrorReporter;
import app.epg.AddressHost;
import app.live.track.ObfuscationHelpers;
import app.live.track.SafeCallHelper;
import app.live.track.StringDecryptor;

import com.github.tvbox.osc.base.ObjectCallHelper;
import com.github.tvbox.osc.base.UiCompatHelper;
import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CastHelper;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

/**
 * 地址对话框点击处理器
 * 按 mode 区分：保存地址、清空输入、切换到当前地址并关闭对话框
 */
public final class LiveAddressClickListener2 implements View.OnClickListener {

    /**
     * Text table shared by all messages and keys below, read as slices by offset, length and key
     * through several decode helpers.
     */
    public static final short[] encodedStrings = {-29666, -30598, 22156, 20697, 20649, 21479, 18484, 23729, 3305, 1152, 1161, 1272, 22230, -29527, 22835, 24473, 21481, 29241, 20685, 20684, 32049,
            943, 938, 949, 934, 924, 950, 945, 943, 924, 943, 938, 944, 951, 19641, 26222, 24903, 20936, 22495, 26582, 22669
    };

    /**
     * 0 saves, 1 clears, and any other value switches to the current address.
     */
    public final int mode;
    public final LiveAddressDialog dialog;

    public LiveAddressClickListener2(LiveAddressDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {

            default:  // 切换到当前直播地址并关闭对话框
                LiveAddressDialog self = dialog;
                // The current live URL is handed to the player host before dismissing, so the
                // dialog is still valid during the call.
                self.playerHost.onSendRandomMessage(0, LivePlayActivity.currentLiveUrl);
                self.dismiss();
                break;

            case 1:  // 清空输入并退出编辑状态
                LiveAddressDialog cancelSelf = dialog;
                cancelSelf.nameInput.setText("");
                cancelSelf.urlInput.setText("");
                // Clearing the flag makes the next save add a new item instead of overwriting the
                // one being edited.
                cancelSelf.adapter.editing = false;
                break;

            case 0:  // 新增或保存编辑中的地址
                LiveAddressDialog s = dialog;
                String name = s.nameInput.getText().toString().trim();
                String url = s.urlInput.getText().toString().trim();
                AddressItem inputItem = new AddressItem();

                // A blank URL stops the save before any item is built or the list is touched.
                if (TextUtils.isEmpty(url)) {
                    ErrorReporter.report(ErrorReporter.TYPE_ERROR, UiCompatHelper.decodeText(encodedStrings, 0, 8, 2025));
                    return;
                }

                if (name.isEmpty()) name = url;
                inputItem.setLiveUrl(url);
                inputItem.setLiveUrlName(name);
                // The id is hashed from both name and URL, so editing either one gives the item a
                // new id.
                inputItem.setItemId(CatchupUtils.hashHex(name + ObjectCallHelper.decodeText(encodedStrings, 8, 1, 3254) + url, ObfuscationHelpers.decodeText(encodedStrings, 9, 3, 1229)));
                inputItem.setSelected(false);

                AddressHost adapter = s.adapter;
                ArrayList<AddressItem> items = s.items;

                // The duplicate check uses the list's contains, so it depends on how AddressItem
                // defines equality, and it only applies outside edit mode.
                if (!adapter.editing && items.contains(inputItem)) {
                    ErrorReporter.report(ErrorReporter.TYPE_ERROR, CastHelper.decodeText(encodedStrings, 12, 9, 1217));
                } else if (adapter.editing) {
                    int idx = items.indexOf(adapter.editingItem);
                    // If the edited item is no longer in the list, the input is appended as a new
                    // entry instead.
                    if (idx != -1) {
                        // A replaced item keeps the selection of the one it replaces.
                        if (adapter.editingItem.isSelected()) {
                            inputItem.setSelected(true);
                            adapter.replaceSelected(inputItem);
                        }
                        items.set(idx, inputItem);
                        adapter.notifyItemChanged(idx);
                        adapter.editing = false;
                        AppConfig.getInstance();
                        // After an in-place edit, the whole list is written to Hawk storage under
                        // a decoded key.
                        Hawk.put(UiCompatHelper.decodeText(encodedStrings, 21, 13, 963), items);
                    } else {
                        s.addItem(inputItem);
                    }
                    ErrorReporter.report(0, StringDecryptor.decodeText(encodedStrings, 34, 4, 855));
                } else {
                    s.addItem(inputItem);
                    ErrorReporter.report(0, SafeCallHelper.decodeText(encodedStrings, 38, 3, 2605));
                }
                break;
        }
    }
}
