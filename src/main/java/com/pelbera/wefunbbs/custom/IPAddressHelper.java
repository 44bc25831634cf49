package com.pelbera.wefunbbs.custom;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.pelbera.wefunbbs.net.AppApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class IPAddressHelper {

    /**
     * The device's address on the Wi-Fi network, e.g. "192.168.1.5".
     */
    public static String getWifiIPAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wifiManager.getConnectionInfo().getIpAddress();
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    /**
     * The caller's public address as the IP service tells it in plain text. The service's URL is the
     * setting wefunbbs.ipservice, by default the backend's /ip. Call it off the main thread.
     */
    public static String getPublicIPAddress() throws IOException {
        URL url = new URL(System.getProperty("wefunbbs.ipservice", AppApi.HOST + "/ip"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } finally {
            connection.disconnect();
        }
    }
}
