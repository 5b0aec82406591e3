/*
 * One attempt only: 30-second timeout, zero retries, default backoff multiplier.
 */
package com.brarivel.net.volley;

import com.android.volley.DefaultRetryPolicy;

public class NoRetryPolicy extends DefaultRetryPolicy {
    public NoRetryPolicy() {
        super(30000, 0, DEFAULT_BACKOFF_MULT);
    }
}
