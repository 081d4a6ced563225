/*
 * Network status helpers. isNetworkConnected asks ConnectivityManager about five transport types,
 * and isInternetReachable opens a TCP connection to the terminal's server host. getLocalIpAddress
 * walks interfaces from getAllNetworkInterfaces, which lists names containing eth first, then
 * wlan, then all of them, so wired and Wi-Fi addresses win.
 */
package app.format;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.model.Terminal;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.regex.Pattern;

public abstract class NetworkUtils {
    public static final int DEFAULT_VALUE = 0;

    /**
     * True when any of WiFi, mobile, ethernet, WiMAX or Bluetooth reports connected; a missing
     * service or a type with no info counts as not connected.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean[] connectivity = new boolean[5];
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) return false;

        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo ethernetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        NetworkInfo wimaxInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
        NetworkInfo bluetoothInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);

        connectivity[0] = wifiInfo != null && wifiInfo.isConnected();
        connectivity[1] = mobileInfo != null && mobileInfo.isConnected();
        connectivity[2] = ethernetInfo != null && ethernetInfo.isConnected();
        connectivity[3] = wimaxInfo != null && wimaxInfo.isConnected();
        connectivity[4] = bluetoothInfo != null && bluetoothInfo.isConnected();

        for (boolean b : connectivity) {
            if (b) return true;
        }
        return false;
    }

    public static boolean isInternetReachable() {
        boolean reachable = false;

        Terminal terminal = Terminal.getInstance();
        if (terminal != null) {
            String serverUrl = terminal.getServerUrl();

            serverUrl = serverUrl.replace("http://", "");
            String host = serverUrl.replace("https://", "").replaceAll(":\\d+$", "");
            Socket socket = null;

            try {
                socket = new Socket(host, 80);
                reachable = socket.isConnected();
            } catch (UnknownHostException ignored) {
            } catch (IOException ignored) {
            } finally {
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        // a socket that cannot be closed counts as unreachable
                        reachable = false;
                    }
                }
            }
        }

        return reachable;
    }

    /**
     * Returns the first non-loopback IPv4 address in interface priority order; IPv6 addresses are
     * skipped. With no match or an error it returns the fixed text "Device is not connected".
     */
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface networkInterface : getAllNetworkInterfaces()) {
                for (InetAddress inetAddress : Collections.list(networkInterface.getInetAddresses())) {
                    if (!inetAddress.isLoopbackAddress()) {
                        String ipAddress = inetAddress.getHostAddress().toUpperCase(Locale.getDefault());

                        if (inetAddress instanceof Inet4Address) {
                            return ipAddress;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.toString();
        }

        return "Device is not connected";
    }

    /**
     * Interfaces whose names contain eth or wlan appear twice, first in their priority group and
     * again in the full list; the first hit wins, so the repeat does not change the result.
     */
    public static ArrayList<NetworkInterface> getAllNetworkInterfaces() throws SocketException {
        ArrayList<NetworkInterface> interfaces = new ArrayList<>();
        ArrayList<NetworkInterface> allInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());

        interfaces.addAll(filterInterfacesByName("eth", allInterfaces));
        interfaces.addAll(filterInterfacesByName("wlan", allInterfaces));
        interfaces.addAll(allInterfaces);

        return interfaces;
    }

    /**
     * Matches by substring, so "wlan0" matches "wlan"; interfaces without a name are skipped.
     */
    public static ArrayList<NetworkInterface> filterInterfacesByName(String interfaceName, ArrayList<NetworkInterface> interfaces) {
        ArrayList<NetworkInterface> filteredInterfaces = new ArrayList<>();

        for (NetworkInterface networkInterface : interfaces) {
            if (networkInterface.getName() != null && networkInterface.getName().contains(interfaceName)) {
                filteredInterfaces.add(networkInterface);
            }
        }

        return filteredInterfaces;
    }

    /**
     * Six pairs of hex digits, separated by colons or hyphens.
     */
    private static final Pattern MAC_ADDRESS_PATTERN = Pattern.compile("^([0-9A-Fa-f]{2}[:-]){5}([0-9A-Fa-f]{2})$");
}
