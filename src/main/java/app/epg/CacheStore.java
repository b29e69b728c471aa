/*
 * A Runnable that moves an address list's highlight: it writes the new position into the adapter's
 * selectedPosition and redraws only the old and the new row.
 */
package app.epg;

/**
 * Moves an address list's highlight to the focused row (kind 1); -1 clears it.
 */
public final class CacheStore implements Runnable {
    public final LiveUrlEditAdapter adapter;
    public final int position;
    public final int kind;

    public CacheStore(LiveUrlEditAdapter adapter, int position, int kind) {
        this.adapter = adapter;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Redraws only rows inside the list. For example, moving from 2 to -1 redraws row 2 alone,
        // and a stale old position past the end is skipped.
        int old = adapter.selectedPosition;
        adapter.selectedPosition = position;
        if (old >= 0 && old < adapter.getItemCount()) {
            adapter.notifyItemChanged(old);
        }
        if (position >= 0 && position < adapter.getItemCount()) {
            adapter.notifyItemChanged(position);
        }
    }
}
