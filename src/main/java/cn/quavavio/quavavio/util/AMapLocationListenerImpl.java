package cn.quavavio.quavavio.util;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

/**
 * Keeps the last good fix of the location client that BaseApplication starts. Until one
 * arrives, the fallback point the requests use stands in (Beijing, city code 010), so the
 * location is never null.
 */
public class AMapLocationListenerImpl implements AMapLocationListener {

    private static AMapLocationListenerImpl sInstance;

    private AMapLocation mAmapLocation;

    public static synchronized AMapLocationListenerImpl newInstance() {
        if (sInstance == null) {
            sInstance = new AMapLocationListenerImpl();
        }
        return sInstance;
    }

    private AMapLocationListenerImpl() {
        mAmapLocation = new AMapLocation("fallback");
        mAmapLocation.setLongitude(116.284066);
        mAmapLocation.setLatitude(40.118931);
        mAmapLocation.setCityCode("010");
    }

    /**
     * Fixes with an error code are dropped.
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null && location.getErrorCode() == 0) {
            mAmapLocation = location;
        }
    }

    public AMapLocation getAmapLocation() {
        return mAmapLocation;
    }
}
