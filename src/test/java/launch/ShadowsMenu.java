/*
 * Tests use this helper to open a settings-menu entry and pick one row of its list with key
 * presses. It looks up the entry's action in ShortcutsMenuItem.functionMap by its position in
 * menuList and runs it. It then presses up to the top, presses down row times and confirms. Each
 * step waits on Host.idle so the list and the chosen action have time to finish.
 */
package launch;

import com.github.tvbox.osc.bean.ShortcutsMenuItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

/** Opens a settings-menu entry by its place and chooses a row of its list with the keys. */
public final class ShadowsMenu {
    private ShadowsMenu() {
    }

    public static void choose(LivePlayActivity live, int entry, int row) throws Exception {
        ShortcutsMenuItem.functionMap.get(ShortcutsMenuItem.menuList.get(entry)).run();
        Host.idle(0.5);
        // A list opens on its stored row; the walk starts from the top.
        for (int i = 0; i < 12; i++) {
            Host.key(live, "DPAD_UP", false);
        }
        for (int i = 0; i < row; i++) {
            Host.key(live, "DPAD_DOWN", false);
        }
        Host.key(live, "DPAD_CENTER", false);
        Host.idle(1);
    }
}
