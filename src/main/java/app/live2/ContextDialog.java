package app.live2;

import android.content.Context;
import android.view.View;

import com.github.tvbox.osc.ui.activity.LoginActivity;
import com.xinyingzhibo.apk.R;

/**
 * The prompt the start screen shows when a permission was refused: ok asks for the permissions
 * again, cancel goes on with the start-up without them.
 */
public final class ContextDialog extends BaseDialog implements View.OnClickListener {
    public LoginActivity dialogOwner;

    public ContextDialog(Context context) {
        super(context);
    }

    public ContextDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onClick(View view) {
        dismiss();
        if (view.getId() == R.id.ok) {
            dialogOwner.checkPermissions();
        } else {
            LoginActivity.startNextStep(dialogOwner);
        }
    }
}
