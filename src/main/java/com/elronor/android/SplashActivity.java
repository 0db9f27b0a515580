package com.elronor.android;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

/**
 * Launch screen. It runs startup setup on a background thread, then opens SalesActivity either at
 * once or when the intro video ends.
 */
public class SplashActivity extends BaseActivity {
	
    private static final boolean DEBUG = false;
    private static final String TAG = "SplashActivity";
	
	/**
	 * Static, but recomputed on every onCreate before it is read.
	 */
	private static boolean _enableVideo = false;
	
	 SplashActivity _activity = this;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_splash);
		
        // determine whether or not to enable the video
        _enableVideo = _allowVideo && FragmentationManager.currentSdk() >= 8;

		// Runs on the UI thread before the loader thread starts.
		RequestManager.initExternalStorage();
		
		// run initial setup in background
		Thread loadThread = new Thread(_loadTask);
		loadThread.start();
	}
	
	@Override
    public void onResume() {
		super.onResume();
		
        // Network is switched back on at every resume.
        _networkOn = true;
        enableNetwork(getBaseContext(), _networkOn);
        
        // play intro video if enabled
        if (_enableVideo) {
	        try {
	        	// get full-screen gilt logo image and video view
			    ImageView logo = (ImageView) findViewById(R.id.logo);
			    ProgressBar progress = (ProgressBar) findViewById(R.id.progress);
			    VideoView video = (VideoView) findViewById(R.id.videoView);
	
			    logo.setVisibility(ImageView.GONE);
			    progress.setVisibility(ProgressBar.GONE);
			    video.setVisibility(VideoView.VISIBLE);
			    
			    // With video enabled, this listener is the only path to SalesActivity.
			    video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					
					public void onCompletion(MediaPlayer mp) {
						// when video finished, move to sales activity
						startSalesActivity();
					}
				});
			    
			    // generate video uri from resource id
			    Uri videoUri = Uri.parse("android.resource://" + _packageName + "/2131099649");
			    video.setVideoURI(videoUri);
			    video.start();
	        } catch (Exception error) {
	        	Log.e(TAG, "Load Video Error: ", error);
	        }
        }
	}
	
	private void startSalesActivity() {
		// start main activity
		Intent startSalesActivityIntent = new Intent(_activity, SalesActivity.class);
		// Together with finish() below, this keeps the splash screen out of the back stack.
		startSalesActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Intent intent = getIntent();
		// "sale" and "saleid" are forwarded only when "saleid" is present. The id defaults to -1.
		if (intent != null && intent.hasExtra("saleid")) {
			long saleId = intent.getLongExtra("saleid", -1);
			startSalesActivityIntent.putExtra("sale", intent.getSerializableExtra("sale"));
			startSalesActivityIntent.putExtra("saleid", saleId);
		}
		startActivity(startSalesActivityIntent);
		finish();
	}
	
	/**
	 * background loader for the initial setup.
	 */
	private Runnable _loadTask = new Runnable() {
		
		public void run() {
			
			// look at any passed in extras
			Intent intent = getIntent();
			// A launch from a notification asks GiltService to clear notifications.
			if (intent != null && intent.getBooleanExtra("from_notification", false)) {
				// start clear notifications Service
				Intent startServiceIntent = new Intent(_activity, GiltService.class);
				startServiceIntent.setAction("com.elronor.android.CLEAR_NOTIFICATIONS");
				startService(startServiceIntent);
			}
			
			SharedPreferences globalPrefs = getSharedPreferences("com.elronor.android.PREFS_GLOBAL", MODE_PRIVATE);
			SharedPreferences.Editor editor = globalPrefs.edit();
			// The start time is overwritten on every launch.
			editor.putLong("app_start_time", System.currentTimeMillis());
			editor.commit();
			
			// load the configurations from prefs
			loadConfigurationsFromPrefs(globalPrefs);
			
			// load the configurations from server
        	updateConfigurations();
        	
        	// synchronize clock
        	giltAPI().currentTimeMillis(true);
			
			// check push notification settings
			boolean clearRegId = false;
			
			SharedPreferences.Editor editorPrefs = _preferences.edit();
			
			// initialize setting
			if (!_preferences.contains("push_notifications")) {
				editorPrefs.putBoolean("push_notifications", true);
				editorPrefs.putBoolean("push_notification_syncd", false);
				editorPrefs.commit();
			}
        	
			// only register if android 2.2 or later and
			// _enablePush and push_notifications are enabled.
        	if (_enablePush && FragmentationManager.currentSdk() >= 8) {

        	    if (Boolean.valueOf(_preferences.getBoolean("push_notifications", true)).booleanValue()) {
        			// if the registration id DNE, then generate it.
                     String regToken = _preferences.getString("push_notification_id", null);
                     
                     // A missing token starts the setup service. An unsynced token is sent again.
                     if (regToken == null) {
                    	 // start register Service
        	    		 Intent startServiceIntent = new Intent(_activity, GiltService.class);
        	    		 startServiceIntent.setAction("com.elronor.android.ACTION_C2DM_SETUP");
        	    		 startService(startServiceIntent);
                     } else {
                    	 if (!_preferences.getBoolean("push_notification_syncd", false)) {
                        	 // registration not yet reported to the server, report it again
     						boolean isReportSuccess = giltAPI().sendPushRegistrationData(regToken, true);
     						// remember whether the report succeeded
     						editorPrefs.putBoolean("push_notification_syncd", isReportSuccess).commit();
     					}
                     }
        	    } else {
                    // Push is turned off but a token is stored, so the token gets cleared.
                    if (_preferences.contains("push_notification_id")) {
        	    		 clearRegId = true;
        	    	}
        	    }
        	    
        	} else {
        		// Runs only when the setting already exists, so a first run on an unsupported
        		// device keeps the default written above.
        		if (_preferences.contains("push_notifications")) {
        			 // completely disable push notifications
        			editorPrefs.putBoolean("push_notifications", false);
        			editorPrefs.commit();
        			
                    if (_preferences.contains("push_notification_id")) {
                    	// start clear registration Service
        	    		 clearRegId = true;
        	    	}
        		}
        	}
        	
			// Defaults to staying signed in the first time.
			if (!_preferences.contains("stay_signed_in")) {
				editorPrefs.putBoolean("stay_signed_in", true);
				editorPrefs.commit();
			}
			
			// Started once, after all preference edits are committed.
			if (clearRegId) {
				// start clear registration Service
				Intent startServiceIntent = new Intent(_activity, GiltService.class);
				startServiceIntent.setAction("com.elronor.android.ACTION_C2DM_CLEAR");
				startService(startServiceIntent);
			}
			
			// without the video, move on to the sales activity right away
			if (!_enableVideo) {
				startSalesActivity();
			}
		}
	};
}
