/*
 * Handles taps on rich content. actionEvent parses a URL's query through UrlMatcher and opens a
 * user profile when action equals 1001. onMediaTapped opens an ImageBrowser over a list of image
 * URLs, starting at the tapped image. The singleton keeps the last ImageBrowser it built in a
 * field.
 */
package com.ralrilin.community.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ralrilin.community.ui.user.UserInfoActivity;
import com.ralrilin.community.view.window.browser.ImageBrowser;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.wordpress.android.editor.EditorFragmentAbstract;

public class RichEventUtils {
    private static RichEventUtils self;
    private final static Object mLock = new Object();
    ImageBrowser imageBrowser;

    private RichEventUtils() {
    }

    public static RichEventUtils getInstance() {
        // Creation under mLock means that concurrent first calls all share one instance.
        synchronized (mLock) {
            if (self == null) {
                self = new RichEventUtils();
            }
        }
        return self;
    }

    /**
     * url 跳转
     */
    public void actionEvent(Context context, String url) {
        if (TextUtils.isEmpty(url))
            return;
        Map<String, String> urlRequest = UrlMatcher.URLRequest(url);
        if (urlRequest == null)
            return;
        // If action or userid is missing or not numeric, parseInt throws inside the try and the
        // tap is ignored. For example, action=1001&userid=42 opens the profile of user 42; any
        // other action does nothing.
        if (urlRequest != null && urlRequest.size() > 0) {
            try {
                int action = Integer.parseInt(urlRequest.get("action"));
                if (action == 1001) {
                    int userId = Integer.parseInt(urlRequest.get("userid"));
                    UserInfoActivity.newInstance(context, userId);
                }
            } catch (Exception e) {
            }
        }
    }

    public void onMediaTapped(List<String> images, final Activity context, EditorFragmentAbstract.MediaType mediaType, final JSONObject meta, String mediaId) {
        // Media still uploading or that failed is ignored. mediaId must not be null, because
        // equals is called on it.
        if (mediaId.equals("uploading") || mediaId.equals("failed"))
            return;
        if (!mediaType.equals(EditorFragmentAbstract.MediaType.IMAGE)) {
            return;
        }

        // Posting to the activity's UI thread lets this method be called from any thread, since
        // building and showing the ImageBrowser is UI work.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String src = meta.getString("src");
                    imageBrowser = new ImageBrowser(context);
                    // indexOf returns -1 when src is not in the list, and that value is passed on
                    // as the start position.
                    int pos = images.indexOf(src);
                    imageBrowser.setImageStringList(images, pos);
                    imageBrowser.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

}
