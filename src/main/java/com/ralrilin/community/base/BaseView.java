package com.ralrilin.community.base;

/**
 * Marker for the views of the MVP contracts; a presenter reports back to its view through it.
 */
public interface BaseView {
}
