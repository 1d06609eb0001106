/*
 * Wraps a pull-to-refresh frame with a header that can hold a search bar, and makes room for the
 * bar through the layout's top padding. Each constructor builds the header and installs it as both
 * the header view and a UI handler, then starts with the bar off. Enabling saves the current top
 * padding and sets it to 48 dp. Disabling restores the saved padding. Clipping to padding is
 * switched off while the bar is on.
 */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class PtrFrameLayoutWithSearchBar extends PtrFrameLayout{
	private PtrHeaderWithSearchBar mPtrHeaderWithSearchBar;
	/**
	 * True while the top padding holds the bar height; it decides whether padding is saved on
	 * enable and restored on disable.
	 */
	private boolean mSearchBarShown;
	/**
	 * Top padding from before the bar was first enabled; disabling the bar puts this value back.
	 */
	private int mPaddingTopWithoutSearchBar;
	
	public PtrFrameLayoutWithSearchBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public PtrFrameLayoutWithSearchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public PtrFrameLayoutWithSearchBar(Context context) {
		super(context);
		initViews();
	}
	
	private void initViews(){
		mPtrHeaderWithSearchBar = new PtrHeaderWithSearchBar(getContext());
		setHeaderView(mPtrHeaderWithSearchBar);
		addPtrUIHandler(mPtrHeaderWithSearchBar);
		// The flag is still false here, so this call sets only the header and clipping and leaves
		// the padding alone.
		setHaveSearchBar(false);
	}
	
	public void setHaveSearchBar(boolean isHaveSearchBar){
		mPtrHeaderWithSearchBar.setHasSearchBar(isHaveSearchBar);
		setHasSearchBar(isHaveSearchBar);
		// Height is set when enabling; disabling restores the earlier top padding. 48 dp is
		// converted by screen density, e.g. 96 px at density 2.0.
		if (isHaveSearchBar){
			// The padding is saved only on the first enable, because a second enable in a row
			// would otherwise save the 48 dp value and lose the original.
			if (!mSearchBarShown){
				mPaddingTopWithoutSearchBar = getPaddingTop();
			}
			int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getContext().getResources().getDisplayMetrics());
			setSearchBarHeight(height);
		} else if (mSearchBarShown){
			setSearchBarHeight(mPaddingTopWithoutSearchBar);
		}
		mSearchBarShown = isHaveSearchBar;
	}
	
	public void setSearchBarText(String key){
		if (mPtrHeaderWithSearchBar!=null){
			mPtrHeaderWithSearchBar.setSearchBarText(key);
		}
	}
	
	public void setSearchBarText(int resId){
		if (mPtrHeaderWithSearchBar!=null){
			mPtrHeaderWithSearchBar.setSearchBarText(resId);
		}
	}
	
	public PtrHeaderWithSearchBar getHeader(){
		return mPtrHeaderWithSearchBar;
	}
	
	public void setLastUpdateTimeKey(String key) {
        if (mPtrHeaderWithSearchBar != null) {
        	mPtrHeaderWithSearchBar.setLastUpdateTimeKey(key);
        }
    }

    public void setLastUpdateTimeRelateObject(Object object) {
        if (mPtrHeaderWithSearchBar != null) {
        	mPtrHeaderWithSearchBar.setLastUpdateTimeRelateObject(object);
        }
    }

	public View getSearchBar() {
		return mPtrHeaderWithSearchBar.getSearchBar();
	}

	// The search bar, the header's bottom strip, stays in sight in the top padding.
	public void setHasSearchBar(boolean hasSearchBar) {
		setClipToPadding(!hasSearchBar);
	}

	/**
	 * Only the top padding changes; the left, right and bottom values are passed back unchanged.
	 */
	public void setSearchBarHeight(int height) {
		setPadding(getPaddingLeft(), height, getPaddingRight(), getPaddingBottom());
	}

}
