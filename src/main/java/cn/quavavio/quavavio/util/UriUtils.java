/*
 * Declares UriUtils, a class with no fields or methods.
 */
package cn.quavavio.quavavio.util;

public class UriUtils {

}
