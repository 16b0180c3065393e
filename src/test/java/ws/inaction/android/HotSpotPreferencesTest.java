/*
 * Robolectric tests of the HotSpotPreferences screen, driven the way a user drives it: preferences
 * are clicked through their list rows, and work posted to the main thread runs when the main
 * looper is idled. settings opens the preferences file the screen reads, so a STATUS_CODE saved
 * before open(), or before an UPDATE_STATUS broadcast, is what the screen shows. Each test opens
 * its own screen through open().
 */
package ws.inaction.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import ws.inaction.android.hotspot.activities.CSLSetupActivity;
import ws.inaction.android.hotspot.activities.TutorialActivity;
import ws.inaction.android.hotspot.activities.UniversitySetupActivity;
import ws.inaction.android.hotspot.activities.Y5ZONESetupActivity;

@RunWith(RobolectricTestRunner.class)
public class HotSpotPreferencesTest {
    private Application app;
    private SharedPreferences settings;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        settings = app.getSharedPreferences(HotSpotPreferences.PrefName, 0);
    }

    private HotSpotPreferences open() {
        // setup() takes the activity through create, start and resume, so the screen is showing
        // before the test acts.
        return Robolectric.buildActivity(HotSpotPreferences.class).setup().get();
    }

    /** Clicks a preference the way its list row does. */
    static void click(HotSpotPreferences screen, String key) {
        PreferenceScreen root = screen.getPreferenceScreen();
        Preference preference = screen.findPreference(key);
        // The row whose item is the preference's own object is found and clicked through
        // onItemClick, as a tap on that row would be.
        for (int i = 0; i < root.getRootAdapter().getCount(); i++) {
            if (root.getRootAdapter().getItem(i) == preference) {
                root.onItemClick(null, null, i, 0);
            }
        }
        // Idling the main looper runs any work the click posted to it before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void statusFollowsTheStoredCodeAndTheUpdateBroadcast() {
        // The code stored before opening is what the screen shows at first.
        settings.edit().putInt("STATUS_CODE", HotSpotPreferences.STATUS_LOGGED_IN).commit();
        HotSpotPreferences screen = open();
        assertEquals("Logged in", screen.findPreference("status_pref").getSummary().toString());
        assertFalse(screen.findPreference("login_pref").isEnabled());
        assertTrue(screen.findPreference("logout_pref").isEnabled());

        settings.edit().putInt("STATUS_CODE", HotSpotPreferences.STATUS_CONNECTED).commit();
        // The screen picks up the new code on the broadcast, and the broadcast's SSID extra goes
        // into the summary.
        app.sendBroadcast(new Intent(HotSpotPreferences.UPDATE_STATUS).putExtra("SSID", "Y5ZONE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Connected(Y5ZONE)", screen.findPreference("status_pref").getSummary().toString());
        assertTrue(screen.findPreference("login_pref").isEnabled());
        assertFalse(screen.findPreference("logout_pref").isEnabled());

        settings.edit().putInt("STATUS_CODE", HotSpotPreferences.STATUS_LOGGING_OUT).commit();
        // While logging out, both preferences are off and the summary shows no network name.
        app.sendBroadcast(new Intent(HotSpotPreferences.UPDATE_STATUS).putExtra("SSID", "UnKnown"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Logging out", screen.findPreference("status_pref").getSummary().toString());
        assertFalse(screen.findPreference("login_pref").isEnabled());
        assertFalse(screen.findPreference("logout_pref").isEnabled());
    }

    @Test
    public void autoWifiBoxWritesItsSetting() {
        HotSpotPreferences screen = open();
        // The box starts checked, so the first click stores false and the second stores true; each
        // read's default is the opposite value, so a missing key fails.
        click(screen, "auto_wifi");
        assertFalse(settings.getBoolean(AppConstants.PREF_AUTO_WIFI_KEY, true));
        click(screen, "auto_wifi");
        assertTrue(settings.getBoolean(AppConstants.PREF_AUTO_WIFI_KEY, false));
    }

    @Test
    public void eachSetupPreferenceOpensItsActivity() {
        HotSpotPreferences screen = open();
        String[][] expected = {
                {"pccw_pref", CSLSetupActivity.class.getName()},
                {"y5zone_pref", Y5ZONESetupActivity.class.getName()},
                {"university_pref", UniversitySetupActivity.class.getName()},
                {"howto_pref", TutorialActivity.class.getName()},
        };
        // getNextStartedActivity takes each started intent off the queue, so every click is
        // matched with its own activity.
        for (String[] pair : expected) {
            click(screen, pair[0]);
            assertEquals(pair[1], shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void loginStartsTheServiceWithTheNetworkName() {
        // The connection reports Y5ZONE, and STATUS_CONNECTED enables login_pref so that the click
        // takes effect.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Y5ZONE");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        settings.edit().putInt("STATUS_CODE", HotSpotPreferences.STATUS_CONNECTED).commit();

        click(open(), "login_pref");
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(HotSpotService.class.getName(), started.getComponent().getClassName());
        // The extra carries the name in quotes, as the connection info gives it; HotSpotService
        // strips the quotes.
        assertEquals("\"Y5ZONE\"", started.getStringExtra("SSID"));
    }

    @Test
    public void backOnTheUnpaidAppClosesOnceTheInterstitialClosesOrFails() {
        HotSpotPreferences screen = open();
        // A new screen starts finishing only when back is pressed.
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());

        // Offline no ad loads, and back still closes the screen.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        screen = open();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
