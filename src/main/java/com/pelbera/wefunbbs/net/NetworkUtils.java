/*
 * Answers whether the device's active network is connected, and whether it is connected over
 * Wi-Fi. Both answers read ConnectivityManager's active NetworkInfo. The no-argument form uses the
 * context that MyApp.getContext returns.
 */
package com.pelbera.wefunbbs.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelbera.wefunbbs.MyApp.MyApp;

/**
 * 网络状态
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(MyApp.getContext());
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // No active network gives null and so false, and so does a network that exists but is not
        // connected yet.
        return info != null && info.isConnected();
    }

    public static boolean isConnectedToWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }
}
