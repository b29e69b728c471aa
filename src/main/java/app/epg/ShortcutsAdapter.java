package app.epg;

import app.live2.LiveChannelState;
import app.liveadapters.PanelAdapter;

import com.github.tvbox.osc.bean.ShortcutsMenuItem;

import java.util.ArrayList;

/**
 * The shortcuts column: the names of the menu entries the user keeps there. onItemClick runs the
 * menu entry at a position of the whole menu list.
 */
public final class ShortcutsAdapter extends PanelAdapter {
    public static final ArrayList menuItems = new ArrayList();
    public LiveChannelState shortcutsGrid;

    @Override
    protected int column() {
        return 4;
    }

    @Override
    protected int cursor() {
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
        Runnable action = ShortcutsMenuItem.functionMap.get(ShortcutsMenuItem.menuList.get(position));
        if (action != null) {
            action.run();
        }
    }
}
