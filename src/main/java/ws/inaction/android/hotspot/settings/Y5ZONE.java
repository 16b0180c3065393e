/*
 * Builds login and logout forms for a gateway shared by several partner providers. getLoginData
 * reads the username, the password and a stored provider index from preferences, then applies two
 * one-time adjustments to that index. It looks up the provider name in a string array resource and
 * rewrites the username into that provider's format. Logout posts one fixed field, and the other
 * login overloads return null.
 */
package ws.inaction.android.hotspot.settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.WeakHashMap;

import ws.inaction.android.R;

/**
 * Login and logout model for Y5ZONE and its partner hot spots.
 */

public final class Y5ZONE extends HotSpotModel {
	/* Settings Helper */
	public static final String SETTINGS_PRESENT_KEY = "Y5ZONE_SETTING_PRESENT";
	public static final String USERNAME_PREF_KEY = "Y5ZONE_USERNAME";
	public static final String PASSWORD_PREF_KEY = "Y5ZONE_PASSWORD";
	public static final String PROVIDER_PREF_KEY = "Y5ZONE_PROVIDER";
	
	public static final String REMOVE_FON = "Y5ZONE_REMOVE_FON";
	public static final String UPDATE_HKBN = "Y5ZONE_UPDATE_HKBN";
	public static final String UPDATE_UNIVERSITY = "Y5ZONE_UPDATE_UNIVERSITY";
	
	public static final String NOTIFICATION_TEXT = "www.y5zone.net";
	
	public static final String LOGIN_URL = "http://gw.y5zone.net:8080/goform/HtmlLoginRequest";
	public static final String LOGOUT_URL = "http://gw.y5zone.net:8080/goform/HtmlLogout";

	/**
	 * Network names recognised by checkSSID, matched exactly and case-sensitively; comparing from
	 * the array side means a null SSID simply yields false.
	 */
	private static final String[] supportedSSID = { "Y5ZONE", "CMHK", "1O1O", "one2free", "3HKWi-FiService", "3FixedBroadbandWi-FiService" };
	
	public static final boolean checkSSID(String SSID) {
		boolean result = false;
		for (String ssid: supportedSSID) {
			if (ssid.equals(SSID)) {
				result = true;
				break;
			}
		}
		
		return result;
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
	
	public final Map<String, String> getLoginData(Context mContext, SharedPreferences settings){
		String[] Y5ZoneProviders = mContext.getResources().getStringArray(R.array.y5zone_partners_hack);

		// The index selects an entry of the partner array below, so it must already hold a valid
		// position in that array.
		int Y5ZoneProvider = settings.getInt(PROVIDER_PREF_KEY, -1);
		
		// Each flag is committed before its adjustment, so each adjustment runs at most once per
		// preferences store. The local index carries the first change into the second. With both
		// flags unset, a stored 7 becomes 6 and then 7 again, while a stored 6 becomes 5 and stays
		// 5 because the second check needs more than 5.
		if (!settings.getBoolean(REMOVE_FON, false)) {
			settings.edit().putBoolean(REMOVE_FON, true).commit();
			
			if (Y5ZoneProvider > 5) {
				settings.edit().putInt(PROVIDER_PREF_KEY, --Y5ZoneProvider).commit();
			}
		}
		
		if (!settings.getBoolean(UPDATE_HKBN, false)) {
			settings.edit().putBoolean(UPDATE_HKBN, true).commit();
			
			if (Y5ZoneProvider > 5) {
				settings.edit().putInt(PROVIDER_PREF_KEY, ++Y5ZoneProvider).commit();
			}
		}
		
		Map<String, String> postVars = new WeakHashMap<String, String>();
		// The username is trimmed and reformatted for the provider, while the password is sent
		// exactly as stored.
		postVars.put("username", getValidatedString(settings.getString(USERNAME_PREF_KEY, ""), Y5ZoneProviders[Y5ZoneProvider]));
		postVars.put("password", settings.getString(PASSWORD_PREF_KEY, ""));
		return postVars;
	}

	public final Map<String, String> getLogoutData(){
		Map<String, String> postVars = new WeakHashMap<String, String>();
		postVars.put("logoutsession", "Logout");
		return postVars;
	}

	/*
	 * Adds the provider's prefix or suffix to the username
	 */
	private static final String getValidatedString(String Username, String provider){
		// Provider names are compared lower-cased and trimmed, so resource entries may differ in
		// case or spacing. Any name not listed falls through to university, which returns the
		// username unchanged.
		Username = Username.trim();
		String providerName = provider.toLowerCase().trim();
		if (providerName.equals("y5zone")) {
			return y5(Username);
		}
		else if(providerName.equals("3hk")) {
			return threehk(Username);
		}
		else if(providerName.equals("hgc")) {
			return hgc(Username);
		}
		else if(providerName.equals("csl")) {
			return csl(Username);
		}
		else if(providerName.equals("hkbn1")) {
			return hkbn1(Username);
		}
		else if(providerName.equals("hkbn2")) {
			return hkbn2(Username);
		}
		else if(providerName.equals("fon")) {
			return fon(Username);
		}
		else if(providerName.equals("peoples")) {
			return peoples(Username);
		}
		else {
			return university(Username);
		}

	}
	
	private static final String y5(String Username){
		return Username;
	}
	
	private static final String threehk(String Username){
		// Prefix and suffix are checked separately, so only the missing part is added: "1234"
		// becomes "8521234" followed by the fixed suffix.
		if(!Username.startsWith("852")){
			Username = "852" + Username;
		}
		
		if(!Username.contains("@3wifi.com")){
			Username = Username + "@3wifi.com";
		}
		
		return Username;
	}

	private static final String hgc(String Username){
		// The prefix is added only when none of the four accepted domain markers appears anywhere
		// in the username.
		if(!Username.contains("@net-yan.com") && !Username.contains("@hgcbroadband.com") && 
				!Username.contains("@freewifi.hgcbiz.com") && !Username.contains("@threebb.com.hk")){
			Username = "hgc/" + Username;
		}
		
		return Username;
	}

	private static final String csl(String Username){
		return Username;
	}
	
	private static final String hkbn1(String Username){
		if(!Username.contains("@hkbn.net")){
			Username = Username + "@hkbn.net";
		}
		
		return Username;
	}
	
	private static final String hkbn2(String Username){
		if(!Username.contains("@hkbnwifi")){
			Username = Username + "@hkbnwifi";
		}
		
		return Username;
	}
	
	private static final String fon(String Username){
		return Username;
	}
	
	private static final String peoples(String Username){
		if(!Username.contains("@peoples.com.hk")){
			Username = Username + "@peoples.com.hk";
		}
		
		return Username;
	}

	private static final String university(String Username){
		return Username;
	}
}
