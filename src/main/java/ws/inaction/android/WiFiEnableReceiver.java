/*
 * Keeps a fixed set of public hotspot networks saved on the device, adding only those the user has
 * not saved yet. onReceive stops unless the auto Wi-Fi preference is on, reads the saved networks
 * into a map keyed by normalised SSID, and passes that map to createConfig. createConfig checks
 * each known SSID against the map and routes it to addOpenConfiguration or addLoginConfiguration,
 * which both end in addAndEnableWifiConfiguration. It calls saveConfiguration once at the end. The
 * WifiManager and preferences fields are set in onReceive, so the other methods only work after it
 * has run.
 */
package ws.inaction.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import ws.inaction.android.hotspot.settings.pccw.PCCWModel;
import ws.inaction.android.hotspot.utils.SSIDFix;

public class WiFiEnableReceiver extends BroadcastReceiver {
	/**
	 * Names of the enterprise (EAP) fields that are looked up by reflection on WifiConfiguration.
	 */
	private static final String INT_EAP = "eap";
	private static final String INT_PHASE2 = "phase2";
	private static final String INT_IDENTITY = "identity";
	private static final String INT_PASSWORD = "password";
	private static final String INT_PRIVATE_KEY = "private_key";
	private static final String INT_CA_CERT = "ca_cert";
	private static final String INT_CLIENT_CERT = "client_cert";
	private static final String INT_ANONYMOUS_IDENTITY = "anonymous_identity";
	/**
	 * Binary name of the nested enterprise field class, which only some platform releases have;
	 * when it is absent the fields are plain strings.
	 */
	private static final String INT_ENTERPRISEFIELD_NAME = "android.net.wifi.WifiConfiguration$EnterpriseField";
	
	/**
	 * Relative priorities for added networks: a higher value is preferred when several saved
	 * networks are in range.
	 */
	private static final int PRIPORITY_HIGH = 273;
	private static final int PRIPORITY_MEDIUM = 17;
	private static final int PRIPORITY_LOW = 1;
	
	/**
	 * Broadcast action that WiFiStateReceiver sends after a disconnect.
	 */
	public static final String START = "ws.inaction.android.WiFiEnableReceiver.START";

	public WifiManager wifiManager;
	public Context mContext;
	public SharedPreferences settings;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.mContext = context;
		
		settings = mContext.getSharedPreferences("WS_INACTION", Context.MODE_PRIVATE);
		
		// The preference defaults to true, so networks are added until the user turns the option
		// off.
		if(settings.getBoolean("PREF_AUTO_WIFI_KEY", true)) {
			wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
			HashMap<String, WifiConfiguration> configurations = new HashMap<String, WifiConfiguration>();
			
			 List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
			 
			 // getConfiguredNetworks can return null, for example while Wi-Fi is off; nothing is
			 // added then, and the next broadcast tries again.
			 if(configuredNetworks != null) {
			 
				 for(WifiConfiguration config : configuredNetworks) {
					 String SSID = config.SSID;
					 // Keys are normalised SSIDs so that they match the bare names tested in
					 // createConfig; only the key's presence matters, so two saved networks with
					 // the same SSID collapse into one entry.
					 configurations.put(SSIDFix.getSSID(SSID), config);
				 }
				 
				 createConfig(configurations);
			 }
		}
	}
	
	/**
	 * WifiConfiguration expects an ASCII SSID wrapped in double quotes, e.g. freegovwifi becomes
	 * "freegovwifi".
	 */
	public String addQuotes(String input) {
		return "\"" + input + "\"";
	}
	
	// Add every known configuration that is not in the list yet
	public void createConfig(HashMap<String, WifiConfiguration> configurations) {
		// General HK Wi-Fi
		if(!configurations.containsKey("freegovwifi")) {
			this.addOpenConfiguration(PRIPORITY_LOW, "freegovwifi");
		}
		
		// GovWiFi
		if(!configurations.containsKey("freegovwifi-e")) {
			this.addLoginConfiguration(PRIPORITY_LOW, "freegovwifi-e", "govwifi", "govwifi");
		}
		
		// HKAirport in Airport
		if(!configurations.containsKey("#HKAirport Free WiFi")) {
			this.addOpenConfiguration(PRIPORITY_MEDIUM, "#HKAirport Free WiFi");
		}
		
		// Univerisites
		if(settings.getBoolean("UNI_SETTING_PRESENT", false)) {
			// The stored credentials default to empty strings; the networks are still added, but
			// with empty login details.
			String username = settings.getString("UNI_USERNAME", "");
			String password = settings.getString("UNI_PASSWORD", "");
			String[] SSIDs = {
				"Universities via CSL",
				"Universities via Y5ZONE"
			};
			
			for(String SSID : SSIDs) {
				if(!configurations.containsKey(SSID)) {
					this.addLoginConfiguration(PRIPORITY_HIGH, SSID, username, password);
				}
			}
		}
		
		// PCCW Settings
		if(settings.getBoolean("PCCW_SETTINGS_PRESENT", false)) {			
			// An index of 0, the default, adds no network from this section; one index gets its
			// own open SSID and every other positive index gets a different open SSID.
			int CATEGORY_INDEX = settings.getInt("PCCW_CATEGORY_INDEX", 0);
			
			if(CATEGORY_INDEX > 0) {
				if(CATEGORY_INDEX == PCCWModel.CMCC_INDEX) {
					// Category 6, CMCC
					if(!configurations.containsKey("CMCC")) {
						this.addOpenConfiguration(PRIPORITY_HIGH, "CMCC");
					}
				} else {
					// Other categories, CSL
					if(!configurations.containsKey("CSL")) {
						this.addOpenConfiguration(PRIPORITY_HIGH, "CSL");
					}
					
					// Category 7, CSL Single Sign On
					if(CATEGORY_INDEX == PCCWModel.CSL_INDEX) {
						String CAT_7_USERNAME = settings.getString("PCCW_CAT7_USERNAME", "");
						
						CAT_7_USERNAME += "@peap.cslwifi.com";
						
						String CAT_7_PASSWORD = settings.getString("PCCW_CAT7_PASSWORD", "");
						
						if(!configurations.containsKey("CSL Auto Connect")) {
							this.addLoginConfiguration(PRIPORITY_HIGH, "CSL Auto Connect", CAT_7_USERNAME, CAT_7_PASSWORD);
						}
					}
				}
			}
		
		}
		
		//Y5Zone
		if(settings.getBoolean("Y5ZONE_SETTING_PRESENT", false)) {
			if(!configurations.containsKey("Y5ZONE")) {
				this.addOpenConfiguration(PRIPORITY_HIGH, "Y5ZONE");
			}
		}
		
		// Wi-Fi.HK in all vendors
		// Add Wi-Fi.HK via HKAirport, Wi-Fi.HK via GovWiFi
		String[] WiFiHK_SSIDS = {
			"Wi-Fi.HK via HKAirport",
			"Wi-Fi.HK via GovWiFi"
		};
		
		for(String SSID : WiFiHK_SSIDS) {
			if(!configurations.containsKey(SSID)) {
				this.addOpenConfiguration(PRIPORITY_MEDIUM, SSID);
			}
		}
		
		// Writes every network added above to persistent storage in one call.
		wifiManager.saveConfiguration();
	}
	
	// Add the configuration
	public void addAndEnableWifiConfiguration(WifiConfiguration wifiConfig) {	    
		// addNetwork returns the new network id, or -1 if the platform rejects the configuration.
		int i = wifiManager.addNetwork(wifiConfig);
		Log.d("HKHotSpot", "Add Network Result: " + i);
	    
		if(i != -1) {	    	
	    	// Passing false enables this network without disabling the user's other saved
	    	// networks.
	    	wifiManager.enableNetwork(i, false);
		}
	}
	// Open Configuration
	public void addOpenConfiguration(int priority, String SSID) {
		WifiConfiguration wifiConfig = new WifiConfiguration();
	    wifiConfig.SSID = this.addQuotes(SSID);
	    wifiConfig.status = WifiConfiguration.Status.ENABLED;
	    wifiConfig.priority = priority;
	    // Key management NONE makes this an open network with no password.
	    wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
	    this.addAndEnableWifiConfiguration(wifiConfig);
	}
	// Login (PEAP) Configuration
	public void addLoginConfiguration(int priority, String SSID, String username, String password) {
		WifiConfiguration wifiConfig = new WifiConfiguration();
	    wifiConfig.SSID = this.addQuotes(SSID);		    
	    wifiConfig.status = WifiConfiguration.Status.ENABLED;
		wifiConfig.priority = priority;

		// Each BitSet is cleared before its bits are set, so only the listed key management,
		// ciphers and protocols are allowed.
		wifiConfig.allowedKeyManagement.clear();
		wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
		wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);

		wifiConfig.allowedGroupCiphers.clear();
		wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
		wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
		wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
		wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);

		wifiConfig.allowedPairwiseCiphers.clear();
		wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
		wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
		
		wifiConfig.allowedProtocols.clear();
		wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
		wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
		
        try {
            // Enterprise fields are accessed by reflection since they are hidden in the SDK
            Class[] wcClasses = WifiConfiguration.class.getClasses();
            Class wcEnterpriseField = null;
            
        	for (Class wcClass : wcClasses)
        		if (wcClass.getName().equals(INT_ENTERPRISEFIELD_NAME)) {
                    wcEnterpriseField = wcClass;
                    break;
        		}
        	
        	boolean noEnterpriseFieldType = false;
			
			if (wcEnterpriseField == null) noEnterpriseFieldType = true;
                Field wcefAnonymousId = null, wcefCaCert = null, wcefClientCert = null, wcefEap = null, 
                    wcefIdentity = null, wcefPassword = null, wcefPhase2 = null, wcefPrivateKey = null;
                // The eight fields are found by name among the public fields; on both layouts they
                // exist as fields of WifiConfiguration, only their type differs.
                Field[] wcefFields = WifiConfiguration.class.getFields();
                
                for (Field wcefField : wcefFields) {
                    if (wcefField.getName().equals(INT_ANONYMOUS_IDENTITY))
                        wcefAnonymousId = wcefField;
                    else if (wcefField.getName().equals(INT_CA_CERT))
                        wcefCaCert = wcefField;
                    else if (wcefField.getName().equals(INT_CLIENT_CERT))
                        wcefClientCert = wcefField;
                    else if (wcefField.getName().equals(INT_EAP))
                        wcefEap = wcefField;
                    else if (wcefField.getName().equals(INT_IDENTITY))
                        wcefIdentity = wcefField;
                    else if (wcefField.getName().equals(INT_PASSWORD))
                        wcefPassword = wcefField;
                    else if (wcefField.getName().equals(INT_PHASE2))
                        wcefPhase2 = wcefField;
                    else if (wcefField.getName().equals(INT_PRIVATE_KEY))
                        wcefPrivateKey = wcefField;
                }
                    
				Method wcefSetValue = null;
				
				if (noEnterpriseFieldType == false) {
                    for (Method m : wcEnterpriseField.getMethods())
                        if (m.getName().trim().equals("setValue"))
                            wcefSetValue = m;
                }

				// With the nested type present, each field holds an object whose setValue stores
				// the string. Without it, the field is a string and is set directly. The pattern
				// repeats for every enterprise value below.
				if (noEnterpriseFieldType == false) wcefSetValue.invoke(wcefEap.get(wifiConfig), "PEAP");
				else wcefEap.set(wifiConfig, "PEAP");
				
				// Inner authentication is MSCHAPv2 inside the PEAP tunnel.
				if (noEnterpriseFieldType == false) wcefSetValue.invoke(wcefPhase2.get(wifiConfig), "auth=MSCHAPV2");
				else wcefPhase2.set(wifiConfig, "auth=MSCHAPV2");
				
				if (noEnterpriseFieldType == false) wcefSetValue.invoke(wcefAnonymousId.get(wifiConfig), "");
				else wcefAnonymousId.set(wifiConfig, "");
				
				// An empty CA certificate means no server certificate is configured.
				if (noEnterpriseFieldType == false) wcefSetValue.invoke(wcefCaCert.get(wifiConfig), "");
				else wcefCaCert.set(wifiConfig, "");

				if (noEnterpriseFieldType == false) wcefSetValue.invoke(wcefIdentity.get(wifiConfig), username);
				else wcefIdentity.set(wifiConfig, username);
				
				if (noEnterpriseFieldType == false) wcefSetValue.invoke(wcefPassword.get(wifiConfig), password);
				else wcefPassword.set(wifiConfig, password);
				
				if (noEnterpriseFieldType == false) wcefSetValue.invoke(wcefClientCert.get(wifiConfig), "");
				else wcefClientCert.set(wifiConfig, "");
                
                
            // The ad-hoc fields exist only on some builds, so a failure here is only logged and
            // the network is still added.
            try {
                Field wcAdhoc = WifiConfiguration.class.getField("adhocSSID");
                Field wcAdhocFreq = WifiConfiguration.class.getField("frequency");
                
				wcAdhoc.setBoolean(wifiConfig, false);
				
				wcAdhocFreq.setInt(wifiConfig, 2462);
            }
            catch (Exception e) {
            	e.printStackTrace();
            } 
            
        }
        catch (Exception e) {
        	e.printStackTrace();
        	// Without its login fields the network could never log in, so it is not added.
        	return;
        } 
        // Reached only when every enterprise field was set without an exception.
        this.addAndEnableWifiConfiguration(wifiConfig);
	}
}
