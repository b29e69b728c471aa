/*
 * A Runnable whose kind picks one job, with a loosely typed target cast to whatever that kind
 * expects. Kind 3 focuses the popup and scrolls four grids to four rows before each shared cursor.
 * Kind 4 clears a cache chosen by a GroupAdapter dialog's type and reports back on that dialog's
 * UI thread. Kind 6 merges backup addresses into the stored list through DispatchTask kind 3, and
 * kind 10 shows a view as a short toast. Any other kind deletes the background file in the folder
 * named by target. Kinds 3 and 10 touch views, so they must run on the main thread.
 */
package app.live;

import android.view.View;
import android.widget.Toast;

import app.bridge.EpgListener;
import app.bridge.EpgParser;
import app.bridge.ErrorReporter;
import app.bridge.LiveConfigLoader;
import app.bridge.LocalLiveLoader;
import app.epg.AddressHost;
import app.image.BitmapCacheTask;
import app.live2.BackupDialog;
import app.live2.GroupAdapter;
import app.live2.LiveChannelState;

import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.io.File;
import java.util.LinkedHashSet;

/**
 * Small jobs run later on a thread the caller picks: kind 3 focuses the channel panel on its
 * cursors once shown, 4 deletes the cache the clear dialog names, 6 adds the listed lines to the
 * live sources, 10 shows a toast view, 11 drops a background that failed to load.
 */
public final class UiTaskRunnable implements Runnable {
    /**
     * Its type depends on kind, and a mismatch throws ClassCastException in run.
     */
    public final Object target;
    public final int kind;

    public UiTaskRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3: {
                LiveChannelState state = (LiveChannelState) target;
                state.popupView.requestFocus();
                // Subtracting 4 and clamping at 0 keeps a few rows above the cursor in view:
                // cursor 10 scrolls to 6, and cursor 2 scrolls to 0.
                state.firstGroupGrid.moveToPosition(Math.max(0, LiveChannelState.largeGroupCursor - 4));
                state.groupGrid.moveToPosition(Math.max(0, LiveChannelState.groupCursor - 4));
                state.channelGrid.moveToPosition(Math.max(0, LiveChannelState.channelCursor - 4));
                state.epgDateGrid.moveToPosition(Math.max(0, LiveChannelState.epgDateCursor - 4));
                return;
            }
            case 4: {
                GroupAdapter dialog = (GroupAdapter) target;
                // Deletion runs on the calling thread, and only the confirmation and dismiss are
                // posted to the UI thread afterwards.
                clearCache(dialog.type);
                dialog.activity.runOnUiThread(() -> {
                    ErrorReporter.report(0, dialog.activity.getString(android.R.string.ok));
                    dialog.dismiss();
                });
                return;
            }
            case 6: {
                BackupDialog dialog = (BackupDialog) target;
                // LinkedHashSet keeps the stored entries first, in order, and drops backup items
                // equal to stored ones under AddressItem's equals and hashCode.
                LinkedHashSet<AddressItem> merged = new LinkedHashSet<>(AddressHost.storedList());
                merged.addAll(dialog.backupAdapter.items);
                // Called directly rather than posted, so it runs on this task's own thread.
                new DispatchTask(dialog, 3, merged, new AddressHost(dialog.backupAdapter.activity)).run();
                return;
            }
            case 10: {
                Toast toast = new Toast(App.instance);
                toast.setView((View) target);
                toast.setDuration(Toast.LENGTH_SHORT);
                // Kept in EpgListener.toast, so other code can reach the toast shown last.
                EpgListener.toast = toast;
                toast.show();
                return;
            }
            default:
                // Every kind not listed above, 11 included, lands here and treats target as a
                // folder path.
                BitmapCacheTask.backgroundFile((String) target).delete();
        }
    }

    /** 0 downloaded lists, 1 local lists, 2 the EPG cache, 3 logos, 4 the app's own cache. */
    private static void clearCache(int type) {
        switch (type) {
            case 0:
                deleteIn(LocalLiveLoader.liveDirPath);
                return;
            case 1:
                deleteIn(LocalLiveLoader.cacheDirPath);
                return;
            case 2:
                deleteIn(LocalLiveLoader.selectedDirPath);
                EpgParser.epgCache.clear();
                LivePlayActivity.epgCache.clear();
                return;
            case 3:
                deleteIn(LocalLiveLoader.localDirPath);
                LiveConfigLoader.fileIndex.clear();
                return;
            // Types 4 and above fall here: the app's cache folder is emptied, then IndexTask(1)
            // runs.
            default:
                deleteIn(App.instance.getCacheDir().getPath());
                new IndexTask(1).run();
        }
    }

    private static void deleteIn(String path) {
        // A null path, a missing folder or a path that is not a folder yields no list, and the
        // method returns quietly.
        File[] files = path == null ? null : new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Children are removed before their folder, because File.delete fails on a folder
                // that is not empty; delete results are ignored, and the top folder itself is
                // kept.
                deleteIn(file.getPath());
            }
            file.delete();
        }
    }
}
