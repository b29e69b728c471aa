package app.live2;

import app.livemodule.ConfigHolder;

import android.os.Handler;
import android.widget.PopupWindow;

/**
 * Runs one of several adapter actions chosen by type; values other than 0 to 3 all take the
 * command-driven default branch.
 */
public final class RefreshRunnable implements Runnable {
    public final int type;
    public final LargeGroupAdapter adapter;

    public RefreshRunnable(LargeGroupAdapter adapter, int type) {
        this.type = type;
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0 -> {
                LargeGroupAdapter adapter = this.adapter;
                PopupWindow popupWindow = adapter.popupWindow;
                if (popupWindow != null && popupWindow.isShowing()) adapter.popupWindow.dismiss();
            }
            case 1 -> LargeGroupAdapter.updateChannelList(adapter, LargeGroupAdapter.groupIndex);
            case 2 -> adapter.selectItem(LargeGroupAdapter.groupIndex, LargeGroupAdapter.channelIndex);
            case 3 -> {
                // Selects the item only while the config holder reports unavailable.
                if (!ConfigHolder.getInstance().isAvailable())
                    adapter.selectItemAt(LargeGroupAdapter.groupIndex, LargeGroupAdapter.channelIndex,
                            LargeGroupAdapter.itemIndex);
            }
            default -> {
                if (LargeGroupAdapter.command == 1) {
                    // Re-posts itself every 100 ms while paused; past 800 ms it scrolls to the item instead
                    final long elapsed = adapter.elapsed + 100L;
                    adapter.elapsed = elapsed;
                    Handler handler = adapter.handler;
                    // Elapsed goes 100, 200 … 900, so the ninth run is the first past 800.
                    if (elapsed > 800L) {
                        adapter.scrollToItem(LargeGroupAdapter.itemIndex);
                        handler.removeCallbacks(this);
                        adapter.elapsed = 0L;
                        adapter.updateScrollState();
                    } else if (!adapter.paused) {
                        LargeGroupAdapter.updateChannel(adapter, LargeGroupAdapter.itemIndex);
                        adapter.elapsed = 0L;
                        handler.removeCallbacks(this);
                    } else {
                        handler.postDelayed(this, 100L);
                    }
                } else {
                    // Commands other than 1 only cancel pending runs; 3 plays, 4 opens the delete
                    // dialog.
                    adapter.handler.removeCallbacks(this);
                    if (LargeGroupAdapter.command == 3) {
                        adapter.playItem(
                                LargeGroupAdapter.sourceType,
                                LargeGroupAdapter.sourceId,
                                LargeGroupAdapter.groupIndex,
                                LargeGroupAdapter.channelIndex,
                                LargeGroupAdapter.itemIndex);
                    } else if (LargeGroupAdapter.command == 4) adapter.showDeleteDialog(LargeGroupAdapter.dialogDelete);
                }
            }
        }
    }
}
