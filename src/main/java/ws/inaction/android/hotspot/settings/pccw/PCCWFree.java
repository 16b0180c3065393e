/*
 * Describes a category that needs no credentials. Every login-data variant and the logout data
 * return null, so nothing is posted. The login URL and notification text are constants. Only the
 * finish text is looked up at run time, from a string resource.
 */
package ws.inaction.android.hotspot.settings.pccw;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import ws.inaction.android.R;
import ws.inaction.android.hotspot.settings.HotSpotModel;

public class PCCWFree extends HotSpotModel {
    public static final String LOGIN_URL = "http://www.google.com";
    public static final String NOTIFICATION_TEXT = "PCCW Free";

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
        // The resource is resolved through the given Context, so the text follows the device
        // language, and a null Context throws here.
        return context.getString(R.string.pccw_free);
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
