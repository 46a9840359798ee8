/*
 * Produces a colon-separated, MAC-shaped identifier for the device. getMacAddress chooses the path
 * with isTV. TV-like devices read the hardware address of wlan0 or eth0. If no usable address is
 * found, or reading throws, they fall back to the ANDROID_ID-derived string that non-TV devices
 * use. When nothing can be read, the all-zero MAC string is returned, so callers always get a
 * string and never null.
 */
package live.value19.bobox.data.api

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.Log
import java.net.NetworkInterface
import java.util.Collections

object BoboxMacUtils {

    /**
     * Takes the first 12 characters of ANDROID_ID, right-pads them with '0', uppercases them and
     * joins two-character groups with colons; for example "abcdef0123456789" becomes
     * "AB:CD:EF:01:23:45", and a 10-character ID gets "00" appended.
     */
    private fun getMobileMac(context: Context?): String {
        if (context == null) return "00:00:00:00:00:00"
        try {
            val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            // Skip the well-known ANDROID_ID shared by many devices
            if (!androidId.isNullOrEmpty() && androidId != "9774d56d682e549c") {
                val deviceId = androidId.take(12)
                val paddedId = deviceId.padEnd(12, '0').uppercase()
                return paddedId.chunked(2).joinToString(":")
            }
        } catch (e: Exception) {
            Log.w("BoboxMacUtils", "ANDROID_ID read failed", e)
        }
        return "00:00:00:00:00:00"
    }

    private fun getTvMac(context: Context): String {
        try {
            val networkInterfaces = NetworkInterface.getNetworkInterfaces()
            if (networkInterfaces != null) {
                val interfaces = Collections.list(networkInterfaces)
                // Interfaces are checked in enumeration order, so the first wlan0 or eth0 with a
                // usable address wins.
                for (networkInterface in interfaces) {
                    if (networkInterface.name.equals("wlan0", ignoreCase = true) ||
                        networkInterface.name.equals("eth0", ignoreCase = true)) {
                        val macBytes = networkInterface.hardwareAddress
                        if (macBytes != null) {
                            val res = StringBuilder()
                            for (b in macBytes) {
                                // Each byte becomes two uppercase hex digits plus a colon, and the
                                // trailing colon is removed below.
                                res.append(String.format("%02X:", b))
                            }
                            if (res.isNotEmpty()) {
                                res.deleteCharAt(res.length - 1)
                            }
                            val macStr = res.toString()
                            // 02:00:00:00:00:00 is the placeholder returned when the real MAC is hidden
                            if (macStr.isNotEmpty() && macStr != "02:00:00:00:00:00") {
                                return macStr
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Log.w("BoboxMacUtils", "TV MAC read failed, falling back to ANDROID_ID", e)
        }
        return getMobileMac(context) // Fallback
    }

    /**
     * Any one check is enough: the leanback or television system feature, or "tv" appearing in the
     * model or device name in any case.
     */
    private fun isTV(context: Context): Boolean {
        val packageManager = context.packageManager
        return packageManager.hasSystemFeature("android.software.leanback") ||
                packageManager.hasSystemFeature("android.hardware.type.television") ||
                Build.MODEL.lowercase().contains("tv") ||
                Build.DEVICE.lowercase().contains("tv")
    }

    fun getMacAddress(context: Context): String {
        return if (isTV(context)) {
            getTvMac(context)
        } else {
            getMobileMac(context)
        }
    }
}
