/*
 * A settings screen where the user picks a hotspot user category from a spinner and fills in that
 * category's login form. Picking an item stores its position in UserCategorySelectIndex, empties
 * MainView and inflates one category form, pre-filled from the WS_INACTION shared preferences.
 * Every form's save button goes to SaveSettings, which switches on the same stored position, reads
 * the visible fields by id and passes them to the matching PCCWModel.SaveSettings overload. A
 * toast reports the outcome, and the activity finishes only when the model accepts the input.
 */
package ws.inaction.android.hotspot.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import ws.inaction.android.R;
import ws.inaction.android.hotspot.settings.pccw.PCCWModel;

public class CSLSetupActivity extends CommonActivity
{
	/**
	 * Container that holds the form of the currently selected category; each Show method adds its
	 * form at index 0.
	 */
	private LinearLayout   MainView;
	/**
	 * Reassigned by every Show method to the save button of the form just inflated.
	 */
	private Button         SaveButton;
	
	private Spinner        UserCategory;
	private ArrayAdapter<CharSequence> UserCategoryAdapter;
	
	/**
	 * Spinner position of the last selected category, written by UserCategoryListener and read by
	 * SaveSettings to decide which fields to collect; it stays 0 until the listener first fires.
	 */
	private int            UserCategorySelectIndex = 0;

	private PCCWModel     pccw_model;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pccw_setup);
		
		// Must be assigned before the spinner restores PCCW_CATEGORY_INDEX and before CheckPaid,
		// which reads PAID_VERSION through this field.
		settings = this.getSharedPreferences("WS_INACTION",MODE_PRIVATE);
		
		this.MainView = (LinearLayout)findViewById(R.id.MainView);
		
		this.UserCategory        = (Spinner)findViewById(R.id.UserCategory);
		
		this.UserCategoryAdapter = ArrayAdapter.createFromResource(this, 
				   R.array.pccw_user_category,
				   android.R.layout.simple_spinner_item);
		this.UserCategoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.UserCategory.setAdapter(UserCategoryAdapter);
		// Restores the last category position, or 0 when the key is absent; the form for that
		// position is built by UserCategoryListener.
		this.UserCategory.setSelection(this.settings.getInt("PCCW_CATEGORY_INDEX",0));
		this.UserCategory.setOnItemSelectedListener(this.UserCategoryListener);
		
		this.pccw_model = new PCCWModel(this.getApplicationContext());
		
		// Runs after setContentView because CheckPaid looks up R.id.MainLayout in the inflated
		// layout.
		this.CheckPaid();
	}

	/**
	 * Maps a spinner position to the Show method that builds its form. Position 0 matches none of
	 * the eight category constants, because they must all differ from the case 0 label in
	 * SaveSettings, so choosing it leaves MainView empty.
	 */
	public AdapterView.OnItemSelectedListener UserCategoryListener = new AdapterView.OnItemSelectedListener(){

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) 
		{
			UserCategorySelectIndex = position;
			// Removing the previous form matters because SaveSettings finds fields through the
			// activity's findViewById, which would otherwise also see the old form's views with
			// the same ids.
			ClearMainView();
			
			switch ( position )
			{
			case PCCWModel.SINGLE_DEVICE_INDEX:
				ShowUserCategory1();
				break;
			case PCCWModel.MONTHLY_PLAN_INDEX:
				ShowUserCategory2();
				break;
			case PCCWModel.UNIVERSITY_INDEX:
				ShowUserCategory3();
				break;
			case PCCWModel.BUSINESS_INDEX:
				ShowUserCategory4();
				break;
			case PCCWModel.CUSTOM_EMAIL_INDEX:
				ShowUserCategory5();
				break;
			case PCCWModel.CMCC_INDEX:
				ShowUserCategory6();
				break;
			case PCCWModel.CSL_INDEX:
				ShowUserCategory7();
				break;
			case PCCWModel.PREPAID_INDEX:
				ShowUserCategory8();
				break;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {}
	
	};
	public void ClearMainView()
	{
		MainView.removeAllViews();
	}
	
	/**
	 * Single-device form: a save button plus a checkbox that hides the activation-code group while
	 * checked.
	 */
	public void ShowUserCategory1()
	{
		View v = getLayoutInflater().inflate(R.layout.pccw_user_category_1,null);
		SaveButton = (Button)v.findViewById(R.id.SaveButton);
		SaveButton.setOnClickListener(ButtonClickListener);
		
		CheckBox ActCodeCheck = (CheckBox)v.findViewById(R.id.ActCodeCheck);
		ActCodeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) 
			{
				// Looked up through MainView at click time, since the form has already been added
				// by then.
				RelativeLayout v = (RelativeLayout)MainView.findViewById(R.id.EnterActCodeGroup);
				if ( isChecked )
					v.setVisibility(View.GONE);
				else
					v.setVisibility(View.VISIBLE);
			}
			
		});
		
		this.MainView.addView(v, 0);
	}
	
	/**
	 * Monthly-plan form: a domain spinner plus username and password, restored from the
	 * PCCW_CAT2_* keys.
	 */
	public void ShowUserCategory2()
	{
		View v = getLayoutInflater().inflate(R.layout.pccw_user_category_2,null);
		ArrayAdapter<CharSequence> DomainAdapter = ArrayAdapter.createFromResource(this, 
		   R.array.pccw_category_2_options,
		   android.R.layout.simple_spinner_item);
		DomainAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		Spinner DomainSpinner = (Spinner)v.findViewById(R.id.Domain);
		DomainSpinner.setAdapter(DomainAdapter);
		// Restores the stored domain position, defaulting to the first option.
		DomainSpinner.setSelection(settings.getInt("PCCW_CAT2_DOMAIN_SELECTED", 0));
		
		SaveButton = (Button)v.findViewById(R.id.SaveButton);
		SaveButton.setOnClickListener(ButtonClickListener);
		
		EditText Username = (EditText)v.findViewById(R.id.Username);
		Username.setText(settings.getString("PCCW_CAT2_USERNAME",""));
		EditText Password = (EditText)v.findViewById(R.id.Password);
		Password.setText(settings.getString("PCCW_CAT2_PASSWORD",""));
		
		this.MainView.addView(v, 0);
	}
	
	/**
	 * University form: same field set as category 2 but its own layout, domain options and
	 * PCCW_CAT3_* keys.
	 */
	public void ShowUserCategory3()
	{
		View v = getLayoutInflater().inflate(R.layout.pccw_user_category_3,null);
		ArrayAdapter<CharSequence> DomainAdapter = ArrayAdapter.createFromResource(this, 
		   R.array.pccw_category_3_options,
		   android.R.layout.simple_spinner_item);
		DomainAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		Spinner DomainSpinner = (Spinner)v.findViewById(R.id.Domain);
		DomainSpinner.setAdapter(DomainAdapter);
		DomainSpinner.setSelection(settings.getInt("PCCW_CAT3_DOMAIN_SELECTED", 0));
		
		SaveButton = (Button)v.findViewById(R.id.SaveButton);
		SaveButton.setOnClickListener(ButtonClickListener);
		
		EditText Username = (EditText)v.findViewById(R.id.Username);
		Username.setText(settings.getString("PCCW_CAT3_USERNAME",""));
		EditText Password = (EditText)v.findViewById(R.id.Password);
		Password.setText(settings.getString("PCCW_CAT3_PASSWORD",""));
		
		this.MainView.addView(v, 0);		
	}
	
	/**
	 * Business form reuses the category 2 layout with a different domain list and the PCCW_CAT4_*
	 * keys, so SaveSettings can read both categories the same way.
	 */
	public void ShowUserCategory4()
	{
		View v = getLayoutInflater().inflate(R.layout.pccw_user_category_2,null);
		ArrayAdapter<CharSequence> DomainAdapter = ArrayAdapter.createFromResource(this, 
		   R.array.pccw_category_4_options,
		   android.R.layout.simple_spinner_item);
		DomainAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		Spinner DomainSpinner = (Spinner)v.findViewById(R.id.Domain);
		DomainSpinner.setAdapter(DomainAdapter);
		DomainSpinner.setSelection(settings.getInt("PCCW_CAT4_DOMAIN_SELECTED", 0));
		
		SaveButton = (Button)v.findViewById(R.id.SaveButton);
		SaveButton.setOnClickListener(ButtonClickListener);
		
		EditText Username = (EditText)v.findViewById(R.id.Username);
		Username.setText(settings.getString("PCCW_CAT4_USERNAME",""));
		EditText Password = (EditText)v.findViewById(R.id.Password);
		Password.setText(settings.getString("PCCW_CAT4_PASSWORD",""));
		
		this.MainView.addView(v, 0);		
	}
	
	/**
	 * Custom-email form: here R.id.Domain is an EditText filled from PCCW_CAT5_DOMAIN, which is
	 * why SaveSettings casts it differently for this category.
	 */
	public void ShowUserCategory5()
	{
		View v = getLayoutInflater().inflate(R.layout.pccw_user_category_4,null);
		SaveButton = (Button)v.findViewById(R.id.SaveButton);
		SaveButton.setOnClickListener(ButtonClickListener);
		
		EditText Username = (EditText)v.findViewById(R.id.Username);
		Username.setText(settings.getString("PCCW_CAT5_USERNAME",""));
		EditText Password = (EditText)v.findViewById(R.id.Password);
		Password.setText(settings.getString("PCCW_CAT5_PASSWORD",""));
		EditText Domain = (EditText)v.findViewById(R.id.Domain);
		Domain.setText(settings.getString("PCCW_CAT5_DOMAIN",""));
		
		this.MainView.addView(v, 0);
	}
	
	/**
	 * CMCC form uses the category 5 layout and adds a plan-type spinner restored from
	 * PCCW_CAT6_SELECTED_KEY.
	 */
	public void ShowUserCategory6()
	{
		View v = getLayoutInflater().inflate(R.layout.pccw_user_category_5,null);
		SaveButton = (Button)v.findViewById(R.id.SaveButton);
		SaveButton.setOnClickListener(ButtonClickListener);
		
		EditText Username = (EditText)v.findViewById(R.id.Username);
		Username.setText(settings.getString("PCCW_CAT6_USERNAME",""));
		EditText Password = (EditText)v.findViewById(R.id.Password);
		Password.setText(settings.getString("PCCW_CAT6_PASSWORD",""));		
		
		ArrayAdapter<CharSequence> PlanTypeAdapter = ArrayAdapter.createFromResource(this, 
				   R.array.pccw_category_5_options,
				   android.R.layout.simple_spinner_item);
		PlanTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner PlanTypeSpinner = (Spinner)v.findViewById(R.id.PlanType);
		PlanTypeSpinner.setAdapter(PlanTypeAdapter);
		PlanTypeSpinner.setSelection(settings.getInt("PCCW_CAT6_SELECTED_KEY",0));
		
		this.MainView.addView(v, 0);
	}
	
	/**
	 * CSL form holds only username and password, restored from the PCCW_CAT7_* keys.
	 */
	public void ShowUserCategory7()
	{
		View v = getLayoutInflater().inflate(R.layout.pccw_user_category_7,null);
		SaveButton = (Button)v.findViewById(R.id.SaveButton);
		SaveButton.setOnClickListener(ButtonClickListener);
		
		EditText Username = (EditText)v.findViewById(R.id.Username);
		Username.setText(settings.getString("PCCW_CAT7_USERNAME",""));
		EditText Password = (EditText)v.findViewById(R.id.Password);
		Password.setText(settings.getString("PCCW_CAT7_PASSWORD",""));		
		
		this.MainView.addView(v, 0);
	}
	
	/**
	 * Prepaid form reuses the CSL layout; only the PCCW_CAT8_* preference keys differ.
	 */
	public void ShowUserCategory8()
	{
		View v = getLayoutInflater().inflate(R.layout.pccw_user_category_7,null);
		SaveButton = (Button)v.findViewById(R.id.SaveButton);
		SaveButton.setOnClickListener(ButtonClickListener);
		
		EditText Username = (EditText)v.findViewById(R.id.Username);
		Username.setText(settings.getString("PCCW_CAT8_USERNAME",""));
		EditText Password = (EditText)v.findViewById(R.id.Password);
		Password.setText(settings.getString("PCCW_CAT8_PASSWORD",""));		
		
		this.MainView.addView(v, 0);
	}

	/**
	 * Shared by every form's save button; the activity closes only when SaveSettings returns true,
	 * so invalid input keeps the form open for correction.
	 */
	public View.OnClickListener ButtonClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			switch (v.getId())
			{
			case R.id.SaveButton:	
				if ( SaveSettings() )
					finish();				
				break;
			}
		}		
	};
	
	/**
	 * Collects the fields of the current form and hands them to the PCCWModel overload for the
	 * category; returns true only when the model reports success, after showing a saved or
	 * invalid-input toast.
	 */
	public boolean SaveSettings()
	{
		boolean isValidInput = false;
		
		switch ( UserCategorySelectIndex )
		{
		// No form is shown for position 0, so nothing is saved and false is returned.
		case 0:
			break;
		case PCCWModel.SINGLE_DEVICE_INDEX:
			CheckBox ActCodeCheck = (CheckBox)findViewById(R.id.ActCodeCheck);
			
			// Stays null when the checkbox is checked, because the activation-code group is hidden
			// then.
			EditText ActCode = null;
			if ( ! ActCodeCheck.isChecked() )
				ActCode = (EditText)findViewById(R.id.ActCode);
			
			if ( pccw_model.SaveSettings(ActCodeCheck.isChecked(), ActCode, UserCategorySelectIndex) )
			{
				Toast.makeText(this, getString(R.string.setting_saved), Toast.LENGTH_SHORT).show();
				isValidInput = true;
			}
			else
				Toast.makeText(this, getString(R.string.invalid_input), Toast.LENGTH_SHORT).show();	
			
			break;
		// Monthly plan, university and business fall through to one branch because their forms
		// share the same username, password and domain-spinner ids.
		case PCCWModel.MONTHLY_PLAN_INDEX:
			
		case PCCWModel.UNIVERSITY_INDEX:
			
		case PCCWModel.BUSINESS_INDEX:
			EditText Username = (EditText)findViewById(R.id.Username);
			Spinner  Domain   = (Spinner)findViewById(R.id.Domain);
			EditText Password = (EditText)findViewById(R.id.Password);		
			
			if ( pccw_model.SaveSettings(Username, Password, Domain, UserCategorySelectIndex))
			{
				Toast.makeText(this, getString(R.string.setting_saved), Toast.LENGTH_SHORT).show();
				isValidInput = true;
			}
			else
				Toast.makeText(this, getString(R.string.invalid_input), Toast.LENGTH_SHORT).show();			
			break;
		case PCCWModel.CUSTOM_EMAIL_INDEX:
			Username     = (EditText)findViewById(R.id.Username);
			Password     = (EditText)findViewById(R.id.Password);		
			// this category enters the domain as free text
			EditText DomainText = (EditText)findViewById(R.id.Domain);
			if ( pccw_model.SaveSettings(Username, Password, DomainText, UserCategorySelectIndex) )
			{
				isValidInput = true;
				Toast.makeText(this, getString(R.string.setting_saved), Toast.LENGTH_SHORT).show();
			}
			else
				Toast.makeText(this, getString(R.string.invalid_input), Toast.LENGTH_SHORT).show();
			break;
		// The plan type is passed as the spinner's position index, not its text.
		case PCCWModel.CMCC_INDEX:
			Username     = (EditText)findViewById(R.id.Username);
			Password     = (EditText)findViewById(R.id.Password);
			Spinner planType = (Spinner)findViewById(R.id.PlanType);
						
			if ( pccw_model.SaveSettings(Username, Password, UserCategorySelectIndex, planType.getSelectedItemPosition()) )
			{
				isValidInput = true;
				Toast.makeText(this, getString(R.string.setting_saved), Toast.LENGTH_SHORT).show();
			}
			else
				Toast.makeText(this, getString(R.string.invalid_input), Toast.LENGTH_SHORT).show();
			break;
		
		// CSL and prepaid share one branch since their forms have only username and password.
		case PCCWModel.CSL_INDEX:
		case PCCWModel.PREPAID_INDEX:
			Username     = (EditText)findViewById(R.id.Username);
			Password     = (EditText)findViewById(R.id.Password);
						
			if ( pccw_model.SaveSettings(Username, Password, UserCategorySelectIndex) )
			{
				isValidInput = true;
				Toast.makeText(this, getString(R.string.setting_saved), Toast.LENGTH_SHORT).show();
			}
			else
				Toast.makeText(this, getString(R.string.invalid_input), Toast.LENGTH_SHORT).show();
			break;
		}		
		return isValidInput;
	}
}
