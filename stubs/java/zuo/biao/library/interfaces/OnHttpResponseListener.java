// Stand-in for ZBLibrary's zuo.biao.library (not served by any registry): only the members this project calls.
package zuo.biao.library.interfaces;

/**
 * Answer of an HttpManager request, delivered on the main thread.
 */
public interface OnHttpResponseListener {

    /**
     * @param resultJson the response body, or null when the request failed
     * @param e          why the request failed, or null
     */
    void onHttpResponse(int requestCode, String resultJson, Exception e);
}
