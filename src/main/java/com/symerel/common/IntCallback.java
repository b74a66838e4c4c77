/*
 * Receives a chosen index, such as a clicked dialog item.
 */
package com.symerel.common;

public interface IntCallback {
    void onSelected(int selectedIndex);
}
