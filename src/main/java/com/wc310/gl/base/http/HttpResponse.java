/*
 * Callback contract taking a request code and the response JSON.
 */
package com.wc310.gl.base.http;

public interface HttpResponse {
	 void onResponse(int requestCode, String resultJson);
}
