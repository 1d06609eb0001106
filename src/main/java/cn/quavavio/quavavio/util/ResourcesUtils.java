/*
 * Looks up a resource id by name and type in the app's own package.
 */
package cn.quavavio.quavavio.util;

import android.content.Context;
import android.text.TextUtils;

public class ResourcesUtils {

    public static final String TYPE_DRAWABLE = "drawable";
    public static final String TYPE_RAW = "raw";

    /**
     * Returns -1 for a null context or an empty name or type, and getIdentifier returns 0 when no
     * such resource exists. For example, ("image_default", TYPE_DRAWABLE) yields the same id as
     * R.drawable.image_default.
     */
    public static int getResourceId(Context context, String pResourcesName, String pType) {
        int resourcesId = -1;
        if (context != null && !TextUtils.isEmpty(pResourcesName) && !TextUtils.isEmpty(pType))
            resourcesId = context.getResources().getIdentifier(pResourcesName, pType, context.getPackageName());
        return resourcesId;
    }

}
