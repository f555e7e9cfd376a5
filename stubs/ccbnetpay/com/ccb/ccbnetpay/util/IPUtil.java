// Stand-in for the CCB (China Construction Bank) pay SDK (com.ccb.ccbnetpay): the client address
// lookup answers the device's own first non-loopback IPv4 address, read locally (no network call).
package com.ccb.ccbnetpay.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class IPUtil {
    public interface GetPhoneIPListener {
        void success(String ip);

        void failed(String message);
    }

    public static void getIPAddress(GetPhoneIPListener listener) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        listener.success(address.getHostAddress());
                        return;
                    }
                }
            }
            listener.failed("no address");
        } catch (Exception e) {
            listener.failed(String.valueOf(e.getMessage()));
        }
    }
}
