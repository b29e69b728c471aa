/*
 * Listener for the X5 core install. Only the install-finished callback acts: it turns the result
 * code into either a success report or an error report and appends the code to the message.
 * Download callbacks are ignored.
 */
package app.player;

import app.bridge.ErrorReporter;
import com.github.tvbox.osc.base.App;
import com.tencent.smtt.sdk.TbsListener;
import com.xinyingzhibo.apk.R;

/**
 * Follows the local X5 core install the browser-kernel setting starts and tells its outcome.
 */
public final class TbsStatusListener implements TbsListener {
    public final int kind;

    public TbsStatusListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onDownloadFinish(int code) {
    }

    @Override
    public void onInstallFinish(int code) {
        // Exactly four codes count as success. Any other code, a failed download for example, is
        // reported with the error type.
        boolean installed = code == ErrorCode.DOWNLOAD_INSTALL_SUCCESS || code == ErrorCode.COPY_INSTALL_SUCCESS
                || code == ErrorCode.INCRUPDATE_INSTALL_SUCCESS || code == ErrorCode.INSTALL_SUCCESS_AND_RELEASE_LOCK;
        // Appending the raw code lets the report show which outcome actually occurred.
        ErrorReporter.report(installed ? 0 : ErrorReporter.TYPE_ERROR,
                App.instance.getString(installed ? R.string.x5_installed : R.string.x5_install_failed) + code);
    }

    @Override
    public void onDownloadProgress(int percent) {
    }
}
