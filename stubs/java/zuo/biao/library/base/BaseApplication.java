// Stand-in for ZBLibrary's zuo.biao.library (not served by any registry): only the members this project calls.
package zuo.biao.library.base;

import android.app.Application;

/**
 * Application base: keeps the running application reachable from anywhere.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
