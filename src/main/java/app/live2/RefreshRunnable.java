/*
 * Runnable whose type picks one action on a LiveChannelState, reading the static cursors that
 * class shares. Type 0 closes the popup, 1 reloads the large group at largeGroupCursor, 2 restores
 * the group selection, and 3 calls playChannel. Any other type acts on the column named by
 * focusArea.
 */
package app.live2;

import app.bridge.AppConfig;

import android.os.Handler;
import android.widget.PopupWindow;

public final class RefreshRunnable implements Runnable {
    public final int type;
    public final LiveChannelState adapter;

    public RefreshRunnable(LiveChannelState adapter, int type) {
        this.type = type;
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0 -> {
                LiveChannelState adapter = this.adapter;
                PopupWindow popupWindow = adapter.popupWindow;
                // The popup field can be null, so it is checked before isShowing is called.
                if (popupWindow != null && popupWindow.isShowing()) adapter.popupWindow.dismiss();
            }
            case 1 -> LiveChannelState.loadGroup(adapter, LiveChannelState.largeGroupCursor);
            case 2 -> adapter.setGroupSelection(LiveChannelState.largeGroupCursor, LiveChannelState.groupCursor);
            case 3 -> {
                // Loads the focused channel's programmes only when the layout has an EPG column.
                if (!AppConfig.getInstance().isSimpleLayout())
                    adapter.playChannel(LiveChannelState.largeGroupCursor, LiveChannelState.groupCursor,
                            LiveChannelState.channelCursor);
            }
            default -> {
                // Focus area 1 works as a press timer: each pass adds 100 to lastKeyTime, so from
                // zero the ninth pass reaches 900 and is the first above 800.
                if (LiveChannelState.focusArea == 1) {
                    // Re-posts itself every 100 ms while paused; past 800 ms it scrolls to the item instead
                    final long elapsed = adapter.lastKeyTime + 100L;
                    adapter.lastKeyTime = elapsed;
                    Handler handler = adapter.handler;
                    if (elapsed > 800L) {
                        adapter.toggleFavorite(LiveChannelState.channelCursor);
                        handler.removeCallbacks(this);
                        adapter.lastKeyTime = 0L;
                        adapter.scheduleAutoHide();
                    } else if (!adapter.keyRepeatPending) {
                        LiveChannelState.setChannelIndex(adapter, LiveChannelState.channelCursor);
                        adapter.lastKeyTime = 0L;
                        handler.removeCallbacks(this);
                    } else {
                        handler.postDelayed(this, 100L);
                    }
                } else {
                    // Other columns only cancel pending runs; the programme column plays or books,
                    // the shortcuts column runs its entry.
                    adapter.handler.removeCallbacks(this);
                    if (LiveChannelState.focusArea == 3) {
                        adapter.onEpgItemClick(
                                LiveChannelState.epgDateCursor,
                                LiveChannelState.epgInfoCursor,
                                LiveChannelState.largeGroupCursor,
                                LiveChannelState.groupCursor,
                                LiveChannelState.channelCursor);
                    } else if (LiveChannelState.focusArea == 4) adapter.showMenu(LiveChannelState.shortcutsIndex);
                }
            }
        }
    }
}
