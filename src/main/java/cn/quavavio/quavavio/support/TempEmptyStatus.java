/*
 * States of a placeholder view: loading, showing an empty notice, or hidden.
 */
package cn.quavavio.quavavio.support;

public enum TempEmptyStatus {
    LOADING,EMPTY,HIDE;
}
