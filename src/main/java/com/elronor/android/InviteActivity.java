/*
 * Shows an invite screen with a promotion message and two buttons that share a personal invite
 * link built from the invite base URL and the user's nickname. The generic button hands a subject
 * and body to the system share chooser. The Twitter button searches the installed ACTION_SEND
 * handlers for one particular activity and launches it directly. Each share path first resolves
 * the nickname through loginAndNickname, which uses the stored preference or, failing that, logs
 * in with the saved credentials. When no usable nickname comes back, a network-error dialog is
 * shown instead. onResume redirects to login when the user is not logged in, and a cancelled login
 * closes the screen.
 */
package com.elronor.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.elronor.android.apis.Constants;
import com.elronor.android.apis.GiltAPI;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class InviteActivity extends BaseActivity
{

	private static final boolean DEBUG = false;

	private static final String TAG = "InviteActivity";

	/**
	 * Kept so the anonymous listeners and the dialog builder can refer to the activity.
	 */
	private InviteActivity _activity = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite);     

		disableInviteMenu();
		
		// Set the header
		String title = Constants.inviteTitle;
		setHeaderTitle(title);
		
		// Button Send to open all.
		Button sendButton = (Button)findViewById(R.id.button_invite_choose_send);
		sendButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				sendViaUserChoice();
			}
		});

		// Button Twitter to directly tweet/share
		Button twitterButton = (Button)findViewById(R.id.button_invite_twitter_send);
		twitterButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				shareTwitter();
			}
		});
		
		// Set promotion text
		final String promotionText = Constants.invitePromotion;
		TextView promotionMessage = (TextView)findViewById(R.id.text_view_promotion_message);
		// The promotion text is HTML and is rendered as spannable styled text.
		promotionMessage.setText(Html.fromHtml(promotionText), TextView.BufferType.SPANNABLE);

		setupContent();
	}        

	/**
	 * The login check runs on every resume, not only at creation. When the user is logged in,
	 * setupContent runs again after onCreate's call.
	 */
	@Override
	public void onResume() {
		super.onResume();

		// Validate if user is logged in
		if (!giltAPI().isLoggedIn()) {
			handleLoginOrRegister();
		} else {
			setupContent();
		}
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data){

		// For the three login and registration request codes, a cancelled result closes this
		// screen. Other results and other requests pass to the base class unchanged.
		if (requestCode == REQUEST_LOGIN_OR_REGISTER || requestCode == REQUEST_LOGIN || requestCode == REQUEST_REGISTER) {    

			if (resultCode == Activity.RESULT_CANCELED) 
				finish();
		}

		super.onActivityResult(requestCode, resultCode, data);  
	}

	/**
	 * Returning null keeps nothing across configuration changes.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		return null;
	}

	public void setupContent() {

	}
	
	/**
	 * Unlike shareEmail, this does not catch ActivityNotFoundException.
	 */
	private void shareGeneric(String subject, String text) {
        final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, text);

        // Start the share activity
        startActivity(Intent.createChooser(intent, "Invite Friends, Get $25"));
	}

	/**
	 * Builds the tweet from a resource body plus the invite URL. It then asks the package manager
	 * for every plain-text ACTION_SEND handler and starts the first whose activity class is
	 * com.twitter.android.PostActivity. If none matches, the loop ends and nothing is launched or
	 * shown. The nickname check runs before getInviteUrl, which calls loginAndNickname a second
	 * time.
	 */
	private void shareTwitter() {
		String nickname = loginAndNickname();
		if (StringUtils.isNotEmpty(nickname) && !"-".equals(nickname)) {
			final StringBuilder tweet = new StringBuilder();
			tweet.append(getResources().getString(R.string.invite_twitter_message_body));
			tweet.append("\n\n");
			tweet.append(getInviteUrl());
			try
			{
				final String text = tweet.toString();
				final Intent intent = new Intent( android.content.Intent.ACTION_SEND);
				intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
				intent.setType( "text/plain");

				final List<ResolveInfo> otherApps = getContext().getPackageManager().queryIntentActivities(intent, 0);
				final int c = otherApps.size();
				for (int i=0; i<c; i++) {
					final ResolveInfo otherApp = otherApps.get(i);
					// Matches on the activity class name only; the package name is read from the
					// match to build the explicit component.
					if ("com.twitter.android.PostActivity".equals(otherApp.activityInfo.name))
					{
						final ActivityInfo ai = otherApp.activityInfo;
						final ComponentName cn = new ComponentName(ai.applicationInfo.packageName, ai.name);
						final Intent shareIntent = new Intent( android.content.Intent.ACTION_SEND);
						shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
						// NEW_TASK combined with RESET_TASK_IF_NEEDED starts the matched activity
						// in its own task.
						shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
						shareIntent.setComponent(cn);
						shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
						startActivity(shareIntent);
						break;
					}
				}
			}
			catch ( ActivityNotFoundException e ) {
				// Reached only if starting the matched activity fails.
				Toast.makeText( this, "Twitter application not found. Please install from the Market", Toast.LENGTH_LONG ).show();
			}
		}
		else {
			showErrorMessage();
		}
	}

	/**
	 * Same subject and body as sendViaUserChoice, but typed text/html and sent through an untitled
	 * chooser, with a toast if nothing can handle it.
	 */
	private void shareEmail() {
		String nickname = loginAndNickname();
		if (StringUtils.isNotEmpty(nickname) && !"-".equals(nickname)) {

			String emailSubject = getResources().getString(R.string.invite_generic_message_subject);
			final StringBuilder emailText = new StringBuilder();
			emailText.append(getResources().getString(R.string.invite_generic_message_body));
			emailText.append("\n\n");
			emailText.append(getResources().getString(R.string.invite_base_url)).append(nickname);
			
			final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);
			intent.putExtra(android.content.Intent.EXTRA_TEXT, emailText.toString());
			intent.setType("text/html");  

			/* Send it off to the Activity-Chooser */
			try {
				startActivity(Intent.createChooser(intent, null));
			} catch (ActivityNotFoundException e){
				Toast.makeText(this, "No suitable email applications found.", Toast.LENGTH_SHORT).show();
			}
		}
		else {
			showErrorMessage();
		}
	}

	/**
	 * Example: with nickname jane, the body text is followed by two newlines, then the invite base
	 * URL with jane appended.
	 */
	private void sendViaUserChoice() {
		String nickname = loginAndNickname();
		if (StringUtils.isNotEmpty(nickname) && !"-".equals(nickname)) {

			String emailSubject = getResources().getString(R.string.invite_generic_message_subject);
			final StringBuilder emailText = new StringBuilder();
			emailText.append(getResources().getString(R.string.invite_generic_message_body));
			emailText.append("\n\n");
			emailText.append(getResources().getString(R.string.invite_base_url)).append(nickname);

			shareGeneric(emailSubject, emailText.toString());
		}
		else {
			showErrorMessage();
		}
	}
	
	/**
	 * A null, empty or "-" nickname preference counts as missing. In that case it logs in with the
	 * stored email and saved password, inside the button click, and uses whatever nickname the
	 * login returns.
	 */
	private String loginAndNickname() {
		String nickname = _preferences.getString("nickname", null);
		if (StringUtils.isEmpty(nickname) || "-".equals(nickname))
		{
			final String email = _preferences.getString("email", null);
			final String password = getSavedPassword(null);
			final GiltAPI.LoginData ld = giltAPI().login(getContext(), email, password);
			nickname = ld.nickname;
		}
		return nickname;
	}

	/**
	 * Calls loginAndNickname again, so a missing nickname means another login attempt.
	 */
	private String getInviteUrl() {
		final String nickname = loginAndNickname();
		return new StringBuilder(getResources().getString(R.string.invite_base_url)).append(nickname).toString();
	}
	
	/**
	 * Shown whenever no usable nickname is obtained. The OK button only dismisses the dialog, and
	 * the screen stays open.
	 */
	private void showErrorMessage() {
		AlertDialog.Builder builder = new AlertDialog.Builder(_activity)
				.setMessage(_activity.getString(R.string.message_network_error)
				).setNeutralButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				})
				;
		AlertDialog alert = builder.create();
		alert.show();
	}
	
}
