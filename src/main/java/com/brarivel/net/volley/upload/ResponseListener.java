/*
 * Lets one object take both the success and the error callbacks of a request.
 */
package com.brarivel.net.volley.upload;

import com.android.volley.Response;

public interface ResponseListener<T> extends Response.ErrorListener,Response.Listener<T>{
}
