/*
 * Handles clicks in the live-source address editor, with the behaviour picked by the action code
 * given at construction. Action 0 reads and trims the name and URL fields and rejects an empty
 * URL. Otherwise it either replaces the item being edited or appends a new one to the editor's
 * address list, and reports duplicates or a missing edit target as errors. After a successful save
 * it leaves edit mode, asks the activity for view state 4, reloads the adapter's rows from the
 * shared config address list and redraws them. Action 1 clears the fields and edit mode; any other
 * action notifies the activity and dismisses the dialog.
 */
package app.live2;

import android.text.TextUtils;
import android.view.View;

import app.bridge.AppConfig;
import app.epg.AddressAdapter;
import app.live.track.SafeCallHelper;
import app.bridge.ErrorReporter;

import com.github.tvbox.osc.base.ObjectCallHelper;
import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CastHelper;

import java.util.ArrayList;

public final class AddressSaveListener implements View.OnClickListener {

    // 加密的提示文本，运行时解码
    private static final short[] keyTable = {-31989,-30865,22937,24524,24508,23794,18209,21412,22460,-29245,22617,24307,21123,29523,20903,20902,31835,20002,25845,25564,21331,19323,25004,23972,-30288,-1127,-28816,-25596,-27450,-25364,19096,24525,21437,24410,28499,20488};
    public final LiveSourceAdapter dialog;
    public final int action;

    public AddressSaveListener(LiveSourceAdapter dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: { // 保存地址逻辑
                LiveSourceAdapter d = dialog;
                String name = d.nameInput.getText().toString().trim();
                String url = d.urlInput.getText().toString().trim();
                AddressItem item = new AddressItem();
                // Only the URL is required: a URL of only spaces trims to empty and is rejected
                // here, and the list is left as it was.
                if (TextUtils.isEmpty(url)) {
                    String message = SafeCallHelper.decode(keyTable, 0, 8, 2300);
                    ErrorReporter.report(ErrorReporter.TYPE_ERROR, message);
                } else {
                    // 名称为空时使用地址作为名称
                    String displayName = name.isEmpty() ? url : name;
                    item.setLiveUrl(url);
                    item.setLiveUrlName(displayName);
                    AddressAdapter adapter = d.addressAdapter;
                    ArrayList list = d.addressList;
                    // The duplicate check runs only when adding. It relies on AddressItem's
                    // equals, so while editing, a value equal to an existing entry can still
                    // replace the edited one.
                    if (!adapter.editing && list.contains(item)) {
                        String message = ObjectCallHelper.decode(keyTable, 8, 9, 1451);
                        ErrorReporter.report(ErrorReporter.TYPE_ERROR, message);
                    } else {
                        LivePlayActivity activity = d.activity;
                        if (adapter.editing) {
                            // 编辑模式：替换正在编辑的条目
                            int index = list.indexOf(adapter.editingItem);
                            // If the edited item is no longer in the list, indexOf gives -1.
                            // Nothing is replaced and edit mode stays on, so the user can save
                            // again or clear.
                            if (index != -1) {
                                list.set(index, item);
                                adapter.editing = false;
                                activity.updateViewState(4);
                                // The adapter is refilled from AppConfig's address list, not from
                                // the editor's own list, so the rows shown match whatever that
                                // shared list holds after the change.
                                ArrayList saved = AppConfig.getInstance().addressList;
                                ArrayList items = adapter.items;
                                items.clear();
                                items.addAll(saved);
                                adapter.notifyDataSetChanged();
                                ErrorReporter.report(0, ObjectCallHelper.decode(keyTable, 17, 4, 460));
                            } else {
                                String message = CastHelper.decode(keyTable, 21, 12, 1173);
                                ErrorReporter.report(ErrorReporter.TYPE_ERROR, message);
                            }
                        } else {
                            // 新增条目并滚动到该位置
                            list.add(item);
                            adapter.editing = false;
                            activity.updateViewState(4);
                            ArrayList saved = AppConfig.getInstance().addressList;
                            ArrayList items = adapter.items;
                            items.clear();
                            items.addAll(saved);
                            adapter.notifyDataSetChanged();
                            // Because contains returned false above, the new item is the only
                            // equal entry, so indexOf gives its appended position. For example,
                            // with 3 earlier entries it scrolls to index 3.
                            int index = list.indexOf(item);
                            d.recyclerView.scrollToPosition(index);
                            ErrorReporter.report(0, CastHelper.decode(keyTable, 33, 3, 680));
                        }
                    }
                }
                break;
            }
            case 1: { // 清空输入框
                LiveSourceAdapter d = dialog;
                d.nameInput.setText("");
                d.urlInput.setText("");
                // Clearing also ends edit mode, so the next save adds a new entry instead of
                // replacing one.
                d.addressAdapter.editing = false;
                break;
            }
            default: { // 通知界面并关闭弹窗
                LiveSourceAdapter d = dialog;
                String liveActivity = LivePlayActivity.activityTag;
                // The activity is notified with code 5 before the dialog is dismissed.
                d.activity.onSendRandomMessage(5, liveActivity);
                d.dismiss();  // 关闭弹窗
                break;
            }
        }
    }
}
