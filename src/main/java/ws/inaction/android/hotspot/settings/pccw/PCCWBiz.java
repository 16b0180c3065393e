/*
 * Builds the login form for one account category from credentials saved in shared preferences
 * under the CAT4 keys, which PCCWModel writes when the business category is saved. The
 * one-argument getLoginData is the only variant here that returns a map. The no-argument and
 * Context variants, getLogoutData and getFinishNotificationText all return null, while getLoginUrl
 * and getNotificationText return fixed strings.
 */
package ws.inaction.android.hotspot.settings.pccw;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.WeakHashMap;

import ws.inaction.android.hotspot.settings.HotSpotModel;

public final class PCCWBiz extends HotSpotModel {
    public static final String DOMAIN_PREF_KEY = "PCCW_CAT4_DOMAIN";
    /**
     * Same key under which PCCWModel stores the spinner position for this category's domain, next
     * to the domain value itself.
     */
    public static final String DOMAIN_SELECTED_KEY = "PCCW_CAT4_DOMAIN_SELECTED";
    public static final String LOGIN_URL = "https://hotspot.cslwifi.com/WifiMobileLogin/chi/loginBusinessStep2.jsp";
    public static final String PASSWORD_PREF_KEY = "PCCW_CAT4_PASSWORD";
    public static final String USERNAME_PREF_KEY = "PCCW_CAT4_USERNAME";
    public static final String NOTIFICATION_TEXT = "hotspot.cslwifi.com";

    /**
     * Returns false for any input, so this class matches no SSID.
     */
    public static final boolean checkSSID(String SSID) {
        return false;
    }

    @Override
    public String getLoginUrl() {
        return LOGIN_URL;
    }

    @Override
    public String getNotificationText(Context context) {
        return NOTIFICATION_TEXT;
    }

    @Override
    public String getFinishNotificationText(Context context) {
        return null;
    }

    @Override
    public Map<String, String> getLoginData() {
        return null;
    }

    @Override
    public final Map<String, String> getLoginData(final SharedPreferences settings) {
        // Each put runs unconditionally, so the map holds all four fields even before any settings
        // are saved.
        Map<String, String> postVars = new WeakHashMap<String, String>();
        // Login type "1" sets this form apart from PCCWCompany, which posts "2" with
        // company-prefixed field names.
        postVars.put("businessLoginType", "1");
        // A missing preference falls back to the empty string, so a login is attempted with blank
        // values rather than failing here.
        postVars.put("businessLoginId", settings.getString(USERNAME_PREF_KEY, ""));
        postVars.put("businessPassword", settings.getString(PASSWORD_PREF_KEY, ""));
        postVars.put("businessDomain", settings.getString(DOMAIN_PREF_KEY, ""));
        return postVars;
    }

    @Override
    public Map<String, String> getLogoutData() {
        return null;
    }

    @Override
    public Map<String, String> getLoginData(final Context mContext, SharedPreferences settings) {
        return null;
    }
}
