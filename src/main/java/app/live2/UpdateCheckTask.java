/*
 * Checks a remote JSON document for a newer app version and shows an update dialog when one is
 * found. Action 0 reads text for the configured update URL, copies fields from a keyed sub-object
 * into the UpdateDialog, compares the installed versionCode with the reported one and then posts
 * action 1 to the UI thread. Action 1 fills the dialog's views, stores its buttons and progress
 * widgets on the dialog and shows it only when an update was flagged. The UpdateDialog is the
 * state shared between the two runs.
 */
package app.live2;

import app.bridge.AppConfig;
import app.live.ViewHelper;

import app.live.track.ObfuscationHelpers;
import app.live.track.StringDecryptor;

import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.media.R;

import com.github.tvbox.osc.base.WidgetHelper;
import com.github.tvbox.osc.base.UiCompatHelper;
import com.github.tvbox.osc.base.ObjectCallHelper;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.LiveUtils;
import com.github.tvbox.osc.ui.tv.CustomView.CastHelper;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateCheckTask implements Runnable {
    public final int action;
    public final UpdateDialog dialog;

    public UpdateCheckTask(UpdateDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        switch (action) {
            // 0 reads the update info, any other value fills in and shows the dialog
            case 0:
                UpdateDialog updateDialog = dialog;
                LivePlayActivity baseActivity = updateDialog.activity;
                String key = StringDecryptor.decode(encodedStrings, 9, 6, 1759);
                try {
                    String url = AppConfig.getInstance().updateUrl;
                    // An empty URL ends the task here: nothing is posted and the dialog never
                    // appears.
                    if (!TextUtils.isEmpty(url)) {
                        String json = com.bumptech.glide.TextIo.readText(url);
                        // A one-character prefix matching a decoded string is stripped so the
                        // remaining text can be parsed as JSON.
                        if (json != null && json.startsWith(CastHelper.decode(encodedStrings, 15, 1, 1339))) {
                            json = json.substring(1);
                        }
                        // With empty text or no keyed sub-object, the dialog fields keep their
                        // earlier values, yet the version check and the UI post still run.
                        if (!TextUtils.isEmpty(json)) {
                            JSONObject jSONObject = new JSONObject(json);
                            if (jSONObject.has(key)) {
                                jSONObject = jSONObject.getJSONObject(key);
                                // A missing field or wrong type throws JSONException, which skips
                                // everything after it, including the UI post; fields assigned
                                // before the failure keep their new values.
                                updateDialog.updateEnabled = jSONObject.getBoolean(UiCompatHelper.decode(encodedStrings, 16, 9, 1920));
                                updateDialog.latestVersionCode = jSONObject.getInt(LiveUtils.decode(encodedStrings, 25, 11, 2304));
                                // updateMessage is static, so one message is shared by every
                                // UpdateDialog.
                                UpdateDialog.updateMessage = jSONObject.getString(ObfuscationHelpers.decode(encodedStrings, 36, 9, 1777));
                                updateDialog.sizeText = jSONObject.getString(ViewHelper.decode(encodedStrings, 45, 7, 2012));
                                updateDialog.downloadUrl = jSONObject.getString(ViewHelper.decode(encodedStrings, 52, 6, 2725));
                            }
                        }
                        PackageManager packageManager = baseActivity.getPackageManager();
                        // Reset to 0 first so a failed package lookup counts as the oldest
                        // version; any positive latestVersionCode then looks newer.
                        updateDialog.currentVersionCode = 0;
                        try {
                            updateDialog.currentVersionCode = packageManager.getPackageInfo(baseActivity.getPackageName(), 0).versionCode;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        // Both checks must pass: installed 5 and reported 7 with updateEnabled
                        // false leaves hasUpdate unchanged, and equal codes never set it. This
                        // task only ever sets the flag to true.
                        if (updateDialog.currentVersionCode < updateDialog.latestVersionCode && updateDialog.updateEnabled) {
                            updateDialog.hasUpdate = true;
                        }
                        // View work must happen on the UI thread, so action 1 is posted there and
                        // not run inline.
                        baseActivity.runOnUiThread(new UpdateCheckTask(updateDialog, 1));
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                return;
            default:
                UpdateDialog pendingDialog = dialog;
                // Without a flagged update nothing is filled in and the dialog stays hidden.
                if (pendingDialog.hasUpdate) {
                    TextView textView = (TextView) pendingDialog.findViewById(R.id.title);
                    textView.setText(ObjectCallHelper.decode(encodedStrings, 0, 5, 618));
                    TextView sizeView = (TextView) pendingDialog.findViewById(com.xinyingzhibo.apk.R.id.size);
                    sizeView.setText(pendingDialog.sizeText);
                    if (TextUtils.isEmpty(pendingDialog.sizeText)) {
                        // 8 and 0 are View.GONE and View.VISIBLE, so the size line leaves the
                        // layout when no size text arrived.
                        sizeView.setVisibility(8);
                    } else {
                        sizeView.setVisibility(0);
                    }
                    TextView textView2 = (TextView) pendingDialog.findViewById(com.xinyingzhibo.apk.R.id.mes);
                    textView2.setText(UpdateDialog.updateMessage);
                    textView2.setMovementMethod(ScrollingMovementMethod.getInstance());
                    // Buttons and progress widgets are kept on the dialog so its own click
                    // handling can reach them later.
                    pendingDialog.okButton = (TextView) pendingDialog.findViewById(com.xinyingzhibo.apk.R.id.ok);
                    pendingDialog.okButton.setText(ViewHelper.decode(encodedStrings, 5, 2, 2141));
                    pendingDialog.cancelButton = (TextView) pendingDialog.findViewById(com.xinyingzhibo.apk.R.id.cancel);
                    pendingDialog.cancelButton.setText(WidgetHelper.decode(encodedStrings, 7, 2, 1330));
                    pendingDialog.progressBar = (ProgressBar) pendingDialog.findViewById(com.xinyingzhibo.apk.R.id.update_progressbar);
                    pendingDialog.percentageView = (TextView) pendingDialog.findViewById(com.xinyingzhibo.apk.R.id.percentage);
                    pendingDialog.progressLayout = (FrameLayout) pendingDialog.findViewById(com.xinyingzhibo.apk.R.id.frameLayout);
                    // The progress area starts hidden until the dialog itself changes it.
                    pendingDialog.progressLayout.setVisibility(8);
                    // The dialog handles clicks on both buttons itself.
                    pendingDialog.okButton.setOnClickListener(pendingDialog);
                    pendingDialog.cancelButton.setOnClickListener(pendingDialog);
                    pendingDialog.show();
                }
                return;
        }
    }

    /**
     * Pairs 0/5, 5/2 and 7/2 serve the UI path, 9/6 the object key, 15/1 the prefix, and 16 onward
     * the five field names, covering all 58 entries.
     */
    public static final short[] encodedStrings = {20923, 29146, 26586, 28706, 25926, 28329, 28141, 22244, 26810, 1674, 1711, 1723, 1726, 1707, 1722, -1084, 2024, 2017, 2035, 2005, 2032, 2020, 2017, 2036, 2021, 2422, 2405, 2418, 2419, 2409, 2415, 2414, 2371, 2415, 2404, 2405, 1668, 1665, 1685, 1680, 1669, 1684, 1725, 1694, 1686, 1981, 1964, 1975, 1935, 1973, 1958, 1977, 2756, 2773, 2766, 2800, 2775, 2761};
}
