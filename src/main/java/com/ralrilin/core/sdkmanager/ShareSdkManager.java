/*
 * Eager singleton registry of Shareable implementations. Construction replaces the NullShareImpl
 * fallback with the shared ShareServiceImpl from ShareServiceFactory, and reverts to a new
 * NullShareImpl if that lookup throws. Callers reach the chosen implementation through getInstance
 * and getCurrentSDK.
 */
package com.ralrilin.core.sdkmanager;

import com.ralrilin.core.share.NullShareImpl;
import com.ralrilin.core.share.ShareServiceFactory;
import com.ralrilin.core.share.Shareable;

/** 
 * 分享管理, 分享好友，分享微信, 分享朋友圈 etc...
 *
 */
public class ShareSdkManager extends SDKManager<Shareable> {

    private static ShareSdkManager mInstance = new ShareSdkManager();

    private ShareSdkManager() {
        super(new NullShareImpl());
        setupDefaultShareImpl();
    }

    private void setupDefaultShareImpl() {
        try {
            mDefaultImpl = ShareServiceFactory.getShareService();
        } catch (Exception e) {
            mDefaultImpl = new NullShareImpl();
        }
    }

    public static ShareSdkManager getInstance() {
        return mInstance;
    }
}
