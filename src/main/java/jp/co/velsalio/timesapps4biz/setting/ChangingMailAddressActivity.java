/*
 * Lets the user enter a new mail address and asks Ti4bizUserInfoLogic, on a background task, to
 * start changing to it. On success it opens ChangingMailAddressAuthActivity and passes it the
 * version number the call returned. The Next button and the keyboard Done action both check the
 * input and start a PreChangeMailTask, which is held in a static field. The task shows a managed
 * progress dialog when it starts. onPrepareDialog records each progress dialog it is shown, so the
 * task's result and cancel callbacks, and onResume when no task is running, can close it. The
 * error codes this screen handles become alert dialogs, and AsyncErrorTask receives the rest.
 */
package jp.co.velsalio.timesapps4biz.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.velsalio.timesapps.logic.LogicException;
import jp.co.velsalio.timesapps.logic.Ti4bizUserInfoLogic;
import jp.co.velsalio.timesapps4biz.R;
import jp.co.velsalio.timesapps4biz.context.TimesAppsApplication;
import jp.co.velsalio.timesapps4biz.parts.TiActivity;

import unnamed.ActivityStack;
import unnamed.AsyncErrorTask;
import unnamed.DialogFactory;
import unnamed.LogicProvider;

public class ChangingMailAddressActivity extends TiActivity {
	/**
	 * Dialog ids for showDialog. With managed dialogs, onCreateDialog builds each id once and
	 * onPrepareDialog runs each time that id is shown.
	 */
	private static final int PROGRESS_DIALOG = 1;
	private static final int ALREADY_REGISTERED_EMAIL_DIALOG = 2;
	private static final int MAIL_NOT_SENT_DIALOG = 3;
	private static final int NO_BROWSER_DIALOG = 4;
	private static final int EMPTY_EMAIL_DIALOG = 5;

	/**
	 * Every ProgressDialog shown since the last dismissal. It stays null until PROGRESS_DIALOG is
	 * first prepared, and dismissProgressDialogs needs it to be non-null.
	 */
	private List<ProgressDialog> progressDialogs;
	/**
	 * Static, so it outlives a recreated activity. A task sets it when started and clears it to
	 * null on a result or a cancel, and onResume reads it.
	 */
	static PreChangeMailTask runningTask;
	
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The keyboard is not raised on opening, even though the address field can take focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		this.setContentView(R.layout.activity_changing_mail_address);
		((EditText)findViewById(R.id.change_mail_new_address)).setOnEditorActionListener(new EditorDoneListener());
		
		((Button)findViewById(R.id.common_next)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				final String emailString = ((EditText)findViewById(R.id.change_mail_new_address)).getText().toString();
				final String[] args = { emailString };
				// Whitespace-only input such as "  " has a trimmed length of 0, so it shows
				// EMPTY_EMAIL_DIALOG and starts no task.
				if (emailString.trim().length() > 0) {
					runningTask = new PreChangeMailTask();
					runningTask.execute(args);
				} else {
					showDialog(EMPTY_EMAIL_DIALOG);
				}
			}
		});
		
		((TextView)findViewById(R.id.common_memberhost)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// Any failure to open the link, such as no app handling ACTION_VIEW, shows
				// NO_BROWSER_DIALOG. The click is tracked either way.
				try {
					final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.member_host)));
	 				startActivity(intent);
				} catch (final Throwable th) {
					showDialog(NO_BROWSER_DIALOG);
				}
				trackAction("onClickUrl","");
			}
		});
		
		TextView yourEmail = (TextView)findViewById(R.id.common_your_email_address);
		EditText editText = (EditText)findViewById(R.id.change_mail_new_address);
		// On a first launch the current address comes from the launching Intent. After recreation
		// both fields come back from the bundle written by onSaveInstanceState.
		if (savedInstanceState == null) {
			final String emailString = getIntent().getStringExtra("KEY_NOW_EMAIL");
			yourEmail.setText(emailString);
		} else {
			yourEmail.setText(savedInstanceState.getString("KEY_NOW_EMAIL"));
			editText.setText(savedInstanceState.getString("KEY_NEW_EMAIL"));
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// When no task is running, any progress dialog still recorded, for example one left from
		// before a pause, is closed. The null check keeps dismissProgressDialogs off a list that
		// was never created.
		if (runningTask == null && progressDialogs != null) {
			dismissProgressDialogs();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Returning false keeps the options menu from showing.
		super.onCreateOptionsMenu(menu);
		return false;
	}
	
	@Override  
	public void onSaveInstanceState(Bundle savedInstanceState) {  
	    super.onSaveInstanceState(savedInstanceState);  
	    TextView yourEmail = (TextView)findViewById(R.id.common_your_email_address);
		EditText editText = (EditText)findViewById(R.id.change_mail_new_address);
	    // These keys must match the ones onCreate reads back.
	    savedInstanceState.putString("KEY_NOW_EMAIL", yourEmail.getText().toString());
	    savedInstanceState.putString("KEY_NEW_EMAIL", editText.getText().toString());
	}  
	
	/**
	 * The isShowing check skips dialogs that are already closed, and the same cached instance can
	 * appear more than once. Clearing the list afterwards keeps it from growing across runs.
	 */
	private void dismissProgressDialogs() {
		for (ProgressDialog dialog : progressDialogs) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		progressDialogs.clear();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Only progress dialogs are recorded; the alert dialogs close through their own OK
		// buttons.
		if (id == PROGRESS_DIALOG) {
			if (progressDialogs == null) {
				progressDialogs = new ArrayList<ProgressDialog>();
			}

			progressDialogs.add((ProgressDialog) dialog);
		}
		super.onPrepareDialog(id, dialog);
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog = null;
		
		if (id == PROGRESS_DIALOG) {
			dialog = DialogFactory.createProgressDialog(this, DialogFactory.ACTION_LOADING, false, new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(final DialogInterface dialog) {
				}
			});
		} else if (id == ALREADY_REGISTERED_EMAIL_DIALOG) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.titanium_data_error));
			builder.setMessage(getResources().getString(R.string.global_dialog_error_exist_email_address));
			builder.setIcon(ContextCompat.getDrawable(getApplication(), android.R.drawable.ic_dialog_alert));
			builder.setPositiveButton(
					getResources().getString(R.string.global_btn_ok), 
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog, 
								final int which) {
						}
					});
			// Not cancelable, so the back key does not close it and only OK does. The same holds
			// for each alert below.
			builder.setCancelable(false);
			dialog = builder.create();
		} else if (id == MAIL_NOT_SENT_DIALOG) {
			
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(ContextCompat.getDrawable(getApplication(),
					android.R.drawable.ic_dialog_alert));
			builder.setTitle(getResources().getString(R.string.titanium_data_error));
			builder.setMessage(getResources().getString(R.string.global_dialog_error_not_send_mail));
			builder.setPositiveButton(getResources().getString(R.string.global_btn_ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
				}
			});
			builder.setCancelable(false);
			dialog = builder.create();
		} else if (id == NO_BROWSER_DIALOG) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(ContextCompat.getDrawable(getApplication(), android.R.drawable.ic_dialog_alert));
			builder.setTitle(getResources().getString(R.string.titanium_dialog_error));
			builder.setMessage(getResources().getString(R.string.dialog_error_no_browser));
			builder.setPositiveButton(getResources().getString(R.string.global_btn_ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
				}	
			});
			builder.setCancelable(false);
			dialog = builder.create();
		} else if (id == EMPTY_EMAIL_DIALOG) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.titanium_data_error));
			builder.setMessage(getResources().getString(R.string.global_dialog_error_empty_email_address));
			builder.setIcon(ContextCompat.getDrawable(getApplication(),
					android.R.drawable.ic_dialog_alert));
			builder.setPositiveButton(getResources().getString(R.string.global_btn_ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
				}
			});
			builder.setCancelable(false);
			dialog = builder.create();
		}

		if (dialog != null) {
			return dialog;
		}

		// Ids not handled here go to the superclass.
		return super.onCreateDialog(id);
	}

	/**
	 * Runs the pre-change call off the UI thread. The result goes to onTaskResult, and the handled
	 * error codes are passed to it through errorCode.
	 */
	public final class PreChangeMailTask extends AsyncErrorTask {
		/**
		 * Written by preChangeMailAddress and read by onTaskResult. It is null after a success.
		 */
		String errorCode = null;

		@Override
		public Object runTask(final Object[] args) throws Exception {
			// Casts args back to String[]; both callers build a one-element String array holding
			// the address.
			return preChangeMailAddress((String[]) args);
		}
		
		@Override
		public void onTaskResult(final Object result) {
			final String versionNo = (String) result;
			// Success needs both a version number and no kept error code. Only the codes below are
			// kept; the others are rethrown to AsyncErrorTask.
			if (versionNo != null && errorCode == null) {
				// This screen is not finished here, so it stays under the auth screen on the back
				// stack.
				final Intent intent = new Intent(getApplication(), ChangingMailAddressAuthActivity.class);
				intent.putExtra("KEY_VERSION_NO", versionNo);
				startActivity(intent);
			} else if ("E_4BIZ014".equals(errorCode)) {
				showDialog(ALREADY_REGISTERED_EMAIL_DIALOG);
			} else if ("E_4BIZ009".equals(errorCode) || "E_4BIZ010".equals(errorCode)) {
				showDialog(MAIL_NOT_SENT_DIALOG);
			}
			// The progress dialog is closed after any alert is shown. Clearing runningTask lets
			// onResume tidy up from then on.
			dismissProgressDialogs();
			runningTask = null;
		}

		@Override
		public Context getTaskContext() {
			return ChangingMailAddressActivity.this;
		}

		private String preChangeMailAddress(final String... args) throws Exception {
			String versionNo = null;

			try {
				// Reset on each call, so a code left from an earlier run cannot turn a later
				// success into an error.
				errorCode = null;
				final Ti4bizUserInfoLogic logic = LogicProvider.getInstance().getLogic(Ti4bizUserInfoLogic.class);
				// Sends the stored auth token, the value from loadTbcNo and the new address, and
				// returns the version number needed for the auth step.
				versionNo = logic.preChangeUserMailAddress_Tx(TimesAppsApplication.getInstance().getAuthToken(), TimesAppsApplication.getInstance().loadTbcNo(), args[0]);
			} catch (final LogicException e) {
				// E_4BIZ002, E001 and every code that onTaskResult does not show are rethrown for
				// AsyncErrorTask to handle. The shown codes are kept in errorCode, and the method
				// returns null.
				errorCode = e.getErrorCode();
				if ("E_4BIZ002".equals(errorCode)) {
					throw e;
				} else if ("E001".equals(errorCode)) {
					// The new Exception carries neither the code nor the original cause.
					throw new Exception();
				} else if (!Arrays.asList("E_4BIZ014", "E_4BIZ009", "E_4BIZ010").contains(errorCode)) {
					throw e;
				}
			}

			// This is null when one of the handled codes was caught, because the assignment above
			// never completed.
			return versionNo;
		}

		@Override
		public void onTaskStart() {
			// Showing it passes it through onPrepareDialog, which records it for later dismissal.
			showDialog(PROGRESS_DIALOG);
		}

		@Override
		public void onTaskCancelled() {
			// Cancel does the same cleanup as a result, but shows no dialog.
			dismissProgressDialogs();
			runningTask = null;
		}

		@Override
		public void onRecoverAction() {
			// Hands recovery to ActivityStack, which schedules a redirect to login.
			ActivityStack.scheduleLoginRedirect();
		}

		@Override
		public void onRetry() {
		}

		@Override
		public void onDialogDismissed() {
		}
	}
	
	/**
	 * Handles the keyboard action on the address field.
	 */
	final class EditorDoneListener implements TextView.OnEditorActionListener {
		@Override
		public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {

			// An empty field returns false at once, whatever the action. The trim check below
			// still catches input such as "   ", whose length is 3 but whose trimmed length is 0.
			if (v.getText().toString().length() > 0) {
				// Actions other than Done fall through and return false.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					
					final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					
					final String emailString = ((EditText)findViewById(R.id.change_mail_new_address)).getText().toString();
					final String[] args = { emailString };
					if (emailString.trim().length() > 0) {
						runningTask = new PreChangeMailTask();
						runningTask.execute(args);
					} else {
						showDialog(EMPTY_EMAIL_DIALOG);
					}
					// Returning true consumes Done, so the editor takes no further default action
					// for it.
					return true;
				}
			}

			return false;
		}
	}
}
