// Stand-in for the WordPress Android editor library (not served by any registry): only the members this project calls.
package org.wordpress.android.editor;

import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The page's way back into Java: the page calls
 * nativeCallbackHandler.executeCallback(callbackId, JSON.stringify(params)), and each callback id
 * is handed on to the listener. Called on the WebView's JavaBridge thread.
 */
public class JsCallbackReceiver {

    private final OnJsEditorStateChangedListener mListener;

    public JsCallbackReceiver(OnJsEditorStateChangedListener listener) {
        mListener = listener;
    }

    @JavascriptInterface
    public void executeCallback(String callbackId, String params) throws JSONException {
        JSONObject args = new JSONObject(params);
        // No case here calls onMediaReplaced, onVideoPressInfoRequested, onInsertImg or onKeyCode,
        // and any other callback id is ignored without error; the library's receiver also handles
        // further ids, such as the VideoPress info request.
        switch (callbackId) {
            case "callback-dom-loaded":
                mListener.onDomLoaded();
                break;
            case "callback-selection-changed":
                mListener.onSelectionChanged(toStringMap(args));
                break;
            case "callback-selection-style":
                Map<String, Boolean> styles = new HashMap<>();
                for (Iterator<String> keys = args.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    styles.put(key, args.getBoolean(key));
                }
                mListener.onSelectionStyleChanged(styles);
                break;
            case "callback-image-tap":
                EditorFragmentAbstract.MediaType type = "image".equals(args.getString("type"))
                        ? EditorFragmentAbstract.MediaType.IMAGE : null;
                mListener.onMediaTapped(args.getString("id"), type, args.getJSONObject("meta"),
                        args.getString("uiState"));
                break;
            case "callback-link-tap":
                mListener.onLinkTapped(args.getString("url"), args.getString("title"));
                break;
            case "callback-media-removed":
                mListener.onMediaRemoved(args.getString("id"));
                break;
            case "callback-response-string":
                mListener.onGetHtmlResponse(toStringMap(args));
                break;
            case "callback-input":
                mListener.onTextChange(args.getString("id"), args.getInt("yOffset"), args.getInt("height"));
                break;
        }
    }

    private static Map<String, String> toStringMap(JSONObject args) throws JSONException {
        Map<String, String> map = new HashMap<>();
        for (Iterator<String> keys = args.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, args.getString(key));
        }
        return map;
    }
}
