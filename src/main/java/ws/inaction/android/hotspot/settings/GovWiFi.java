/*
 * Describes a hotspot whose login needs no form data, because the agreement and redirect target
 * are already in the login URL's query string. Every getLoginData overload and getLogoutData
 * return null. checkSSID matches the two network names exactly and case-sensitively, and a null
 * SSID throws NullPointerException because equals is called on it.
 */
package ws.inaction.android.hotspot.settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public final class GovWiFi extends HotSpotModel {
	/* Settings Helper */
	public static final String NOTIFICATION_TEXT = "free.wifi.gov.hk";

	public static final String LOGIN_URL = "http://free.wifi.gov.hk/GovAutoLogin?Agreement=Agree&url_recorded=http://173.194.127.225/generate_204&PDA=yes";
	public static final String LOGOUT_URL = "http://free.wifi.gov.hk/GovLogout";


	public static final boolean checkSSID(String SSID) {
		return SSID.equals("freegovwifi") || SSID.equals("freegovwifi-e");
	}
	
	public String getLoginUrl(){ return LOGIN_URL; }
	
	public String getNotificationText(Context context) { return NOTIFICATION_TEXT; }
	
	public String getFinishNotificationText(Context context) {
		return null;
	}
	
	public Map<String, String> getLoginData(){
		return null;
	}
	
	public Map<String, String> getLoginData(SharedPreferences settings){
		return null;
	}

	public Map<String, String> getLoginData(Context mContext, SharedPreferences settings){
		return null;
	}
	
	public Map<String, String> getLogoutData(){
		return null;
	}
	
	
}
