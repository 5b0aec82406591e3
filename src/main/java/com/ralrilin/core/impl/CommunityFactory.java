/*
 * Static entry point that hands out the CommunitySDKImpl singleton, while initSdk forwards a
 * Context to that singleton's initSDK.
 */
package com.ralrilin.core.impl;

import android.content.Context;

/**
 * CommunitySDK工厂类
 */
public final class CommunityFactory {

	public static CommunitySDK getCommSDK() {
		return CommunitySDKImpl.getInstance();
	}

	public static void initSdk(Context context){
        CommunitySDKImpl.getInstance().initSDK(context);
    }
}
