// Stand-in for the patched ultra-ptr's PtrHeaderWithSearchBar (ultra-ptr 1.0.11 is served but
// lacks it): the classic pull header with a search bar strip (48dp) under it. The layout keeps
// that strip showing above the content (PtrFrameLayoutWithSearchBar.setSearchBarHeight).
package in.srain.cube.views.ptr;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PtrHeaderWithSearchBar extends PtrClassicDefaultHeader {
    private final TextView mSearchBar;
    private final int mSearchBarHeight;

    public PtrHeaderWithSearchBar(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        mSearchBarHeight = (int) (48 * density);
        mSearchBar = new TextView(context);
        mSearchBar.setGravity(Gravity.CENTER);
        mSearchBar.setTextColor(Color.GRAY);
        mSearchBar.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_menu_search, 0, 0, 0);
        GradientDrawable box = new GradientDrawable();
        box.setColor(Color.WHITE);
        box.setCornerRadius(4 * density);
        mSearchBar.setBackground(box);
        int margin = (int) (8 * density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mSearchBarHeight - margin, Gravity.BOTTOM);
        params.setMargins(margin, margin / 2, margin, margin / 2);
        addView(mSearchBar, params);
    }

    /** Without the bar the header is the classic one alone. */
    public void setHasSearchBar(boolean hasSearchBar) {
        mSearchBar.setVisibility(hasSearchBar ? VISIBLE : GONE);
        ((MarginLayoutParams) getChildAt(0).getLayoutParams()).bottomMargin = hasSearchBar ? mSearchBarHeight : 0;
        requestLayout();
    }

    public void setSearchBarText(String text) {
        mSearchBar.setText(text);
    }

    public void setSearchBarText(int resId) {
        mSearchBar.setText(resId);
    }

    public View getSearchBar() {
        return mSearchBar;
    }
}
