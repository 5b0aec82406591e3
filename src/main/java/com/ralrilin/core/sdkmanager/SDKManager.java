/*
 * Registry of interchangeable implementations of one service type, keyed by string. Subclasses
 * pass a fallback to the constructor. addImpl and addAndUse register entries, and useThis or
 * addAndUse pick the current key. getCurrentSDK resolves that key to the selected entry, else any
 * registered entry, else the fallback.
 */
package com.ralrilin.core.sdkmanager;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** 
 * SDK工厂模式，可动态注入SDK实现类.
 * 封装默认sdk, 注意在project 中注入子类 SDK 实现
 *
 */
public abstract class SDKManager<T> {

    private Map<String, T> mSDKMap = new HashMap<String, T>();
    private String mCurrentSDKKey;
    protected T mDefaultImpl;//默认sdk实现类

    public SDKManager(T sdk) {
        this.mDefaultImpl = sdk;
    }

    /**
     * 添加sdk子类实现,请在project模块中添加
     *
     * @param sdkKey
     * @param impl
     */
    public SDKManager<T> addImpl(String sdkKey, T impl) {
        check(sdkKey, impl);
        mSDKMap.put(sdkKey, impl);
        return this;
    }

    /**
     * 添加并使用此SDK
     *
     * @param impl
     */
    public void addAndUse(T impl) {
        if (impl != null) {
            // The key is the simple class name, so a second instance of the same class replaces
            // the first; for example, a FooImpl is stored under FooImpl.
            mCurrentSDKKey = impl.getClass().getSimpleName();
            check(mCurrentSDKKey, impl);
            mSDKMap.put(mCurrentSDKKey, impl);
        }
    }

    private void check(String sdkkey, T impl) {
        // Duplicates are only logged, and the caller's put still replaces the old entry.
        if (mSDKMap.containsKey(sdkkey)) {
            Log.d("", "### 重复注入子系统实现,请检查是否有问题, com.ralrilin.core.impl = " + impl);
        }
    }

    /**
     * 获取sdk impl
     *
     * @param sdkKey
     * @return
     */
    public T getImpl(String sdkKey) {
        return mSDKMap.get(sdkKey);
    }

    /**
     * 使用sdk实现
     *
     * @param sdkKey
     */
    public void useThis(String sdkKey) {
        // The key is not checked against the map, so an unknown key makes getCurrentSDK fall back.
        mCurrentSDKKey = sdkKey;
    }

    public String getCurrentSDKKey() {
        return mCurrentSDKKey;
    }

    /**
     * 获取当前 SDK, 如果用户未配置，则使用默认SDK 实现
     *
     * @return
     */
    public T getCurrentSDK() {
        // Until a key is chosen it is null, which matches only an entry stored under null.
        return mSDKMap.containsKey(mCurrentSDKKey) ? mSDKMap.get(mCurrentSDKKey) : getDefault();
    }

    /**
     * 获取默认SDK
     *
     * @return
     */
    private T getDefault() {
        if (mSDKMap.size() == 0) {
            return mDefaultImpl;
        }
        // Takes the first key in HashMap iteration order, which does not follow insertion order.
        Iterator<String> iterator = mSDKMap.keySet().iterator();
        if (iterator.hasNext()) {
            String key = iterator.next();
            return mSDKMap.get(key);
        }
        return mDefaultImpl;
    }

    /**
     * 显示所有addImpl的类型
     */
    public void showAllSDK() {
        for (String key : mSDKMap.keySet()) {
            T t = mSDKMap.get(key);
            Log.d("", "### " + getClass().getSimpleName() + ",   sdk key : " + key + ", sdk : " + t);
        }
    }

}
