/*
 * Declares an empty class with no fields or methods.
 */
package cn.quavavio.quavavio.bean;

public class TempBean {
}
