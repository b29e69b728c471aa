/*
 * Application entry point. onCreate publishes the static instance before anything else, then
 * initialises Hawk and installs the crash handler. Code that reads App.instance or the Hawk store
 * before this onCreate finds them unset.
 */
package com.github.tvbox.osc.base;

import android.app.Application;

import com.github.tvbox.osc.ui.activity.CrashActivity;
import com.orhanobut.hawk.Hawk;

/**
 * The application: keeps itself where the loaders and the toast read it, and opens the Hawk store
 * the settings live in, and records crashes.
 */
public class App extends Application {
    public static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Hawk.init(this).build();
        CrashActivity.install(this);
    }
}
