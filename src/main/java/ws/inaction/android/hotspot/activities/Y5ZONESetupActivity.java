/*
 * Edits the Y5ZONE login: username, password and a provider chosen from the y5zone_partners list.
 * onCreate restores all three from WS_INACTION preferences; on save the fields are checked
 * non-empty, then written with a Y5ZONE_SETTING_PRESENT flag before the screen closes. Invalid
 * input shows a toast naming the missing field and keeps the screen open.
 */
package ws.inaction.android.hotspot.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import ws.inaction.android.R;
import ws.inaction.android.VersionManager;

public class Y5ZONESetupActivity extends CommonActivity
{
	private EditText Username;
	private EditText Password;
	private Spinner  Providers;
	/**
	 * Backs the provider spinner with the y5zone_partners string array.
	 */
	private ArrayAdapter<CharSequence> ProviderAdapter;
	private Button SaveButton;
	
	private View.OnClickListener ClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			switch ( v.getId() )
			{
			case R.id.SaveButton:
				if ( checkValidInput() )
				{
					SaveLogin();
					finish();
				}
				break;
			}
		}		
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.y5zone_setup);
		
		this.settings = getSharedPreferences("WS_INACTION",MODE_PRIVATE);
		
		this.Username  = (EditText)findViewById(R.id.Username);
		this.Username.setText(this.settings.getString("Y5ZONE_USERNAME", ""));
		
		this.Password = (EditText)findViewById(R.id.Password);
		this.Password.setText(this.settings.getString("Y5ZONE_PASSWORD", ""));

		this.Providers = (Spinner)findViewById(R.id.Provider_Spinner);
		this.ProviderAdapter = ArrayAdapter.createFromResource(this,R.array.y5zone_partners,android.R.layout.simple_spinner_item);
		this.ProviderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.Providers.setAdapter(ProviderAdapter);	
		// Called before the saved provider position is read and applied to the spinner.
		VersionManager.checkConfig(this.getApplicationContext());		
		// Defaults to 0, the first entry of y5zone_partners, when no provider has been saved.
		int provider_index = this.settings.getInt("Y5ZONE_PROVIDER", 0);
		
		this.Providers.setSelection(provider_index);
		
		this.SaveButton = (Button)findViewById(R.id.SaveButton);
		this.SaveButton.setOnClickListener(ClickListener);		
		
		this.CheckPaid();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	public boolean checkValidInput()
	{
		boolean valid = false;
		
		// The both-empty case is tested first so one message covers it; any non-empty text, even
		// spaces, passes.
		if ( this.Username.getText().toString().length() == 0 && this.Password.getText().toString().length() == 0 )
			Toast.makeText(this, this.getString(R.string.missing_user_password), Toast.LENGTH_SHORT).show();
		else if ( this.Username.getText().toString().length() == 0 )
			Toast.makeText(this, this.getString(R.string.missing_user), Toast.LENGTH_SHORT).show();
		else if ( this.Password.getText().toString().length() == 0 )
			Toast.makeText(this, this.getString(R.string.missing_password), Toast.LENGTH_SHORT).show();
		else
			valid = true;
		
		return valid;
	}
	
	public void SaveLogin()
	{
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("Y5ZONE_SETTING_PRESENT", true);
		// Stores the spinner position rather than the provider text, so a saved 2 points to
		// whatever the third entry of y5zone_partners is when it is read back.
		editor.putInt("Y5ZONE_PROVIDER", this.Providers.getSelectedItemPosition());
		editor.putString("Y5ZONE_USERNAME", this.Username.getText().toString());
		editor.putString("Y5ZONE_PASSWORD", this.Password.getText().toString());
		// commit writes synchronously, so the values are stored before finish closes the screen.
		editor.commit();
		
		Toast.makeText(this, this.getString(R.string.setting_saved), Toast.LENGTH_SHORT).show();
	}
	
	public void ReturnToMenu(int resultCode)
	{
		this.setResult(resultCode);
		this.finish();
	}
}
