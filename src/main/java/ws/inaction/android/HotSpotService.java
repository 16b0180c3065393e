/*
 * Starts a hotspot login for the Wi-Fi network the phone is on. The name comes from the intent's
 * SSID extra, or else from the current connection, and has its quotes stripped; getModel then
 * picks a HotSpotModel for it from the saved settings. With no model the start ends at once.
 * Otherwise a LoginThread sends the model's request off the main thread and then stops the start.
 * Progress and result are shown in one notification and saved as STATUS_CODE, with an
 * UPDATE_STATUS broadcast carrying the name after each save.
 */
package ws.inaction.android;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import java.io.IOException;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import ws.inaction.android.hotspot.settings.CMCC;
import ws.inaction.android.hotspot.settings.GovWiFi;
import ws.inaction.android.hotspot.settings.HKAirport;
import ws.inaction.android.hotspot.settings.HotSpotModel;
import ws.inaction.android.hotspot.settings.MTRFreeWiFi;
import ws.inaction.android.hotspot.settings.Webus;
import ws.inaction.android.hotspot.settings.Y5ZONE;
import ws.inaction.android.hotspot.settings.pccw.PCCWBiz;
import ws.inaction.android.hotspot.settings.pccw.PCCWCompany;
import ws.inaction.android.hotspot.settings.pccw.PCCWFree;
import ws.inaction.android.hotspot.settings.pccw.PCCWModel;
import ws.inaction.android.hotspot.settings.pccw.PCCWMonthly;
import ws.inaction.android.hotspot.settings.pccw.PCCWNumber;
import ws.inaction.android.hotspot.settings.pccw.PCCWPrepaid;
import ws.inaction.android.hotspot.settings.pccw.PCCWSingleDevice;
import ws.inaction.android.hotspot.settings.pccw.PCCWUniversity;
import ws.inaction.android.hotspot.settings.pccw.UniPCCW;
import ws.inaction.android.hotspot.settings.wifihk.WiFiHK_Airport;
import ws.inaction.android.hotspot.settings.wifihk.WiFiHK_Gov;
import ws.inaction.android.hotspot.utils.SSIDFix;

/**
 * Logs in to the hotspot the phone has joined, with the model that serves its SSID.
 */
public class HotSpotService extends Service {
	private SharedPreferences settings;
	private NotificationManager mNotificationManager;
	private Intent notificationIntent;
	/**
	 * Set by each LoginThread before its first request; WebusLogin reads it.
	 */
	private OkHttpClient httpClient;
	/**
	 * The cleaned name from the latest start; notifications and the UPDATE_STATUS broadcast read
	 * it.
	 */
	private String SSID;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		settings = getSharedPreferences(HotSpotPreferences.PrefName, MODE_PRIVATE);
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationIntent = new Intent(getApplicationContext(), HotSpotPreferences.class);

		// The Login preference passes the SSID; the Wi-Fi state receiver leaves it to the service.
		String ssid = intent == null ? null : intent.getStringExtra("SSID");
		if (ssid == null) {
			WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			ssid = wifiManager.getConnectionInfo().getSSID();
		}
		// Quotes are stripped whichever source gave the name, so a quoted extra such as
		// "freegovwifi" matches like a bare one.
		SSID = SSIDFix.getSSID(ssid);

		// No name or no model means no request, no notification and no status change.
		HotSpotModel model = SSID == null ? null : getModel(SSID);
		if (model == null) {
			// stopSelf(startId) stops the service only if no later start has arrived.
			stopSelf(startId);
		} else {
			// Requests cannot run on the main thread; the thread calls stopSelf(startId) itself
			// when it is done.
			new Thread(new LoginThread(model, startId)).start();
		}
		return START_NOT_STICKY;
	}

	/**
	 * Checks run in order and the first match wins. A Y5ZONE name without saved settings goes on
	 * to the later checks. A PCCW name with no saved settings gets the free model. With saved
	 * settings, the stored category index picks the model, and an index that no case names leaves
	 * the switch and returns null.
	 */
	private HotSpotModel getModel(String SSID) {
		if (Y5ZONE.checkSSID(SSID) && settings.getBoolean(Y5ZONE.SETTINGS_PRESENT_KEY, false)) {
			return new Y5ZONE();
		} else if (PCCWModel.checkSSID(SSID)) {
			if (!settings.getBoolean(PCCWModel.SETTINGS_PRESENT_KEY, false)) {
				return new PCCWFree();
			}
			switch (settings.getInt(PCCWModel.CATEGORY_PREF_KEY, 0)) {
			case PCCWModel.SINGLE_DEVICE_INDEX:
				return new PCCWSingleDevice();
			case PCCWModel.MONTHLY_PLAN_INDEX:
				return new PCCWMonthly();
			case PCCWModel.UNIVERSITY_INDEX:
				return new PCCWUniversity();
			case PCCWModel.BUSINESS_INDEX:
				return new PCCWBiz();
			case PCCWModel.CUSTOM_EMAIL_INDEX:
				return new PCCWCompany();
			case PCCWModel.CMCC_INDEX:
				return new CMCC();
			case PCCWModel.CSL_INDEX:
				return new PCCWNumber();
			case PCCWModel.PREPAID_INDEX:
				return new PCCWPrepaid();
			}
		} else if (UniPCCW.checkSSID(SSID)) {
			return new UniPCCW();
		} else if (GovWiFi.checkSSID(SSID)) {
			return new GovWiFi();
		} else if (HKAirport.checkSSID(SSID)) {
			return new HKAirport();
		} else if (WiFiHK_Airport.checkSSID(SSID)) {
			return new WiFiHK_Airport();
		} else if (WiFiHK_Gov.checkSSID(SSID)) {
			return new WiFiHK_Gov();
		} else if (MTRFreeWiFi.checkSSID(SSID)) {
			return new MTRFreeWiFi();
		} else if (Webus.checkSSID(SSID)) {
			return new Webus();
		}
		return null;
	}

	private void showNotification(String msg) {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(msg)
				.setTicker(msg);
		// Tapping the notification opens HotSpotPreferences.
		mBuilder.setContentIntent(PendingIntent.getActivity(this, 0, notificationIntent, 0));
		// The same id as DisconnectReceiver's, so each message replaces the one before.
		mNotificationManager.notify(1, mBuilder.build());
	}

	/**
	 * commit() writes the code before the broadcast goes out, so a screen that rereads STATUS_CODE
	 * on UPDATE_STATUS gets this value; the SSID extra feeds its summary, as in Connected(Y5ZONE).
	 */
	private void UpdateStatus(int STATUS_CODE) {
		settings.edit().putInt("STATUS_CODE", STATUS_CODE).commit();
		Intent i = new Intent(HotSpotPreferences.UPDATE_STATUS);
		i.putExtra("SSID", SSID);
		sendBroadcast(i);
	}

	// Webus answers with a form whose fields make up the login address, then with a page that
	// may redirect.
	private Response WebusLogin() throws IOException {
		String loginUrl;
		// The portal answer is closed once the login address has been taken from it.
		try (Response portal = DisconnectReceiver.GET(httpClient, Webus.RETURN_URL)) {
			loginUrl = Webus.getLoginUrl(portal) + Webus.LOGIN_PARAM;
		}
		Response login = DisconnectReceiver.GET(httpClient, loginUrl);
		String redirectUrl = Webus.getRedirectUrl(login);
		// The login answer is closed once its redirect is read; with no redirect, that closed
		// answer is returned, and run reads only its status code.
		login.close();
		return redirectUrl.isEmpty() ? login : DisconnectReceiver.GET(httpClient, redirectUrl);
	}

	private class LoginThread implements Runnable {
		private final HotSpotModel model;
		private final int startId;

		public LoginThread(HotSpotModel model, int startId) {
			this.model = model;
			this.startId = startId;
		}

		@Override
		public void run() {
			Context context = HotSpotService.this;
			// The connecting notice and the LOGGING_IN status go out before any request.
			showNotification(getString(R.string.notification_connecting) + " " + model.getNotificationText(context));
			UpdateStatus(HotSpotPreferences.STATUS_LOGGING_IN);
			httpClient = new OkHttpClient();

			// The first of the three getLoginData forms to return a map is used; if all of them
			// return null, the login is a plain GET of the model's URL.
			Map<String, String> postVars = model.getLoginData();
			if (postVars == null) postVars = model.getLoginData(settings);
			if (postVars == null) postVars = model.getLoginData(context, settings);

			boolean loggedIn;
			// Any exception, whether from a request or from a model call inside, counts as a
			// failed login.
			try (Response response = model instanceof Webus ? WebusLogin()
					: postVars == null ? DisconnectReceiver.GET(httpClient, model.getLoginUrl())
					: DisconnectReceiver.POST(httpClient, model.getLoginUrl(), postVars)) {
				// Only a 2xx code counts; a 500 ends in STATUS_ERROR, with "Login failed" and the
				// name.
				loggedIn = response.isSuccessful();
			} catch (Exception e) {
				loggedIn = false;
			}

			if (loggedIn) {
				String msg = getString(R.string.notification_connected) + " " + SSID;
				String finishText = model.getFinishNotificationText(context);
				showNotification(finishText == null ? msg : msg + " " + finishText);
				UpdateStatus(HotSpotPreferences.STATUS_LOGGED_IN);
			} else {
				showNotification(getString(R.string.notification_error) + " " + SSID);
				UpdateStatus(HotSpotPreferences.STATUS_ERROR);
			}
			stopSelf(startId);
		}
	}
}
