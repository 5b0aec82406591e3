/*
 * Generic callback that hands one object of type T to its implementer.
 */
package com.ralrilin.community.listeners;

public interface ITransferObjListener<T> {
    /**
     * 传递对象
     */
    void onTransfer(T obj);
}
