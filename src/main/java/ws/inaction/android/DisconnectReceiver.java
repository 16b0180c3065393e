/*
 * Logs the device out of the hotspot gateway it is on when an ACTION_DISCONNECT broadcast arrives.
 * Each broadcast first rebinds the receiver to the given context. It then normalises the current
 * SSID and tests it against each provider's SSID check, plus a saved flag for some of them. A
 * match starts a background LogoutThread with that provider's logout URL, and form data for
 * Y5ZONE. The thread shows notifications, writes STATUS_CODE to the shared preferences and
 * broadcasts UPDATE_STATUS so the settings screen refreshes, then sends a blocking GET or POST
 * through the static helpers.
 */
package ws.inaction.android;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.NotificationCompat;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import ws.inaction.android.hotspot.settings.GovWiFi;
import ws.inaction.android.hotspot.settings.HKAirport;
import ws.inaction.android.hotspot.settings.HotSpotModel;
import ws.inaction.android.hotspot.settings.Y5ZONE;
import ws.inaction.android.hotspot.settings.pccw.PCCWModel;
import ws.inaction.android.hotspot.settings.pccw.UniPCCW;
import ws.inaction.android.hotspot.utils.SSIDFix;

public class DisconnectReceiver extends BroadcastReceiver {
	public static final String ACTION_DISCONNECT = "ACTION_DISCONNECT";

	private SharedPreferences settings;
	private NotificationManager mNotificationManager;
	private Context mContext;
	/**
	 * Written by onReceive and read by LogoutThread when it builds the disconnecting notification
	 * text.
	 */
	private String SSID;
	/**
	 * Replaced with a fresh OkHttpClient at the start of every logout run.
	 */
	private OkHttpClient httpClient;

	private Intent notificationIntent;

	public DisconnectReceiver() {
	}

	/**
	 * Must run before any notification or status method, since those use mContext, settings and
	 * mNotificationManager; notificationIntent makes a tapped notification open the settings
	 * screen.
	 */
	public void Initialize(Context mContext) {
		this.mContext = mContext;
		settings = mContext.getSharedPreferences(HotSpotPreferences.PrefName, Context.MODE_PRIVATE);
		mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationIntent = new Intent(mContext.getApplicationContext(), HotSpotPreferences.class);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A freshly constructed receiver has null fields, so they are bound to this context before
		// anything else.
		Initialize(context);
		WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);

		// Nothing happens unless Wi-Fi is enabled and the action is exactly ACTION_DISCONNECT; any
		// other action is ignored.
		if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
			if (intent.getAction().equals(ACTION_DISCONNECT)) {
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				// A null result from the normalised SSID skips every provider.
				SSID = SSIDFix.getSSID(wifiInfo.getSSID());
				if (SSID != null) {
					// The chain is tested in order and the first true condition wins. Because the
					// saved-settings flag is part of the Y5ZONE and PCCW conditions, an SSID
					// matching one of them without its flag falls through to the later checks.
					if (Y5ZONE.checkSSID(SSID) && settings.getBoolean("Y5ZONE_SETTING_PRESENT", false)) {
						HotSpotModel y5zone_model = new Y5ZONE();
						new Thread(new LogoutThread("www.y5zone.net", "http://gw.y5zone.net:8080/goform/HtmlLogout",
								y5zone_model.getLogoutData())).start();
					} else if (PCCWModel.checkSSID(SSID) && settings.getBoolean("PCCW_SETTINGS_PRESENT", false)) {
						// Only the monthly-plan and university categories send a logout; other
						// category values, including the default 0 when it matches neither, do
						// nothing.
						if (settings.getInt("PCCW_CATEGORY_INDEX", 0) == PCCWModel.MONTHLY_PLAN_INDEX
								|| settings.getInt("PCCW_CATEGORY_INDEX", 0) == PCCWModel.UNIVERSITY_INDEX) {
							new Thread(new LogoutThread("hotspot.cslwifi.com",
									"https://hotspot.cslwifi.com/WLce/chi/disconnect.jsp")).start();
						}
					} else if (UniPCCW.checkSSID(SSID)) {
						new Thread(new LogoutThread("hotspot.cslwifi.com",
								"https://hotspot.cslwifi.com/university/disconnect2.jsp")).start();
					} else if (GovWiFi.checkSSID(SSID)) {
						new Thread(new LogoutThread("free.wifi.gov.hk", "http://free.wifi.gov.hk/GovLogout")).start();
					} else if (HKAirport.checkSSID(SSID)) {
					}
				}
			}
		}
	}

	/**
	 * Always posts under id 1, so each call replaces the previous notification of this receiver
	 * instead of stacking.
	 */
	private final void showNotification(final String msg, final String status_msg) {
		// Put a notification with an icon in the status bar.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(mContext.getString(R.string.app_name))
				.setContentText(msg);
		mBuilder.setTicker(status_msg);
		// Request code 0 and flags 0; tapping the notification opens HotSpotPreferences.
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, 0);

		mBuilder.setContentIntent(contentIntent);

		mNotificationManager.notify(1, mBuilder.build());
	}

	protected final void showNotification(final String msg) {
		showNotification(msg, msg);
	}

	// Shared with HotSpotService, which sends its logins the same way.
	static Response GET(OkHttpClient httpClient, String URL) throws IOException {
		// execute() blocks until the server answers, so callers run this off the main thread; the
		// caller owns the returned Response and must close it.
		Request request = new Request.Builder()
				.url(URL)
				.build();
		return httpClient.newCall(request).execute();
	}

	/**
	 * Builds a form-encoded body; for example a map of a=1 and b=2 sends a=1&b=2, and a null map
	 * sends an empty form.
	 */
	static Response POST(OkHttpClient httpClient, String URL, Map<String, String> postVars) throws IOException {
		FormBody.Builder builder = new FormBody.Builder();
		if (postVars != null) {
			for (Map.Entry<String, String> entry : postVars.entrySet()) {
				builder.add(entry.getKey(), entry.getValue());
			}
		}

		Request request = new Request.Builder()
				.url(URL)
				.post(builder.build())
				.build();
		return httpClient.newCall(request).execute();
	}

	protected final void ClearAll() {
		// Cancels every notification this manager posted for the app, including the disconnecting
		// message.
		mNotificationManager.cancelAll();
	}

	public void UpdateStatus(int STATUS_CODE) {
		// commit() writes synchronously, so the new code is already stored when HotSpotPreferences
		// rereads STATUS_CODE on receiving the broadcast.
		settings.edit().putInt("STATUS_CODE", STATUS_CODE).commit();
		Intent i = new Intent(HotSpotPreferences.UPDATE_STATUS);
		mContext.sendBroadcast(i);
	}

	/**
	 * Inner class that uses the outer receiver's mContext, SSID and httpClient fields.
	 */
	private class LogoutThread implements Runnable {

		private String NOTIFICATION_TEXT = "";
		private String LOGOUT_URL = "";
		/**
		 * Null selects a GET logout; a non-null map selects a POST with these form fields.
		 */
		private Map<String, String> postVars = null;

		public LogoutThread(String notification_text, String logout_url) {
			this.NOTIFICATION_TEXT = notification_text;
			this.LOGOUT_URL = logout_url;
		}

		public LogoutThread(String notification_text, String logout_url, Map<String, String> Vars) {
			NOTIFICATION_TEXT = notification_text;
			LOGOUT_URL = logout_url;
			postVars = Vars;
		}

		@Override
		public void run() {
			// The content text is the disconnecting message, a space and the SSID; the ticker is
			// the same message followed directly by the host label passed in.
			showNotification(mContext.getString(R.string.notification_disconnecting) + " " + SSID, mContext
					.getString(R.string.notification_disconnecting)
					+ NOTIFICATION_TEXT);
			UpdateStatus(HotSpotPreferences.STATUS_LOGGING_OUT);
			httpClient = new OkHttpClient();
			try {

				if (postVars == null) {
					// The response is closed at once and its HTTP status is not inspected, so any
					// answer from the server counts as a successful logout.
					GET(httpClient, LOGOUT_URL).close();
				} else {
					POST(httpClient, LOGOUT_URL, postVars).close();
				}

			} catch (Exception e) {
				// The logout did not reach the gateway, so the login still stands.
				UpdateStatus(HotSpotPreferences.STATUS_LOGGED_IN);
				// Removes the disconnecting notification and returns before the disconnected
				// notification and LOGGED_OUT status are set.
				ClearAll();
				return;
			}
			showNotification(mContext.getString(R.string.notification_disconnected));
			UpdateStatus(HotSpotPreferences.STATUS_LOGGED_OUT);
			ClearAll();
		}

	}
}
