/*
 * Static helpers that classify Wi-Fi connections and scan results. They strip the quotes from the
 * connected SSID, reject the platform's unknown-SSID placeholder, test for the 2.4 GHz band, and
 * match SSIDs against prefix string arrays chosen by mode.
 */
package net.zennora.util;

import android.content.Context;
import android.content.res.Resources;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.text.TextUtils;

import app.res3.ColorIds;

public class WifiSsidUtils {

    public static boolean isKnownSsid(WifiInfo info) {
        if (info == null) return false;
        // WifiInfo reports this placeholder when the SSID is not available, so it counts as
        // unknown.
        return !TextUtils.equals(info.getSSID(), "<unknown ssid>");
    }

    public static boolean matchesSsidPrefix(Context context, String ssid, int mode) {
        Resources res = context.getResources();
        // Mode 0 selects the primary prefix array and any other value selects the secondary one.
        // An empty array yields false.
        String[] prefixes = res.getStringArray(mode == 0 ? ColorIds.SSID_PREFIXES_PRIMARY : ColorIds.SSID_PREFIXES_SECONDARY);
        for (String prefix : prefixes) {
            if (ssid.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    public static String getSsidWithoutQuotes(WifiInfo info) {
        if (info == null) return "";
        String ssid = info.getSSID();
        if (TextUtils.isEmpty(ssid)) return ssid;
        boolean isQuoted = ssid.startsWith("\"") && ssid.endsWith("\"");
        // Quotes are stripped only when both ends carry one, so "Home" with quotes becomes Home,
        // while a lone leading quote is kept.
        return isQuoted ? ssid.replaceAll("^\"|\"$", "") : ssid;
    }

    public static boolean is2GhzNetwork(WifiInfo info) {
        return isFrequency2Ghz(info.getFrequency());
    }

    public static boolean isFrequency2Ghz(int frequency) {
        // The MHz bounds are inclusive, so 2412 (channel 1) passes and 5180 fails.
        return frequency >= 2400 && frequency <= 2500;
    }

    public static boolean isSsidMatch(Context context, WifiInfo info, int mode) {
        String ssid = getSsidWithoutQuotes(info);
        // The placeholder check reads the raw WifiInfo rather than the stripped string, and it
        // also rejects a null info.
        if (!isKnownSsid(info)) {
            return false;
        }
        if (TextUtils.isEmpty(ssid)) {
            return false;
        }
        return matchesSsidPrefix(context, ssid, mode);
    }

    public static boolean isScanResultSsidMatch(Context context, ScanResult scanResult, int mode) {
        if (scanResult == null) return false;
        String ssid = scanResult.SSID;
        // Scan-result SSIDs are matched as they are, without quote stripping.
        if (TextUtils.isEmpty(ssid)) return false;
        return matchesSsidPrefix(context, ssid, mode);
    }
}
