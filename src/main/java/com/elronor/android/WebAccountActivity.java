/*
 * Shows the user's account cart page in a WebView, sending sign-in pages to a native login screen
 * and keeping browsing on the store's own hosts. Each onResume resets the retry count and queues a
 * background request that can log in first; its after() step then loads the cart URL. Links that
 * leave the site open in an external viewer. Pages whose URL contains "signin" start
 * LoginRegisterActivity, and a canceled login closes this screen. After each checkout page loads,
 * an injected script reports button and notification data back through the "giltdroid" bridge,
 * which posts to the activity's Handler.
 */
package com.elronor.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elronor.android.apis.Constants;
import com.elronor.android.apis.GiltAPI;
import com.elronor.android.apis.GiltCart;

import java.io.File;

public class WebAccountActivity extends BaseActivity {
	
	private static final String TAG = "WebAccountActivity";
	
	private static final boolean DEBUG = false;
	/**
	 * setupContent counts attempts since the last reset in onResume or on a checkout page; the
	 * 26th call reports a network error instead of loading.
	 */
	private static final int MAX_RETRIES = 25;
	private static final int RETRY_WAIT_TIME = 100;
	/**
	 * Matched as a substring anywhere in a starting URL, so both ".../signin" and
	 * "...?next=signin" hand off to the native login screen.
	 */
	private static final String LOGIN_SEARCH_KEY = "signin";
	
	/**
	 * These three are static and are reassigned on every onCreate, so all instances share the
	 * latest values.
	 */
	private static String _baseUri;
	private static String _baseHost;
	private static String _accountHomeUrl;
	
	private int _retries = 0;
	
	/**
	 * Lets the anonymous clients and requests below reach the activity, where "this" would mean
	 * the inner object.
	 */
	WebAccountActivity _activity = this;
	View _progress;
	WebView _webView;
	

	/**
	 * Created with the activity, so posted runnables, the request's after() step and bridge
	 * callbacks run on the thread that created the activity.
	 */
	Handler _handler = new Handler();
	StateData _data = null;
	
	/**
	 * Kept across configuration changes: onRetainNonConfigurationInstance hands it out and
	 * onCreate takes it back.
	 */
	static class StateData {
		GiltCart cart = null;
	}
	
	private void clearSyncCookies() {
		// CookieSyncManager.getInstance throws IllegalStateException unless createInstance ran
		// first, so this order is required.
		CookieSyncManager.createInstance(getContext());
		CookieManager cookieMgr = CookieManager.getInstance();
		cookieMgr.removeAllCookie();
		// Pushes the cookie removal out to storage so it is not lost.
		CookieSyncManager.getInstance().sync();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_account);

		_baseUri = Constants.secureBaseUri();
		_baseHost = Constants.baseHost;
		_accountHomeUrl = _baseUri + "mobile/cart";
		
		setHeaderTitle(getString(R.string.title_account));
		
		ignoreCartClicks();
		disableCartMenu();
		_headerCart.setVisibility(View.GONE);
		
		_progress = findViewById(R.id.progress);
		_webView = (WebView) findViewById (R.id.web);
		// Stays hidden until the first onPageFinished, so the progress view shows alone while
		// loading.
		_webView.setVisibility(View.GONE);
		
		clearSyncCookies();
	
		_webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				boolean handled = false;
				String host = Uri.parse(url).getHost();
				String secureHost = Uri.parse(_baseUri).getHost();
				// Returns true, cancelling the load, only for http or https URLs on neither the
				// base host nor the secure host; same-host pages and other schemes return false
				// and load here.
				if ((url.startsWith("http://") || url.startsWith("https://"))
						&& !(_baseHost.equalsIgnoreCase(host) || secureHost.equalsIgnoreCase(host))) {
					// Pages on other hosts open in the browser rather than this WebView
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					handled = true;
				}
				return handled;
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				
				// Progress shows on every page start and hides again in onPageFinished.
				_progress.setVisibility(View.VISIBLE);
				if (url.contains(LOGIN_SEARCH_KEY)) {
					
					Bundle loginData = new Bundle();
					loginData.putString("class",getContext().getClass().getName());
					loginData.putString("calling_method", "onResume");

					Intent loginIntent = new Intent(_activity, LoginRegisterActivity.class);
					loginIntent.putExtra("login_data", loginData);
					startActivityForResult(loginIntent, REQUEST_LOGIN_OR_REGISTER);

					// Stops the sign-in page so the native screen replaces it; what it returns is
					// handled in onActivityResult.
					view.stopLoading();
				}
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				_webView.setVisibility(View.VISIBLE);
				_progress.setVisibility(View.GONE);
				
				// Runs after the WebView is shown, so injected scripts act on the page just
				// loaded.
				_activity.webViewLoaded(url);
			}

			@SuppressWarnings("unused")
			private void clearWebViewCache() {
				File webViewCacheDir = getCacheDir();
				if (webViewCacheDir != null && webViewCacheDir.isDirectory()) {
					try {
						File[] deEntries = webViewCacheDir.listFiles();
						if (deEntries.length > 0) {
							for (int i = 0; i < deEntries.length; i++) {
								File[] entries = deEntries[i].listFiles();
								for (int j = 0; j < entries.length; j++) {
									entries[j].delete();
								}
							}
							return;
						}
					} catch (Exception e) {
						Log.e(TAG, "Cache clean failed.", e);
					}
				}
			}
		});
		
		// confirm javascript alerts silently, instead of displaying them in an alert dialog box
		_webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				result.confirm();
				// Returning true tells the WebView the alert was handled, so no dialog appears and
				// the page script resumes.
				return true;
			}
		
		});
		
		// intercept obj.function calls from web javascript
		_webView.addJavascriptInterface(new WebAccountActivity.GiltJavascriptInterface(_activity), "giltdroid");

		WebSettings webSettings = _webView.getSettings();
		
		webSettings.setAllowFileAccess(false);
		webSettings.setBuiltInZoomControls(false);
		// JavaScript must be on for the checkout script and the "giltdroid" bridge to run.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportMultipleWindows(false);
		webSettings.setSupportZoom(false);
		webSettings.setSavePassword(false);
		webSettings.setUserAgentString(GiltAPI.getUserAgent());
		
		try {
			// A retained object of another type throws ClassCastException, which is swallowed,
			// leaving _data null so a new StateData is made below.
			_data = (StateData)getLastNonConfigurationInstance();
		} catch (Exception e) {
			// do nothing
		}
		if (_data == null) {
			_data = new StateData();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode,resultCode,data);
		// Backing out of login closes this screen; any other result keeps it, and onResume reloads
		// the page.
		if (resultCode == RESULT_CANCELED) {
			finish();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// loads the account page
		_retries = 0;
		// onResume also runs on return from the login screen, so the cart page reloads with a
		// fresh retry count.
		setupContent(false); 
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Leaving the screen drops the web session's cookies, as onCreate does before the first
		// load.
		clearSyncCookies();
	}
	
	@Override
	public Object onRetainNonConfigurationInstance() {
		return _data;
	}

	public void setupContent() {
		setupContent(false);
	}

	/**
	 * With doLogin false the request does nothing and ld stays null, so after() just loads the
	 * cart URL; with true it signs in with saved credentials first.
	 */
	public void setupContent(final boolean doLogin) {
		_progress.setVisibility(View.VISIBLE);
		
		// Pre-increment means the first call sees 1 and skips the pause; only later attempts wait
		// 100 ms before queuing.
		if (++_retries > MAX_RETRIES) { 
			reportNetworkError(true);
		} else {
			if (_retries > 1) {
				try { Thread.sleep(RETRY_WAIT_TIME); }  catch (InterruptedException ignore) {}
			}
			RequestManager.queueRequest(10,
				new RequestManager.SimpleBackgroundRequest("login", _handler) {

					// Both are read when the request object is built, on the calling thread,
					// before it is queued.
					String email = _preferences.getString("email", "");
					String password = getSavedPassword("");
					
					GiltAPI.LoginData ld;
					
					@Override
					protected synchronized void request(){							
						if( doLogin ) {
							ld = giltAPI().login(getContext(), email, password );
							// User activity settings are updated only after a successful login.
							if (ld.hasLoggedIn()) {
								updateUserActivitySettings("WebAccountActivity.setupContent.login",ld.guid,_versionName,ld.gender);
							}
						}
					}
					
					@Override
					synchronized void after() {

						// Only a login that ran and failed opens the login screen; every other
						// path loads the cart page.
						if( doLogin && ld != null && ! ld.hasLoggedIn() ){
							Bundle loginData = new Bundle();
							loginData.putString("class",getContext().getClass().getName());
							loginData.putString("calling_method", "onResume");

							Intent loginIntent = new Intent(_activity, LoginRegisterActivity.class);
							loginIntent.putExtra("login_data", loginData);
							startActivityForResult(loginIntent, REQUEST_LOGIN_OR_REGISTER);
						} else {
							_webView.loadUrl(_accountHomeUrl);
						}
					}
			});
		}
	}
	
	// Called when the WebView has finished loading a page.
	// On checkout pages, injects a script that reports the page's buttons
	// and notifications back through the javascript interface.
	public void webViewLoaded(String url) {
		
		// Matches any URL containing "_checkout"; reaching checkout resets the retry count.
		if (url.indexOf("_checkout")>=0) { 
			_retries = 0;
			// useBack is appended as the literal true or false into the script's setNotification
			// call.
			boolean useBack = url.contains("use_back=1");
			StringBuilder jsb = new StringBuilder();
			// A "javascript:" URL runs in the current page. The helper pads class strings with
			// spaces so only whole class names match: "Text" finds class "msg Text" but not
			// "TextBox".
			jsb.append("javascript: ")
				.append	("function getElementsByClass( searchClass, domNode, tagName) {")
				.append ("  if (domNode == null) domNode = document;")
				.append	("  if (tagName == null) tagName = '*';")
				.append ("  var el = new Array();")
				.append ("  var tags = domNode.getElementsByTagName(tagName);")
				.append ("  var tcl = \" \"+searchClass+\" \";")
				.append ("  for(i=0,j=0; i<tags.length; i++) {")
				.append ("    var test = \" \" + tags[i].className + \" \";")
				.append ("    if (test.indexOf(tcl) != -1)")
				.append ("      el[j++] = tags[i];")
				.append ("  }")
				.append ("  return el; ")
				.append ("} ")
				.append ("try {")
				.append	("  x = document.getElementById('bottomButton');")
				.append ("  if (x) { giltdroid.passValue('bottomButtonTitle', x.getAttribute('title')); giltdroid.passValue('bottomButtonLink', x.getAttribute('href')); };")
				.append ("  x = document.getElementById('rightButton');")
				.append ("  if (x) { giltdroid.passValue('rightButtonTitle', x.getAttribute('title')); giltdroid.passValue('rightButtonLink', x.getAttribute('href')); };")
				.append ("  x = document.getElementById('Notifications');")
				.append ("  if (x) {")
				.append ("    allTexts = getElementsByClass('Text', x);")
				.append ("    var textObj = allTexts[0];")
				.append ("    var allActions = getElementsByClass('Action', x);")
				.append ("    var actionObj = allActions[0];")
				.append ("    var msgTitle = textObj.getAttribute('title');")
				.append ("    var msgText = textObj.innerHTML;")
				.append ("    var btnName = actionObj.getAttribute('name');")
				.append ("    var btnUrl = actionObj.getAttribute('href');")
				.append ("    giltdroid.setNotification(msgTitle, msgText, btnName, btnUrl, ").append(useBack).append(");")
				.append ("  } ")
				.append ("} catch (exception) { alert(exception); }");
			_webView.loadUrl(jsb.toString());
	    }

	}
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Repeat count 0 means a held key acts once instead of stepping through the history.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if ( _webView.canGoBack() ) {
				_webView.goBack();
			} else {
				// With no history left, back closes the activity.
				_activity.finish();
			}
			handled = true;
		} else {
			// Other keys get the default handling.
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	// Detect values from the web view interface objects
	public void valueFromWebView(String name, String value){
		if (name.equals("bottomButtonTitle") && value != null) {
		} else if (name.equals("bottomButtonLink")) {
		}
	}

	public void processGiltUrl(String url){
	}
	
	// class to receive callbacks from the WebView's
	// addJavascriptInterface(...) method
	
	public static final class GiltJavascriptInterface {
		
		/**
		 * Bridge calls arrive on a WebView thread, so each method posts its work to this
		 * activity's Handler.
		 */
		WebAccountActivity activity;
		
		GiltJavascriptInterface(WebAccountActivity activity){
			this.activity = activity;
		}
		
		// javascript calls this method to communicate with java code
		public void setNotification(String title, String body, String buttonText, String url, boolean goBack){
			activity._handler.post(new Runnable(){
				public void run() {
				}});
		}
		
		public void passValue(final String name, final String value){
			activity._handler.post(new Runnable(){
				public void run(){
					// Runs on the Handler's thread, which is safe for touching views.
					activity.valueFromWebView(name, value);
				}
			});
		}
	}

}
