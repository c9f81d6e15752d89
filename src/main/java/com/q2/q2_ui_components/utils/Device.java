/*
 * Reports device details: the IP address, model, OS release, a description of the active network,
 * a user-visible device name, and whether tablet resources apply. The IP lookup prefers the Wi-Fi
 * address when Wi-Fi is connected and otherwise scans the network interfaces. It ends with the
 * text "unknown" rather than null.
 */
package com.q2.q2_ui_components.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.q2.q2_ui_components.R;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class Device {
    @SuppressWarnings("deprecation")
    public static String getDeviceIpAddress(Context c) {
        ConnectivityManager connManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);

        String ipAddress = null;

        if (connManager != null) {
            NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifi != null && wifi.isConnected()) {
                ipAddress = getWifiIp(c);
            }
        }

        // When Wi-Fi is connected, getWifiIp's result is kept even if it is "unknown"; the
        // interface scan runs only when Wi-Fi is not connected.
        if (ipAddress == null || ipAddress == "") {
            ipAddress = getNetworkInterfaceIpAddress();
        }

        if (ipAddress == null) {
            ipAddress = "unknown";
        }

        return ipAddress;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getNetworkInfo(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork.toString();
    }

    /**
     * Tries the device_name system setting, then the lock_screen_owner_info secure setting, then
     * the model; null and empty values both count as missing.
     */
    public static String getUserDefinedDeviceName(Context c) {
        String deviceName = Settings.System.getString(c.getContentResolver(), "device_name");
        if(deviceName == null || deviceName.isEmpty()){
            deviceName = Settings.Secure.getString(c.getContentResolver(), "lock_screen_owner_info");
        }
        if(deviceName == null || deviceName.isEmpty()){
            deviceName = Build.MODEL;
        }
        return deviceName;
    }

    /**
     * The value is read from the isTablet bool resource, so the answer follows whichever resource
     * variant matches the current configuration.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    /**
     * Returns the first non-loopback IPv4 address with non-empty text, in the order the system
     * lists interfaces and their addresses. Any exception ends the scan and yields "unknown".
     */
    private static String getNetworkInterfaceIpAddress() {

        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddress = networkInterface.getInetAddresses(); enumIpAddress.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddress.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        String ip = inetAddress.getHostAddress();
                        if (!TextUtils.isEmpty(ip)) {
                            return ip;
                        }
                    }
                }
            }
        } catch (Exception ex) {

        }

        return "unknown";
    }

    private static String getWifiIp(Context c) {
        String ipAddressString = "unknown";
        WifiManager myWifiManager = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);

        // If the Wi-Fi manager is unavailable or disabled, the result stays "unknown".
        if (myWifiManager != null && myWifiManager.isWifiEnabled()) {
            // The int holds the first octet in its lowest byte, so 0x0100A8C0 prints as
            // 192.168.0.1.
            int ipAddress = myWifiManager.getConnectionInfo().getIpAddress();
            ipAddressString = ((ipAddress & 0xFF) + "." +
                    ((ipAddress >> 8) & 0xFF) + "." +
                    ((ipAddress >> 16) & 0xFF) + "." +
                    ((ipAddress >> 24) & 0xFF));
        }

        return ipAddressString;
    }
}
