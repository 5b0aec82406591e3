/*
 * A string request that is POST by default, with its form parameters in a mutable map that callers
 * fill through getParams before enqueueing; Volley builds the body from that map.
 */
package com.brarivel.net.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class StringRequestWithBody extends NetStringRequest {

    private Map<String, String> mParams = new HashMap<>();

    private Response.Listener<String> mListener;

    public StringRequestWithBody(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        mListener = listener;
    }

    public StringRequestWithBody(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this(Method.POST, url, listener, errorListener);
        mParams = new HashMap<>();
    }

    /**
     * Returns the live map, so putAll on the result changes the body.
     */
    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        return mParams;
    }

    @Override
    protected void deliverResponse(String response) {

        // With a null listener the response is dropped instead of delivered.
        if (mListener == null) return;
        super.deliverResponse(response);
    }

}
