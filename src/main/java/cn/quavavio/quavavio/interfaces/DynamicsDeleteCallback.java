/*
 * Callback with a positive and a negative branch for a two-way choice.
 */
package cn.quavavio.quavavio.interfaces;

public interface DynamicsDeleteCallback {

    void positive();

    void negative();
}
