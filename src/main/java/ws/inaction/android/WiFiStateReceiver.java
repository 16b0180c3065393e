/*
 * Reacts to Wi-Fi broadcasts by keeping a stored connection status up to date and starting or
 * stopping HotSpotService. A network-state CONNECTED event, or a supplicant COMPLETED event,
 * starts the service when the current SSID is in the supported_ssid resource list. A DISCONNECTED
 * or DISCONNECTING event stops the service and sends the START broadcast. Settings, context and
 * the supported list are reloaded on every broadcast, before any handler runs.
 */
package ws.inaction.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import ws.inaction.android.hotspot.utils.SSIDFix;

public class WiFiStateReceiver extends BroadcastReceiver {
	private SharedPreferences settings;
    private Context mContext;
    private String[] SupportedSSID;
    /**
     * Holds the last SSID read by checkSupportedSSID or UpdateStatus; both overwrite it.
     */
    private String SSID = "";
    
	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		settings = mContext.getSharedPreferences("WS_INACTION", Context.MODE_PRIVATE);
		
		// Called before the broadcast is handled, so it runs for every Wi-Fi action received.
		VersionManager.checkConfig(context);
		
		SupportedSSID = mContext.getResources().getStringArray(R.array.supported_ssid);
		
        String action = intent.getAction();
        Log.v("HKHotSpotConnect", "State Change Action: " + action);
        if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            NetworkInfo info = intent.getParcelableExtra
                        (WifiManager.EXTRA_NETWORK_INFO);
            NetworkInfo.State networkState = info.getState();
            
            Log.v("HKHotSpotConnect", "Network State: " + networkState);
            
            if(networkState.equals(NetworkInfo.State.CONNECTED)) {
            	// Connected
            	this.UpdateStatus(HotSpotPreferences.STATUS_CONNECTED);
            	// The service can also be started from the supplicant COMPLETED branch, so one
            	// connection may request the start twice.
            	if(this.checkSupportedSSID()) {
                	Intent i = new Intent(mContext, HotSpotService.class);
                	mContext.startService(i);
            	}
            } else if (networkState.equals(NetworkInfo.State.DISCONNECTED) || 
            		networkState.equals(NetworkInfo.State.DISCONNECTING)) {
            	// Disconnected, Update Status Area
            	this.UpdateStatus(HotSpotPreferences.STATUS_NOT_CONNECTED);
            	// Stop HotSpot Service
        		mContext.stopService(new Intent(mContext, HotSpotService.class));
            	
        		// Asks for the hotspot networks to be added again after a disconnect.
        		Intent i = new Intent(WiFiEnableReceiver.START);
                mContext.sendBroadcast(i);
            }
            
        } else if (action.equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
        	SupplicantState state = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
        	Log.v("HKHotSpotConnect", "Connected Wifi: " + state);
        	if(state.equals(SupplicantState.COMPLETED)) {
        		// Authentication Completed
        		if(this.checkSupportedSSID()) {
                	Intent i = new Intent(mContext, HotSpotService.class);
                	mContext.startService(i);
            	}
        	}
        }
	}
	
	private boolean checkSupportedSSID() {
		WifiManager mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        SSID = SSIDFix.getSSID(wifiInfo.getSSID());
        
        if(SSID != null) {
         	// Is this a supported SSID?
        	for(String sSSID : SupportedSSID) {
        		// Matching is exact and case-sensitive against the resource list; a null SSID
        		// never matches.
        		if(sSSID.equals(SSID)) return true; 
        	}
        }
        
        return false;
 	}
	
	private void UpdateStatus(int STATUS_CODE) {
    	// commit() writes synchronously, so the new status is stored before the update broadcast
    	// below is sent.
    	settings.edit().putInt("STATUS_CODE", STATUS_CODE).commit();
    	Intent i = new Intent("ws.inaction.android.HotSpotPreferences.UPDATE_STATUS");
    	
    	WifiManager mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        SSID = SSIDFix.getSSID(wifiInfo.getSSID());
        
        if(SSID != null) {
        	i.putExtra("SSID", SSID);
        } else {
        	// When no SSID can be read, receivers get the placeholder UnKnown rather than a
        	// missing extra.
        	i.putExtra("SSID", "UnKnown");
        }
    	mContext.sendBroadcast(i);
	}
}
