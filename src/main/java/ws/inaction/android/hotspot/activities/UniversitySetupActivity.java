/*
 * Edits the university login, pre-filling username and password from the UNI_USERNAME and
 * UNI_PASSWORD preferences. On save it checks that both fields are non-empty, writes them with a
 * UNI_SETTING_PRESENT flag, shows a toast and finishes; otherwise a toast names the missing field
 * and the screen stays open.
 */
package ws.inaction.android.hotspot.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import ws.inaction.android.R;

public class UniversitySetupActivity extends CommonActivity
{
	private EditText Username;
	private EditText Password;
	private Button SaveButton;
	
	private View.OnClickListener ClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			switch ( v.getId() )
			{
			case R.id.SaveButton:
				// Saving and closing happen only after validation passes; failed validation has
				// already shown its own toast.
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
		setContentView(R.layout.university_setup);
		
		settings = getSharedPreferences("WS_INACTION",MODE_PRIVATE);
		
		this.Username  = (EditText)findViewById(R.id.Username);
		this.Username.setText(this.settings.getString("UNI_USERNAME", ""));
		
		this.Password = (EditText)findViewById(R.id.Password);
		this.Password.setText(this.settings.getString("UNI_PASSWORD", ""));
		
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
		
		// The both-empty case is tested first so one message covers it; a field holding only
		// spaces counts as filled.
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
		// Marks that a university login has been stored, alongside the credentials themselves.
		editor.putBoolean("UNI_SETTING_PRESENT", true);
		editor.putString("UNI_USERNAME", this.Username.getText().toString());
		editor.putString("UNI_PASSWORD", this.Password.getText().toString());
		// commit writes synchronously, so the values are stored before the activity finishes.
		editor.commit();
		
		Toast.makeText(this, this.getString(R.string.setting_saved), Toast.LENGTH_SHORT).show();
	}
	
	public void ReturnToMenu(int resultCode)
	{
		this.setResult(resultCode);
		this.finish();
	}
}
