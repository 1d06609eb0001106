/*
 * Declares the app's two custom permission name strings as constants in a nested permission class.
 */
package cn.quavavio.quavavio;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="cn.quavavio.quavavio.permission.JPUSH_MESSAGE";

    public static final String MIPUSH_RECEIVE="cn.quavavio.quavavio.permission.MIPUSH_RECEIVE";
  }
}
