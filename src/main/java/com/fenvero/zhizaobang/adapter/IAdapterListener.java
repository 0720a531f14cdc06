/*
 * Callbacks for an item tap, an item delete and an item resend, each given the item's position.
 */
package com.fenvero.zhizaobang.adapter;

public interface IAdapterListener {
    void onItemClick(int position);

    void onItemDeleteClick(int position);

    void OnItemReSendMsgClick(int position);
}
