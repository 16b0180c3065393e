package ws.inaction.android;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, its host here, the way a launcher does, and prints what its
 * first screen shows. Left out of the normal test run; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher activity comes from the manifest, so this follows whichever activity it
        // names.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names no launcher activity", launch);

        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, as a launch does.
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();

        System.out.println("== " + activity.getTitle() + " (" + screen.getSimpleName() + ")");
        // Assumes the first screen is a PreferenceActivity; only top-level preferences are
        // printed, without their children.
        PreferenceScreen preferences = ((PreferenceActivity) activity).getPreferenceScreen();
        for (int i = 0; i < preferences.getPreferenceCount(); i++) {
            Preference preference = preferences.getPreference(i);
            System.out.println("- " + preference.getTitle()
                    + (preference.getSummary() == null ? "" : ": " + preference.getSummary())
                    + (preference.isEnabled() ? "" : "  [disabled]"));
        }
    }
}
