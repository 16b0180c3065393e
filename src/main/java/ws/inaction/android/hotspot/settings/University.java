/*
 * Holds preference keys for university login settings and recognises the two university network
 * names by exact, case-sensitive match.
 */
package ws.inaction.android.hotspot.settings;

public class University {
	/* Settings Helper */
	public static final String SETTINGS_PRESENT_KEY = "UNI_SETTING_PRESENT";

	public static final String USERNAME_PREF_KEY = "UNI_USERNAME";
	public static final String PASSWORD_PREF_KEY = "UNI_PASSWORD";
	
	public static final boolean checkSSID(String SSID) {
		return SSID.equals("Universities via CSL") || SSID.equals("Universities via Y5ZONE");
	}
}
