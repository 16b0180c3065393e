/*
 * Builds the monthly-plan login form from the CAT2 keys that PCCWModel's spinner overload writes
 * for MONTHLY_PLAN_INDEX. The one-argument getLoginData returns username, password and domain with
 * login type "3". Every other data method and the finish text return null, and the URL and
 * notification text are fixed.
 */
package ws.inaction.android.hotspot.settings.pccw;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.WeakHashMap;

import ws.inaction.android.hotspot.settings.HotSpotModel;

public final class PCCWMonthly extends HotSpotModel {
    public static final String DOMAIN_PREF_KEY = "PCCW_CAT2_DOMAIN";
    public static final String DOMAIN_SELECTED_KEY = "PCCW_CAT2_DOMAIN_SELECTED";
    public static final String LOGIN_URL = "https://hotspot.cslwifi.com/WifiMobileLogin/chi/loginStep2.jsp";
    public static final String LOGOUT_URL = "https://hotspot.cslwifi.com/WLce/chi/disconnect.jsp";
    public static final String PASSWORD_PREF_KEY = "PCCW_CAT2_PASSWORD";
    public static final String USERNAME_PREF_KEY = "PCCW_CAT2_USERNAME";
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
        // Login type "3" posts to the same address as PCCWNumber ("1") and PCCWPrepaid ("2"), so
        // the type field is what picks the plan.
        postVars.put("step1LoginType", "3");
        postVars.put("loginid", settings.getString(USERNAME_PREF_KEY, ""));
        postVars.put("password", settings.getString(PASSWORD_PREF_KEY, ""));
        // Sends the domain value PCCWModel looked up from the values array, not the spinner
        // position stored under DOMAIN_SELECTED_KEY.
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
