/*
 * Single-method callback that delivers a result of type T, such as a logged-in User.
 */
package com.norveto.education.listeners;

public interface CallBack<T> {
    void callBack(T t);
}
