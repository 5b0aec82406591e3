/*
 * Contract for uploading a local image by file path through the Qiniu SDK, reporting completion to
 * its UpCompletionHandler with the given UploadOptions.
 */
package com.ralrilin.core.api;

import android.content.Context;

import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadOptions;

public interface FileAPI {

    void uploadImage(Context context, String path, UpCompletionHandler handler, UploadOptions options);
}
