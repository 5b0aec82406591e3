// Stand-in for the WordPress Android editor library (not served by any registry): only the members this project calls.
package org.wordpress.android.editor;

import org.wordpress.android.util.helpers.MediaFile;

/**
 * Told how an upload of media shown in the editor goes.
 */
public interface EditorMediaUploadListener {
    void onMediaUploadSucceeded(String mediaId, MediaFile mediaFile);

    void onMediaUploadProgress(String mediaId, float progress);

    void onMediaUploadFailed(String mediaId, String errorMessage);
}
