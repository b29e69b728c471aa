/*
 * Template for screens: a subclass gives a layout resource and an init step. onCreate runs the
 * framework call, then sets the layout, then calls init, so init can already find the layout's
 * views. setFocus applies sticky immersive flags when the window gains focus.
 */
package com.github.tvbox.osc.base;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: onCreate sets the screen's layout and then runs its init().
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract int getLayoutId();

    public abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        init();
    }

    /**
     * With focus, the screen runs full-screen: the decor view hides the status and navigation
     * bars until the user swipes them back.
     */
    public void setFocus(boolean hasFocus, View decorView) {
        // Losing focus leaves the flags as they were, and a null decor view is simply ignored.
        if (hasFocus && decorView != null) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
