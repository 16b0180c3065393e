/*
 * Matches one exact SSID through checkSSID and otherwise only supplies a fixed login URL and
 * notification text. Every login-data variant and the logout data return null, so nothing is
 * posted and no preferences are read.
 */
package ws.inaction.android.hotspot.settings.pccw;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import ws.inaction.android.hotspot.settings.HotSpotModel;

public final class UniPCCW extends HotSpotModel {
    public static final String LOGIN_URL = "https://hotspot.cslwifi.com/university_new/auto_login.jsp";
    public static final String LOGOUT_URL = "https://hotspot.cslwifi.com/university/disconnect2.jsp";
    public static final String NOTIFICATION_TEXT = "hotspot.cslwifi.com";

    public static final boolean checkSSID(String SSID) {
        // Exact, case-sensitive match, and a null SSID throws NullPointerException.
        return SSID.equals("Universities via CSL");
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
    public Map<String, String> getLoginData(final SharedPreferences settings) {
        return null;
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
