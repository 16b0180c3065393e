/*
 * Logs in without stored credentials. The no-argument getLoginData returns a fixed set of form
 * fields, while the preference-based variants and the logout data return null. The finish text
 * comes from a string resource through the given Context.
 */
package ws.inaction.android.hotspot.settings.pccw;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.WeakHashMap;

import ws.inaction.android.R;
import ws.inaction.android.hotspot.settings.HotSpotModel;

public final class PCCWSingleDevice extends HotSpotModel {
    public static final String LOGIN_URL = "https://vip2.cslwifi.com/smartlogin/iphone/tc/onSubmit";
    public static final String NOTIFICATION_TEXT = "cslwifi.com";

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
        return context.getString(R.string.single_device_service);
    }

    @Override
    public final Map<String, String> getLoginData() {
        // Every field is a constant, so this map reads no preferences and is the same on every
        // call.
        Map<String, String> postVars = new WeakHashMap<String, String>();
        postVars.put("loginType", "MOBILE");
        postVars.put("submitType", "doLogin");
        // "secure" is sent with an empty value.
        postVars.put("secure", "");
        return postVars;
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
