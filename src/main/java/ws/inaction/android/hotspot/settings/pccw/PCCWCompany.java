/*
 * Builds the login form for the company category from the CAT5 preference keys, which PCCWModel
 * writes from its overload that takes the domain as typed text. Only the one-argument getLoginData
 * returns a map. The other data methods and getFinishNotificationText return null, and the URL and
 * notification text are constants.
 */
package ws.inaction.android.hotspot.settings.pccw;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.WeakHashMap;

import ws.inaction.android.hotspot.settings.HotSpotModel;

public final class PCCWCompany extends HotSpotModel {
    public static final String DOMAIN_PREF_KEY = "PCCW_CAT5_DOMAIN";
    public static final String LOGIN_URL = "https://hotspot.pccwwifi.com/WifiMobileLogin/chi/loginBusinessStep2.jsp";
    public static final String PASSWORD_PREF_KEY = "PCCW_CAT5_PASSWORD";
    public static final String USERNAME_PREF_KEY = "PCCW_CAT5_USERNAME";
    public static final String NOTIFICATION_TEXT = "hotspot.pccwwifi.com";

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
        Map<String, String> postVars = new WeakHashMap<String, String>();
        // Shares the business field name for the login type but posts "2", and the credentials go
        // out under company-prefixed field names.
        postVars.put("businessLoginType", "2");
        // Unset keys become empty strings. The domain is sent exactly as the user typed it, since
        // PCCWModel stores that text untrimmed.
        postVars.put("companyLoginId", settings.getString(USERNAME_PREF_KEY, ""));
        postVars.put("companyPassword", settings.getString(PASSWORD_PREF_KEY, ""));
        postVars.put("companyDomain", settings.getString(DOMAIN_PREF_KEY, ""));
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
