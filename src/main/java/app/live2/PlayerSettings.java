/*
 * Dialog whose click and long-click handlers act on whatever views they are set on. A click ends
 * the app process. A long-click on the Crash_text view copies its text to the clipboard and
 * reports a message through ErrorReporter.
 */
package app.live2;

import app.live.track.SafeCallHelper;
import app.bridge.ErrorReporter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.github.tvbox.osc.base.UiCompatHelper;
import com.github.tvbox.osc.ui.activity.LiveUtils;
import com.xinyingzhibo.apk.R;

public final class PlayerSettings extends BaseDialog implements View.OnClickListener,
        View.OnLongClickListener {
    private static final short[] encodedStrings = {
        2638, 2625, 2628, 2653, 2639, 2626, 2636, 2655,
        2633, 566, 551, 570, 566, 1335, 1286, 1301,
        1287, 1308, 24721, 23203, 22662, 23673, 22338, 22340,
        22302, -30656, 25099,
    };

    @Override
    public final void onClick(View v) {
        System.exit(0);
        Process.killProcess(Process.myPid());
    }

    @Override
    public final boolean onLongClick(View v) {
        int id = v.getId();
        if (id == R.id.Crash_text) {
            TextView textView = (TextView) v;
            String CopyContent = textView.getText().toString();
            // The service name, clip label and report text are decoded from slices of the table at
            // 0 (9 values), 9 (4) and 13 (14), which cover all 27.
            ClipboardManager cmb = (ClipboardManager) v.getContext()
                    .getSystemService(LiveUtils.decodeString(encodedStrings, 0, 9, 2605));
            cmb.setPrimaryClip(
                    ClipData.newPlainText(SafeCallHelper.decodeString(encodedStrings, 9, 4, 578), CopyContent));
            ErrorReporter
                    .report(0, UiCompatHelper.decodeString(encodedStrings, 13, 14, 1396));
        }
        // Returns true for every view, so each long-click counts as consumed, including one on a
        // view other than Crash_text.
        return true;
    }

    public PlayerSettings(Context context) {
        super(context);
    }
}
