/*
 * Adds spacing around items in a two-column RecyclerView grid: odd positions get a wide left and a
 * narrow right gap, even positions the opposite, and rows get half the space above and below. With
 * hasHeader, position 0 is treated as a full-width header with no side or top gap; without it, the
 * first two positions get no vertical gap.
 */
package cn.quavavio.quavavio.custom;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int mSpace;
    private boolean mHasHeader;
    public SpacesItemDecoration(int space, boolean hasHeader) {
        this.mSpace = space;
        this.mHasHeader = hasHeader;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView
            parent, RecyclerView.State state) {
        // getChildCount counts attached views only, not adapter items, so the very first item laid
        // out alone gets no side offsets.
        if (parent.getChildCount() > 0) {
            // With space 20, position 3 gets left 20 and right 10, and position 2 (once a second
            // child is attached) gets left 10 and right 20.
            if (parent.getChildPosition(view) % 2 == 1) {
                outRect.left = mSpace;
                outRect.right = mSpace / 2;
            } else if (parent.getChildCount() > 1) {
                outRect.left = mSpace / 2;
                outRect.right = mSpace;
            }
        }

        // This block runs after the side offsets are set, so for the header it overwrites the side
        // values that were set for position 0.
        if (mHasHeader) {
            // The header item spans the full width without side spacing
            if (parent.getChildPosition(view) < 1) {
                outRect.top = 0;
                outRect.bottom = mSpace / 2;
                outRect.right = 0;
                outRect.left = 0;
            } else {
                outRect.top =  mSpace / 2;
                outRect.bottom = mSpace / 2;
            }
        } else {
            // Without a header, positions 0 and 1 form the top row and get no top or bottom gap,
            // while every later item gets half the space on each side vertically.
            if (parent.getChildPosition(view) >= 2) {
                outRect.top =  mSpace / 2;
                outRect.bottom = mSpace / 2;
            }
        }
    }
}
