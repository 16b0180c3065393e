/*
 * Shared string constants: the log tag, the auto Wi-Fi preference key, and a webhook URL.
 */
package ws.inaction.android;

public class AppConstants {
	public static final String LOG_TAG = "HKHotSpotConnect";
	public static final String PREF_AUTO_WIFI_KEY = "PREF_AUTO_WIFI_KEY";	
	public static final String SLACK_WEBHOOK_URL = "https://hooks.slack.com/services/YOUR_WORKSPACE_ID/YOUR_HOOK_ID/YOUR_HOOK_TOKEN";
}
