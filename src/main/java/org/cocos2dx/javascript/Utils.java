/*
 * Static readers of single device and app facts, each answering a string: Android settings, system
 * services, Build fields and the package manager supply most of them, and java.net's interface
 * list supplies the addresses. getIPAddress and getIpv6IP share getAddress and differ only in the
 * address class it keeps. Null answers become "" where the code passes them through orEmpty. The
 * address, location and version readers print a caught exception and answer "". No state is kept,
 * so the methods can be called in any order.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Device and app facts for the script, each read from Android's own APIs; "" where the device has
 * no answer.
 */
public class Utils {

    public static String getDeviceId(Context context) {
        // ANDROID_ID is read from the secure settings table. A null answer becomes "" through
        // orEmpty, and a set value such as "a1d" comes back unchanged.
        return orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /**
     * The device's IPv4 address; context is not needed for it.
     */
    public static String getIPAddress(Context context) {
        // The context argument is ignored, and the scan is the same one getIpv6IP runs, only
        // keeping Inet4Address instances.
        return getAddress(Inet4Address.class);
    }

    public static String getIpv6IP() {
        return getAddress(Inet6Address.class);
    }

    /**
     * The first address of the given type on the device's interfaces that is neither loopback
     * nor link-local.
     */
    private static String getAddress(Class<? extends InetAddress> type) {
        try {
            // Interfaces and their addresses are walked in the order the enumeration gives them,
            // and the first match wins. On a device with several active interfaces, the answer
            // depends on that order.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (type.isInstance(address) && !address.isLoopbackAddress()
                            && !address.isLinkLocalAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // A failure to list the interfaces is only printed, and control falls through to the
            // empty answer.
            e.printStackTrace();
        }
        // This is also reached when no interface holds a matching address, so the caller cannot
        // tell "none" from "failed".
        return "";
    }

    /**
     * The network provider's last known location as "latitude,longitude".
     */
    public static String getLocationByNetwork(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // getLastKnownLocation returns the provider's cached fix and does not request a new
            // one. It gives null when there is none, which ends in "".
            Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                // Doubles are joined with their default string form: latitude 1.5 and longitude
                // -2.25 give "1.5,-2.25".
                return location.getLatitude() + "," + location.getLongitude();
            }
        } catch (SecurityException e) {
            // The user has not granted the location permission.
            e.printStackTrace();
        }
        return "";
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getCarrier(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The operator name is returned as the service gives it, without orEmpty.
        return tm.getNetworkOperatorName();
    }

    public static String getNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo is null with no active network, which gives "". Otherwise the type
        // name, such as "WIFI", is returned.
        return info == null ? "" : orEmpty(info.getTypeName());
    }

    public static String getAppVersionName(Context context) {
        try {
            // Flags 0 ask only for the basic package info. versionName may be unset in the
            // manifest, hence orEmpty.
            return orEmpty(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // The app's own package name is not expected to be missing, but that case is answered
            // with "" rather than thrown.
            return "";
        }
    }

    public static String getAppName(Context context) {
        // loadLabel resolves the manifest label through the package manager. toString turns the
        // CharSequence it returns into the answer.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * Every orEmpty call above goes through here, so the null check lives in one place.
     */
    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
