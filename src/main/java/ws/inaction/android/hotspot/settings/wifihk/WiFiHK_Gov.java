package ws.inaction.android.hotspot.settings.wifihk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import ws.inaction.android.hotspot.settings.HotSpotModel;

/**
 * HotSpot model for Wi-Fi.HK via GovWiFi.
 *
 */
public class WiFiHK_Gov extends HotSpotModel {
	
	/**
	 * The SSID name.
	 */
	private static final String SSID = "Wi-Fi.HK via GovWiFi";
	/**
	 * The login url.
	 */
	public static final String LOGIN_URL = "http://free.wifi.gov.hk/GovAutoLogin?Agreement=Agree&url_recorded=http://173.194.127.225/generate_204&PDA=yes";
	/**
	 * The text of the notification.
	 */
	public static final String NOTIFICATION_TEXT = "Wi-Fi.HK";
	
	/**
	 * Check if this is the correct model for SSID.
	 * @param SSID The SSID
	 * @return true if this is the correct model otherwise false.
	 */
	public static final boolean checkSSID(final String SSID) {
		// Exact, case-sensitive match on the full SSID. A null argument throws
		// NullPointerException instead of returning false.
		return SSID.equals(WiFiHK_Gov.SSID);
	}

	@Override
	public String getLoginUrl() {
		// The agreement and redirect values are carried in the query string, so this model
		// supplies no form data and every login-data method returns null.
		return WiFiHK_Gov.LOGIN_URL;
	}

	@Override
	public String getNotificationText(final Context context) {
		return WiFiHK_Gov.NOTIFICATION_TEXT;
	}

	@Override
	public Map<String, String> getLoginData() {
		return null;
	}

	@Override
	public Map<String, String> getLogoutData() {
		return null;
	}

	@Override
	public Map<String, String> getLoginData(
			final SharedPreferences settings) {
		return null;
	}

	@Override
	public Map<String, String> getLoginData(final Context mContext,
			final SharedPreferences settings) {
		return null;
	}

	@Override
	public String getFinishNotificationText(final Context context) {
		return null;
	}

}
