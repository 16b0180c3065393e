/*
 * Builds the university login form from the CAT3 keys written by PCCWModel's spinner overload for
 * UNIVERSITY_INDEX. Unlike the other credential forms, it posts no login-type field, only
 * username, password and domain. The other data methods and the finish text return null.
 */
package ws.inaction.android.hotspot.settings.pccw;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.WeakHashMap;

import ws.inaction.android.hotspot.settings.HotSpotModel;

public final class PCCWUniversity extends HotSpotModel {
    public static final String DOMAIN_PREF_KEY = "PCCW_CAT3_DOMAIN";
    public static final String DOMAIN_SELECTED_KEY = "PCCW_CAT3_DOMAIN_SELECTED";
    public static final String LOGIN_URL = "https://hotspot.cslwifi.com/WifiMobileLogin/chi/validate.jsp";
    public static final String LOGOUT_URL = "https://hotspot.cslwifi.com/WLce/chi/disconnect.jsp";
    public static final String PASSWORD_PREF_KEY = "PCCW_CAT3_PASSWORD";
    public static final String USERNAME_PREF_KEY = "PCCW_CAT3_USERNAME";
    public static final String NOTIFICATION_TEXT = "hotspot.cslwifi.com";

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
        postVars.put("loginid", settings.getString(USERNAME_PREF_KEY, ""));
        postVars.put("password", settings.getString(PASSWORD_PREF_KEY, ""));
        // The domain is the element of the options array that PCCWModel stored, and it is empty if
        // nothing was saved.
        postVars.put("domain", settings.getString(DOMAIN_PREF_KEY, ""));
        return postVars;
    }

    @Override
    public Map<String, String> getLoginData(final Context mContext, SharedPreferences settings) {
        return null;
    }

    @Override
    public Map<String, String> getLogoutData() {
        return null;
    }
}
