/*
 * Tests VersionManager.checkConfig's one-time moves of the saved Y5ZONE provider, and that a
 * Y5ZONE login reads the provider without rewriting it. Each move is recorded by its flag, so
 * repeat runs change nothing.
 */
package ws.inaction.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ws.inaction.android.hotspot.settings.Y5ZONE;

@RunWith(RobolectricTestRunner.class)
public class VersionManagerTest {
    private Application app;
    private SharedPreferences settings;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        settings = app.getSharedPreferences(HotSpotPreferences.PrefName, 0);
    }

    @Test
    public void newInstallRecordsBothUpdatesAndMovesNothing() {
        // With no provider saved, both flags are still written, but no provider key is added.
        VersionManager.checkConfig(app);
        assertTrue(settings.getBoolean(Y5ZONE.REMOVE_FON, false));
        assertTrue(settings.getBoolean(Y5ZONE.UPDATE_HKBN, false));
        assertFalse(settings.contains(Y5ZONE.PROVIDER_PREF_KEY));

        // A provider picked from today's list stays as it is at login.
        settings.edit().putInt(Y5ZONE.PROVIDER_PREF_KEY, 6).putString(Y5ZONE.USERNAME_PREF_KEY, "user").commit();
        // The 6 saved after the check is read as it is by the login and left stored.
        assertEquals("user@peoples.com.hk", new Y5ZONE().getLoginData(app, settings).get("username"));
        assertEquals(6, settings.getInt(Y5ZONE.PROVIDER_PREF_KEY, -1));
    }

    @Test
    public void providerFromAnOlderVersionMovesOnceAndLoginKeepsIt() {
        settings.edit().putBoolean(Y5ZONE.SETTINGS_PRESENT_KEY, true).putInt(Y5ZONE.PROVIDER_PREF_KEY, 6)
                .putString(Y5ZONE.USERNAME_PREF_KEY, "user").commit();
        VersionManager.checkConfig(app);
        // 6 is above 5, so the FON step makes it 5; the HKBN step then finds 5 not above 5 and
        // leaves it.
        assertEquals(5, settings.getInt(Y5ZONE.PROVIDER_PREF_KEY, -1));
        // Both flags are recorded now, so this run moves nothing.
        VersionManager.checkConfig(app);
        assertEquals(5, settings.getInt(Y5ZONE.PROVIDER_PREF_KEY, -1));

        // Provider 5 is the second HKBN entry.
        assertEquals("user@hkbnwifi", new Y5ZONE().getLoginData(app, settings).get("username"));
        assertEquals(5, settings.getInt(Y5ZONE.PROVIDER_PREF_KEY, -1));
    }

    @Test
    public void onlyTheUpdateNotYetRecordedIsApplied() {
        settings.edit().putBoolean(Y5ZONE.REMOVE_FON, true).putInt(Y5ZONE.PROVIDER_PREF_KEY, 6).commit();
        // REMOVE_FON is already recorded, so only the HKBN step runs and moves 6 to 7.
        VersionManager.checkConfig(app);
        assertEquals(7, settings.getInt(Y5ZONE.PROVIDER_PREF_KEY, -1));
    }
}
