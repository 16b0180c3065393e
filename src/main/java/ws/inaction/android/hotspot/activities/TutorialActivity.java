/*
 * Shows a bundled HTML tutorial in a WebView, chosen by the device language, with the base class's
 * banner ad and a confirm button that closes the screen.
 */
package ws.inaction.android.hotspot.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import ws.inaction.android.R;

public class TutorialActivity extends CommonActivity implements android.view.View.OnClickListener
{
	private WebView TutorialWeb;
	private Button  ConfirmButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tutorial);
		
		// Assigned before CheckPaid, which reads the paid flag from it.
		settings = getSharedPreferences("WS_INACTION",MODE_PRIVATE);

		this.TutorialWeb = (WebView)findViewById(R.id.TutorialWeb);
		this.ConfirmButton = (Button)findViewById(R.id.ConfirmButton);
		this.ConfirmButton.setOnClickListener(this);
		String locale = getResources().getConfiguration().locale.getLanguage();
		// Only the language code is compared, so every Chinese locale variant gets the Chinese
		// page and all others get English.
		if ( locale.trim().equals("zh") )
			this.TutorialWeb.loadUrl("file:///android_asset/tutorial_zh.html");
		else
			this.TutorialWeb.loadUrl("file:///android_asset/tutorial_en.html");
		
		this.CheckPaid();
	}

	@Override
	public void onClick(View v) 
	{
		// Any click closes the screen; this listener is registered only on the confirm button.
		this.finish();		
	}	
}
