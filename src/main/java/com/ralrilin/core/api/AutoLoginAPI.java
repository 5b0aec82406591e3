/*
 * Contract for a single automatic-login operation that takes an Android context.
 */
package com.ralrilin.core.api;

import android.content.Context;

public interface AutoLoginAPI {
    void autoLogin(Context context);

}
