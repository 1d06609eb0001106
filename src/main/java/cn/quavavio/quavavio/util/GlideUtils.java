/*
 * Loads images from a URL into views through Glide, bound to the view's or a given context; avatar
 * loads skip Glide's default animation.
 */
package cn.quavavio.quavavio.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtils {

    public static void loadImage(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    public static void loadAvatar(String url, ImageView imageView) {
        // Takes the context from the view itself.
        loadAvatar(imageView.getContext(), url, imageView);
    }

    /**
     * No cross-fade: round avatar views draw the final image only.
     */
    public static void loadAvatar(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).dontAnimate().into(imageView);
    }
}
