/*
 * Shows one screen that switches between a login form and a registration form inside a shared
 * frame, with a header button toggling between them and a forgot-password action on the login
 * form. Each submit button checks its fields in order and shows the first problem in a dialog;
 * otherwise it calls doLogin, submitRegistration or submitForgotPassword. Each of those sets an
 * in-process flag, shows a progress dialog and queues a request. The request's request() step
 * calls the API and keeps the results in the request's own fields, and its after() step reads them
 * to clear the flag, dismiss the dialog and show the outcome. A successful login or registration
 * saves the account details in shared preferences, then either returns to the calling intent or
 * starts SalesActivity.
 */
package com.elronor.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dortavan.common.delegate.DataStoreManager;
import com.elronor.android.apis.GiltAPI;
import com.elronor.android.web.Response;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class LoginRegisterActivity extends BaseActivity {
   private static final String TAG = "LoginRegisterActivity";
   private static final boolean DEBUG = false;

   /**
    * Kept so the anonymous listeners and requests below can reach the activity, since inside them
    * this names the anonymous object.
    */
   private LoginRegisterActivity _activity = this;
   /**
    * Handed to each queued request; it is created together with the activity instance.
    */
   private Handler _handler = new Handler();

   /**
    * Root view set as content; its info_framelayout holds whichever of the two form containers is
    * active.
    */
   private LinearLayout _loginRegisterLayout;
   /**
    * Both form containers are inflated once in onCreate and swapped in and out of the frame by
    * switchMode, so text typed in one survives switching to the other.
    */
   private LinearLayout _loginContainer;
   private LinearLayout _registerContainer;
   /**
    * Found by setupHeader. Its tag holds the header label of the current mode (the login label in
    * login mode), and its text shows the label of the other mode.
    */
   private TextView _headerButton;

   // login components
   private Button _loginButton;
   private Button _passwordButton;
   private EditText _loginEmailText;
   private EditText _loginPasswordText;

   // register components
   private Button _registerButton;
   private EditText _firstNameText;
   private EditText _lastNameText;
   private EditText _registerEmailText;
   private EditText _registerPasswordText;
   private RadioButton _maleRadioButton;
   private RadioButton _femaleRadioButton;
   private CheckBox _notifySalesCheckbox;
   private CheckBox _termsCheckbox;
   private TextView _termsTextView;

   /**
    * Rendered as HTML into the terms text view so its anchor shows as a tappable link.
    */
   private static final String TERMS_OF_USE_MARKUP = "<a href='http://www.shop.example/company/termsOfUse'>Terms of Service</a>";

   /**
    * Each flag blocks a second submission of its flow until that flow's after() step clears it.
    */
   private boolean _loginInProcess = false;
   private boolean _registrationInProcess = false;
   private boolean _forgotPasswordInProcess = false;

   /**
    * Progress dialog of the most recently started flow; each flow overwrites it when it starts.
    */
   private AlertDialog _dialog;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      LayoutInflater inflater = LayoutInflater.from(this);
      // With a null parent, the root layout attributes in each XML are not applied until a
      // container adds the view.
      _loginRegisterLayout = (LinearLayout) inflater.inflate(R.layout.activity_login_register, null, false);
      _loginContainer = (LinearLayout) inflater.inflate(R.layout.container_login, null, false);
      _registerContainer = (LinearLayout) inflater.inflate(R.layout.container_register, null, false);

      this.setContentView(_loginRegisterLayout);
      // Setting the title runs setupHeader the first time, which is what finds _headerButton;
      // switchMode below relies on that button.
      this.setHeaderTitle(this.getString(R.string.title_login));
      this.disableAllMenu();
      
      // setup the login form
      _loginButton = (Button) _loginContainer.findViewById(R.id.button_login);
      _passwordButton = (Button) _loginContainer.findViewById(R.id.button_password);
      _loginEmailText = (EditText) _loginContainer.findViewById(R.id.email);
      _loginPasswordText = (EditText) _loginContainer.findViewById(R.id.password);
      
      // Runs before the registration fields are looked up, so only the login branch of switchMode
      // can run at this point.
      this.switchMode(true);
      
      _loginButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            String loginEmail = _loginEmailText.getText().toString();
            String loginPassword = _loginPasswordText.getText().toString();

            // An empty message means all checks passed. The checks run in order, so only the first
            // missing field is reported and focused.
            String errorMsg = "";
            if (StringUtils.isEmpty(loginEmail)) {
               _loginEmailText.requestFocus();
               errorMsg = "Please enter an email address.";
            }
            else if (StringUtils.isEmpty(loginPassword)) {
               _loginPasswordText.requestFocus();
               errorMsg = "Please enter a password.";
            }

            if (StringUtils.isNotEmpty(errorMsg)) {
               AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
               builder.setMessage(errorMsg);
               builder.setNeutralButton(R.string.button_continue, new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int id) {
                     dialog.dismiss();
                  }
               });
   
               builder.create().show();
            }
            else {
               // The submit event is reported before doLogin, which may still return at once if a
               // login is already running.
               reportUserActivity("login.submit");
               doLogin();
            }
         }
      });

      _passwordButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            String email = _loginEmailText.getText().toString();
            // The reset is requested for whatever is in the login email field, so that field must
            // not be empty.
            if (StringUtils.isEmpty(email)) {
               _loginEmailText.requestFocus();
               AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
               builder.setTitle("Forgot Password");
               builder.setMessage("Please enter an email address");
               builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int id) {
                     dialog.dismiss();
                  }
               });
               builder.create().show();
            }
            else {
               reportUserActivity("forgot_password.submit");
               submitForgotPassword();
            }
         }
      });

      if (_headerButton != null) {
         final String registerText = this.getString(R.string.button_header_register);
         final String loginText = this.getString(R.string.button_header_login);

         // Repeats the login-mode state that switchMode(true) already set: the tag is the login
         // label and the text offers the register label.
         _headerButton.setTag(loginText);
         _headerButton.setText(registerText);

         _headerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               // When the tag is the login label the screen is in login mode, so this passes false
               // and shows registration; any other tag switches back to login.
               switchMode(!loginText.equals(_headerButton.getTag()));
            }
         });
      }

      // setup the registration form
      _registerButton = (Button) _registerContainer.findViewById(R.id.button_register);
      _firstNameText = (EditText) _registerContainer.findViewById(R.id.firstname);
      _lastNameText = (EditText) _registerContainer.findViewById(R.id.lastname);
      _registerEmailText = (EditText) _registerContainer.findViewById(R.id.email);
      _registerPasswordText = (EditText) _registerContainer.findViewById(R.id.password);
      _maleRadioButton = (RadioButton) _registerContainer.findViewById(R.id.register_radiobutton_gender_male);
      _femaleRadioButton = (RadioButton) _registerContainer.findViewById(R.id.register_radiobutton_gender_female);
      _notifySalesCheckbox = (CheckBox) _registerContainer.findViewById(R.id.register_checkbox_email_me_sales);
      _termsCheckbox = (CheckBox) _registerContainer.findViewById(R.id.register_checkbox_terms);
      _termsTextView = (TextView) _registerContainer.findViewById(R.id.register_textview_terms);
      
      // Defaults: the sales email opt-in is on and the terms are unaccepted, so the user must tick
      // terms before registering.
      _notifySalesCheckbox.setChecked(true);
      _termsCheckbox.setChecked(false);
      
      // The link pattern text comes from a string resource. The HTML set below carries its own
      // anchor, which LinkMovementMethod makes respond to taps.
      Pattern pattern = Pattern.compile(this.getResources().getString(R.string.label_terms_of_service_url));
      Linkify.addLinks(_termsTextView, pattern, null);
      _termsTextView.setMovementMethod(LinkMovementMethod.getInstance());
      _termsTextView.setText(Html.fromHtml(TERMS_OF_USE_MARKUP));

      // The two gender buttons keep each other opposite. Checking female unchecks male, whose
      // listener then sets female to true again; female is already true, so nothing changes and
      // the chain stops.
      _maleRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            _femaleRadioButton.setChecked(!isChecked);
         }
      });

      _femaleRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            _maleRadioButton.setChecked(!isChecked);
         }
      });

      _registerButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            String firstName = _firstNameText.getText().toString();
            String lastName = _lastNameText.getText().toString();
            String email = _registerEmailText.getText().toString();
            String password = _registerPasswordText.getText().toString();

            boolean isMale = _maleRadioButton.isChecked();
            boolean isFemale = _femaleRadioButton.isChecked();
            boolean hasTerms = _termsCheckbox.isChecked();

            // Fields are checked in form order, and the first failure sets the message and, for
            // text fields, the focus. Gender and terms failures move no focus.
            String errorMsg = "";
            if (StringUtils.isEmpty(firstName)) {
               _firstNameText.requestFocus();
               errorMsg = "Please enter a first name.";
            }
            else if (StringUtils.isEmpty(lastName)) {
               _lastNameText.requestFocus();
               errorMsg = "Please enter a last name.";
            }
            else if (StringUtils.isEmpty(email)) {
               _registerEmailText.requestFocus();
               errorMsg = "Please enter an email address.";
            }
            else if (StringUtils.isEmpty(password)) {
               _registerPasswordText.requestFocus();
               errorMsg = "Please enter a password.";
            }
            else if (!(isMale || isFemale)) {
               errorMsg = "Please select a gender.";
            }
            else if (!hasTerms) {
               errorMsg = "Please accept the terms of service.";
            }

            if (StringUtils.isNotEmpty(errorMsg)) {
               AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
               builder.setMessage(errorMsg);
               builder.setNeutralButton(R.string.button_continue, new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int id) {
                     dialog.dismiss();
                  }
               });
   
               builder.create().show();
            }
            else {
               reportUserActivity("registration.submit");
               submitRegistration();
            }
         }
      });
   }
   
   /**
    * Looks up the header lazily, because the inherited _headerTitle is null until setupHeader
    * runs; if the layout has no header, the title is simply not set.
    */
   @Override
   public void setHeaderTitle(String title) {
      if (this._headerTitle == null) {
         this.setupHeader();
      }
      
      if (this._headerTitle != null) {
         this._headerTitle.setText(title);
      }
   }
   
   /**
    * Finds the header title and the login/register button inside the content view's header, gives
    * the title the bold typeface and blanks it. When there is no header view, neither is looked
    * up.
    */
   @Override
   public void setupHeader() {
      _header = (ViewGroup) findViewById(R.id.header);
      if (_header != null) {
         _headerTitle = (TextView) _header.findViewById(R.id.header_title);
         _headerTitle.setTypeface(customBoldTypeface);
         _headerButton = (TextView) _header.findViewById(R.id.header_login_register_button);
      }
      
      if (_headerTitle != null) {
         _headerTitle.setText("");
      }
   }

   /**
    * Empties the shared frame and adds one form container, then sets that mode's title, header
    * button text and tag, and focuses its first field. Example: switchMode(false) shows
    * registration, labels the button with the login text and tags it with the register text.
    */
   private void switchMode(boolean isLogin) {
      ViewGroup viewContainer = (ViewGroup)_loginRegisterLayout.findViewById(R.id.info_framelayout);
      // A view can have only one parent, so the frame is cleared before the other container is
      // added.
      viewContainer.removeAllViews();

      final String registerText = this.getString(R.string.button_header_register);
      final String loginText = this.getString(R.string.button_header_login);

      if (isLogin) {
         this.setHeaderTitle(this.getString(R.string.title_login));
         viewContainer.addView(_loginContainer);
         _headerButton.setText(registerText);
         _headerButton.setTag(loginText);
         _loginEmailText.requestFocus();
      }
      else {
         this.setHeaderTitle(this.getString(R.string.title_register));
         viewContainer.addView(_registerContainer);
         _headerButton.setText(loginText);
         _headerButton.setTag(registerText);
         _firstNameText.requestFocus();
      }
   }

   /**
    * Signs in with the login form's values. Returns at once while a login is running; otherwise
    * the flag stays set until after() runs.
    */
   public void doLogin() {
      if (_loginInProcess) {
         return;
      }

      _loginInProcess = true;
      // The dialog is indeterminate and not cancelable, so the user waits until after() dismisses
      // it.
      _dialog = ProgressDialog.show(_activity, "", getString(R.string.message_logging_in), true, false);
      RequestManager.queueRequest(10, new RequestManager.SimpleBackgroundRequest("login", _handler) {
         // State carried from request() to after(): ld stays null if login threw before returning,
         // and result is true only when a non-empty nickname came back.
         boolean result = false;
         String nickname = null;
         GiltAPI.LoginData ld = null;

         @Override
         protected synchronized void request() {
            try {
               // The fields are read at request time; after() reads them again when saving, so it
               // stores whatever they hold at that moment.
               ld = giltAPI().login(getContext(), _loginEmailText.getText().toString(), _loginPasswordText.getText().toString());
               nickname = ld.nickname;

               result = StringUtils.isNotEmpty(nickname);

               // Only on a successful sign-in: record the user settings, request the cart, and
               // broadcast CART_UPDATED so receivers can refresh.
               if (ld.hasLoggedIn()) {
                  updateUserActivitySettings("LoginRegisterActivity.doLogin.login", ld.guid, _versionName, ld.gender);
                  giltAPI().getCart(true);
                  Intent intent = new Intent("com.elronor.android.CART_UPDATED");
                  sendBroadcast(intent);
               }

               _dialog.dismiss();
            } catch (Exception e) {
               // An exception before ld is assigned leaves it null, which after() reports as a
               // network error.
               Log.e(TAG, "Error during login", e);
            }
         }

         @Override
         synchronized void after() {
            // The dialog and flag are reset first, so every outcome below leaves login ready to
            // run again.
            _dialog.dismiss();
            _loginInProcess = false;

            // Outcomes in order: no data gives a network error. A failed sign-in with a message or
            // bad-credentials code shows the server's JSON; any other failed sign-in gives a
            // network error. Success with a nickname saves and leaves; success without one shows
            // the invalid-credentials dialog.
            if (ld == null) {
               reportNetworkError(false);
            }
            else if (!ld.hasLoggedIn()) {
               if (ld.errorCode == GiltAPI.ERROR_MESSAGE || ld.errorCode == GiltAPI.ERROR_BAD_CREDENTIALS) {
                  renderJsonMessage(ld.json, false);
               }
               else {
                  reportNetworkError(false);
               }
            }
            else if (result) {
               SharedPreferences.Editor editor = _preferences.edit();
               editor.putString("email", _loginEmailText.getText().toString());
               // The password is stored through DataStoreManager.encryptPassword rather than as
               // typed.
               editor.putString("password", DataStoreManager.encryptPassword(_loginPasswordText.getText().toString()));
               editor.putString("nickname", nickname);
               editor.putString("firstname", ld.firstName);
               editor.putString("lastname", ld.lastName);
               // Gender is taken from GiltAPI.getUserGender() here, not from the login data.
               editor.putString("gender", GiltAPI.getUserGender());
               editor.commit();

               reportUserActivity("login.ok");

               // With a launching intent, the result goes back to the caller. Otherwise
               // SalesActivity starts with NEW_TASK and CLEAR_TOP, and this activity finishes.
               Intent parentIntent = getIntent();
               if (parentIntent != null) {
                  _activity.returnToCaller(RESULT_OK, parentIntent, true);
               }
               else {
                  Intent intent = new Intent(_activity, SalesActivity.class);
                  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                  startActivity(intent);
                  _activity.finish();
               }

               // Hides the soft keyboard once the screen is being left.
               _activity.showKeyboard(false);
            }
            else {
               reportUserActivity("login.failed");
               AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
               builder.setTitle(R.string.message_could_not_login)
                     .setMessage(R.string.message_invalid_credentials)
                     .setNeutralButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                           dialog.dismiss();
                        }
                     });
               AlertDialog alert = builder.create();
               alert.show();
            }
         }
      });
   }

   /**
    * Registers an account from the registration form, guarded by its own in-process flag.
    */
   public void submitRegistration() {
      if (_registrationInProcess) {
         return;
      }
      _registrationInProcess = true;
      
      // Values are captured before the request is queued, so edits made while it runs do not
      // change what is sent.
      final String firstName = _firstNameText.getText().toString();
      final String lastName = _lastNameText.getText().toString();
      final String email = _registerEmailText.getText().toString();
      final String password = _registerPasswordText.getText().toString();
      boolean isMale = _maleRadioButton.isChecked();
      final boolean hasNotifySales = _notifySalesCheckbox.isChecked();
      final boolean hasTerms = _termsCheckbox.isChecked();

      // Validation already required one gender, so a male button that is not checked means female.
      String genderCode = isMale ? "m" : "f";

      _dialog = ProgressDialog.show(_activity, "", getString(R.string.message_registering), true, false);

      final String gender = genderCode;
      
      // response and json stay null until request() runs. registrationComplete becomes true only
      // if the reply is OK and yields a valid login whose details were saved.
      RequestManager.queueRequest(10, new RequestManager.SimpleBackgroundRequest("registration", _handler) {
         Response response = null;
         JSONObject json = null;
         boolean registrationComplete = false;

         @Override
         synchronized void request() {
            // Form fields use the server's user[...] names. agree and email_preferences are sent
            // as on only when their boxes are ticked and are left out otherwise.
            HashMap<String, String> params = new HashMap<String, String>(5);
            params.put("user[first_name]", firstName);
            params.put("user[last_name]", lastName);
            params.put("user[email_address]", email);
            params.put("user[password]", password);
            params.put("user[gender]", gender);
            if (hasTerms) {
               params.put("agree", "on");
            }
            if (hasNotifySales) {
               params.put("email_preferences", "on");
            }

            response = giltAPI().register(getContext(), email, password, params);
            json = response.asJSONObject();

            if (response.isOk()) {
               // The registration reply is turned into login data. Only a valid login saves the
               // account, using the names and gender typed here and the nickname from the server.
               GiltAPI.LoginData ld = giltAPI().processRegisterLoginResponse(getContext(), response);
               if (ld.isValidLogin()) {
                  SharedPreferences.Editor editor = _preferences.edit();
                  editor.putString("email", email);
                  editor.putString("password", DataStoreManager.encryptPassword(password));
                  editor.putString("nickname", ld.nickname);
                  editor.putString("gender", gender);
                  editor.putString("firstname", firstName);
                  editor.putString("lastname", lastName);
                  editor.commit();
   
                  // Reports the registration with its email, nickname and gender as key/value
                  // pairs.
                  reportUserActivity("LoginRegisterActivity.submitRegistration.register", "email", email, "nickname", ld.nickname, "gender", ld.gender);

                  registrationComplete = true;
               }
            }
         }

         @Override
         synchronized void after() {
            // The dialog and flag are reset before any branch, so a failed registration can be
            // submitted again.
            _dialog.dismiss();
            _registrationInProcess = false;

            // A reply that is not OK gives a network error. An OK reply with a messages object
            // shows its title and text; without one, the JSON goes to renderJsonMessage.
            if (!response.isOk()) {
               reportNetworkError(false);
            }
            else if (response.isOk()) {
               JSONObject jsonMessages = json.optJSONObject("response").optJSONObject("messages");
               if (jsonMessages != null) {
                  JSONArray jsonActions = jsonMessages.optJSONArray("actions");
                  // Only the first action is used, and only for the button label; without actions,
                  // the button falls back to the continue string.
                  JSONObject jsonAction = jsonActions != null ? jsonActions.optJSONObject(0) : null;

                  AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
                  builder.setTitle(jsonMessages.optString("title"));
                  builder.setMessage(jsonMessages.optString("text"));
                  builder.setNeutralButton(jsonAction != null ? jsonAction.optString("name") : getString(R.string.button_continue),
                     new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                           // The button leaves the screen only when registration completed;
                           // otherwise it just closes the dialog so the user can correct the form.
                           if (registrationComplete) {
                              final Intent parentIntent = getIntent();
                              if (parentIntent != null) {
                                 // Before returning to the caller, signs in again with the email
                                 // and password just saved in preferences. after() then returns
                                 // RESULT_OK without checking whether that sign-in worked.
                                 RequestManager.queueRequest(10, new RequestManager.SimpleBackgroundRequest("login", _handler) {
                                    @Override
                                    synchronized void request() {
                                       GiltAPI.LoginData ld = giltAPI().login(getContext(), _preferences.getString("email", ""), getSavedPassword(""));
                                       if (ld.hasLoggedIn()) {
                                          updateUserActivitySettings("LoginRegisterActivity.submitRegistration.login", ld.guid, _versionName, ld.gender);
                                       }
                                    }

                                    @Override
                                    synchronized void after() {
                                       _activity.returnToCaller(RESULT_OK, parentIntent, true);
                                    }
                                 });
                              }
                              else {
                                 Intent intent = new Intent(_activity, SalesActivity.class);
                                 // Unlike the login flow, only CLEAR_TOP is set when opening
                                 // SalesActivity here.
                                 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                 startActivity(intent);
                                 _activity.finish();
                              }
                              
                              _activity.showKeyboard(false);
                           }
                           // The dialog closes in every case, after any navigation has been
                           // started.
                           dialog.dismiss();
                        }
                     });
   
                  builder.create().show();
               }
               else {
                  renderJsonMessage(json, false);
               }
            }
            else {
               AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
               builder.setMessage(_activity.getString(R.string.message_unexpected_error));
               builder.setNeutralButton(getString(R.string.button_continue), new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int id) {
                     dialog.dismiss();
                  }
               });
               builder.create().show();
            }
         }
      });
   }


   /**
    * Requests a password reset for the email in the login form, guarded by its own in-process
    * flag.
    */
   public void submitForgotPassword() {
      if (_forgotPasswordInProcess) {
         return;
      }
      _forgotPasswordInProcess = true;
      
      // Captured before queueing, so the request uses the email shown when the button was tapped.
      final String email = _loginEmailText.getText().toString();

      _dialog = ProgressDialog.show(_activity, "", getString(R.string.message_forgot_password), true, false);
      RequestManager.queueRequest(10, new RequestManager.SimpleBackgroundRequest("forgot password", _handler) {
         Response response = null;
         JSONObject json = null;

         @Override
         synchronized void request() {
            // Only the single entry password_request[email_address] is sent.
            HashMap<String, String> params = new HashMap<String, String>(4);
            params.put("password_request[email_address]", email);

            response = giltAPI().forgotPassword(params);
         }

         @Override
         synchronized void after() {
            // The dialog and flag are reset first, so the user can ask again after any outcome.
            _dialog.dismiss();
            _forgotPasswordInProcess = false;

            // An OK reply is handled in three ways. Messages with an actions array give a dialog
            // whose button is named by the first action. Otherwise an errors array is listed one
            // per line. Otherwise the messages title and text are shown, or the unexpected-error
            // string when there are no messages.
            if (!response.isOk()) {
               reportNetworkError(false);
            }
            else if (response.isOk()) {
               json = response.asJSONObject();
               JSONObject jsonMessages = json.optJSONObject("response").optJSONObject("messages");
               if (jsonMessages != null && jsonMessages.optJSONArray("actions") != null) {
                  JSONObject jsonAction = jsonMessages.optJSONArray("actions").optJSONObject(0);

                  AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
                  builder.setTitle(jsonMessages.optString("title"));
                  builder.setMessage(jsonMessages.optString("text"));
                  builder.setNeutralButton(jsonAction.optString("name"),
                     new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                           dialog.dismiss();
                        }
                     });

                  builder.create().show();
               }
               else {
                  JSONArray jsonErrors = json.optJSONObject("response").optJSONArray("errors");
                  if (jsonErrors != null) {
                     // Each error is followed by a newline; for two errors A and B, the message is
                     // A, newline, B, newline.
                     StringBuffer errorLines = new StringBuffer();
                     int errorsLength = jsonErrors.length();
                     for (int i = 0; i < errorsLength; ++i) {
                        errorLines.append(jsonErrors.optString(i)).append("\n");
                     }

                     AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
                     builder.setMessage(errorLines.toString());
                     builder.setNeutralButton(R.string.button_continue, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                           dialog.dismiss();
                        }
                     });

                     builder.create().show();
                  }
                  else {
                     AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
                     if (jsonMessages != null) {
                        builder.setTitle(jsonMessages.optString("title"));
                        builder.setMessage(jsonMessages.optString("text"));
                     }
                     else {
                        builder.setMessage(_activity.getString(R.string.message_unexpected_error));
                     }
                     builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                           dialog.dismiss();
                        }
                     });

                     builder.create().show();
                  }
               }
            }
            else {
               AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
               builder.setMessage(_activity.getString(R.string.message_unexpected_error));
               builder.setNeutralButton(getString(R.string.button_continue), new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int id) {
                     dialog.dismiss();
                  }
               });
               builder.create().show();
            }
         }
      });
   }
}
