package ws.inaction.android.hotspot.settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * This class should be extended by the models which cover the login and logout method of different hot spot providers
 */

public abstract class HotSpotModel {
	public abstract String getLoginUrl();
	
	public abstract String getNotificationText(Context context);
	
	public abstract String getFinishNotificationText(Context context);
	
	/**
	 * The three overloads let a model draw on nothing, on preferences only, or on preferences plus
	 * resources. Each model here fills in one and returns null from the others.
	 */
	public abstract Map<String, String> getLoginData();

	public abstract Map<String, String> getLoginData(SharedPreferences settings);

	public abstract Map<String, String> getLoginData(Context mContext, SharedPreferences settings);
	
	public abstract Map<String, String> getLogoutData();
}
