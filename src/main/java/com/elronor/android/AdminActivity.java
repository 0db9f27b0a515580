/*
 * Admin screen that edits the data-service and proxy endpoints, the SSL switch and generated test
 * sales. onCreate only looks up views and attaches listeners, and onResume fills the fields from
 * SharedPreferences through setupContent. The save paths write both the preferences and the static
 * fields of Constants, so the running process uses new values without a restart. The two test-sale
 * buttons parse five numeric fields, store sales built by TestUtilities, and start GiltService
 * with the SCHEDULE_CHECK action. Several controls behave differently depending on the rooted
 * state that Helper reports.
 */
package com.elronor.android;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.elronor.android.apis.Constants;
import com.elronor.android.apis.GiltAPI;
import com.elronor.android.apis.GiltSale;
import com.elronor.android.test.TestUtilities;

import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

/**
 * Depends on _preferences, _handler, giltAPI() and getContext() inherited from BaseActivity. Every
 * view field below is assigned in onCreate and is null before it runs.
 */
public class AdminActivity extends BaseActivity {
	

	/**
	 * Data-service endpoint keys. setupContent reads them with Constants values as fallbacks, and
	 * saveSettings writes them as trimmed strings, so the port is stored as text rather than as a
	 * number.
	 */
	protected static final String PREFS_DATA_SERVICE_HOST_KEY = "com.elronor.android.ds_host";
	protected static final String PREFS_DATA_SERVICE_PORT_KEY = "com.elronor.android.ds_port";
	
	/**
	 * Proxy endpoint keys. They are read in setupContent and written only by saveProxySettings.
	 */
	protected static final String PREFS_PROXY_HOST_KEY = "com.elronor.android.proxy_host";
	protected static final String PREFS_PROXY_PORT_KEY = "com.elronor.android.proxy_port";
	
	/**
	 * Stored as a boolean and written on every checkbox change, including changes caused by
	 * setChecked in setupContent.
	 */
	protected static final String PREFS_USE_SSL_KEY = "com.elronor.android.use_ssl";
	
	private static final String TAG = "AdminActivity";
	
	private static final boolean DEBUG = false;
	
	private EditText	_editTextDataServiceHost;
	private EditText	_editTextDataServicePort;
	private EditText 	_editTextDataServiceStatus;
	
	private EditText	_editTextProxyHost;
	private EditText	_editTextProxyPort;
	private EditText 	_editTextProxyStatus;
	
	private CheckBox	_checkBoxEnableSsl;
	
	private Button 		_saveProxyButton;
	
	private EditText	_editTextTestSalesHour;
	private EditText	_editTextTestSalesMinutes;
	private EditText	_editTextTestSalesSeconds;
	private EditText	_editTextTestSalesNumberOfSales;
	private EditText	_editTextTestSalesMinutesToNextSale;
	private EditText	_editTextTestSalesStatus;
	
	private EditText	_editTextTestCalendarSalesHour;
	private EditText	_editTextTestCalendarSalesMinutes;
	private EditText	_editTextTestCalendarSalesSeconds;
	private EditText	_editTextTestCalendarSalesNumberOfSales;
	private EditText	_editTextTestCalendarSalesMinutesToNextSale;
	private EditText	_editTextTestCalendarSalesStatus;
	
    /**
     * No values are loaded here. setupContent runs from onResume, which always follows onCreate,
     * and fills the fields that this method binds.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_admin);
                
        disableAdminMenu();
        setHeaderTitle("Admin");
        
        // ---- Proxy controls ----
        _editTextProxyHost = (EditText)findViewById(R.id.editText_proxy_ip);
        _editTextProxyPort = (EditText)findViewById(R.id.editText_proxy_port);
        _editTextProxyStatus = (EditText)findViewById(R.id.editText_proxy_status);
        _checkBoxEnableSsl = (CheckBox)findViewById(R.id.checkbox_enable_ssl);
        // The preference always records the box state, but Constants.useSsl follows it only on a
        // rooted phone; on any other phone useSsl is forced to true whatever the box shows.
        _checkBoxEnableSsl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferences.Editor editor = _preferences.edit();

				editor.putBoolean(PREFS_USE_SSL_KEY, isChecked);
				editor.commit();
				
				// Update the Constants class with the http protocol.
				if (Helper.isPhoneRooted(getContext()))
				{
					Constants.useSsl = isChecked;
					// Only the rooted branch rebuilds the HTTP client after changing the protocol
					// flag.
					giltAPI().resetHttpClient();
				}
				else
					Constants.useSsl = true;
			}        	
        });
        
        // For setting the http proxy.
        _saveProxyButton = (Button)findViewById(R.id.button_save_proxy_settings);
        _saveProxyButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				saveProxySettings();
			}
        });
        
	    // ---- Data Service controls ----
	    _editTextDataServiceStatus = (EditText)findViewById(R.id.editText_data_service_status);
        _editTextDataServiceHost = (EditText)findViewById(R.id.editText_data_service_ip);
        _editTextDataServicePort = (EditText)findViewById(R.id.editText_data_service_port);
        
        // Writes fixed host and port literals into the fields, then goes through saveSettings like
        // the Save button does. Both values are non-empty, so they reach both the preferences and
        // Constants.
        Button rd_btn = (Button)findViewById(R.id.button_reset_defaults);
        rd_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {		
				_editTextDataServiceHost.setText("192.168.1.103");
				_editTextDataServicePort.setText("8087");
				
				saveSettings();
			}        	
        });
		        
        Button save_button = (Button)findViewById(R.id.button_save_settings);
        save_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveSettings();
			}        	
        });
        
        Button sync_button = (Button)findViewById(R.id.button_sync_subscription);
        sync_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saves the endpoint first, so the subscription call uses the host and port
				// currently in the fields.
				saveSettings();
				
				String regToken = _preferences.getString("push_notification_id", null);
				// Only a missing push_notification_id preference stops the request here. A stored
				// empty string is not null and is still sent.
				if (regToken == null)
				{
					_editTextDataServiceStatus.setText("Push notifications is not setup for this device. Go to preferences to enable push notifications.");
				}
				else
				{
					// The network call is queued on RequestManager. request() stores the outcome
					// in isSyncd and persists it under push_notification_syncd, and after() reads
					// that flag to choose the status text, so after() relies on request() having
					// run first.
					RequestManager.queueRequest(10, new RequestManager.SimpleBackgroundRequest("sync subscription", _handler) {
						boolean isSyncd = false;

						@Override
						protected void request() {
							// Inform service of change.
							isSyncd = giltAPI().sendPushRegistrationData(regToken, true);
							_preferences.edit().putBoolean("push_notification_syncd", isSyncd).commit();
						}

						@Override
						void after() {
							// Set button status
							if (isSyncd)
								_editTextDataServiceStatus.setText("Device successfully subscribed to data service.");
							else
								_editTextDataServiceStatus.setText("Device failed subscription with data service.");
						}
					});
				}
			}        	
        });
        
        // ---- Test sales controls ----
        _editTextTestSalesHour = (EditText)findViewById(R.id.editText_sale_hour);
        _editTextTestSalesMinutes = (EditText)findViewById(R.id.editText_sale_min);
        _editTextTestSalesSeconds = (EditText)findViewById(R.id.editText_sale_sec);
        _editTextTestSalesNumberOfSales = (EditText)findViewById(R.id.editText_sale_count);
        _editTextTestSalesMinutesToNextSale = (EditText)findViewById(R.id.editText_sale_min_to_next_sale);
        _editTextTestSalesStatus = (EditText)findViewById(R.id.editText_test_sales_status);
        
        // Removes the stored test sales by file name. It must use the same test-sales.dat name as
        // the save button below, or the two buttons would act on different data.
        Button clearTestSalesButton = (Button)findViewById(R.id.button_clear_sales);
        clearTestSalesButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clear existing test sales just in case it is still picking up existing sales.
				GiltAPI.deleteGenericSales("test-sales.dat");
				_editTextTestSalesStatus.setText("Test sales data cleared.");
			}       	
        });

        Button saveTestSalesButton = (Button)findViewById(R.id.button_create_sales);
        saveTestSalesButton.setOnClickListener(new View.OnClickListener() {

			// Checks the five fields in order. The first one that is empty or that
			// Integer.parseInt rejects sets a status message and returns before anything is saved
			// or the service is started. For example, "12" gives 12, while "1.5", " 7" with a
			// leading space, and "3000000000" (above Integer.MAX_VALUE) are rejected. Negative
			// numbers such as "-3" are accepted.
			@Override
			public void onClick(View v) {				
				int hours;
				String hoursStr = _editTextTestSalesHour.getText().toString();
				if (StringUtils.isEmpty(hoursStr))
				{
					_editTextTestSalesStatus.setText("Hours value is invalid");
					return;
				}
				try
				{
					hours = Integer.parseInt(hoursStr);
				}
				catch (Exception e)
				{
					_editTextTestSalesStatus.setText("Hours value cannot be parsed.");
					return;
				}
				
				int minutes;
				String minutesStr = _editTextTestSalesMinutes.getText().toString();
				if (StringUtils.isEmpty(minutesStr))
				{
					_editTextTestSalesStatus.setText("Minutes value is invalid");
					return;
				}
				try
				{
					minutes = Integer.parseInt(minutesStr);
				}
				catch (Exception e)
				{
					_editTextTestSalesStatus.setText("Minutes value cannot be parsed.");
					return;
				}
				
				int seconds;
				String secondsStr = _editTextTestSalesSeconds.getText().toString();
				if (StringUtils.isEmpty(secondsStr))
				{
					_editTextTestSalesStatus.setText("Seconds value is invalid");
					return;
				}
				try
				{
					seconds = Integer.parseInt(secondsStr);
				}
				catch (Exception e)
				{
					_editTextTestSalesStatus.setText("Seconds value cannot be parsed.");
					return;
				}
				
				int numSales;
				String numberSalesStr = _editTextTestSalesNumberOfSales.getText().toString();
				if (StringUtils.isEmpty(numberSalesStr))
				{
					_editTextTestSalesStatus.setText("Number of sales value is invalid");
					return;
				}
				try
				{
					numSales = Integer.parseInt(numberSalesStr);
				}
				catch (Exception e)
				{
					_editTextTestSalesStatus.setText("Number of sales value cannot be parsed.");
					return;
				}
				
				int nextSales;
				String nextSalesStr = _editTextTestSalesMinutesToNextSale.getText().toString();
				if (StringUtils.isEmpty(nextSalesStr))
				{
					_editTextTestSalesStatus.setText("Minutes to next sale value is invalid");
					return;
				}
				try
				{
					nextSales = Integer.parseInt(nextSalesStr);
				}
				catch (Exception e)
				{
					_editTextTestSalesStatus.setText("Minutes to next sale value cannot be parsed.");
					return;
				}
				
				// Saving comes before starting the service, so the stored sales are in place when
				// the SCHEDULE_CHECK intent is sent.
				GiltAPI.saveGenericSales(TestUtilities.createTestSalesInfo(hours, minutes, seconds, numSales, nextSales), "test-sales.dat");
				
				// Start service for sale calculation.
				Intent startServiceIntent = new Intent(getContext(), GiltService.class);
				startServiceIntent.setAction("com.elronor.android.SCHEDULE_CHECK");
				startService(startServiceIntent);
				
				_editTextTestSalesStatus.setText("Test sales saved.");
			}        	
        });
        
        // ---- Calendar Sales Test ----
        _editTextTestCalendarSalesHour = (EditText)findViewById(R.id.editText_calendar_sale_hour);
        _editTextTestCalendarSalesMinutes = (EditText)findViewById(R.id.editText_calendar_sale_min);
        _editTextTestCalendarSalesSeconds = (EditText)findViewById(R.id.editText_calendar_sale_sec);
        _editTextTestCalendarSalesNumberOfSales = (EditText)findViewById(R.id.editText_calendar_sale_count);
        _editTextTestCalendarSalesMinutesToNextSale = (EditText)findViewById(R.id.editText_calendar_sale_min_to_next_sale);
        _editTextTestCalendarSalesStatus = (EditText)findViewById(R.id.editText_test_calendar_sales_status);
        
        // Unlike the plain test sales, calendar sales are cleared through the giltAPI() instance
        // rather than through a file name.
        Button clearCalendarTestSalesButton = (Button)findViewById(R.id.button_clear_calendar_sales);
        clearCalendarTestSalesButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clear existing test sales just in case it is still picking up existing sales.
				giltAPI().deleteCalendarSales();
				_editTextTestCalendarSalesStatus.setText("Test calendar sales data cleared.");
			}       	
        });

        Button saveCalendarTestSalesButton = (Button)findViewById(R.id.button_create_calendar_sales);
        saveCalendarTestSalesButton.setOnClickListener(new View.OnClickListener() {

			// Uses the same five-field validation as the test-sales button, but reports to the
			// calendar status field.
			@Override
			public void onClick(View v) {				
				int hours;
				String hoursStr = _editTextTestCalendarSalesHour.getText().toString();
				if (StringUtils.isEmpty(hoursStr))
				{
					_editTextTestCalendarSalesStatus.setText("Hours value is invalid");
					return;
				}
				try
				{
					hours = Integer.parseInt(hoursStr);
				}
				catch (Exception e)
				{
					_editTextTestCalendarSalesStatus.setText("Hours value cannot be parsed.");
					return;
				}
				
				int minutes;
				String minutesStr = _editTextTestCalendarSalesMinutes.getText().toString();
				if (StringUtils.isEmpty(minutesStr))
				{
					_editTextTestCalendarSalesStatus.setText("Minutes value is invalid");
					return;
				}
				try
				{
					minutes = Integer.parseInt(minutesStr);
				}
				catch (Exception e)
				{
					_editTextTestCalendarSalesStatus.setText("Minutes value cannot be parsed.");
					return;
				}
				
				int seconds;
				String secondsStr = _editTextTestCalendarSalesSeconds.getText().toString();
				if (StringUtils.isEmpty(secondsStr))
				{
					_editTextTestCalendarSalesStatus.setText("Seconds value is invalid");
					return;
				}
				try
				{
					seconds = Integer.parseInt(secondsStr);
				}
				catch (Exception e)
				{
					_editTextTestCalendarSalesStatus.setText("Seconds value cannot be parsed.");
					return;
				}
				
				int numSales;
				String numberSalesStr = _editTextTestCalendarSalesNumberOfSales.getText().toString();
				if (StringUtils.isEmpty(numberSalesStr))
				{
					_editTextTestCalendarSalesStatus.setText("Number of sales value is invalid");
					return;
				}
				try
				{
					numSales = Integer.parseInt(numberSalesStr);
				}
				catch (Exception e)
				{
					_editTextTestCalendarSalesStatus.setText("Number of sales value cannot be parsed.");
					return;
				}
				
				int nextSales;
				String nextSalesStr = _editTextTestCalendarSalesMinutesToNextSale.getText().toString();
				if (StringUtils.isEmpty(nextSalesStr))
				{
					_editTextTestCalendarSalesStatus.setText("Minutes to next sale value is invalid");
					return;
				}
				try
				{
					nextSales = Integer.parseInt(nextSalesStr);
				}
				catch (Exception e)
				{
					_editTextTestCalendarSalesStatus.setText("Minutes to next sale value cannot be parsed.");
					return;
				}
				
				
				// Keys the sales by oid. If two generated sales share an oid, the later one
				// overwrites the earlier, so the map can hold fewer entries than numSales. The 4
				// is only the initial capacity, and the map grows as entries are added.
				HashMap<Long,GiltSale> salesMap = new HashMap<Long,GiltSale>(4);
				for (GiltSale sale : TestUtilities.createTestSalesInfo(hours, minutes, seconds, numSales, nextSales))
					salesMap.put(sale.oid, sale);
				
				// Passes the whole map to saveCalendarSales, then sends the same SCHEDULE_CHECK
				// start request as the test-sales path.
				giltAPI().saveCalendarSales(salesMap);
				
				// Start service for sale calculation.
				Intent startServiceIntent = new Intent(getContext(), GiltService.class);
				startServiceIntent.setAction("com.elronor.android.SCHEDULE_CHECK");
				startService(startServiceIntent);
				
				_editTextTestCalendarSalesStatus.setText("Test calendar sales saved.");
			}        	
        });
        
        // ---- Server Cookies ----
        Button expireCookiesButton = (Button)findViewById(R.id.button_expire_cookies);
        expireCookiesButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				giltAPI().setExpiredCookies();
			}        	
        });
        
        Button logCookiesButton = (Button)findViewById(R.id.button_log_cookies);
        logCookiesButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				giltAPI().logCookies();
			}        	
        });
    }
          
    /**
     * Because every field is reloaded on each resume, unsaved edits are replaced with the stored
     * values when the user comes back to this screen.
     */
    @Override
    public void onResume()
    {
		// Called to refresh the Activity when user navigates to it.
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
	
	
	/**
	 * Returning null keeps nothing across a configuration change. The activity is rebuilt through
	 * onCreate and onResume from the stored preferences.
	 */
	@Override
	public Object onRetainNonConfigurationInstance()
	{
		return null;
	} 

	/**
	 * Falls back to the current Constants fields when a preference is missing, so the fields then
	 * show what the process is using now. The status fields are cleared so messages from earlier
	 * saves do not carry over.
	 */
	public void setupContent()
	{	    
        // ---- Data Service config ----
        // Get host and port used by the gilt data service and display it.
		String host = _preferences.getString(PREFS_DATA_SERVICE_HOST_KEY, Constants.giltDataServiceServerHost);
		String port = _preferences.getString(PREFS_DATA_SERVICE_PORT_KEY, Constants.giltDataServiceServerPort);
		_editTextDataServiceHost.setText(host);
		_editTextDataServicePort.setText(port);
		_editTextDataServiceStatus.setText("");
		
		// ---- Proxy config ----
		// Get host and port used by the proxy.
		host = _preferences.getString(PREFS_PROXY_HOST_KEY, Constants.proxyHost);
		port = _preferences.getString(PREFS_PROXY_PORT_KEY, Constants.proxyPort);
		_editTextProxyHost.setText(host);
		_editTextProxyPort.setText(port);
		_editTextProxyStatus.setText("");
		// setChecked fires the SSL listener when the stored value differs from the current box
		// state. That listener writes the preference again and, on a rooted phone, resets the HTTP
		// client.
		boolean useSsl = _preferences.getBoolean(PREFS_USE_SSL_KEY, Constants.useSsl);
		_checkBoxEnableSsl.setChecked(useSsl);
		
		// ---- Root check ----
		// Warn if the phone is not rooted.
		if (Helper.isPhoneRooted(getContext()) == false)
		{
			TextView _textViewErrorMsg = (TextView)findViewById(R.id.textView_error);
			_textViewErrorMsg.setText("This phone is not rooted proxy settings will not work.");
			_textViewErrorMsg.setVisibility(View.VISIBLE);
		}
        
	}
	
	/**
	 * Trims and validates the host, then the port. The host is copied into Constants as soon as it
	 * is non-empty, but the editor is committed only when the port is also non-empty. With a host
	 * and an empty port, Constants changes for this process while the preferences keep their old
	 * values. refreshGiltServiceUrls runs only after both values are set.
	 */
	private void saveSettings()
	{
		SharedPreferences.Editor editor = _preferences.edit();
		
		//Service host
		String host = _editTextDataServiceHost.getText().toString().trim();
		if (StringUtils.isEmpty(host))
		{
			_editTextDataServiceStatus.setText("Please enter a valid host. E.g. www.store.example, ip address, etc.");
		}
		else
		{
			editor.putString(PREFS_DATA_SERVICE_HOST_KEY, host);
			Constants.giltDataServiceServerHost = host;
			
			// Service port
			String port = _editTextDataServicePort.getText().toString().trim();
			if (StringUtils.isEmpty(port))
			{
				_editTextDataServiceStatus.setText("Please enter a valid port. E.g. 8086");
			}
			else
			{
				editor.putString(PREFS_DATA_SERVICE_PORT_KEY, port);
				Constants.giltDataServiceServerPort = port;
				Constants.refreshGiltServiceUrls();
				
				_editTextDataServiceStatus.setText("Host: " + host + "\nPort: " + port);
				
				editor.commit();
			}
		}
	}
	
	/**
	 * Follows the same host-then-port flow as saveSettings, using the proxy keys. The HTTP client
	 * is reset only after a successful commit and only on a rooted phone. On any other phone the
	 * proxy is stored but no reset is made.
	 */
	private void saveProxySettings()
	{
		SharedPreferences.Editor editor = _preferences.edit();
		
		//Proxy host
		String host = _editTextProxyHost.getText().toString().trim();
		if (StringUtils.isEmpty(host))
		{
			_editTextProxyStatus.setText("Please enter a valid host. E.g. www.store.example, ip address, etc.");
		}
		else
		{
			editor.putString(PREFS_PROXY_HOST_KEY, host);
			Constants.proxyHost = host;
			
			// Proxy port
			String port = _editTextProxyPort.getText().toString().trim();
			if (StringUtils.isEmpty(port))
			{
				_editTextProxyStatus.setText("Please enter a valid port. E.g. 8086");
			}
			else
			{
				editor.putString(PREFS_PROXY_PORT_KEY, port);
				Constants.proxyPort = port;
				_editTextProxyStatus.setText("Host: " + host + "\nPort: " + port);
				
				editor.commit();
				
				// Reset the http client so the new proxy takes effect.
				if (Helper.isPhoneRooted(getContext()))
					giltAPI().resetHttpClient();
			}
		}
	}
}
