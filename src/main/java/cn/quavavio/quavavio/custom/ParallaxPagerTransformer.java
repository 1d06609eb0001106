package cn.quavavio.quavavio.custom;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * While a page slides, the child with the given id moves at half the page's speed, so it seems
 * to lie further back.
 */
public class ParallaxPagerTransformer implements ViewPager.PageTransformer {
    private int mParallaxViewId;

    public ParallaxPagerTransformer(int parallaxViewId) {
        mParallaxViewId = parallaxViewId;
    }

    @Override
    public void transformPage(View page, float position) {
        View parallaxView = page.findViewById(mParallaxViewId);
        if (parallaxView == null) {
            return;
        }
        // Pages off screen (position beyond -1..1) are left in place.
        if (position > -1 && position < 1) {
            parallaxView.setTranslationX(-position * page.getWidth() / 2);
        } else {
            parallaxView.setTranslationX(0);
        }
    }
}
