/*
 * Argument-free callback that implementers run for an image delete event.
 */
package com.ralrilin.community.listeners;

public interface IImageDeleteListener {

    void onDeleteImage();
}
