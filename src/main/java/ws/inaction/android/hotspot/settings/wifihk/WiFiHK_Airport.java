package ws.inaction.android.hotspot.settings.wifihk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.WeakHashMap;

import ws.inaction.android.hotspot.settings.HotSpotModel;

/**
 * HotSpot model for Wi-Fi.HK via HKAirport.
 *
 */
public final class WiFiHK_Airport extends HotSpotModel {
	
	/**
	 * The SSID name.
	 */
	private static final String SSID = "Wi-Fi.HK via HKAirport";
	/**
	 * The login url.
	 */
	public static final String LOGIN_URL = "http://1.1.1.1/login.html";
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
		// Exact, case-sensitive match against the full SSID, so any other network name selects a
		// different model. A null argument throws rather than returning false.
		return SSID.equals(WiFiHK_Airport.SSID);
	}

	@Override
	public String getLoginUrl() {
		return WiFiHK_Airport.LOGIN_URL;
	}

	@Override
	public String getNotificationText(final Context context) {
		return WiFiHK_Airport.NOTIFICATION_TEXT;
	}

	@Override
	public String getFinishNotificationText(final Context context) {
		return null;
	}

	@Override
	public Map<String, String> getLoginData() {
		// WeakHashMap keys are only weakly held, but the string literals here stay reachable, so
		// all three entries survive until the map is read.
		final Map<String, String> postVars = new WeakHashMap<String, String>();
		// These three fields are the whole form body this model posts to LOGIN_URL, with values
		// fixed rather than read from settings.
		postVars.put("buttonClicked", "4");
	    postVars.put("redirect_url", "www.google.com");
	    postVars.put("err_flag", "0");
	    
	    return postVars;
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

	

}
