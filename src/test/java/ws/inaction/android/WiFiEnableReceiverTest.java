/*
 * Sends WiFiEnableReceiver's START broadcast and reads back the networks the WifiManager then
 * holds, to check which hotspots the receiver adds for the saved settings. With no provider
 * settings, the four names in ALWAYS are expected; the Y5ZONE flag and the PCCW category each add
 * more, and nothing is added while auto Wi-Fi is off.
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
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WiFiEnableReceiverTest {
    private static final List<String> ALWAYS = Arrays.asList("freegovwifi",
            "#HKAirport Free WiFi", "Wi-Fi.HK via HKAirport", "Wi-Fi.HK via GovWiFi");

    private Application app;
    private SharedPreferences settings;
    private WifiManager wifiManager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        settings = app.getSharedPreferences("WS_INACTION", 0);
        wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Idling the main looper lets the receiver run before the configured names, stored in quotes,
     * are read.
     */
    private List<String> sendStart() {
        app.sendBroadcast(new Intent(WiFiEnableReceiver.START));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        for (WifiConfiguration config : wifiManager.getConfiguredNetworks()) {
            names.add(config.SSID);
        }
        return names;
    }

    @Test
    public void startAddsTheMissingNetworksOnce() {
        List<String> names = sendStart();
        assertEquals(ALWAYS.size(), names.size());
        for (String name : ALWAYS) {
            assertTrue(name, names.contains("\"" + name + "\""));
        }

        // With these settings only Y5ZONE and CSL are added on top, CSL being the network for PCCW
        // category 7.
        settings.edit().putBoolean("Y5ZONE_SETTING_PRESENT", true)
                .putBoolean("PCCW_SETTINGS_PRESENT", true).putInt("PCCW_CATEGORY_INDEX", 7)
                .putBoolean("UNI_SETTING_PRESENT", true).commit();
        names = sendStart();
        // The four from the first START are not added again, so the count grows by two only.
        assertEquals(ALWAYS.size() + 2, names.size());
        for (String name : new String[] {"Y5ZONE", "CSL"}) {
            assertTrue(name, names.contains("\"" + name + "\""));
        }
        // This platform has no field for the PEAP login, so those networks are not added without it.
        for (String name : new String[] {"freegovwifi-e", "CSL Auto Connect", "Universities via CSL"}) {
            assertFalse(name, names.contains("\"" + name + "\""));
        }
    }

    @Test
    public void cmccCategoryAddsCmccInsteadOfCsl() {
        // Category 6 adds CMCC and no CSL network.
        settings.edit().putBoolean("PCCW_SETTINGS_PRESENT", true).putInt("PCCW_CATEGORY_INDEX", 6).commit();
        List<String> names = sendStart();
        assertTrue(names.contains("\"CMCC\""));
        assertEquals(ALWAYS.size() + 1, names.size());
    }

    @Test
    public void nothingIsAddedWhileAutoWifiIsOff() {
        // With auto Wi-Fi off, not even the ALWAYS names are added.
        settings.edit().putBoolean(AppConstants.PREF_AUTO_WIFI_KEY, false).commit();
        assertTrue(sendStart().isEmpty());
    }
}
