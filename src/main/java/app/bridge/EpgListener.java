/*
 * Builds a styled toast view and hands it to the main thread for display. showToast inflates the
 * toast layout and stores its text, icon and background views in static fields. It then picks a
 * success, error or hint style from the type. Each style's text colour is decoded from its own
 * nine-entry segment of one shared short array, using a different key per style. The styled view
 * is posted to the main looper wrapped in a UiTaskRunnable with code 10.
 */
package app.bridge;

import app.live.UiTaskRunnable;
import app.live.ViewHelper;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.base.FlagGateA;
import com.github.tvbox.osc.ui.tv.CustomView.CastHelper;
import com.xinyingzhibo.apk.R;

public abstract class EpgListener {

    public static final App app = App.instance;
    public static Toast toast;
    /**
     * Three nine-entry segments, read at offsets 0, 9 and 18 by the hint, error and success
     * branches.
     */
    private static final short[] encodedStrings = {
            2786, 2727, 2727, 2724, 2807, 2720, 2803, 2802, 2722,
            2316, 2377, 2377, 2377, 2330, 2329, 2380, 2329, 2380,
            2790, 2723, 2723, 2803, 2802, 2726, 2807, 2806, 2724
    };
    /**
     * Type 0 selects the success style, 1 the error style and 2 the hint style.
     */
    public static final int TYPE_ERROR = 1;
    public static final int TYPE_HINT = 2;
    public static ImageView toastIcon;
    public static LinearLayout toastBackground;
    public static TextView toastText;

    /**
     * Each call replaces the static view fields, so they refer only to the most recently built
     * toast.
     */
    public static void showToast(int type, String message) {
        // Inflated against the application instance with no parent view.
        View view = LayoutInflater.from(app).inflate(R.layout.dialog_toast_stytle, null);
        toastText = (TextView) view.findViewById(R.id.ToastText);
        toastIcon = (ImageView) view.findViewById(R.id.ToastStytle);
        toastBackground = (LinearLayout) view.findViewById(R.id.ToastDrawable);
        toastText.setText("" + message);
        // Nested checks route 0 to success, 1 to error and 2 to hint. Any other type sets the text
        // but leaves the layout's default background, icon and colour.
        if (type != 0) {
            if (type != TYPE_ERROR) {
                if (type == TYPE_HINT) {
                    toastBackground.setBackgroundResource(R.drawable.shape_toast_hint_drawable);
                    toastText.setTextColor(Color.parseColor(FlagGateA.decodeText(encodedStrings, 0, 9, 2753)));
                    toastIcon.setImageResource(R.drawable.icon_toast_hint);
                }
            } else {
                toastBackground.setBackgroundResource(R.drawable.shape_toast_erreo_drawable);
                toastText.setTextColor(Color.parseColor(ViewHelper.decodeText(encodedStrings, 9, 9, 2351)));
                toastIcon.setImageResource(R.drawable.icon_toast_error);
            }
        } else {
            toastBackground.setBackgroundResource(R.drawable.shape_toast_success_drawable);
            toastText.setTextColor(Color.parseColor(CastHelper.decodeText(encodedStrings, 18, 9, 2757)));
            toastIcon.setImageResource(R.drawable.icon_toast_success);
        }
        // The view is inflated on the caller's thread, but the remaining work is posted to the
        // main looper.
        new Handler(Looper.getMainLooper()).post(new UiTaskRunnable(view, 10));
    }
}
