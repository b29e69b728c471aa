package app.live2;

import android.content.Context;

/**
 * Adds nothing to BaseDialog; the context is passed straight through.
 */
public final class ContextDialog extends BaseDialog {

    public ContextDialog(Context context) {
        super(context);
    }
}
