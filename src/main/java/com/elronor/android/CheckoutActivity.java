/*
 * Runs the checkout screen. setupContent shows a progress view and queues a background request
 * that can log in with the saved email and password, then reveals the checkout data and action
 * area. A retry counter caps repeated setupContent calls, and past the cap only a network error is
 * shown. submitOrder is guarded by orderInProcess. It fetches a path from the secure base URI and
 * reads response.messages. An actions entry yields a dialog whose button completes checkout and
 * returns to SalesActivity. A text entry yields an informational dialog. Anything else, or a
 * failed response, yields an error dialog whose button calls setupContent again.
 */
package com.elronor.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elronor.android.apis.Constants;
import com.elronor.android.apis.GiltAPI;
import com.elronor.android.apis.GiltCart;
import com.elronor.android.web.Response;

import org.json.JSONObject;

public class CheckoutActivity extends BaseActivity {
    @SuppressWarnings("unused")
    private static final String TAG = "CheckoutActivity";
    private static final boolean DEBUG = false;
  /**
   * Upper bound on _retries; the 26th consecutive setupContent call without a successful load
   * shows only a network error.
   */
  private static final int MAX_RETRIES = 25;

    private CheckoutActivity activity = this;

    private int _retries = 0;
    private View _progress;
    private ViewGroup _dataGroup;
    private TextView _actionInfoText;
    private Button _actionButton;
    private ViewGroup _actionsGroup;

    /**
     * Created with no looper argument, so it binds to the thread that constructs the activity, and
     * the queued requests are given it.
     */
    private Handler handler = new Handler();


  static class StateData {
        GiltCart cart = null;
    }

    private StateData data = null;
    /**
     * Set when an order is submitted and cleared in after(); a submitOrder call while it is set
     * does nothing, so taps cannot stack duplicate order requests.
     */
    private boolean orderInProcess = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_checkout);
        setHeaderTitle(getString(R.string.title_checkout));
        ignoreCartClicks();
        disableCartMenu();
        _headerCart.setVisibility(View.GONE);

        _progress = findViewById(R.id.progress);
        _dataGroup = (ViewGroup) findViewById(R.id.checkout_data);

        _actionsGroup = (ViewGroup)findViewById(R.id.actions_group);
        _actionInfoText = (TextView)findViewById(R.id.action_info);

        _actionButton = (Button)findViewById(R.id.action_button);

        _dataGroup.setVisibility(View.GONE);
        _actionInfoText.setVisibility(View.GONE);
        _actionButton.setVisibility(View.GONE);
        _actionsGroup.setVisibility(View.GONE);

        _actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // do nothing
            }
        });


        try {
            data = (StateData) getLastNonConfigurationInstance();
        } catch (Exception e) {
            // if there is any exception... it is more important to lose the data
            // and show duplicate page that crash app.
        }
        if (data == null) {
            // On a fresh start the state begins with no cart.
            data = new StateData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes false, so resuming never triggers the login branch.
        setupContent(false);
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
        return (data);
    }

    public void setupContent(final boolean doLogin) {
        _progress.setVisibility(View.VISIBLE);

        _retries++;
        // _retries counts every call since the last successful load, including each one from
        // onResume and from the error dialog.
        // Once it passes MAX_RETRIES, only a network error is shown.
        if (_retries > MAX_RETRIES) {
            reportNetworkError(true);
        } else {
            RequestManager.queueRequest(10,
                                        new RequestManager.SimpleBackgroundRequest("load sales", handler) {
                                            GiltAPI.LoginData ld;

                                            @Override
                                            protected synchronized void request() {
                                                if(doLogin) {
                                                    // Missing stored email defaults to empty. On success
                                                    // it reports the login's guid, the app version name
                                                    // and gender to the user activity settings.
                                                    ld = giltAPI().login(getContext(),
                                                                         _preferences.getString("email", ""),
                                                                         getSavedPassword(""));
                                                    if(ld.hasLoggedIn()) {
                                                        updateUserActivitySettings("BaseActivity.setupContent.login", ld.guid, _versionName, ld.gender);
                                                    }
                                                }
                                            }

                                            @Override
                                            synchronized void after() {
                                              // Login handling applies only when doLogin was true.
                                              // Without auto-login it defers to
                                              // handleLoginOrRegister. With auto-login and a
                                              // failed login it opens LoginRegisterActivity with
                                              // this class and "onResume" in a bundle, then
                                              // returns early, leaving progress shown and _retries
                                              // unreset.
                                              if (doLogin) {
                                                if (!Constants.isAutoLogin) {
                                                  handleLoginOrRegister();
                                                } else {
                                                  if (!ld.hasLoggedIn()) {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("class", getContext().getClass().getName());
                                                    bundle.putString("calling_method", "onResume");
                                                    Intent intent = new Intent(activity, LoginRegisterActivity.class);
                                                    intent.putExtra("login_data", bundle);
                                                    startActivityForResult(intent, REQUEST_LOGIN_OR_REGISTER);
                                                    return;
                                                  }
                                                }
                                              }

                                              // Reset only when content is actually shown, so
                                              // failed or redirected attempts keep counting toward
                                              // MAX_RETRIES.
                                              _retries = 0;
                                              _progress.setVisibility(View.GONE);
                                              _dataGroup.setVisibility(View.VISIBLE);
                                              _actionInfoText.setVisibility(View.VISIBLE);
                                              _actionButton.setVisibility(View.VISIBLE);
                                              _actionsGroup.setVisibility(View.VISIBLE);
                                            }
                                        });
        }
    }

    /**
     * path is what is requested; url only labels the background request.
     */
    public void submitOrder(final String path, final String url) {
        if (!orderInProcess) {
            orderInProcess = true;
            reportUserActivity("checkout.submit");

            RequestManager.queueRequest(10,
                                        new RequestManager.SimpleBackgroundRequest("load " + url, handler, new Object[]{path}) {
                Response response = null;
                JSONObject json = null;

                @Override
                void request() {
                    String path = ((String) argument(0));
                    response = giltAPI().get(Constants.secureBaseUri(), path, null);
                    json = response.asJSONObject();
                }

                @Override
                void after() {
                    orderInProcess = false;

                    // isOk can still be lowered below when messages are missing or hold neither
                    // actions nor text, which sends the flow to the error dialog.
                    boolean isOk = response.isOk();
                    if (isOk) {
                        JSONObject jsonMessages = json.optJSONObject("response").optJSONObject("messages");
                        if(jsonMessages != null) {
                            if(jsonMessages.has("actions")) {
                                // Only the first action is used, and its name becomes the dialog's
                                // single button label.
                                JSONObject jsonAction = jsonMessages.optJSONArray("actions").optJSONObject(0);
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setTitle(jsonMessages.optString("title"));
                                builder.setMessage(jsonMessages.optString("text"));
                                builder.setNeutralButton(jsonAction.optString("name"), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        reportUserActivity("checkout.complete");

                                        giltAPI().getCart(true); // will execute in same thread
                                        Intent intent = new Intent(activity, SalesActivity.class);
                                        // With CLEAR_TOP, an existing SalesActivity in the task is
                                        // brought forward and the activities above it are closed;
                                        // this one then finishes itself.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        activity.startActivity(intent);
                                        activity.finish();
                                        dialog.dismiss();
                                    }
                                });
                                builder.create().show();
                            } else if(jsonMessages.has("text")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                final String msgTitle = jsonMessages.optString("title");
                                final String msgText = jsonMessages.optString("text");
                                builder.setTitle((msgTitle != null) ? msgTitle : "");
                                builder.setMessage(msgText);
                                builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        reportUserActivity("checkout.message", "title", msgTitle, "text", msgText);
                                        dialog.dismiss();
                                    }
                                });
                                builder.create().show();
                            } else {
                                // error
                                isOk = false;
                            }
                        } else {
                            // error
                            isOk = false;
                        }
                    }
                    // Continue logs the error and reruns setupContent(false), which counts toward
                    // MAX_RETRIES.
                    if(!isOk) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage(activity.getString(R.string.message_unexpected_error));
                        builder.setNeutralButton(getString(R.string.button_continue), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                reportUserActivity("checkout.error");
                                activity.setupContent(false);
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                }
            });
        }
    }
}
