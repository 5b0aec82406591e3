// Stand-in for ProgressManager (me.jessyan.progressmanager, not served by any registry): only the members this project calls.
package me.jessyan.progressmanager;

import okhttp3.OkHttpClient;

/**
 * Would report upload and download progress to listeners registered per URL; this project
 * registers none, so clients built through it are left as they are.
 */
public final class ProgressManager {

    private static final ProgressManager INSTANCE = new ProgressManager();

    private ProgressManager() {
    }

    public static ProgressManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder;
    }
}
