/*
 * Describes a hotspot whose login posts a single fixed form field, with no credentials, to the
 * login URL. The preference-based login overloads, the logout data and the finish text return
 * null.
 */
package ws.inaction.android.hotspot.settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.WeakHashMap;

public final class HKAirport extends HotSpotModel {
	public static final String NOTIFICATION_TEXT = "HKAirport Free WiFi";
				
	public static final String LOGIN_URL = "http://1.1.1.1/login.html";
		
	/**
	 * Exact, case-sensitive match against two network names; SSID must not be null since equals is
	 * called on it.
	 */
	public static final boolean checkSSID(String SSID) {
		return SSID.equals("#HKAirport Free WiFi") || SSID.equals("#HKAirport Free WiFi1x");
	}
	
	public String getLoginUrl(){ return LOGIN_URL; }
	
	public String getNotificationText(Context context) { return NOTIFICATION_TEXT; }
	
	public String getFinishNotificationText(Context context) {
		return null;
	}
	
	/**
	 * A fresh one-entry map is built on each call.
	 */
	public final Map<String, String> getLoginData(){
		Map<String, String> postVars = new WeakHashMap<String, String>();
		postVars.put("buttonClicked","4");
		return postVars;
	}
	
	public Map<String, String> getLoginData(SharedPreferences settings){
		return null;
	}

	public Map<String, String> getLoginData(Context mContext, SharedPreferences settings){
		return null;
	}
	
	public final Map<String, String> getLogoutData(){
		return null;
	}
}
