// Stand-in for the WordPress Android editor library (not served by any registry): only the members this project calls.
package org.wordpress.android.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.wordpress.android.util.AppLog;

/**
 * WebView for the editor page: JavaScript on, local files readable (picked images are shown from
 * their paths), and the page's console logged while debug mode is on.
 */
public class EditorWebViewAbstract extends WebView {

    private boolean mDebugModeEnabled;

    public EditorWebViewAbstract(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAllowFileAccess(true);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                if (mDebugModeEnabled) {
                    AppLog.d(AppLog.T.EDITOR, consoleMessage.message());
                }
                return true;
            }
        });
    }

    public void execJavaScriptFromString(String javaScript) {
        evaluateJavascript(javaScript, null);
    }

    public void setDebugModeEnabled(boolean enabled) {
        mDebugModeEnabled = enabled;
    }

    public void setJsCallbackReceiver(JsCallbackReceiver receiver) {
        addJavascriptInterface(receiver, "nativeCallbackHandler");
    }
}
