package ws.inaction.android;

import android.content.Context;
import android.content.SharedPreferences;

import ws.inaction.android.hotspot.settings.Y5ZONE;

/**
 * Brings settings saved by an older version into line with today's Y5ZONE partner list, once
 * each update.
 */
public class VersionManager {
	/**
	 * Each step runs once, marked by its flag, and the flags are set even with no saved provider.
	 * Example: an old provider 6 drops to 5 for FON, and 5 is not above 5, so HKBN leaves it at 5.
	 */
	public static void checkConfig(Context context) {
		SharedPreferences settings = context.getSharedPreferences(HotSpotPreferences.PrefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// A provider saved before an update was chosen from the list as it was then.
		boolean providerSaved = settings.contains(Y5ZONE.PROVIDER_PREF_KEY);
		int provider = settings.getInt(Y5ZONE.PROVIDER_PREF_KEY, 0);

		if (!settings.getBoolean(Y5ZONE.REMOVE_FON, false)) {
			// FON has left the list, so the partners after it move one up.
			if (providerSaved && provider > 5) provider--;
			editor.putBoolean(Y5ZONE.REMOVE_FON, true);
		}

		if (!settings.getBoolean(Y5ZONE.UPDATE_HKBN, false)) {
			// The second HKBN entry moves the partners after it one down.
			if (providerSaved && provider > 5) provider++;
			editor.putBoolean(Y5ZONE.UPDATE_HKBN, true);
		}

		if (providerSaved) editor.putInt(Y5ZONE.PROVIDER_PREF_KEY, provider);
		editor.commit();
	}
}
