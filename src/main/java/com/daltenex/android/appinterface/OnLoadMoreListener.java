/*
 * One no-argument callback for an implementer to run when more items should be loaded.
 */
package com.daltenex.android.appinterface;

public interface OnLoadMoreListener {
    void onLoadMore();
}
