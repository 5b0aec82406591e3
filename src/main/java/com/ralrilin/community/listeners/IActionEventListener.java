/*
 * Generic callback pairing an integer action code with a payload of type T.
 */
package com.ralrilin.community.listeners;

public interface IActionEventListener<T> {

    void onAction(int act, T o);

}
