package ws.inaction.android.hotspot.utils;

/**
 * WifiInfo and WifiConfiguration put the network name in quotes (since Android 4.2); the app
 * compares names without them.
 */
public class SSIDFix {
	public static String getSSID(String SSID) {
		// A length above 1 keeps a lone quote from reaching substring(1, 0).
		if (SSID != null && SSID.length() > 1 && SSID.startsWith("\"") && SSID.endsWith("\"")) {
			return SSID.substring(1, SSID.length() - 1);
		}
		return SSID;
	}
}
