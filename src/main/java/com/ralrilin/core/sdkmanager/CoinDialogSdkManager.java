/*
 * Holds coin dialog implementations behind one eagerly built singleton. The constructor first sets
 * a NullCoinImpl default. It then tries to load the community CoinImpl class by name and use a new
 * instance as the default. Callers reach the chosen implementation through getInstance and the
 * inherited getCurrentSDK.
 */
package com.ralrilin.core.sdkmanager;

import android.util.Log;

import com.ralrilin.core.listener.CoinDialogImpl;
import com.ralrilin.core.load.NullCoinImpl;

/**
 * 金币对话框管理器
 */
public class CoinDialogSdkManager extends SDKManager<CoinDialogImpl> {

    private static CoinDialogSdkManager mInstance = new CoinDialogSdkManager();

    private CoinDialogSdkManager() {
        super(new NullCoinImpl());
        setupDefaultCoinImpl();
    }

    private void setupDefaultCoinImpl() {
        try {
            //全名
            Class<?> coinImpl = Class.forName("com.ralrilin.community.factor.CoinImpl");
            // newInstance needs an accessible no-argument constructor, and the cast requires the
            // loaded class to implement CoinDialogImpl.
            mDefaultImpl = (CoinDialogImpl) coinImpl.newInstance();
        } catch (ClassNotFoundException e) {
            Log.e("loadimpl", "not found loading jar");
            mDefaultImpl = new NullCoinImpl();
            e.printStackTrace();
            mDefaultImpl = new NullCoinImpl();
        } catch (IllegalArgumentException e) {
            Log.e("loadimpl", "not found loading jar");
            mDefaultImpl = new NullCoinImpl();
        } catch (IllegalAccessException e) {
            Log.e("loadimpl", "not found loading jar");
            mDefaultImpl = new NullCoinImpl();
        } catch (InstantiationException e) {
            // This branch keeps the NullCoinImpl the constructor set.
            Log.e("loadimpl", "not found loading jar");
            e.printStackTrace();
        }
    }

    public static CoinDialogSdkManager getInstance() {
        return mInstance;
    }
}
