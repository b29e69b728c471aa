/*
 * Two-button confirmation dialog over the live player activity. The constructor fills the title,
 * message and button texts and listens on both buttons. A click on anything but cancel does not
 * dismiss the dialog; it hands TaskExecutor a UiTaskRunnable built from this dialog with code 4.
 */
package app.live2;

import app.executors.TaskExecutor;
import app.live.track.ObfuscationHelpers;
import app.live.UiTaskRunnable;

import android.view.View;
import android.widget.TextView;

import com.github.tvbox.osc.base.ObjectCallHelper;
import com.github.tvbox.osc.base.UiCompatHelper;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.xinyingzhibo.apk.R;

public final class GroupAdapter extends BaseDialog implements View.OnClickListener {
    public final LivePlayActivity activity;
    private static final short[] encodedStrings = {
        21487, -26709, 25119, 30965, 495, 494, 29334,
        20834, 21770, 27476,
    };
    public final int type;

    public GroupAdapter(int type, LivePlayActivity activity, String str) {
        super(activity, R.style.CustomDialogStyleDim);
        setContentView(R.layout.dialog_delete);
        setCanceledOnTouchOutside(true);
        TextView title = findViewById(androidx.media.R.id.title);
        TextView tv1 = findViewById(R.id.mes);
        tv1.setText(str);
        TextView mark = findViewById(R.id.ok);
        TextView tv2 = findViewById(R.id.cancel);

        // The three labels come from consecutive slices of the short table: six values from index
        // 0, two from 6 and two from 8, which together use all ten.
        title.setText(UiCompatHelper.decodeString(encodedStrings, 0, 6, 463));
        mark.setText(ObjectCallHelper.decodeString(encodedStrings, 6, 2, 2808));
        tv2.setText(
                ObfuscationHelpers.decodeString(encodedStrings, 8, 2, 1756));
        this.type = type;
        this.activity = activity;
        mark.setOnClickListener(this);
        tv2.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.cancel) dismiss();
        else TaskExecutor.execute(new UiTaskRunnable(this, 4));
    }
}
