/*
 * Saves what the user entered in a settings form into the private shared-preferences file
 * "WS_INACTION". Each SaveSettings overload handles one form shape. It checks that the required
 * fields are non-empty, then in one editor writes a settings-present flag, the chosen category
 * index and that category's own keys, commits, and returns whether it wrote anything. These are
 * the keys the login classes read: CAT2 for PCCWMonthly, CAT3 for PCCWUniversity, CAT4 for
 * PCCWBiz, CAT5 for PCCWCompany, CAT7 for PCCWNumber and CAT8 for PCCWPrepaid. checkSSID is a
 * static test that uses no saved state.
 */
package ws.inaction.android.hotspot.settings.pccw;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.widget.EditText;
import android.widget.Spinner;

import ws.inaction.android.R;

public final class PCCWModel {
    /**
     * Category indices are stored under CATEGORY_PREF_KEY. Indices 2, 3 and 4 choose a branch in
     * the spinner overload, and CSL_INDEX chooses the CAT7 keys over CAT8.
     */
    public static final int BUSINESS_INDEX = 4;
    public static final String CATEGORY_PREF_KEY = "PCCW_CATEGORY_INDEX";
    public static final int CMCC_INDEX = 6;
    public static final int CSL_INDEX = 7;
    public static final int CUSTOM_EMAIL_INDEX = 5;
    public static final int UNIVERSITY_INDEX = 3;
    public static final int MONTHLY_PLAN_INDEX = 2;
    public static final int PREPAID_INDEX = 8;
    public static final String SETTINGS_PRESENT_KEY = "PCCW_SETTINGS_PRESENT";

    public static final int SINGLE_DEVICE_INDEX = 1;
    /**
     * Kept so the spinner overload can read string arrays from the app resources.
     */
    private Context mContext;
    private SharedPreferences settings;

    public PCCWModel(final Context c) {
        mContext = c;
        // All overloads write to this one private file, so every category's keys sit side by side
        // and a later save only overwrites the keys it puts.
        settings = mContext.getSharedPreferences("WS_INACTION", Context.MODE_PRIVATE);
    }

    public static final boolean checkSSID(String SSID) {
        // Match is exact and case-sensitive, and a null SSID throws NullPointerException.
        return SSID.equals("CMCC") || SSID.equals("CSL") || SSID
                .equals("CSL Auto Connect");
    }

    /**
     * If already activated, the code field is ignored and only the activated flag and category are
     * saved. Otherwise a non-blank code is required. With a blank code and no activation, nothing
     * is written and false is returned.
     */
    public boolean SaveSettings(boolean isActivated, EditText ActCode, int CategoryIndex) {
        boolean success = false;
        Editor editor = settings.edit();
        if (isActivated) {
            success = true;
            editor.putBoolean(SETTINGS_PRESENT_KEY, true);
            editor.putInt(CATEGORY_PREF_KEY, CategoryIndex);
            editor.putBoolean("PCCW_CAT1_IS_ACTIVATED", true);
            editor.commit();
        } else if (!isActivated && ActCode.getText().toString().trim().length() > 0) {
            success = true;
            editor.putBoolean(SETTINGS_PRESENT_KEY, true);
            editor.putInt(CATEGORY_PREF_KEY, CategoryIndex);
            editor.putBoolean("PCCW_CAT1_IS_ACTIVATED", false);
            // Whitespace around the code is trimmed before it is checked and saved, so a code of
            // only spaces is rejected.
            editor.putString("PCCW_CAT1_ACTCODE", ActCode.getText().toString().trim());
            editor.commit();

        }
        return success;
    }

    /**
     * Needs a non-empty username and password and a spinner position above 0, so the first spinner
     * entry can never be saved. Length counts raw text, so a value of only spaces passes, unlike
     * the activation code. A category other than 2, 3 or 4 passes the check but writes and commits
     * nothing, and false is returned.
     */
    public boolean SaveSettings(EditText Username, EditText Password, Spinner Domain,
                                int CategoryIndex) {
        boolean success = false;
        if (Username.getText().length() > 0
                && Domain.getSelectedItemPosition() > 0
                && Password.getText().length() > 0) {
            Editor editor = settings.edit();
            if (CategoryIndex == MONTHLY_PLAN_INDEX) {
                success = true;
                // The selected position indexes the category's array. For example, position 3
                // stores element 3, so the array needs at least as many entries as the spinner, or
                // an ArrayIndexOutOfBoundsException is thrown.
                String domain_name = mContext.getResources()
                        .getStringArray(R.array.pccw_category_2_values)[Domain
                        .getSelectedItemPosition()];
                editor.putBoolean(SETTINGS_PRESENT_KEY, true);
                editor.putInt(CATEGORY_PREF_KEY, CategoryIndex);
                editor.putString("PCCW_CAT2_USERNAME", Username.getText().toString());
                editor.putString("PCCW_CAT2_DOMAIN", domain_name);
                // The position is stored next to the looked-up value so the spinner can be
                // restored, while the login class posts only the value.
                editor.putInt("PCCW_CAT2_DOMAIN_SELECTED", Domain.getSelectedItemPosition());
                editor.putString("PCCW_CAT2_PASSWORD", Password.getText().toString());
                editor.commit();
            } else if (CategoryIndex == UNIVERSITY_INDEX) {
                success = true;
                // This branch reads the options array rather than a values array, so
                // PCCWUniversity posts an element of that array as its domain.
                String domain_name = mContext.getResources().getStringArray(
                        R.array.pccw_category_3_options)[Domain
                        .getSelectedItemPosition()];
                editor.putBoolean(SETTINGS_PRESENT_KEY, true);
                editor.putInt(CATEGORY_PREF_KEY, CategoryIndex);
                editor.putString("PCCW_CAT3_USERNAME", Username.getText().toString());
                editor.putString("PCCW_CAT3_DOMAIN", domain_name);
                editor.putInt("PCCW_CAT3_DOMAIN_SELECTED", Domain.getSelectedItemPosition());
                editor.putString("PCCW_CAT3_PASSWORD", Password.getText().toString());
                editor.commit();
            } else if (CategoryIndex == BUSINESS_INDEX) {
                success = true;
                String domain_name = mContext.getResources().getStringArray(
                        R.array.pccw_category_4_values)[Domain
                        .getSelectedItemPosition()];
                editor.putBoolean(SETTINGS_PRESENT_KEY, true);
                editor.putInt(CATEGORY_PREF_KEY, CategoryIndex);
                editor.putString("PCCW_CAT4_USERNAME", Username.getText().toString());
                editor.putString("PCCW_CAT4_DOMAIN", domain_name);
                editor.putInt("PCCW_CAT4_DOMAIN_SELECTED", Domain.getSelectedItemPosition());
                editor.putString("PCCW_CAT4_PASSWORD", Password.getText().toString());
                editor.commit();
            }
        }
        return success;
    }

    /**
     * Domain is typed text, stored untrimmed under the CAT5 keys that PCCWCompany reads.
     * CategoryIndex is recorded but does not affect which keys are written.
     */
    public boolean SaveSettings(EditText Username, EditText Password, EditText Domain,
                                int CategoryIndex) {
        boolean success = false;
        if (Username.getText().length() > 0
                && Domain.getText().length() > 0
                && Password.getText().length() > 0) {
            success = true;
            Editor editor = settings.edit();
            editor.putBoolean(SETTINGS_PRESENT_KEY, true);
            editor.putInt(CATEGORY_PREF_KEY, CategoryIndex);
            editor.putString("PCCW_CAT5_USERNAME", Username.getText().toString());
            editor.putString("PCCW_CAT5_DOMAIN", Domain.getText().toString());
            editor.putString("PCCW_CAT5_PASSWORD", Password.getText().toString());
            editor.commit();
        }
        return success;
    }

    /**
     * Username and password go under the CAT6 keys with the plan type index, and no domain is
     * involved. Only username and password are checked, so any planTypeIndex is stored as given.
     */
    public boolean SaveSettings(EditText Username, EditText Password, int CategoryIndex, int planTypeIndex) {
        boolean success = false;
        if (Username.getText().length() > 0
                && Password.getText().length() > 0) {
            success = true;
            Editor editor = settings.edit();
            editor.putBoolean(SETTINGS_PRESENT_KEY, true);
            editor.putInt(CATEGORY_PREF_KEY, CategoryIndex);
            editor.putString("PCCW_CAT6_USERNAME", Username.getText().toString());
            editor.putString("PCCW_CAT6_PASSWORD", Password.getText().toString());
            editor.putInt("PCCW_CAT6_SELECTED_KEY", planTypeIndex);
            editor.commit();
        }
        return success;
    }

    /**
     * The CAT7 keys are read by PCCWNumber and the CAT8 keys by PCCWPrepaid, so the index chosen
     * here decides which of those login forms gets the credentials.
     */
    public boolean SaveSettings(EditText Username, EditText Password, int CategoryIndex) {
        // NOTE: CSL index goes to the CAT7 keys, every other index to the CAT8 keys
        boolean success = false;
        if (Username.getText().length() > 0
                && Password.getText().length() > 0) {
            success = true;
            Editor editor = settings.edit();
            editor.putBoolean(SETTINGS_PRESENT_KEY, true);
            editor.putInt(CATEGORY_PREF_KEY, CategoryIndex);
            if (CategoryIndex == CSL_INDEX) {
                editor.putString("PCCW_CAT7_USERNAME", Username.getText().toString());
                editor.putString("PCCW_CAT7_PASSWORD", Password.getText().toString());
            } else {
                editor.putString("PCCW_CAT8_USERNAME", Username.getText().toString());
                editor.putString("PCCW_CAT8_PASSWORD", Password.getText().toString());
            }
            editor.commit();
        }
        return success;
    }
}
