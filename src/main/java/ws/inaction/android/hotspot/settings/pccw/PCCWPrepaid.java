/*
 * Builds a login form from the CAT8 keys, which PCCWModel fills when the two-field overload gets
 * any index other than CSL_INDEX. The one-argument getLoginData posts login type "2" with the
 * prepaidLoginid2 and prepaidPassword2 fields. The other data methods and the finish text return
 * null.
 */
package ws.inaction.android.hotspot.settings.pccw;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.WeakHashMap;

import ws.inaction.android.hotspot.settings.HotSpotModel;

public class PCCWPrepaid extends HotSpotModel {
    public static final String LOGIN_URL = "https://hotspot.cslwifi.com/WifiMobileLogin/chi/loginStep2.jsp";
    public static final String LOGOUT_URL = "https://hotspot.cslwifi.com/WLce/chi/disconnect.jsp";
    public static final String PASSWORD_PREF_KEY = "PCCW_CAT8_PASSWORD";
    public static final String USERNAME_PREF_KEY = "PCCW_CAT8_USERNAME";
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
        // Type "2" and the "2"-suffixed field names set this form apart from PCCWNumber, which
        // posts to the same address.
        postVars.put("step1LoginType", "2");
        // Unset keys become empty strings rather than null.
        postVars.put("prepaidLoginid2", settings.getString(USERNAME_PREF_KEY, ""));
        postVars.put("prepaidPassword2", settings.getString(PASSWORD_PREF_KEY, ""));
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
