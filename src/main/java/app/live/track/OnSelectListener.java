/*
 * Callback that receives the index of the row the user chose in a list.
 */
package app.live.track;

/**
 * Told which row of a settings list was chosen.
 */
public interface OnSelectListener {
    /**
     * position is the adapter row index.
     */
    void onSelect(int position);
}
