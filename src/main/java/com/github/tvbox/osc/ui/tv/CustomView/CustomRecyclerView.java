/*
 * Sets up a vertical list with no item animator and turns focus moves into row selections for a
 * TrackEventListener. setSelection scrolls the row to the top and records it as pending; onLayout
 * then gives that row the focus once its view holder exists. requestChildFocus reports each newly
 * focused adapter position to the listener set with setOnItemListener. moveToPosition aligns a row
 * to the list's top edge, while focusPosition and selectPosition scroll only as far as needed.
 */
package com.github.tvbox.osc.ui.tv.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.live.track.TrackEventListener;

/**
 * A vertical list for remote-control use: it jumps or steps to a row, and tells the listener the
 * dialogs hand it which row got the focus.
 */
public class CustomRecyclerView extends RecyclerView {
    public boolean enabled = true;
    public boolean attached;
    public int itemCount;
    public TrackEventListener itemListener;
    /**
     * Row still waiting for the focus after setSelection, or NO_POSITION when none; it is cleared
     * only once onLayout finds the row's holder, so it survives layouts that have not yet bound
     * that row.
     */
    private int pendingSelection = NO_POSITION;
    /**
     * Last position reported to the listener, used to drop repeats; nothing here resets it, so
     * focusing the same index again after the data changes is not reported.
     */
    private int focusedPosition = NO_POSITION;

    public CustomRecyclerView(Context context) {
        super(context);
        init(context, null);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Every constructor calls this, so the list is always linear and vertical unless a caller
     * swaps the manager; a null animator means rebinding a row does not fade it.
     */
    public void init(Context context, AttributeSet attrs) {
        setLayoutManager(new LinearLayoutManager(context));
        setItemAnimator(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    /**
     * Reads the adapter's count afresh on every call and caches it in itemCount; with no adapter
     * the count is 0.
     */
    public int getItemCount() {
        Adapter adapter = getAdapter();
        itemCount = adapter == null ? 0 : adapter.getItemCount();
        return itemCount;
    }

    /** Puts the row at the top of the list. */
    public void moveToPosition(int position) {
        // Negative positions, NO_POSITION (-1) among them, are ignored.
        if (position < 0) {
            return;
        }
        LayoutManager manager = getLayoutManager();
        // Offset 0 puts the row's top edge at the list's top, whereas plain scrollToPosition would
        // only bring the row into view.
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
        } else {
            scrollToPosition(position);
        }
    }

    /** Steps to the row, scrolling only as far as needed to show it. */
    public void focusPosition(int position) {
        if (position >= 0) {
            scrollToPosition(position);
        }
    }

    public void selectPosition(int position) {
        focusPosition(position);
    }

    /** Scrolls to the row and gives it the focus once the list has laid it out. */
    public void setSelection(int position) {
        // The list takes the focus at once, but the row may not be laid out yet, so its own focus
        // is deferred to onLayout through pendingSelection.
        moveToPosition(position);
        requestFocus();
        pendingSelection = position;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // findViewHolderForAdapterPosition returns null while the row is not laid out; the pending
        // value then waits for a later layout pass.
        ViewHolder holder = pendingSelection == NO_POSITION ? null : findViewHolderForAdapterPosition(pendingSelection);
        if (holder != null) {
            pendingSelection = NO_POSITION;
            holder.itemView.requestFocus();
        }
    }

    public void setOnItemListener(TrackEventListener listener) {
        itemListener = listener;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // A child being removed or not yet bound gives NO_POSITION, which is never reported.
        int position = getChildAdapterPosition(child);
        // A row rebound in place keeps the focus; only a move to another row is told.
        if (itemListener != null && position != NO_POSITION && position != focusedPosition) {
            focusedPosition = position;
            itemListener.onSelect(position);
        }
    }
}
