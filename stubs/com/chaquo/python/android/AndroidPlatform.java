/*
 * Stand-in for Chaquopy (see ../Python.java): the platform Python starts on, for an app's context.
 */
package com.chaquo.python.android;

import android.content.Context;

import com.chaquo.python.Python;

public class AndroidPlatform extends Python.Platform {
    /**
     * The context goes unused, unlike in Chaquopy.
     */
    public AndroidPlatform(Context context) {
    }
}
