package com.daltenex.android.model;

import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceDetails {

    /**
     * The Wi-Fi hardware address as "AA:BB:CC:DD:EE:FF", or Android's placeholder
     * "02:00:00:00:00:00" when the interface or its address is not readable.
     */
    public static String getMacAddr() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if (!nif.getName().equalsIgnoreCase("wlan0") || mac == null || mac.length == 0) continue;
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    sb.append(String.format("%02X:", b));
                }
                return sb.substring(0, sb.length() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }
}
