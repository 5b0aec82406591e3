/*
 * Hands out one lazily created ShareServiceImpl as a Shareable, building it on the first
 * getShareService call.
 */
package com.ralrilin.core.share;

/** 
 * 分享工厂
 *
 */
public abstract class ShareServiceFactory {

    private static ShareServiceImpl mShareServiceImpl;

    public static Shareable getShareService() {
        if (mShareServiceImpl == null) {
            // The second null check inside the lock keeps two threads that both saw null from each
            // creating an instance.
            synchronized (ShareServiceImpl.class) {
                if (mShareServiceImpl == null) {
                    mShareServiceImpl = new ShareServiceImpl();
                }
            }
        }
        return mShareServiceImpl;
    }
}
