/*
 * Drives the Wi-Fi state receiver through Robolectric by sending network-state-changed broadcasts.
 * Each test then checks the status written to the shared preferences and which services and
 * broadcasts follow. The networkState helper sets the SSID that the shadow WifiManager reports,
 * sends a Wi-Fi NetworkInfo in the given state, then drains the main looper. That way the receiver
 * has run before any assertion reads the store. STATUS_CODE is always read with a -1 default, so a
 * missing write fails the test instead of matching a real status.
 */
package ws.inaction.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class WiFiStateReceiverTest {
    private Application app;
    private SharedPreferences settings;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Opens the preference file through the HotSpotPreferences.PrefName constant, so values
        // the receiver stores are visible here; mode 0 is private mode.
        settings = app.getSharedPreferences(HotSpotPreferences.PrefName, 0);
    }

    private void networkState(String ssid, NetworkInfo.State state) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        // The SSID is installed as the WifiManager's connection info before the broadcast goes
        // out, so it is already in place when the broadcast is handled.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // Builds an available Wi-Fi NetworkInfo with no detailed state and subtype 0; only the
        // State argument differs between tests.
        NetworkInfo networkInfo = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, networkInfo));
        // Broadcasts are delivered on the main looper, so without this idle the receiver would not
        // have run and every assertion would see the defaults.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectedOnASupportedNameStartsTheLogin() {
        networkState("Y5ZONE", NetworkInfo.State.CONNECTED);
        assertEquals(HotSpotPreferences.STATUS_CONNECTED, settings.getInt("STATUS_CODE", -1));
        assertEquals(HotSpotService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void connectedOnAnotherNameOnlyStoresTheStatus() {
        networkState("HomeWiFi", NetworkInfo.State.CONNECTED);
        assertEquals(HotSpotPreferences.STATUS_CONNECTED, settings.getInt("STATUS_CODE", -1));
        // Null means no service start was recorded at all for an SSID outside the supported set.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void disconnectedStopsTheLoginAndAsksForTheNetworks() {
        networkState("Y5ZONE", NetworkInfo.State.DISCONNECTED);
        assertEquals(HotSpotPreferences.STATUS_NOT_CONNECTED, settings.getInt("STATUS_CODE", -1));
        assertEquals(HotSpotService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Scans every recorded broadcast and ORs the matches, so the check passes wherever the
        // START intent sits among other broadcasts.
        boolean startSent = false;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            startSent |= WiFiEnableReceiver.START.equals(intent.getAction());
        }
        assertTrue(startSent);
    }
}
