package app.live2;

import app.liveadapters.ClickListener;
import app.liveadapters.ScrollStateListener5;

/**
 * Holds only the adapter that both listener roles act on.
 */
public final class ItemClickListener implements ScrollStateListener5, ClickListener {
    public final LargeGroupAdapter adapter;

    public ItemClickListener(LargeGroupAdapter adapter) {
        this.adapter = adapter;
    }
}
