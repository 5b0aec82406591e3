/*
 * Holds loading dialog implementations behind one eagerly built singleton. The constructor first
 * sets a NullLoadImpl default. It then tries to load the community LoadImpl class by name and use
 * a new instance as the default. Callers reach the chosen implementation through getInstance and
 * the inherited getCurrentSDK.
 */
package com.ralrilin.core.sdkmanager;

import android.util.Log;

import com.ralrilin.core.listener.LoadingDialogImpl;
import com.ralrilin.core.load.NullLoadImpl;

/**
 * load对话框管理器
 */
public class LoadDialogSdkManager extends SDKManager<LoadingDialogImpl> {

    private static LoadDialogSdkManager mInstance = new LoadDialogSdkManager();

    private LoadDialogSdkManager() {
        super(new NullLoadImpl());
        setupDefaultLoadImpl();
    }

    private void setupDefaultLoadImpl() {
        try {
            //全名
            Class<?> loadImpl = Class.forName("com.ralrilin.community.factor.LoadImpl");
            // newInstance needs an accessible no-argument constructor, and the cast requires the
            // loaded class to implement LoadingDialogImpl.
            mDefaultImpl = (LoadingDialogImpl) loadImpl.newInstance();
        } catch (ClassNotFoundException e) {
            Log.e("loadimpl", "not found loading jar");
            mDefaultImpl = new NullLoadImpl();
            e.printStackTrace();
            mDefaultImpl = new NullLoadImpl();
        } catch (IllegalArgumentException e) {
            Log.e("loadimpl", "not found loading jar");
            mDefaultImpl = new NullLoadImpl();
        } catch (IllegalAccessException e) {
            Log.e("loadimpl", "not found loading jar");
            mDefaultImpl = new NullLoadImpl();
        } catch (InstantiationException e) {
            // This branch keeps the NullLoadImpl the constructor set.
            Log.e("loadimpl", "not found loading jar");
            e.printStackTrace();
        }
    }

    public static LoadDialogSdkManager getInstance() {
        return mInstance;
    }
}
