/*
 * Callback that receives the Editable after its text changes, with the same signature as
 * TextWatcher.afterTextChanged.
 */
package com.ralrilin.community.listeners;

import android.text.Editable;

public interface ITextChangeListener {

    void afterTextChanged(Editable editable);
}
