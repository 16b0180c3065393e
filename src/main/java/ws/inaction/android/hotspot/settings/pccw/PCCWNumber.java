/*
 * Builds a login form from the CAT7 keys, which PCCWModel fills when the two-field overload is
 * called with CSL_INDEX. The one-argument getLoginData posts login type "1" with the
 * prepaidLoginid and prepaidPassword fields. The other data methods and the finish text return
 * null.
 */
package ws.inaction.android.hotspot.settings.pccw;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.WeakHashMap;

import ws.inaction.android.hotspot.settings.HotSpotModel;

public class PCCWNumber extends HotSpotModel {
    public static final String LOGIN_URL = "https://hotspot.cslwifi.com/WifiMobileLogin/chi/loginStep2.jsp";
    public static final String LOGOUT_URL = "https://hotspot.cslwifi.com/WLce/chi/disconnect.jsp";
    public static final String PASSWORD_PREF_KEY = "PCCW_CAT7_PASSWORD";
    public static final String USERNAME_PREF_KEY = "PCCW_CAT7_USERNAME";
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
        // Shares the target address with PCCWMonthly and PCCWPrepaid, so type "1" and the
        // unsuffixed field names select this plan.
        postVars.put("step1LoginType", "1");
        // Unset keys become empty strings, so a form is still built before any credentials are
        // saved.
        postVars.put("prepaidLoginid", settings.getString(USERNAME_PREF_KEY, ""));
        postVars.put("prepaidPassword", settings.getString(PASSWORD_PREF_KEY, ""));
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
