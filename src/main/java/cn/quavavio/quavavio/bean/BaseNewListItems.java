/*
 * Empty interface with no methods, so implementing it adds only a shared type.
 */
package cn.quavavio.quavavio.bean;

public interface BaseNewListItems {
}
