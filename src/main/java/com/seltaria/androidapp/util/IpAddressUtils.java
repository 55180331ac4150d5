/*
 * Finds a device IPv4 address as dotted text. On Wi‑Fi it reads the packed address from
 * WifiManager's connection info and formats it itself. Otherwise it walks every network interface
 * and returns the first non-loopback address that passes an IPv4 format check. An empty string
 * comes back when no such address is found or when listing the interfaces throws.
 */
package com.seltaria.androidapp.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class IpAddressUtils {
    /**
     * 获取设备IP地址
     *
     * @param context
     * @return
     */
    public static String getDeviceIpAddress(Context context) {
        String ipAddressString = "";
        if (NetworkUtils.isWifiConnected(context)) {
            //获取wifi服务
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            //判断wifi是否开启
            if (!wifiManager.isWifiEnabled()) {
                // Turns Wi‑Fi on if it is reported as disabled, before the connection info is
                // read.
                wifiManager.setWifiEnabled(true);
            }
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();

            ipAddressString = intToIp(ipAddress);
        } else {
            try {
                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                     en.hasMoreElements(); ) {
                    NetworkInterface intf = en.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress()) {
                            // The text check skips IPv6 addresses, so the first IPv4 address in
                            // interface enumeration order is returned.
                            if (cz.msebera.android.httpclient.conn.util.InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
                                return inetAddress.getHostAddress();
                            }
                        }
                    }
                }
            } catch (SocketException ex) {
                ex.printStackTrace();
            }
        }
        return ipAddressString;
    }

    private static String intToIp(int ipInt) {
        StringBuilder sb = new StringBuilder();
        sb.append(ipInt & 0xFF).append(".");
        sb.append((ipInt >> 8) & 0xFF).append(".");
        sb.append((ipInt >> 16) & 0xFF).append(".");
        sb.append((ipInt >> 24) & 0xFF);
        return sb.toString();
    }
}
