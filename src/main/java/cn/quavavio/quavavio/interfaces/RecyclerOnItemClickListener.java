/*
 * Feeds every touch the RecyclerView sees through a GestureDetector. A finished single tap reports
 * onItemClick for the row under the finger, and a long press reports onItemLongClick. Both paths
 * map the row to an item position with itemPosition and report nothing for a negative result. The
 * listener never consumes an event, so the list's own scrolling and the rows' own clicks go on.
 */
package cn.quavavio.quavavio.interfaces;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import cn.quavavio.quavavio.adapter.RecyclerViewHeaderAdapter;

/**
 * Turns taps and long presses on a RecyclerView's rows into item clicks. Positions are those of
 * the items: behind a RecyclerViewHeaderAdapter the header row is left out and counted off.
 */
public class RecyclerOnItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private final RecyclerView mRecyclerView;
    private final OnItemClickListener mListener;
    private final GestureDetector mGestureDetector;

    public RecyclerOnItemClickListener(Context context, RecyclerView recyclerView, OnItemClickListener listener) {
        mRecyclerView = recyclerView;
        mListener = listener;
        // onSingleTapUp returning true is what makes the detector's onTouchEvent return true at
        // the end of a tap, which onInterceptTouchEvent checks.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The long press arrives after a delay, so the row is looked up here at the press
                // point rather than in the intercept call.
                View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                int position = itemPosition(child);
                if (position >= 0) {
                    mListener.onItemLongClick(child, position);
                }
            }
        });
    }

    /**
     * The item's position in the list behind the adapter, -1 for no row or the header.
     */
    private int itemPosition(View child) {
        if (child == null) {
            return -1;
        }
        // NO_POSITION (-1), given while the adapter's data is changing, stays -1, so no click is
        // reported for it.
        int position = mRecyclerView.getChildAdapterPosition(child);
        if (position >= 0 && mRecyclerView.getAdapter() instanceof RecyclerViewHeaderAdapter) {
            // With HEADER_COUNT rows above the items, the first item's adapter position equals
            // HEADER_COUNT and maps to 0; a header row maps below 0 and is dropped by the callers'
            // position >= 0 check.
            position -= RecyclerViewHeaderAdapter.HEADER_COUNT;
        }
        return position;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // The row must exist and the detector must report a finished tap; presses and moves give
        // no click.
        if (child != null && mGestureDetector.onTouchEvent(e)) {
            int position = itemPosition(child);
            if (position >= 0) {
                mListener.onItemClick(child, position);
            }
        }
        // false leaves the gesture with the RecyclerView and its children, so this listener only
        // observes it.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
