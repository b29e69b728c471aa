/*
 * Inflates a layout resource through the parent's context, so callers get a view without holding a
 * LayoutInflater themselves.
 */
package app.epg;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row inflation for the settings lists.
 */
public final class LivePlayTask {
    private LivePlayTask() {
    }

    /**
     * The parent only supplies the context; root and attach go unchanged to LayoutInflater, so
     * with attach false the view comes back unattached, as RecyclerView rows need.
     */
    public static View inflate(ViewGroup parent, int layoutId, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attach);
    }
}
