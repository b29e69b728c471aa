/*
 * Keeps the stack trace of an uncaught exception in a file in the app's files directory, and on a
 * later start shows it once in a dialog. install wraps the default handler so that the trace is
 * written before the earlier handler runs. showLastCrash is called by the start screen and
 * replaces it with this activity while the file exists. onCreate reads the file, deletes it and
 * shows the text.
 */
package com.github.tvbox.osc.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import app.live.CrashGate;
import app.live.track.SafeCallHelper;
import app.live2.PlayerSettings;
import com.xinyingzhibo.apk.R;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The crash screen: an uncaught exception is written to the crash log, and the next start shows
 * that log in the crash dialog (PlayerSettings) instead of loading the live screen.
 */
public class CrashActivity extends Activity {
    public long crashTime;

    /**
     * The writer and the reader both use this one path, crash.log in the app's private files
     * directory.
     */
    private static File logFile(Context context) {
        return new File(context.getFilesDir(), "crash.log");
    }

    /** Records every uncaught exception before the previous handler ends the process. */
    public static void install(Context context) {
        // The handler holds the application context, so it outlives the activity that installed
        // it.
        Context app = context.getApplicationContext();
        Thread.UncaughtExceptionHandler previous = SafeCallHelper.defaultExceptionHandler();
        CrashGate.setUncaughtHandlerIfAllowed((Thread.UncaughtExceptionHandler) (thread, error) -> {
            StringWriter text = new StringWriter();
            // The full trace, with its causes, goes to the file first. The earlier handler runs
            // last because it may end the process.
            error.printStackTrace(new PrintWriter(text));
            com.bumptech.glide.TextIo.write(text.toString(), logFile(app).getPath());
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
    }

    /** Opens the crash screen in place of the start when a crash log is waiting. */
    public static boolean showLastCrash(Activity start) {
        if (!logFile(start).isFile()) {
            return false;
        }
        start.startActivity(new Intent(start, CrashActivity.class));
        start.finish();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File file = logFile(this);
        // The file's time is read before the file is deleted below.
        crashTime = file.lastModified();
        String log = com.bumptech.glide.TextIo.readText(file.getPath());
        // The file is deleted right after reading, so the next start opens the live screen instead
        // of coming here again.
        file.delete();
        PlayerSettings dialog = new PlayerSettings(this);
        dialog.setContentView(R.layout.dialog_crash);
        TextView text = dialog.findViewById(R.id.Crash_text);
        text.setText(log);
        text.setOnClickListener(dialog);
        text.setOnLongClickListener(dialog);
        dialog.show();
    }
}
