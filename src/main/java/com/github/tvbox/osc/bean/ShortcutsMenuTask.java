/*
 * Runnable that dispatches on its stored action code: 0 runs ShortcutsMenuItem.runFirstAction, and
 * every other value runs runOtherAction.
 */
package com.github.tvbox.osc.bean;

public final class ShortcutsMenuTask implements Runnable {
    public final int action;

    public ShortcutsMenuTask(int i) {
        this.action = i;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                ShortcutsMenuItem.runFirstAction();
                return;
            default:
                ShortcutsMenuItem.runOtherAction();
                return;
        }
    }
}
