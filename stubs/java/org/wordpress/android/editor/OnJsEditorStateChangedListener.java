// Stand-in for the WordPress Android editor library (not served by any registry): only the members this project calls.
package org.wordpress.android.editor;

import org.json.JSONObject;

import java.util.Map;

/**
 * What the editor page reports, through JsCallbackReceiver.
 */
public interface OnJsEditorStateChangedListener {
    void onDomLoaded();

    void onSelectionChanged(Map<String, String> selectionArgs);

    void onSelectionStyleChanged(Map<String, Boolean> changeSet);

    void onMediaTapped(String mediaId, EditorFragmentAbstract.MediaType mediaType, JSONObject meta, String uploadStatus);

    void onLinkTapped(String url, String title);

    void onMediaRemoved(String mediaId);

    void onMediaReplaced(String mediaId);

    void onVideoPressInfoRequested(String videoId);

    void onGetHtmlResponse(Map<String, String> responseArgs);

    void onInsertImg(int position);

    void onKeyCode(String keyCode);

    void onTextChange(String id, int yOffset, int height);
}
