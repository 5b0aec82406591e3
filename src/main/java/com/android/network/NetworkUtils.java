/*
 * Static helpers for network state: a URL scheme check, an active-connection test, proxy detection
 * and matching of a fixed set of error codes. isConnectedToNetwork and isWifiProxy need a Context;
 * the other two work on their argument alone.
 */
package com.android.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

/**
 * 网络信息的工具类
 */
public class NetworkUtils
{
    private static final String TAG = NetworkUtils.class.getName();

    /**
     * 判断是否为网址
     * @param url
     */
    public static boolean isUrl(String url){
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * 判断网络情况 ：当前有网络返回true,当前无网络返回false
     */
    public static boolean isConnectedToNetwork(Context mContext)
    {
        ConnectivityManager connectivity = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();

        /** 判断是否连接到网络*/
        if (info == null || !info.isConnected())
        {
            // Shows a long toast as a side effect before returning false, so callers that show
            // their own message will show both.
            Toast.makeText(mContext, "老铁，你掉线了，重新链接wifi或4G", Toast.LENGTH_LONG).show();
            return false;
        } else
        {

            /** 判断网络实际连接类型 */
            if (info.getType() == ConnectivityManager.TYPE_WIFI)
            {
                Log.d("network", "connected to wifi");
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE)
            {
                Log.d("network", "connected to mobile network");
            }
            return true;
        }
    }
    
    /**
     * 网络是否是走的代理服务
     * @param context
     */
    public static boolean isWifiProxy(Context context) {   
        final boolean IS_ICS_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;   
        String proxyAddress;   
        int proxyPort;   
        // From Ice Cream Sandwich on, proxy settings come from the http.proxyHost and
        // http.proxyPort system properties, and an unset port becomes -1.
        if (IS_ICS_OR_LATER) {   
            proxyAddress = System.getProperty("http.proxyHost");   
            String portString = System.getProperty("http.proxyPort");   
            proxyPort = Integer.parseInt((portString != null ? portString : "-1"));   
        } else {   
            proxyAddress = Proxy.getHost(context);   
            proxyPort = Proxy.getPort(context);   
        }   
        // Host "h" with port "8080" gives true; the same host with no port property gives -1 and
        // so false.
        return (!TextUtils.isEmpty(proxyAddress)) && (proxyPort != -1);   
    }
    
    /**
     * 判断是否为网络错误，返回true为网络错误
     * @param networkErr
     */
    public static boolean isNetworkErr(int networkErr)
    {
        // Exactly these five codes count as network errors; any other value, including the 401
        // NetworkStringHelper reports when offline, returns false.
        if(networkErr == -101 || 
        		networkErr == -102 ||
        		networkErr == -103 ||
        		networkErr == 1 ||
        		networkErr == -1){
			return true;
        }
        return false;
    }
}
