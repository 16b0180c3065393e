/*
 * Settings screen with hotspot setup entries, login and logout actions, an auto Wi-Fi checkbox and
 * a connection status line. The current status lives as STATUS_CODE in the WS_INACTION
 * preferences: other components write it and broadcast UPDATE_STATUS, and UpdateReceiver rereads
 * it and enables or disables login and logout through UpdateView. Login starts HotSpotService with
 * the current SSID, and logout sends ACTION_DISCONNECT to DisconnectReceiver. On creation it
 * starts a license check in a separate pro package, and while the paid flag is unset it shows a
 * banner ad and an interstitial on Back.
 */
package ws.inaction.android;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import ws.inaction.android.hotspot.activities.CSLSetupActivity;
import ws.inaction.android.hotspot.activities.TutorialActivity;
import ws.inaction.android.hotspot.activities.UniversitySetupActivity;
import ws.inaction.android.hotspot.activities.Y5ZONESetupActivity;

public class HotSpotPreferences extends PreferenceActivity implements Preference.OnPreferenceClickListener,
		Preference.OnPreferenceChangeListener {
	/**
	 * Preference file name also used by DisconnectReceiver, so status codes written there are read
	 * here.
	 */
	public static final String PrefName = "WS_INACTION";

	/**
	 * This class only ever writes false under this key, when no license service is found.
	 */
	public static final String KEY_PAID = "PAID_VERSION";

	private Preference pccw_pref;
	private Preference y5zone_pref;
	private Preference university_pref;
	private Preference logout_pref;
	private Preference login_pref;

	private Preference howto_pref;
	
	private CheckBoxPreference auto_wifi_pref;

	/**
	 * These codes index StatusStrings, loaded from the connection_status array, so their order
	 * must match that array.
	 */
	public final static int STATUS_LOGGED_IN = 0; // Connected
	public final static int STATUS_LOGGING_IN = 1; // Connecting
	public final static int STATUS_LOGGED_OUT = 2; // Disconnected
	public final static int STATUS_LOGGING_OUT = 3; // Disconnecting
	public final static int STATUS_NOT_CONNECTED = 4; // Not Connected
	public final static int STATUS_CONNECTED = 5; //Connected
	public final static int STATUS_ERROR = 6; //Error

	private Context mContext;

	private String[] StatusStrings;
	private Preference status_pref;
	private SharedPreferences settings;

	/**
	 * Read once in onCreate; onDestroy and onBackPressed rely on it still matching whether
	 * createAdsView ran.
	 */
	private boolean IsPaid = false;

	private Preference manage_ssid_pref;

	private static final String PAID_CLASS_NAME = "ws.inaction.android.hotspot.pro.LicenseCheckService";

	private static final String PAID_PACKAGE_NAME = "ws.inaction.android.hotspot.pro";

	public static final String UPDATE_STATUS = "ws.inaction.android.HotSpotPreferences.UPDATE_STATUS";

	public final static String ADMOB_ID = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";

	public final static String BANNER_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	public final static String FULLPAGE_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

	private AdView adview;

	private InterstitialAd mInterstitialAd;


	/**
	 * The status comes from the preferences, not the intent; an SSID extra is appended unless it
	 * is absent or "UnKnown", so status 0 with SSID X shows the first status string followed by
	 * (X).
	 */
	private BroadcastReceiver UpdateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			int status = settings.getInt("STATUS_CODE", HotSpotPreferences.STATUS_NOT_CONNECTED);
			UpdateView(status);
			if (intent.getStringExtra("SSID") != null && !"UnKnown".equals(intent.getStringExtra("SSID")))
				status_pref.setSummary(StatusStrings[status] + "(" + intent.getStringExtra("SSID") + ")");
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobileAds.initialize(this, HotSpotPreferences.ADMOB_ID);

		mContext = getApplicationContext();

		settings = getSharedPreferences(PrefName, MODE_PRIVATE);

		// Runs before KEY_PAID is read, so a missing license resets the flag to false before
		// IsPaid takes it.
		TestPaid();
		IsPaid = settings.getBoolean(KEY_PAID, false);

		// The preference XML must be inflated before any findPreference call below, or those
		// lookups find nothing.
		addPreferencesFromResource(R.xml.hotspot_preferences);

		// Get a reference to the buttons
		y5zone_pref = findPreference("y5zone_pref");
		y5zone_pref.setOnPreferenceClickListener(this);

		pccw_pref = findPreference("pccw_pref");
		pccw_pref.setOnPreferenceClickListener(this);

		university_pref = findPreference("university_pref");
		university_pref.setOnPreferenceClickListener(this);

		howto_pref = findPreference("howto_pref");
		howto_pref.setOnPreferenceClickListener(this);

		login_pref = findPreference("login_pref");
		login_pref.setOnPreferenceClickListener(this);

		logout_pref = findPreference("logout_pref");
		logout_pref.setOnPreferenceClickListener(this);

		auto_wifi_pref = (CheckBoxPreference) findPreference("auto_wifi");
		auto_wifi_pref.setOnPreferenceChangeListener(this);
		// Defaults to checked when the key has never been written.
		auto_wifi_pref.setChecked(settings.getBoolean(AppConstants.PREF_AUTO_WIFI_KEY, true));

		// Both are set before the first UpdateView call, which indexes StatusStrings and writes to
		// status_pref.
		StatusStrings = getResources().getStringArray(R.array.connection_status);
		status_pref = findPreference("status_pref");

		// With no stored status this is NOT_CONNECTED, which disables both login and logout.
		UpdateView(settings.getInt("STATUS_CODE", HotSpotPreferences.STATUS_NOT_CONNECTED));

		// Paired with the unregisterReceiver call in onDestroy.
		registerReceiver(UpdateReceiver, new IntentFilter(UPDATE_STATUS));

		if (!IsPaid)
			createAdsView();
		VersionManager.checkConfig(getApplicationContext());
	}

	@Override
	public void onResume() {
		super.onResume();

		// Broadcasts the WiFiEnableReceiver start action every time the screen comes to the front.
		Intent i = new Intent("ws.inaction.android.WiFiEnableReceiver.START");
		sendBroadcast(i);
	}

	@Override
	public void onDestroy() {
		// adview exists only when createAdsView ran, which used the same IsPaid value.
		if (!IsPaid)
			adview.destroy();
		super.onDestroy();
		unregisterReceiver(UpdateReceiver);
	}

	@Override
	public void onBackPressed() {
		if (IsPaid) {
			super.onBackPressed();
		} else {
			// Back does not close the screen directly; finish runs once the ad is closed or fails
			// to load.
			mInterstitialAd = new InterstitialAd(this);
			// Every unpaid Back press builds and loads a new interstitial, and the screen stays
			// open until that ad closes or fails.
			mInterstitialAd.setAdUnitId(HotSpotPreferences.FULLPAGE_AD_UNIT_ID);
			mInterstitialAd.setAdListener(new AdListener() {
						@Override
						public void onAdLoaded() {
							mInterstitialAd.show();
						}

						@Override
						public void onAdFailedToLoad(int errorCode) {
							finish();
						}

						@Override
						public void onAdClosed() {
							finish();
						}

					});
			AdRequest airequest = new AdRequest.Builder().build();
			mInterstitialAd.loadAd(airequest);
		}
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Returns true for every key, marking any click as handled even when no branch matches.
		if (preference.getKey().equals("pccw_pref")) {
			Intent i = new Intent(mContext, CSLSetupActivity.class);
			startActivity(i);
		} else if (preference.getKey().equals("y5zone_pref")) {
			Intent i = new Intent(mContext, Y5ZONESetupActivity.class);
			startActivity(i);
		} else if (preference.getKey().equals("university_pref")) {
			Intent i = new Intent(mContext, UniversitySetupActivity.class);
			startActivity(i);
		} else if (preference.getKey().equals("howto_pref")) {
			Intent i = new Intent(mContext, TutorialActivity.class);
			startActivity(i);
		} else if (preference.getKey().equals("login_pref")) {
			WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			// The raw SSID from WifiInfo is passed on as is; this screen does not normalise it.
			String SSID = wifiInfo.getSSID();
			if (SSID != null) {
				Intent i = new Intent(mContext, HotSpotService.class);
				i.putExtra("SSID", SSID);
				startService(i);
			}
		} else if (preference.getKey().equals("logout_pref")) {
			// An explicit intent aimed at DisconnectReceiver, carrying the one action its
			// onReceive acts on.
			Intent i = new Intent(this, DisconnectReceiver.class);
			i.setAction(DisconnectReceiver.ACTION_DISCONNECT);
			sendBroadcast(i);
		}
		return true;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (preference.getKey().equals("auto_wifi")) {
			// Mirrors the new checkbox value into the WS_INACTION file, which onCreate reads to
			// set the checkbox; returning true lets the change go through.
			settings.edit().putBoolean(AppConstants.PREF_AUTO_WIFI_KEY, ((Boolean) newValue).booleanValue()).commit();
		}

		return true;
	}

	/**
	 * Wraps the banner in a full-screen LinearLayout with bottom gravity and adds it over the
	 * existing content, so the ad sits at the bottom above the preference list.
	 */
	public void createAdsView() {
		adview = new AdView(this);
		adview.setAdUnitId(BANNER_AD_UNIT_ID);
		// set the ad size
		adview.setAdSize(AdSize.BANNER);

		// Set the visibility
		adview.setVisibility(View.VISIBLE);

		// Create layout parameters for the ads, by giving width and height
		LinearLayout.LayoutParams adLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// Apply those layout parameters to the ad view
		adview.setLayoutParams(adLayoutParams);

		// Create the linear layout and set gravity on it as BOTTOM

		LinearLayout linearlayout = new LinearLayout(this);
		linearlayout.addView(adview);

		linearlayout.setGravity(Gravity.BOTTOM);

		// Set layout parameters for the linear layout
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		/*
		 * Define the content view of the Ads view, we need to set it as linear
		 * layout because we need to define the layout parameters
		 */

		addContentView(linearlayout, layoutParams);

		// Trigger the request to load the ad
		AdRequest adRequest = new AdRequest.Builder().build();
		// The load starts only after the view has been attached to the layout.
		adview.loadAd(adRequest);

	}

	/**
	 * getServiceInfo throws NameNotFoundException when the pro package or its service is absent,
	 * which clears KEY_PAID; when it is found, the license service is started with its CHECK
	 * action and the flag is left as it is.
	 */
	private void TestPaid() {

		PackageManager packageManager = getPackageManager();

		Intent i = new Intent();
		try {
			ComponentName cn = new ComponentName(PAID_PACKAGE_NAME, PAID_CLASS_NAME);
			// sInfo is used only for the log line below.
			ServiceInfo sInfo = packageManager.getServiceInfo(cn, PackageManager.GET_META_DATA);
			i.setComponent(cn);
			i.setAction("ws.inaction.android.hotspot.pro.LicenseCheckService.CHECK");
			startService(i);
			Log.d(AppConstants.LOG_TAG, "Found Installed License: " + sInfo.packageName);
		} catch (PackageManager.NameNotFoundException e) {
			Log.d(AppConstants.LOG_TAG, "Can't Find Installed License");
			SharedPreferences.Editor edit = settings.edit();
			edit.putBoolean(KEY_PAID, false);
			edit.commit();
		}
	}

	/**
	 * The status must be a valid index into StatusStrings. Codes 1 and 3 disable both buttons, 0
	 * enables only logout, 2, 5 and 6 enable only login, 4 disables both, and any other value
	 * leaves both buttons as they were.
	 */
	private void UpdateView(int status) {

		status_pref.setSummary(StatusStrings[status]);

		if (status == STATUS_LOGGING_IN || status == STATUS_LOGGING_OUT) {
			// Logging In or Out, Disable All
			login_pref.setEnabled(false);
			logout_pref.setEnabled(false);
		} else if (status == STATUS_LOGGED_IN) {
			// Logged In
			login_pref.setEnabled(false);
			logout_pref.setEnabled(true);
		} else if (status == STATUS_LOGGED_OUT || status == STATUS_CONNECTED || status == STATUS_ERROR) {
			// Logged Out, Login=True, Logout=False
			login_pref.setEnabled(true);
			logout_pref.setEnabled(false);
		} else if (status == STATUS_NOT_CONNECTED) {
			// Not Connected
			login_pref.setEnabled(false);
			logout_pref.setEnabled(false);
		}

	}
}
