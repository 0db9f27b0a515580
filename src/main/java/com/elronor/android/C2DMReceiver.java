/*
 * Turns the two C2DM broadcast actions into startService intents for GiltService. Registration
 * results become ACTION_C2DM_ERROR or ACTION_C2DM_SAVE intents, and incoming push messages become
 * ACTION_C2DM_MESSAGE with the original extras attached. Each registration intent it sends marks
 * the registration as not yet synced with the data service.
 */
package com.elronor.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receives C2DM registration and message intents and forwards them to the GiltService.
 */
public class C2DMReceiver extends BroadcastReceiver {
	
	private static final String TAG = "C2DMReceiver";
	/**
	 * Set to true, so every branch below logs through Log.e.
	 */
	private static final Boolean DEBUG = true;
	
	private static final String INTENT_PUSH_NOTIFICATION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	private static final String INTENT_PUSH_NOTIFICATION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	
	// Extra data
	protected static final String EXTRA_IS_REGISTRATION_SYNCD = "is_registration_syncd";
	/**
	 * Keys of the extras this receiver places on the intents it sends to GiltService.
	 */
	protected static final String EXTRA_C2DM_MESSAGE_BUNDLE = "c2dm_message_bundle";
	protected static final String EXTRA_REGISTRATION_ID = "registration_id";
	protected static final String EXTRA_REGISTRATION_ERROR_MSG = "registration_error_msg";
	
	// Extra data ids from the google c2dm framework
	protected static final String EXTRA_ACCOUNT_MISSING = "account_missing";
	/**
	 * Lowercase forms of the C2DM error codes. handleRegistration lowercases the error before
	 * forwarding it, so SERVICE_NOT_AVAILABLE arrives as service_not_available, matching these
	 * values.
	 */
	protected static final String EXTRA_AUTHENTICATION_FAILED = "authentication_failed";
	protected static final String EXTRA_TOO_MANY_REGISTRATIONS = "too_many_registrations";
	protected static final String EXTRA_INVALID_SENDER = "invalid_sender";
	protected static final String EXTRA_SERVICE_NOT_AVAILABLE = "service_not_available";
	protected static final String EXTRA_PHONE_REGISTRATION_ERROR = "phone_registration_error";
	// Registration error reported by the framework
  	private static final String EXTRA_ERROR = "error";
	// Present when the device has been unregistered
	private static final String EXTRA_UNREGISTERED = "unregistered";

	@Override
	public void onReceive(Context context, Intent intent) {
		String intentAction = intent.getAction();
		// Any other action is ignored.
		if (intentAction.equals(INTENT_PUSH_NOTIFICATION_REGISTRATION))
			handleRegistration(context, intent);
		else if (intentAction.equals(INTENT_PUSH_NOTIFICATION_RECEIVE))
			handleMessage(context, intent);	    
	}
	
	/**
	 * Checks in a fixed order: an error takes precedence, then the unregistered flag, then a
	 * token. If none of the three extras is present, nothing is sent.
	 */
	private void handleRegistration(Context context, Intent intent)
	{
	    String registrationToken = intent.getStringExtra(EXTRA_REGISTRATION_ID);
        String error = intent.getStringExtra(EXTRA_ERROR);

        if (error != null) {
        	String errorMsg = error.toLowerCase();
        	if (DEBUG)
        		Log.e(TAG, "C2DMReceiver: Registration error. " + errorMsg);
        	
            Intent startServiceIntent = new Intent(context, GiltService.class);
            startServiceIntent.setAction("com.elronor.android.ACTION_C2DM_ERROR");
            startServiceIntent.putExtra(EXTRA_IS_REGISTRATION_SYNCD, false);
            startServiceIntent.putExtra(EXTRA_REGISTRATION_ERROR_MSG, errorMsg);
            context.startService(startServiceIntent);
        } else if (intent.getStringExtra(EXTRA_UNREGISTERED) != null) {
        	
        	if (DEBUG)
        		Log.e(TAG, "C2DMReceiver: Clear push notification id.");
        	
            Intent startServiceIntent = new Intent(context, GiltService.class);
            startServiceIntent.setAction("com.elronor.android.ACTION_C2DM_SAVE");
            // Unregistering reuses the save action, with an empty registration id in place of a
            // token.
            startServiceIntent.putExtra(EXTRA_REGISTRATION_ID, "");
            startServiceIntent.putExtra(EXTRA_IS_REGISTRATION_SYNCD, false);
            context.startService(startServiceIntent);
        } else if (registrationToken != null) {
        	
        	if (DEBUG)
        		Log.e(TAG, "C2DMReceiver: Save push notification id.");
        	
            Intent startServiceIntent = new Intent(context, GiltService.class);
            startServiceIntent.setAction("com.elronor.android.ACTION_C2DM_SAVE");
            startServiceIntent.putExtra(EXTRA_REGISTRATION_ID, registrationToken);
            startServiceIntent.putExtra(EXTRA_IS_REGISTRATION_SYNCD, false);
            context.startService(startServiceIntent);
        }
	}

	private void handleMessage(Context context, Intent intent)
	{
		// Send the gilt service a message with the message data.
		
    	if (DEBUG)
    		Log.e(TAG, "C2DMReceiver: handling notification message from Google.");
    	
        Intent startServiceIntent = new Intent(context, GiltService.class);
        startServiceIntent.setAction("com.elronor.android.ACTION_C2DM_MESSAGE");
        // Forwards the whole extras bundle unchanged under one key, leaving the payload to be read
        // by the service.
        startServiceIntent.putExtra(EXTRA_C2DM_MESSAGE_BUNDLE, intent.getExtras());
        context.startService(startServiceIntent);
	}
}
