/*
 * One-method callback that takes a boolean to enable or disable a drawer.
 */
package com.daltenex.android.appinterface;

public interface DrawerLocker {
    public void setDrawerEnabled(boolean enabled);
}
