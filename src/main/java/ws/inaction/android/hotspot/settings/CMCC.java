/*
 * Supplies a hotspot model whose login posts stored credentials and a plan-dependent partner
 * choice to a fixed validation URL. Only the SharedPreferences overload of getLoginData builds a
 * form. The other overloads, the logout data and the finish text all return null.
 */
package ws.inaction.android.hotspot.settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.WeakHashMap;

public class CMCC extends HotSpotModel {
	/* Settings Helper */
	public static final String USERNAME_PREF_KEY = "PCCW_CAT6_USERNAME";
	public static final String PASSWORD_PREF_KEY = "PCCW_CAT6_PASSWORD";

	public static final String PLANTYPE_SELECTED_KEY = "PCCW_CAT6_SELECTED_KEY";
	
	public static final String NOTIFICATION_TEXT = "China Mobile";
	public static final String LOGIN_URL = "https://wholesale.pccwwifi.com/wholesale/validate.jsp";
	
	public String getLoginUrl(){ return LOGIN_URL; }
	
	public String getNotificationText(Context context) { return NOTIFICATION_TEXT; }
	
	public String getFinishNotificationText(Context context) {
		return null;
	}
	
	public Map<String, String> getLoginData(){
		return null;
	}
	
	public Map<String, String> getLoginData(Context mContext, SharedPreferences settings){
		return null;
	}
	public Map<String, String> getLogoutData(){
		return null;
	}
	
	public Map<String, String> getLoginData(SharedPreferences settings){
		Map<String, String> postVars = new WeakHashMap<String, String>();
		
		// These fixed form fields are sent with every login, whichever plan is stored.
		postVars.put("logintype","5");
		postVars.put("is8021x","no");
		postVars.put("ltype","pass");
		postVars.put("secure","");
		
		// The stored plan index defaults to 0 when unset. Only 0 and 1 add the partner and domain
		// fields, so any other value sends the form without those two keys.
		if(settings.getInt(PLANTYPE_SELECTED_KEY, 0) == 0){
			postVars.put("wholesalePartner", "cmhk");
			postVars.put("domain","");
		}else if(settings.getInt(PLANTYPE_SELECTED_KEY, 0) == 1){
			postVars.put("wholesalePartner", "cmcc");
			postVars.put("domain","454016");
		}
		
		postVars.put("loginpage", "/wholesale/cm/desktop/login1.jsp");
		postVars.put("postloginpage", "/wholesale/cm/desktop/index.jsp");
		// Missing credentials are sent as empty strings rather than left out.
		postVars.put("loginid", settings.getString(USERNAME_PREF_KEY, ""));
		postVars.put("password", settings.getString(PASSWORD_PREF_KEY, ""));
		
		return postVars;
	}	
	
}
