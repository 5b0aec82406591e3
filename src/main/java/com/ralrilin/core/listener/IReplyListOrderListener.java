/*
 * Callback that receives the chosen sort as an orderField and orderRule pair.
 */
package com.ralrilin.core.listener;

/**
 * 排序回调
 */


public interface IReplyListOrderListener {

    void onOrder(int orderField, int orderRule);
}
