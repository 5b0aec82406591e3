/*
 * Declares SharePresenter, an empty class with no fields or methods.
 */
package com.ralrilin.community.ui.user;

public class SharePresenter {

}
