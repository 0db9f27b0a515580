/*
 * Settings screen that shows and edits on/off preferences kept in the inherited `_preferences`
 * store, and offers login or logout, about, customer service and cache clearing. onCreate wires
 * every listener once, while onResume calls setupContent each time the screen comes back, so
 * checkbox states and the login label are reloaded from preferences, for example after returning
 * from the login screen. Checkbox listeners commit their value at once, and some then start
 * GiltService with an action. Logout and cache clearing both end by opening SplashActivity with
 * NEW_TASK and CLEAR_TOP and finishing this activity.
 */
package com.elronor.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elronor.android.widgets.GiltCheckBox;

import org.apache.commons.lang.StringUtils;

public class PreferencesActivity extends BaseActivity {
  
  private static final String TAG = PreferencesActivity.class.getSimpleName();
  private static final boolean DEBUG = false;
  
  protected static final String APPLICATION_SETTINGS = "com.elronor.android.APPLICATION_SETTINGS";
  protected static final String SETTING_CATEGORIES = "com.elronor.android.SETTING_CATEGORIES";
  
  /**
   * Holds this activity so the anonymous listeners below can pass it as a Context without writing
   * PreferencesActivity.this.
   */
  private PreferencesActivity _activity = this;
  /**
   * Progress dialog for cache clearing: set in performCacheClearingAsync and dismissed in that
   * request's after(), so it must be assigned before the request is queued.
   */
  AlertDialog dialog = null;

  private Button _logoutButton;
  private TextView _currentLogin;
  private GiltCheckBox _notifyCheckbox;
  private GiltCheckBox _prefetchCheckbox;
  private GiltCheckBox _pushNotificationCheckbox;
  private GiltCheckBox _staySignedInCheckbox;
  
  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_preferences);

    disablePreferencesMenu();
    setHeaderTitle(getString(R.string.title_preferences));

    // One button serves as both login and logout; setupContent sets its label from the current
    // login state.
    _logoutButton = (Button) findViewById(R.id.button_logout);
    _logoutButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        // When logged out, the login screen is opened for a result carrying the class name of
        // getContext() and an empty calling_method; onActivityResult closes this screen if login
        // succeeds.
        if (!giltAPI().isLoggedIn()) {
          Bundle loginBundle = new Bundle();
          loginBundle.putString("class", getContext().getClass().getName());
          loginBundle.putString("calling_method", "");
          Intent intent = new Intent(_activity, LoginRegisterActivity.class);
          intent.putExtra("login_data", loginBundle);
          startActivityForResult(intent, REQUEST_LOGIN_OR_REGISTER);
        } else {
          performLogout();
        }
      }
    });
    
    Button aboutButton = (Button) findViewById(R.id.button_about);
    aboutButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        Intent aboutIntent = new Intent(_activity, AboutActivity.class);
        // CLEAR_TOP means that if AboutActivity is already in the task, the activities above it
        // are removed rather than a second copy being stacked.
        aboutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        _activity.startActivity(aboutIntent);
      }
    });
    
    Button customerServiceButton = (Button) findViewById(R.id.button_cs);
    customerServiceButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View view) {
        Intent supportIntent = new Intent(_activity, CustomerSupportActivity.class);
        supportIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        _activity.startActivity(supportIntent);
      }
    });
    
    Button clearCachesButton = (Button) findViewById(R.id.button_clear_caches);
    clearCachesButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        // Configurations are updated before the caches are cleared; the clearing request then
        // restarts the app at the splash screen.
        updateConfigurations();
        performCacheClearingAsync();
      }
    });
    
    _notifyCheckbox = (GiltCheckBox) findViewById(R.id.prefs_checkbox_notify_me);
    _notifyCheckbox.setOnCheckedChangeListener(new GiltCheckBox.OnCheckChangedListener() {
      @Override
      public void onChecked(GiltCheckBox checkbox, boolean checked) {
        // commit() writes synchronously, so the new value is already stored when the
        // SCHEDULE_CHECK request reaches GiltService.
        SharedPreferences.Editor edit = _preferences.edit();
        edit.putBoolean("notify_new_sales", checked);
        edit.commit();
        Intent service = new Intent(_activity, GiltService.class);
        service.setAction("com.elronor.android.SCHEDULE_CHECK");
        _activity.startService(service);
      }
    });

    _prefetchCheckbox = (GiltCheckBox) findViewById(R.id.prefs_checkbox_prefetch);
    _prefetchCheckbox.setOnCheckedChangeListener(new GiltCheckBox.OnCheckChangedListener() {
      @Override
      public void onChecked(GiltCheckBox checkbox, boolean checked) {
        // Prefetch sends the same SCHEDULE_CHECK action as the new-sales checkbox.
        SharedPreferences.Editor edit = _preferences.edit();
        edit.putBoolean("prefetch", checked);
        edit.commit();
        Intent service = new Intent(_activity, GiltService.class);
        service.setAction("com.elronor.android.SCHEDULE_CHECK");
        _activity.startService(service);
      }
    });

    _pushNotificationCheckbox = (GiltCheckBox) findViewById(R.id.prefs_checkbox_push_notifications);
    _pushNotificationCheckbox.setOnCheckedChangeListener(new GiltCheckBox.OnCheckChangedListener() {
      @Override
      public void onChecked(GiltCheckBox checkbox, boolean checked) {
        SharedPreferences.Editor edit = _preferences.edit();
        edit.putBoolean("push_notifications", checked);
        edit.commit();
        Intent service = new Intent(_activity, GiltService.class);
        // Turning push on starts C2DM setup only when no push_notification_id is stored, so an
        // existing registration is reused; turning it off always sends ACTION_C2DM_CLEAR.
        if (checked) {
          String reg = _preferences.getString("push_notification_id", null);
          if (reg == null) {
            service.setAction("com.elronor.android.ACTION_C2DM_SETUP");
            _activity.startService(service);
          }
        } 
        else {
          service.setAction("com.elronor.android.ACTION_C2DM_CLEAR");
          _activity.startService(service);
        }
      }
    });
    
    _staySignedInCheckbox = (GiltCheckBox) findViewById(R.id.prefs_checkbox_stay_signed_in);
    _staySignedInCheckbox.setOnCheckedChangeListener(new GiltCheckBox.OnCheckChangedListener() {
      @Override
      public void onChecked(GiltCheckBox checkbox, boolean checked) {
        // Stay signed in is only stored here; no service is told about the change.
        SharedPreferences.Editor edit = _preferences.edit();
        edit.putBoolean("stay_signed_in", checked);
        edit.commit();
      }
    });

    
    // The push checkbox is hidden when push is disabled or the device runs below FROYO (API 8);
    // its listener stays attached but cannot be reached while hidden.
    if (!_enablePush || FragmentationManager.currentSdk() < Build.VERSION_CODES.FROYO) {
      _pushNotificationCheckbox.setVisibility(View.GONE);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only a successful login or registration closes this screen; cancelling returns here, and
    // onResume then refreshes the labels.
    if (requestCode == REQUEST_LOGIN_OR_REGISTER) {
      if (resultCode == RESULT_OK) {
        finish();
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onResume() {
    super.onResume();
    setupContent();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onStop() {
    super.onStop();
  }
 
  @Override
  public Object onRetainNonConfigurationInstance() {
    // Returning null carries nothing across a configuration change; onResume rebuilds the whole
    // display from preferences.
    return null;
  }

  public void setupContent() {
    // Runs on every onResume. Missing keys fall back to these defaults: notify true, prefetch
    // false, push true, stay signed in true.
    TextView version = (TextView) findViewById(R.id.version);
    version.setText(String.format(getString(R.string.version), _versionName));
    _notifyCheckbox.setCheckedState(_preferences.getBoolean("notify_new_sales",true));
    _prefetchCheckbox.setCheckedState(_preferences.getBoolean("prefetch",false));
    _pushNotificationCheckbox.setCheckedState(_preferences.getBoolean("push_notifications",true));
    _currentLogin = (TextView) findViewById(R.id.current_login);
    _staySignedInCheckbox.setCheckedState(_preferences.getBoolean("stay_signed_in",true));
    handleLoginAndCart();
    
    if (!giltAPI().isLoggedIn()) {
      _logoutButton.setText(R.string.button_login);
      _currentLogin.setText(R.string.label_not_logged_in);
    } else {
      String firstName = _preferences.getString("firstname", "");
      String lastName = _preferences.getString("lastname", "");
      // An empty first name shows the last name alone; for example first "" and last "X" gives
      // "X". An empty last name still gets the separating space, so first "Y" and last "" gives "Y
      // ".
      String fullName = StringUtils.isEmpty(firstName) ? lastName : String.format("%s %s", firstName, lastName);
      
      _logoutButton.setText(R.string.button_logout);
      _currentLogin.setText(fullName);
    }

    updateHeaderCart();
  }

  public void performLogout() {
    // Asks for confirmation first; "No" only dismisses the dialog and changes nothing.
    AlertDialog.Builder alert = new AlertDialog.Builder(_activity);
    alert.setTitle(getString(R.string.title_logout));
    alert.setMessage(getString(R.string.message_prompt_logout));
    alert.setNegativeButton(getString(R.string.button_no), new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
      }
    });
    alert.setPositiveButton(getString(R.string.button_yes), new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int whichButton) {
        // Steps run in order: API logout, activity report with the stored nickname, removal of
        // saved credentials, dismissal of the dialog, then a restart at the splash screen with
        // this activity finished.
        giltAPI().logout(getContext());
        reportUserActivity("preferences.logout", "nickname", _preferences.getString("nickname",""));
        
        // clear persistent access credentials
        clearSavedCredentials();
        
        dialog.dismiss();

        // Go to the splash screen
        Intent splashIntent = new Intent(_activity, SplashActivity.class);
        splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        _activity.startActivity(splashIntent);
        _activity.finish();
      }
    });

    AlertDialog alertDialog = alert.create();
    alertDialog.show();
  }

  public void performCacheClearingAsync() {
    // Pending requests are cancelled before the clearing request is queued; the progress dialog is
    // indeterminate and can be cancelled by the user.
    RequestManager.cancelAllRequests();
    dialog = ProgressDialog.show(_activity, "", getString(R.string.message_cleaning_up), true, true);
    // request() runs through RequestManager as background work, and after() is delivered through
    // `_handler` once it completes.
    RequestManager.queueRequest(
        10,
        new RequestManager.SimpleBackgroundRequest("clear caches", _handler) {
          @Override
          protected void request() {
            // Both the image cache and the API's internal cache are purged before the activity is
            // reported.
            RequestManager.purgeStaleImagesAsync(0, Integer.MAX_VALUE, DateUtils.MINUTE_IN_MILLIS);
            giltAPI().purgeInternalCache(0);
            reportUserActivity("preferences.clear_cache", "nickname", _preferences.getString("nickname",""));
          }
  
          @Override
          void after() {
            // Dismisses the shared progress dialog and then restarts at the splash screen, so
            // cached data is reloaded from a fresh start.
            dialog.dismiss();
            Intent splashIntent = new Intent(_activity, SplashActivity.class);
            splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            _activity.startActivity(splashIntent);
            _activity.finish();
          }
        });
  }

}
