package app.live2;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;

import app.bridge.LiveUrlOpener;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.util.ArrayList;

import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videocontroller.component.PrepareView;
import xyz.doikki.videocontroller.component.TitleView;
import xyz.doikki.videoplayer.player.VideoViewManager;
import xyz.doikki.videoplayer.util.PlayerUtils;

/**
 * 视图点击监听器
 * 处理直播页以及ErrorView/PrepareView/TitleView的点击事件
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
        // The target's type must match the mode, because each branch casts it.
        switch (mode) {
            case 0:  // 显示地址对话框
                BackupDialog dialog = LiveUrlOpener.shortcutsGrid;
                // A new dialog is built only when no shared one exists.
                if (dialog == null) {
                    dialog = new BackupDialog((LivePlayActivity) target);
                }
                ArrayList items = LiveUrlOpener.firstGroupGrid;
                // Without an address list, the dialog keeps the items it already had.
                if (items != null) {
                    dialog.setItems(items);
                }
                dialog.show();
                break;

            case 1:  // 重新播放
                ErrorView view1 = (ErrorView) target;
                // 8 is View.GONE, so the error view is hidden before replay.
                view1.setVisibility(8);
                view1.mControlWrapper.replay(false);
                break;

            case 2:  // 允许移动网络播放
                PrepareView view2 = (PrepareView) target;
                view2.mNetWarning.setVisibility(8);
                // This setting is global on the shared VideoViewManager, not only for this view.
                VideoViewManager.instance().setPlayOnMobileNetwork(true);
                view2.mControlWrapper.start();
                break;

            default:  // 退出全屏
                TitleView view3 = (TitleView) target;
                Activity activity = PlayerUtils.scanForActivity(view3.getContext());
                // Exiting does nothing unless an activity is found and the player is fullscreen.
                if (activity != null && view3.mControlWrapper.isFullScreen()) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    view3.mControlWrapper.stopFullScreen();
                }
                break;
        }
    }
}
