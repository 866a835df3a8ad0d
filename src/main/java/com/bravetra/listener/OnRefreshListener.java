package com.bravetra.listener;

/**
 * Called when a list is to load its files again.
 */
public interface OnRefreshListener {
    void onRefresh();
}
