/*
 * Handles clicks on the address dialog's buttons, with one listener per button picked by its
 * action code. Action 0 empties the name and URL fields and turns off the host's edit mode. Any
 * other action sends message 2 with the live activity's tag, then dismisses the dialog.
 */
package app.live2;

import android.view.View;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

public final class AddressResetListener implements View.OnClickListener {
    public final LiveProgramDialog dialog;
    public final int action;

    public AddressResetListener(LiveProgramDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: { // 清空输入框
                LiveProgramDialog d = dialog;
                d.nameInput.setText("");
                d.urlInput.setText("");
                d.host.editing = false;
                break;
            }
            default: { // 通知界面并关闭弹窗
                LiveProgramDialog d = dialog;
                String liveActivity = LivePlayActivity.activityTag;
                d.activity.onSendRandomMessage(2, liveActivity);
                d.dismiss();  // 关闭弹窗
                break;
            }
        }
    }
}
