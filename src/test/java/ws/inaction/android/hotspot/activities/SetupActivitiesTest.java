/*
 * Exercises the setup screens through Robolectric. Each test builds an activity to its resumed
 * state, fills text fields and spinners, clicks the save button, then checks the keys in the
 * "WS_INACTION" preference file, the latest toast and whether the activity is finishing. Valid
 * input writes a presence flag and finishes the activity. Rejected input shows a toast, writes no
 * presence flag and leaves the activity open. The category form tests pick a category by calling
 * the spinner's listener directly, so the handler for that position has run before its fields are
 * looked up.
 */
package ws.inaction.android.hotspot.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ws.inaction.android.R;

@RunWith(RobolectricTestRunner.class)
public class SetupActivitiesTest {
    private SharedPreferences settings;

    @Before
    public void setUp() {
        // Reads the preference file by its literal name; if the activities wrote to another file,
        // every read here would fall back to its default and fail.
        settings = RuntimeEnvironment.getApplication().getSharedPreferences("WS_INACTION", 0);
    }

    /**
     * The id must belong to an EditText, or the cast throws ClassCastException.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void save(Activity activity) {
        // performClick runs the save listener synchronously, so its writes and toast are visible
        // on the next line.
        activity.findViewById(R.id.SaveButton).performClick();
    }

    @Test
    public void universitySavesValidInput() {
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // views and listeners are in place.
        Activity activity = Robolectric.buildActivity(UniversitySetupActivity.class).setup().get();
        type(activity, R.id.Username, "student");
        type(activity, R.id.Password, "secret");
        save(activity);

        assertTrue(settings.getBoolean("UNI_SETTING_PRESENT", false));
        assertEquals("student", settings.getString("UNI_USERNAME", null));
        assertEquals("secret", settings.getString("UNI_PASSWORD", null));
        assertEquals("Settings saved", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void universityNamesTheMissingFieldAndSavesNothing() {
        Activity activity = Robolectric.buildActivity(UniversitySetupActivity.class).setup().get();
        // Three saves narrow the message. Both fields empty gives the combined prompt, only a
        // password gives the username prompt, and a username with a cleared password gives the
        // password prompt.
        save(activity);
        assertEquals("Please enter the username and the password", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.Password, "secret");
        save(activity);
        assertEquals("Please enter the username", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.Username, "student");
        type(activity, R.id.Password, "");
        save(activity);
        assertEquals("Please enter the password", ShadowToast.getTextOfLatestToast());

        // No presence key after three rejected saves shows that no partial write happened on any
        // of them.
        assertFalse(settings.contains("UNI_SETTING_PRESENT"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void y5zoneSavesTheLoginWithItsProvider() {
        Activity activity = Robolectric.buildActivity(Y5ZONESetupActivity.class).setup().get();
        ((Spinner) activity.findViewById(R.id.Provider_Spinner)).setSelection(1);
        type(activity, R.id.Username, "91234567");
        type(activity, R.id.Password, "secret");
        save(activity);

        assertTrue(settings.getBoolean("Y5ZONE_SETTING_PRESENT", false));
        assertEquals(1, settings.getInt("Y5ZONE_PROVIDER", -1));
        assertEquals("91234567", settings.getString("Y5ZONE_USERNAME", null));
        assertEquals("secret", settings.getString("Y5ZONE_PASSWORD", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void y5zoneWithoutPasswordSavesNothing() {
        Activity activity = Robolectric.buildActivity(Y5ZONESetupActivity.class).setup().get();
        type(activity, R.id.Username, "91234567");
        save(activity);
        // Username alone is not enough: the missing password is named and nothing is stored.
        assertEquals("Please enter the password", ShadowToast.getTextOfLatestToast());
        assertFalse(settings.contains("Y5ZONE_SETTING_PRESENT"));
    }

    private Activity cslCategory(int position) {
        Activity activity = Robolectric.buildActivity(CSLSetupActivity.class).setup().get();
        Spinner category = activity.findViewById(R.id.UserCategory);
        // Passes the position both as position and as row id with a null view, running the
        // category handler at once rather than waiting for a spinner selection event.
        category.getOnItemSelectedListener().onItemSelected(category, null, position, position);
        return activity;
    }

    @Test
    public void cslSavesEachKindOfForm() {
        // Activation code, which is trimmed
        Activity activity = cslCategory(1);
        // Padding spaces are trimmed before storage, so " AB12 " is saved as "AB12".
        type(activity, R.id.ActCode, " AB12 ");
        save(activity);
        assertEquals("AB12", settings.getString("PCCW_CAT1_ACTCODE", null));
        // PCCW_CATEGORY_INDEX holds the category of the latest successful save: 1 here, then 5 and
        // finally 8 further down.
        assertEquals(1, settings.getInt("PCCW_CATEGORY_INDEX", 0));
        assertTrue(activity.isFinishing());

        // Domain picked from a spinner: its value, or for universities the option itself
        activity = cslCategory(2);
        ((Spinner) activity.findViewById(R.id.Domain)).setSelection(2);
        type(activity, R.id.Username, "monthly");
        type(activity, R.id.Password, "pw2");
        save(activity);
        // For category 2 the stored domain is the value mapped from spinner position 2, and the
        // position itself is stored separately under DOMAIN_SELECTED.
        assertEquals("1010", settings.getString("PCCW_CAT2_DOMAIN", null));
        assertEquals(2, settings.getInt("PCCW_CAT2_DOMAIN_SELECTED", 0));
        assertEquals("monthly", settings.getString("PCCW_CAT2_USERNAME", null));

        activity = cslCategory(3);
        ((Spinner) activity.findViewById(R.id.Domain)).setSelection(1);
        type(activity, R.id.Username, "uni");
        type(activity, R.id.Password, "pw3");
        save(activity);
        // For category 3 the stored domain is the text of the chosen option itself, not a mapped
        // value.
        assertEquals("hku.hk", settings.getString("PCCW_CAT3_DOMAIN", null));

        // Domain as free text
        activity = cslCategory(5);
        type(activity, R.id.Username, "staff");
        // Category 5 takes the domain as typed text, so the same Domain id names an EditText here
        // rather than a Spinner.
        type(activity, R.id.Domain, "example.com");
        type(activity, R.id.Password, "pw5");
        save(activity);
        assertEquals("example.com", settings.getString("PCCW_CAT5_DOMAIN", null));
        assertEquals(5, settings.getInt("PCCW_CATEGORY_INDEX", 0));

        // Plan type
        activity = cslCategory(6);
        type(activity, R.id.Username, "cm");
        type(activity, R.id.Password, "pw6");
        ((Spinner) activity.findViewById(R.id.PlanType)).setSelection(1);
        save(activity);
        // The plan type is stored as its spinner position under the SELECTED_KEY key.
        assertEquals(1, settings.getInt("PCCW_CAT6_SELECTED_KEY", 0));
        assertEquals("cm", settings.getString("PCCW_CAT6_USERNAME", null));

        // Username and password: CSL into CAT7, prepaid into CAT8
        activity = cslCategory(7);
        type(activity, R.id.Username, "61234567");
        type(activity, R.id.Password, "pw7");
        save(activity);
        activity = cslCategory(8);
        type(activity, R.id.Username, "prepaid");
        type(activity, R.id.Password, "pw8");
        save(activity);
        // Categories 7 and 8 use the same username and password form but keep their own keys, so
        // saving 8 leaves 7's username in place.
        assertEquals("61234567", settings.getString("PCCW_CAT7_USERNAME", null));
        assertEquals("prepaid", settings.getString("PCCW_CAT8_USERNAME", null));
        assertEquals(8, settings.getInt("PCCW_CATEGORY_INDEX", 0));
        assertTrue(settings.getBoolean("PCCW_SETTINGS_PRESENT", false));
    }

    @Test
    public void cslRejectsInvalidInput() {
        // A code of spaces
        Activity activity = cslCategory(1);
        // A code made only of spaces becomes empty after trimming and is rejected with the generic
        // toast.
        type(activity, R.id.ActCode, "   ");
        save(activity);
        assertEquals("Invalid input", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // The domain prompt at position 0
        activity = cslCategory(2);
        type(activity, R.id.Username, "monthly");
        type(activity, R.id.Password, "pw2");
        // The domain spinner is left on its prompt at position 0, which is rejected.
        save(activity);
        assertEquals("Invalid input", ShadowToast.getTextOfLatestToast());
        // Still absent after both rejections, which shows the rejected category 1 save above wrote
        // no flag either.
        assertFalse(settings.contains("PCCW_SETTINGS_PRESENT"));
    }

    @Test
    public void cslActivatedCheckHidesTheCodeAndSavesWithoutIt() {
        Activity activity = cslCategory(1);
        ((CheckBox) activity.findViewById(R.id.ActCodeCheck)).setChecked(true);
        // Checking the box hides the code group at once through its change listener, before any
        // save.
        assertEquals(View.GONE, activity.findViewById(R.id.EnterActCodeGroup).getVisibility());
        save(activity);
        assertTrue(settings.getBoolean("PCCW_CAT1_IS_ACTIVATED", false));
        // An activated category saves its flag and writes no activation code key at all.
        assertFalse(settings.contains("PCCW_CAT1_ACTCODE"));
    }

    @Test
    public void tutorialShowsTheHowToAndConfirmCloses() {
        Activity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.TutorialWeb);
        // The tutorial loads a bundled asset page into its WebView; the shadow records the last
        // URL loaded.
        assertEquals("file:///android_asset/tutorial_en.html", shadowOf(web).getLastLoadedUrl());
        activity.findViewById(R.id.ConfirmButton).performClick();
        assertTrue(activity.isFinishing());
    }
}
