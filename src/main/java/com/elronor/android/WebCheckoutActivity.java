package com.elronor.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.elronor.android.apis.Constants;
import com.elronor.android.apis.GiltAPI;
import com.elronor.android.apis.GiltCart;
import com.elronor.android.web.Response;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class WebCheckoutActivity extends BaseActivity {
    
    private final static String TAG = "WebCheckoutActivity";
    
    private static final boolean DEBUG = false;
    
    /**
     * Delay in milliseconds that setupContent sleeps before each attempt after the first.
     */
    static private final int RETRY_WAIT_TIME = 100;
    /**
     * Once setupContent has been called more than this many times without a checkout page
     * finishing its load, it reports a network error instead of queueing another request.
     */
    static private final int MAX_RETRIES = 25;
    
    /**
     * Counts setupContent calls since the last checkout page load; webViewLoaded sets it back to
     * 0.
     */
    private int _retries = 0;
    
    /**
     * Lets the anonymous listeners and requests below reach the activity, since inside them "this"
     * is the inner object.
     */
    WebCheckoutActivity _activity = this;
    
    /**
     * The Handler is used to make UI updates from BackgroundWorker threads
     */
    Handler _handler = new Handler();
    
    /**
     * Spinner shown from the start of setupContent or a page load until onPageFinished hides it.
     */
    View _progress;
    WebView _webView;
    
    /**
     * Keeps submitOrder to one queued submit at a time; the request's after() clears it whatever
     * the outcome.
     */
    protected boolean orderInProcess = false;
    
    /**
     * Survives configuration changes through onRetainNonConfigurationInstance and
     * getLastNonConfigurationInstance.
     */
    StateData _data = null;
    
    TextView _actionInfoText;
    ViewGroup _actionsGroup;
    
    /**
     * The button's tag holds the URL it follows; the injected script sets both label and tag.
     */
    Button _actionButton;
    
    /**
     * These static fields are assigned in onCreate and read by the static helpers isBaseHost and
     * removeUrlParams.
     */
    private static String _baseUri;
    private static String _baseHost;
    private static String _checkoutHomeUrl;

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_checkout);
        
        _baseUri = Constants.secureBaseUri();
        _baseHost = Constants.baseHost;
        // Checkout home is the secure base URI plus the channel base plus "_checkout";
        // onPageFinished compares page URLs against it.
        _checkoutHomeUrl = _baseUri + Constants.channelBase + "_checkout";

        setHeaderTitle(getString(R.string.title_checkout));
        ignoreCartClicks();
        disableCartMenu();
        _headerCart.setVisibility(View.GONE);
        
        _progress = findViewById(R.id.progress);
        _webView = (WebView)findViewById(R.id.web);
        
        _actionsGroup = (ViewGroup)findViewById(R.id.actions_group);
        _actionInfoText = (TextView)findViewById(R.id.action_info);
        _actionButton = (Button)findViewById(R.id.action_button);

        // The action area stays hidden until a loaded page reports a button.
        _actionInfoText.setVisibility(View.GONE);
        _actionButton.setVisibility(View.GONE);
        _actionsGroup.setVisibility(View.GONE);
        

        // A click follows the URL stored in the button's tag: an http or https URL on the base
        // host loads in the WebView and hides the bar, and any other value goes to processGiltUrl.
        _actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                // See what the next action is expected to be
                String tag = (String)v.getTag();
                // A null tag means no URL has been reported yet, so the click does nothing.
                if(tag != null) {
                    if((tag.startsWith("http://") || tag.startsWith("https://")) && isBaseHost(tag)) {
                        _webView.loadUrl(tag);
                        _actionsGroup.setVisibility(View.GONE);
                        _actionButton.setVisibility(View.GONE);
                        
                    } else {
                        processGiltUrl(tag);
                    }
                }
                
            }
        });
        
        // Routes every navigation the page starts: custom scheme, other host, or normal load in
        // place.
        final WebViewClient webClient = new WebViewClient() {
            
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView that the app has dealt with the URL and it must
                // not load it; the assignment inside each condition records which branch applied.
                boolean handled;
                
                if(handled = url.startsWith("gilt://")) {
                    processGiltUrl(url);
                    
                } else if(handled = ((url.startsWith("http://") || url.startsWith("https://"))
                        && !isBaseHost(url))) {
                    // Pages on other hosts open in the browser rather than this WebView
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    
                } else {
                    // Base-host and non-http URLs load here, and the previous page's action bar is
                    // hidden because the new page reports its own.
                    _actionsGroup.setVisibility(View.GONE);
                    _actionButton.setVisibility(View.GONE);
                }
                
                return handled;
            }
            
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                _progress.setVisibility(View.VISIBLE);
            }
            
            @Override
            public void onPageFinished(WebView view, String url) {
                _progress.setVisibility(View.GONE);
                // Runs the script injection for checkout pages.
                _activity.webViewLoaded(url);
                
                // clear webview history when going back to _checkout page
                String noParamsUrl = removeUrlParams(url);
                // The query is dropped before comparing, so a URL like checkout home plus
                // "?use_back=1" still matches; with history cleared there, onKeyDown finishes the
                // activity rather than going back to earlier steps.
                if (_checkoutHomeUrl.equals(noParamsUrl)) {
                    view.clearHistory();
                }
            }
            
            private void clearWebViewCache() {
                
                // *** NOTE: This can be used to hard refresh the cache if things 
                // are getting wonky and we need to start from scratch. 
                
                File cacheDir = getCacheDir();
                if(cacheDir != null && cacheDir.isDirectory()) {
                    try {
                        File[] children = cacheDir.listFiles();
                        if(children.length > 0) {
                            for(int i = 0; i < children.length; i++) {
                                File[] temp = children[i].listFiles();
                                for(int j = 0; j < temp.length; j++) {
                                    temp[j].delete();
                                }
                            }
                        }
                    } catch(Exception e) {
                        Log.e(TAG, "Cache clean failed.", e);
                    }
                }
            }
        };
        
        // Page alerts, including the one the injected script raises on an exception, are confirmed
        // at once and no dialog is shown.
        WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                    JsResult result) {
                result.confirm();
                return true;
            }
        };
        
        _webView.setWebViewClient(webClient);
        _webView.setWebChromeClient(chromeClient);

        // Page script reaches this object as "giltdroid"; the script built in webViewLoaded calls
        // its methods.
        _webView.addJavascriptInterface(new GiltJavascriptInterface(_activity),
                "giltdroid");
        
        final WebSettings wset = _webView.getSettings();
        
        // JavaScript is turned on for the injected script, while file access, zoom, multiple
        // windows and saved passwords are turned off.
        wset.setAllowFileAccess(false);
        wset.setBuiltInZoomControls(false);
        wset.setJavaScriptEnabled(true);
        wset.setSupportMultipleWindows(false);
        wset.setSupportZoom(false);
        wset.setSavePassword(false);

        // Override the user agent string so that checkout can modify its response
        wset.setUserAgentString(GiltAPI.getUserAgent());
        
        try {
            // On a fresh start there is nothing retained and the result is null, so the check
            // below creates an empty StateData.
            _data = (StateData)getLastNonConfigurationInstance();
        } catch(Exception e) {
        }
        
        if(_data == null) {
            _data = new StateData();
        }
        
    };
    
    @Override
    public void onResume() {
        super.onResume();

        // Without a login the login flow starts; otherwise checkout loads with no fresh login.
        if (!giltAPI().isLoggedIn()) {
            handleLoginOrRegister();
        } else {
            setupContent(false);
        }

    };
    
    @Override
    public void onPause() {
        super.onPause();
    };
    
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Hands _data to the next instance created after a configuration change.
        return _data;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        // Cancelling any of the three login requests closes checkout; every other result goes
        // straight to the superclass.
        if((requestCode == REQUEST_LOGIN_OR_REGISTER || requestCode == REQUEST_LOGIN || requestCode == REQUEST_REGISTER)
                && resultCode == RESULT_CANCELED) {
            
            // Don't show this screen if the user has cancelled login/reg, go to previous screen
            finish();
        }
        
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    public void setupContent(boolean doLogin) {
        
        _progress.setVisibility(View.VISIBLE);
        
        // Example: the first call makes _retries 1 and does not sleep; the second sleeps 100 ms;
        // the 26th call, with no checkout page load in between, passes 25 and reports the error.
        _retries++;
        if(_retries > MAX_RETRIES) {
            reportNetworkError(true);
            return;
            
        } else if(_retries > 1) {
            try {Thread.sleep(RETRY_WAIT_TIME);} catch (InterruptedException e) {};
        }
        
        RequestManager.queueRequest(10,
                new RequestManager.SimpleBackgroundRequest("login", _handler) {
            
            // Set only when doLogin is true; after() reads it only behind the same doLogin check.
            GiltAPI.LoginData ld;
            
            @Override
            protected synchronized void request() {
                
                // Perform any actions against the api on a background thread
                
                if (doLogin) {
                
                    ld = giltAPI().login(getContext(), _preferences.getString("email", ""), getSavedPassword(""));
    
                    updateUserActivitySettings("WebCheckoutActivity.setupContent.login", ld.guid, _versionName, ld.gender);
                }
            }
            
            @Override
            synchronized void after() {
                
                // Perform any ui updates on the UI thread and process results from background actions
                if (doLogin && !ld.hasLoggedIn()) { // User failed to login, redirect to login screen
                    
                    // Tells the login screen which class started it and that the call came from
                    // "onResume".
                    Bundle loginData = new Bundle();
                    loginData.putString("class", getContext().getClass().getName());
                    loginData.putString("calling_method", "onResume");
                    
                    Intent i = new Intent(_activity, LoginRegisterActivity.class);
                    i.putExtra("login_data", loginData);
                    startActivityForResult(i, REQUEST_LOGIN_OR_REGISTER);
                    
                } else {
                    // Load _checkout
                    final String CHECKOUT_HOME = _baseUri + Constants.channelBase + "_checkout";
                    _webView.loadUrl(CHECKOUT_HOME);
                }
            }
        });
    }
    
    /**
     * Parses the URL and compares its host with _baseHost, ignoring case. A URL that has no host
     * or cannot be parsed counts as not on the base host.
     */
    private static boolean isBaseHost(String url) {
        try {
            String host = new URI(url).getHost();
            return host != null && host.equalsIgnoreCase(_baseHost);
        } catch (URISyntaxException e) {
            return false;
        }
    }
    
    /**
     * Cuts the URL at the first "?"; a null or empty URL comes back unchanged. Example:
     * "…/_checkout?use_back=1" becomes "…/_checkout". Any "#" fragment without a query stays.
     */
    private static String removeUrlParams(String url) {
        
        String urlWithoutParams = url;
        
        if (StringUtils.isNotEmpty(url)) {
            int paramIndex = url.indexOf("?");
            
            if (paramIndex > -1) {
                urlWithoutParams = url.substring(0, paramIndex);
            }
        }
        return urlWithoutParams;
    }
    
    /**
     * Called when the WebView has finished loading a page.
     * @param url
     */
    public void webViewLoaded(String url) {
        
        // Don't do anything unless we're on a checkout page
        if(url.indexOf("_checkout") >= 0) {
            // A checkout page loaded, so the next setupContent starts counting attempts again from
            // the first.
            _retries = 0;
            
            // The value is written into the script as the literal true or false, so it reaches
            // setNotification as a boolean.
            boolean useBack = url.contains("use_back=1");
            
            // Run a script in the page that reports its buttons and notifications
            // back through the javascript interface

            StringBuilder jsCommands = new StringBuilder();
            
            // The "javascript:" prefix makes loadUrl run the code in the current page instead of
            // navigating.
            jsCommands.append("javascript: ");
            
            // INSIDE javascript: there is NO javascript line commenting '//' or ect... only javadoc-like style '/* */'

            jsCommands.append("function getElementsByClass( searchClass, domNode, tagName) {");
            jsCommands.append("  if (domNode == null) domNode = document;");
            jsCommands.append("  if (tagName == null) tagName = '*';");
            jsCommands.append("  var el = new Array();");
            jsCommands.append("  var tags = domNode.getElementsByTagName(tagName);");
            jsCommands.append("  var tcl = \" \"+searchClass+\" \";");
            jsCommands.append("  for(i=0,j=0; i<tags.length; i++) {");
            jsCommands.append("    var test = \" \" + tags[i].className + \" \";");
            jsCommands.append("    if (test.indexOf(tcl) != -1)");
            jsCommands.append("      el[j++] = tags[i];");
            jsCommands.append("  }");
            jsCommands.append("  return el; ");
            jsCommands.append("} ");        
            
            jsCommands.append("try {");

            // The title attribute becomes the label and href the URL. Both buttons end up in the
            // same native _actionButton, and the posts run in order, so when both elements exist
            // the right button's values are the ones shown.
            jsCommands.append("  x = document.getElementById('bottomButton');");
            jsCommands.append("  if (x) { giltdroid.setBottomButton(x.getAttribute('title'), x.getAttribute('href')); };");
            jsCommands.append("  x = document.getElementById('rightButton');");
            jsCommands.append("  if (x) { giltdroid.setRightButton(x.getAttribute('title'), x.getAttribute('href')); };");

            // The first "Text" element under Notifications supplies the title attribute and its
            // inner HTML as the body, and the first "Action" element supplies the button name and
            // href. A missing element throws inside the try, and the catch's alert is confirmed
            // silently by onJsAlert.
            jsCommands.append("  x = document.getElementById('Notifications');");
            jsCommands.append("  if (x) {");
            jsCommands.append("    allTexts = getElementsByClass('Text', x);");
            jsCommands.append("    var textObj = allTexts[0];");
            jsCommands.append("    var allActions = getElementsByClass('Action', x);");
            jsCommands.append("    var actionObj = allActions[0];");
            jsCommands.append("    var msgTitle = textObj.getAttribute('title');");
            jsCommands.append("    var msgText = textObj.innerHTML;");
            jsCommands.append("    var btnName = actionObj.getAttribute('name');");
            jsCommands.append("    var btnUrl = actionObj.getAttribute('href');");
            jsCommands.append("    giltdroid.setNotification(msgTitle, msgText, btnName, btnUrl, " + useBack + ");");
            jsCommands.append("  } ");
            jsCommands.append("} catch (exception) { alert(exception); }");
            
            _webView.loadUrl(jsCommands.toString());
        }
    }
    
    /**
     * Stores the URL in the tag that the click listener reads, then shows the action area.
     */
    public void prepareActionButton(String label, String url) {
        _actionButton.setText(label);
        _actionButton.setTag(url);
        _actionsGroup.setVisibility(View.VISIBLE);
        _actionButton.setVisibility(View.VISIBLE);
    }
    
    /**
     * Shows the same single action button as prepareActionButton, with the same label and tag
     * handling.
     */
    public void prepareRightButton(String label, String url) {
        _actionButton.setText(label);
        _actionButton.setTag(url);
        _actionsGroup.setVisibility(View.VISIBLE);
        _actionButton.setVisibility(View.VISIBLE);
    }
    
    /**
     * When goBack is true the WebView goes back one page before the dialog appears, and the dialog
     * button then only dismisses. Otherwise the button follows url the same way the action button
     * does.
     */
    public void showNotification(String title, String body, String buttonText, final String url, final boolean goBack) {
        // Return to the previous page before showing the notification when requested
        if(goBack && _webView.canGoBack()) {
            _webView.goBack();
        }
        
        AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
        builder.setTitle(title);
        builder.setMessage(body);
        
        builder.setNeutralButton(buttonText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                if(!goBack && url != null) {
                    if((url.startsWith("http://") || url.startsWith("https://")) && isBaseHost(url)) {
                        _webView.loadUrl(url);
                    } else {
                        processGiltUrl(url);
                    }
                }
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of a held back key acts: it steps back in WebView history, or
        // finishes checkout when there is none, and true consumes the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if(_webView.canGoBack()) {
                _webView.goBack();
            } else {
                _activity.finish();
            }
            return true;
        }
        
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Takes pairs sent through passValue: "bottomButtonTitle" sets the label and
     * "bottomButtonLink" sets the tag URL. Other names and null values are ignored.
     */
    public void valueFromWebView(String name, String value) {
        
        if(name.equals("bottomButtonTitle") && value != null) {
            _actionButton.setText(value);
            
        } else if (name.equals("bottomButtonLink") && value != null) {
            _actionButton.setTag(value);
        }
    }
    
    /**
     * "back", "cart" and "landing" must match exactly, while "alert", "login" and "submitOrder"
     * are matched by prefix so they can carry extra text. An unknown URL is logged and returns
     * early, leaving the action bar as it was; every handled case hides it at the end.
     */
    public void processGiltUrl(String url) {
        
        if(url.equals("gilt://back")) {
            final String CHECKOUT_HOME = _baseUri + Constants.channelBase + "_checkout";
            
            _webView.loadUrl(CHECKOUT_HOME);
            
        } else if(url.equals("gilt://cart")) {
            
            giltAPI().getCart(true);
            
            _activity.finish();
            
        } else if(url.equals("gilt://landing")) {
            
            Intent intent = new Intent(_activity, SalesActivity.class);
            // CLEAR_TOP brings an existing SalesActivity forward and removes the activities above
            // it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            _activity.startActivity(intent);
            _activity.finish();
            
        } else if(url.startsWith("gilt://alert")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
            String text;
            try {
                // Use the query part of the url as the message
                URI realUri = new URI(url);
                text = realUri.getQuery();
                
            } catch (URISyntaxException e) {
                text =  getString(R.string.message_unexpected_error);
            }
            
            builder.setMessage(text);
            
            builder.setNeutralButton(getString(R.string.button_continue), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
            
        } else if(url.startsWith("gilt://login")) {
            
            setupContent(true);
        } else if(url.startsWith("gilt://submitOrder")) {
        
            String extras = url.substring("gilt://submitOrder".length());
            String requestUrl = Constants.channelBase + "_checkout/submit" + extras;
            
            submitOrder(requestUrl, url);
            
        } else {
            // Only the gilt:// urls above are handled
            Log.e(TAG, "UNEXPECTED GILT URL " + url);
            return;
        }

        _actionInfoText.setVisibility(View.GONE);
        _actionButton.setVisibility(View.GONE);
        _actionsGroup.setVisibility(View.GONE);
        
    }
    
    /**
     * path is passed to the background request as argument 0 and fetched against _baseUri; url
     * only names the request. On the UI thread, a reply with messages and actions shows a dialog
     * that completes the order and returns to sales. A reply with messages and only text shows
     * that message. Any other reply, or a failed response, shows a generic error whose button
     * reloads checkout through setupContent(false). A second call while a submit is pending does
     * nothing.
     */
    public void submitOrder(final String path, final String url) {
        
        if(!orderInProcess) {
            
            orderInProcess = true;

            reportUserActivity("checkout.submit");
            
            RequestManager.queueRequest(10,
                    new RequestManager.SimpleBackgroundRequest("load " + url,
                            _handler, new Object[] { path })
                {
                    Response response = null;
                    JSONObject json = null;
                    
                    @Override
                    void request() {
                        
                        String url = (String)argument(0);
                        
                        response = giltAPI().get(_baseUri, url, null);
                        
                        json = response.asJSONObject();
                    }
                    
                    @Override
                    void after() {
                        
                        orderInProcess = false;
                        
                        boolean isOk = response.isOk();
                        if (isOk) {
                            
                            JSONObject jsonMessages;
                            // A reply without a "messages" object leaves this null and falls to
                            // the error dialog.
                            if ((jsonMessages = json.optJSONObject("response").optJSONObject("messages")) != null) {
                                
                                if (jsonMessages.has("actions")) {
                                    // Only the first action is used, and its "name" labels the
                                    // button.
                                    JSONObject jsonAction = jsonMessages.optJSONArray("actions").optJSONObject(0);
                                    
                                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(_activity);
                                    builder.setTitle(jsonMessages.optString("title"));
                                    builder.setMessage(jsonMessages.optString("text"));

                                    builder.setNeutralButton(jsonAction.optString("name"), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // target order placed
                                            
                                            reportUserActivity("checkout.complete");
                                            
                                            // reset the cart and clear the top
                                            giltAPI().getCart(true);
                                            
                                            // Completing the order returns to the existing sales
                                            // screen and clears checkout from the stack.
                                            Intent intent = new Intent(_activity, SalesActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            _activity.startActivity(intent);
                                            _activity.finish();
                                            
                                            dialog.dismiss();
                                        }
                                    });

                                    android.app.AlertDialog alert = builder.create();
                                    alert.show();
                                    
                                } else if(jsonMessages.has("text")) {

                                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(_activity);
                                    
                                    final String msgTitle = jsonMessages.optString("title");
                                    final String msgText = jsonMessages.optString("text");
                                    
                                    // optString gives "" rather than null for a missing key, so
                                    // the title is never null here.
                                    builder.setTitle(msgTitle != null ? msgTitle : "");
                                    builder.setMessage(msgText);
                                    
                                    builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                  
                                            reportUserActivity("checkout.message", "title", msgTitle, "text", msgText);
                                            
                                            dialog.dismiss();
                                        }
                                    });

                                    android.app.AlertDialog alert = builder.create();
                                    alert.show();
                                    
                                } else {
                                    // Messages with neither actions nor text are treated like a
                                    // failed response.
                                    isOk = false; // handled below...
                                }
                            } else {
                                isOk = false; // handled below...
                            }
                        }
                        
                        if (!isOk) {
                            
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(_activity);
                            builder.setMessage(_activity.getString(R.string.message_unexpected_error));
        
                            builder.setNeutralButton(getString(R.string.button_continue), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    
                                    reportUserActivity("checkout.error");
                                    
                                    // Reloads checkout home without logging in again; the retry
                                    // counter limits how often this can repeat without a
                                    // successful page load.
                                    _activity.setupContent(false);
                                            
                                    dialog.dismiss();
                                }
                            });
                            
                            android.app.AlertDialog alert = builder.create();
                            alert.show();
                        }
                        
                    }
                    
                });
            
        }
    }
    
    /**
     * Held across configuration changes; the cart starts null.
     */
    static class StateData {
        GiltCart cart = null;
    }
    
    /**
     * WebView calls these methods from page script on a thread other than the UI thread, so each
     * one only posts a Runnable onto the activity's handler, and the activity method runs later on
     * the UI thread.
     */
    public static final class GiltJavascriptInterface {
        WebCheckoutActivity activity;
        
        GiltJavascriptInterface(WebCheckoutActivity activity) {
            this.activity = activity;
        }
        
        public void setBottomButton(final String label, final String url) {
            activity._handler.post(new Runnable() {
                public void run() {
                    activity.prepareActionButton(label, url);
                }
            });
        }
        
        public void setRightButton(final String label, final String url) {
            activity._handler.post(new Runnable() {
                public void run() {
                    activity.prepareRightButton(label, url);
                }
            });
        }
        
        public void setNotification(final String title, final String body, final String buttonText, final String url, final boolean goBack) {
            activity._handler.post(new Runnable() {
                public void run() {
                    activity.showNotification(title, body, buttonText, url, goBack);
                }
            });
        }
        
        /**
         * Forwards a named value from the page to valueFromWebView.
         */
        public void passValue(final String name, final String value) {
            activity._handler.post(new Runnable() {
                public void run() {
                    activity.valueFromWebView(name, value);
                }
            });
        }
        
    }
    
};
