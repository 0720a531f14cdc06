/*
 * Callback for a tapped banner page, receiving the list index rather than the raw pager position.
 */
package com.fenvero.zhizaobang.adapter;

public interface BannerSelectedListener {
    void onBannerSelected(int position);
}
