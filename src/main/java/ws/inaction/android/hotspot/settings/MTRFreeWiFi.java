/*
 * Describes a hotspot whose login posts a fixed set of form fields to the login URL and needs no
 * stored credentials. The overloads that take preferences, the logout data and the finish text
 * return null.
 */
package ws.inaction.android.hotspot.settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.WeakHashMap;

public class MTRFreeWiFi extends HotSpotModel {	
	/* Settings Helper */

	public static final String NOTIFICATION_TEXT = "MTR Free Wi-Fi";
	
	public static final String LOGIN_URL = "https://hotspot.pccwwifi.com/OnlineSubscription/WifiSpecialZone/mobile";	
	
	/**
	 * Matches one network name exactly; a null SSID throws NullPointerException.
	 */
	public static final boolean checkSSID(String SSID) {
		return SSID.equals("MTR Free Wi-Fi");
	}
	
	public String getLoginUrl(){ return LOGIN_URL; }

	public String getNotificationText(Context context) {
		return NOTIFICATION_TEXT; 
	}

	public String getFinishNotificationText(Context context) {
		return null;
	}
	
	/**
	 * Each call returns a new map with five fixed entries, two of them empty strings that are
	 * still sent as keys.
	 */
	public Map<String, String> getLoginData(){
		Map<String, String> postVars = new WeakHashMap<String, String>();
		
		postVars.put("so_step","40");
		postVars.put("so_agree","on");
		postVars.put("so_planid","");
		postVars.put("so_secure","NA");
		postVars.put("so_is8021x","");
				
		return postVars;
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
