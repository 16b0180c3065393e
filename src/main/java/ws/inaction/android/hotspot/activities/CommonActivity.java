/*
 * Base activity for the setup and tutorial screens. It holds the shared-preferences handle that
 * each subclass assigns in onCreate, adds a banner ad at the top of R.id.MainLayout unless the
 * PAID_VERSION preference is true, and destroys that ad with the activity. Subclasses must call
 * CheckPaid after setContentView and after assigning settings, or the lookup or the preference
 * read fails.
 */
package ws.inaction.android.hotspot.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import ws.inaction.android.R;

public class CommonActivity extends Activity
{
	protected SharedPreferences settings;
	/**
	 * Stays null for paid users, so onDestroy only destroys an ad that was actually created.
	 */
	protected AdView adview = null;
	
	protected void CheckPaid()
	{
		boolean IsPaid = settings.getBoolean("PAID_VERSION", false);
		if ( ! IsPaid )
		{
			this.adview = new AdView(this);		
			adview.setAdUnitId("ca-app-pub-0000000000000000~0000000000");
			adview.setAdSize(AdSize.BANNER);
			adview.setVisibility(AdView.VISIBLE);
			
			LinearLayout.LayoutParams adLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			adview.setLayoutParams(adLayoutParams);
			
			LinearLayout MainLayout = (LinearLayout)findViewById(R.id.MainLayout);
			// Index 0 places the banner above the layout's existing children.
			MainLayout.addView(adview,0);
			
			AdRequest adRequest = new AdRequest.Builder().build();
			adview.loadAd(adRequest);
		}		
	}
	
	@Override
	public void onDestroy()
	{
		if ( adview != null )
			adview.destroy();		
		super.onDestroy();
	}
	
	public int getCurrentVersionCode()
	{
		PackageManager packageManager = getPackageManager();
		String packageName = getPackageName();
		// Returned unchanged as -1 when the package lookup throws.
		int versionCode = -1;
		try {
		    PackageInfo info = packageManager.getPackageInfo(packageName, 0);
		    versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}		
		return versionCode;
	}
}
