/*
 * Opens the backup line dialog from a click on the live page. Mode 0 reuses the dialog held by
 * LiveUrlOpener or builds one, which requires target to be a LivePlayActivity. It refreshes the
 * items only when a group list exists. Other modes do nothing.
 */
package app.live2;

import android.view.KeyEvent;
import android.view.View;

import app.bridge.LiveUrlOpener;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.util.ArrayList;


/**
 * 视图点击监听器
 * 处理直播页的点击事件：显示备用线路对话框
 */
public final class PlayerViewClickListener implements View.OnClickListener {
    public final int mode;
    public final KeyEvent.Callback target;

    public PlayerViewClickListener(KeyEvent.Callback target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:  // 显示地址对话框
                BackupDialog dialog = LiveUrlOpener.backupDialog;
                if (dialog == null) {
                    dialog = new BackupDialog((LivePlayActivity) target);
                }
                ArrayList items = LiveUrlOpener.groupItems;
                // With no group list, the dialog is shown with whatever items it already had.
                if (items != null) {
                    dialog.setItems(items);
                }
                dialog.show();
                break;

        }
    }
}
