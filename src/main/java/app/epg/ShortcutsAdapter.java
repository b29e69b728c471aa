/*
 * Feeds panel column 4 from a shared static list of menu entry names. PanelAdapter uses column and
 * cursor to place and highlight rows, and a click passes the row index to
 * LiveChannelState.showMenu.
 */
package app.epg;

import app.live2.LiveChannelState;
import app.liveadapters.PanelAdapter;

import java.util.ArrayList;

/**
 * The shortcuts column: the names of the menu entries the user keeps there. onItemClick runs the
 * entry at a position of the column, as the panel does.
 */
public final class ShortcutsAdapter extends PanelAdapter {
    /**
     * The list is static and shared by every instance, so filling it once fills every shortcuts
     * column.
     */
    public static final ArrayList menuItems = new ArrayList();
    /**
     * Must be set before onItemClick runs, since the click calls straight into it.
     */
    public LiveChannelState state;

    @Override
    protected int column() {
        return 4;
    }

    @Override
    protected int cursor() {
        // The highlighted row comes from the shared static index, not from this adapter.
        return LiveChannelState.shortcutsIndex;
    }

    @Override
    protected String textAt(int position) {
        return String.valueOf(menuItems.get(position));
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    public void onItemClick(int position) {
        state.showMenu(position);
    }
}
