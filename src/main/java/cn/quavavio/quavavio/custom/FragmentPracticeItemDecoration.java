package cn.quavavio.quavavio.custom;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 训练列表的间距: space px on both sides of every card and between cards, also above the first.
 */
public class FragmentPracticeItemDecoration extends RecyclerView.ItemDecoration {
    private int mSpace;

    public FragmentPracticeItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = mSpace;
        outRect.right = mSpace;
        outRect.bottom = mSpace;
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = mSpace;
        }
    }
}
