package cn.quavavio.quavavio.customview;

import android.widget.AbsListView;

/*=======================================================   
	类名：ScrollTabHolder.java 
	================================================
	类的功能描述：
          当scrollView的y轴滚动时，提供坐标	
=========================================================*/
public interface ScrollTabHolder {

    /**
     * @param view
     * @param firstVisibleItem
     * @param visibleItemCount
     * @param totalItemCount
     * @param pagePosition
     */
    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition);


    /**
     * @param mScrollY
     */
    void adjustScroll(int mScrollY);
}
