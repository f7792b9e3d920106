/*
 * Takes the authentication code from the user and, on a background task, sends it to
 * Ti4bizUserInfoLogic together with the version number from the previous screen to finish the mail
 * change. On success it opens ChangingMailAddressCompActivity and finishes itself. The Next button
 * and the keyboard Done action both start a ChangeMailTask, which is kept in a static field. The
 * task shows a managed progress dialog that onPrepareDialog records, and its callbacks and
 * onResume close that dialog. The error codes this screen handles map to alert dialogs: some leave
 * the user on this screen, one finishes it, and others return to SettingMenuActivity. Any other
 * failure is passed on to AsyncErrorTask.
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

public class ChangingMailAddressAuthActivity extends TiActivity {
	/**
	 * Ids for the managed dialogs. onCreateDialog builds each one once, and onPrepareDialog runs
	 * on every show.
	 */
	private static final int PROGRESS_DIALOG = 1;
	private static final int CHANGE_FAILED_DIALOG = 3;
	private static final int AUTH_CODE_MISMATCH_DIALOG = 4;
	private static final int REISSUE_AFTER_6_HOUR_DIALOG = 5;
	private static final int MAIL_NOT_SENT_DIALOG = 6;
	private static final int NO_BROWSER_DIALOG = 7;
	private static final int EMPTY_AUTH_CODE_DIALOG = 8;

	/**
	 * Each ProgressDialog shown since the last dismissal. It stays null until PROGRESS_DIALOG has
	 * been prepared once.
	 */
	private List<ProgressDialog> progressDialogs;
	/**
	 * Static, so it survives activity recreation. It is set when a task starts and set back to
	 * null on a result or a cancel; onResume checks it.
	 */
	static ChangeMailTask runningTask;
	
	/**
	 * Version number from the pre-change step. It is sent as the second argument of
	 * changeUserMailAddress_Tx and saved in the bundle so it survives recreation.
	 */
	String versionNo;
	
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		this.setContentView(R.layout.activity_changing_mail_address_auth);
		((EditText)findViewById(R.id.change_mail_new_address)).setOnEditorActionListener(new AuthEditorDoneListener());

		((Button)findViewById(R.id.common_next)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				final String code = ((EditText)findViewById(R.id.change_mail_new_address)).getText().toString();
				// Both paths build the args in this order: the code first, then versionNo.
				final String[] args = { code, versionNo };
				// Whitespace-only input shows EMPTY_AUTH_CODE_DIALOG and starts no task.
				if (code.trim().length() > 0) {
					runningTask = new ChangeMailTask();
					runningTask.execute(args);
				} else {
					showDialog(EMPTY_AUTH_CODE_DIALOG);
				}
			}
		});
		
		((TextView)findViewById(R.id.common_memberhost)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				try {
					final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.member_change_mail)));
	 				startActivity(intent);
				} catch (final Throwable th) {
					showDialog(NO_BROWSER_DIALOG);
				}
				trackAction("onClickUrl","");
			}
		});
		
		EditText editText = (EditText)findViewById(R.id.change_mail_new_address);
		// A first launch reads the version from the Intent extra that ChangingMailAddressActivity
		// sets. A recreated activity restores the version and the typed code from the bundle.
		if (savedInstanceState == null) {
			versionNo = getIntent().getStringExtra("KEY_VERSION_NO");
		} else {
			versionNo = savedInstanceState.getString("KEY_VERSION_NO");
			editText.setText(savedInstanceState.getString("KEY_AUTH_NO"));
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		// Closes any progress dialog still recorded when no task is running. The null check guards
		// dismissProgressDialogs against a list that was never created.
		if (runningTask == null && progressDialogs != null) {
			dismissProgressDialogs();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);
		// With false, no options menu is shown.
		return false;
	}
	
	@Override  
	public void onSaveInstanceState(Bundle savedInstanceState) {  
	    super.onSaveInstanceState(savedInstanceState);  
		EditText editText = (EditText)findViewById(R.id.change_mail_new_address);
	    // These keys must match what onCreate reads when it restores.
	    savedInstanceState.putString("KEY_VERSION_NO", versionNo);
	    savedInstanceState.putString("KEY_AUTH_NO", editText.getText().toString());
	}  
	
	/**
	 * Assumes progressDialogs is non-null. Closing only the dialogs that are showing skips
	 * repeated entries of the same cached instance, and clearing the list keeps it from growing.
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
		// Only the progress dialog is recorded; each alert closes through its OK button.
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
			dialog = DialogFactory.createProgressDialog(this, DialogFactory.ACTION_LOADING, false,
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(final DialogInterface dialog) {
						}
					});
		} else if (id == CHANGE_FAILED_DIALOG) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(ContextCompat.getDrawable(getApplication(), android.R.drawable.ic_dialog_alert));
			builder.setTitle(getResources().getString(R.string.titanium_data_error));
			builder.setMessage(getResources().getString(R.string.global_dialog_change_mail_error));
			builder.setPositiveButton(getResources().getString(R.string.global_btn_ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					// CLEAR_TOP with SettingMenuActivity brings that screen forward and removes
					// any activities above it in the task, which ends the change flow.
					final Intent intent = new Intent(ChangingMailAddressAuthActivity.this, SettingMenuActivity.class) ;
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			});
			builder.setCancelable(false);
			dialog = builder.create();
		} else if (id == AUTH_CODE_MISMATCH_DIALOG) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(ContextCompat.getDrawable(getApplication(),
					android.R.drawable.ic_dialog_alert));
			builder.setTitle(getResources().getString(R.string.titanium_data_error));
			builder.setMessage(getResources().getString(R.string.global_dialog_error_not_match));
			builder.setPositiveButton(getResources().getString(R.string.global_btn_ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
				}
			});
			builder.setCancelable(false);
			dialog = builder.create();
		} else if (id == REISSUE_AFTER_6_HOUR_DIALOG) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(ContextCompat.getDrawable(getApplication(), android.R.drawable.ic_dialog_alert));
			builder.setTitle(getResources().getString(R.string.titanium_data_error));
			builder.setMessage(getResources().getString(R.string.global_dialog_error_reissue));
			builder.setPositiveButton(getResources().getString(R.string.global_btn_ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					// Finishing returns to the activity that launched this one.
					finish();
				}
			});
			builder.setCancelable(false);
			dialog = builder.create();
		} else if (id == MAIL_NOT_SENT_DIALOG) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(ContextCompat.getDrawable(getApplication(), android.R.drawable.ic_dialog_alert));
			builder.setTitle(getResources().getString(R.string.titanium_data_error));
			builder.setMessage(getResources().getString(R.string.global_dialog_error_not_send_mail));
			builder.setPositiveButton(getResources().getString(R.string.global_btn_ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					// This goes back to the settings menu in the same way as CHANGE_FAILED_DIALOG.
					final Intent intent = new Intent(ChangingMailAddressAuthActivity.this, SettingMenuActivity.class) ;
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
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
			// Not cancelable, so only the OK button closes it.
			builder.setCancelable(false);
			dialog = builder.create();
		} else if (id == EMPTY_AUTH_CODE_DIALOG) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(ContextCompat.getDrawable(getApplication(), android.R.drawable.ic_dialog_alert));
			builder.setTitle(getResources().getString(R.string.titanium_data_error));
			builder.setMessage(getResources().getString(R.string.global_dialog_error_empty_auth_code));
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

		// Ids not handled above go to the superclass.
		return super.onCreateDialog(id);
	}

	/**
	 * Runs the change off the UI thread and reports through onTaskResult, using errorCode for the
	 * handled failures.
	 */
	public final class ChangeMailTask extends AsyncErrorTask {
		/**
		 * Set by changeMailAddress and read by onTaskResult; it is null on success.
		 */
		String errorCode = null;

		@Override
		public Object runTask(final Object[] args) throws Exception {
			// The cast relies on both callers building a String[] of the code and versionNo.
			return changeMailAddress((String[]) args);
		}
		
		@Override
		public void onTaskResult(final Object result) {
			// The list is only a success marker. changeMailAddress returns an empty list on
			// success and null when it kept one of the error codes below.
			final List<String[]> successMarker = (List<String[]>) result;
			if (successMarker != null && errorCode == null) {
				final Intent intent = new Intent(getApplication(), ChangingMailAddressCompActivity.class);
				startActivity(intent);
				// This screen finishes so that back from the completion screen cannot return to
				// it.
				finish();
			} else if ("E_4BIZ001".equals(errorCode)) {
				showDialog(CHANGE_FAILED_DIALOG);
			} else if ("E_4BIZ007".equals(errorCode)) {
				showDialog(AUTH_CODE_MISMATCH_DIALOG);
			} else if ("E_4BIZ008".equals(errorCode)) {
				showDialog(REISSUE_AFTER_6_HOUR_DIALOG);
			} else if ("E_4BIZ009".equals(errorCode) || "E_4BIZ010".equals(errorCode)) {
				showDialog(MAIL_NOT_SENT_DIALOG);
			}
			// The progress dialog is closed whichever branch ran, including one that showed no
			// dialog.
			dismissProgressDialogs();
			runningTask = null;
		}

		@Override
		public Context getTaskContext() {
			return ChangingMailAddressAuthActivity.this;
		}

		private List<String[]> changeMailAddress(final String... args) throws Exception {
			List<String[]> successMarker = null;

			try {
				// Cleared on every run, so a code from an earlier failed try does not outlast a
				// later success.
				errorCode = null;
				final Ti4bizUserInfoLogic logic = LogicProvider.getInstance().getLogic(Ti4bizUserInfoLogic.class);
				// Sends the stored auth token, the loadTbcNo value, the typed code and the version
				// number. Its return value is ignored, and only the lack of an exception counts as
				// success.
				logic.changeUserMailAddress_Tx(TimesAppsApplication.getInstance().getAuthToken(), TimesAppsApplication.getInstance().loadTbcNo(), args[0], args[1]);
				// Reached only if the call above threw nothing, so a non-null result means
				// success.
				successMarker = new ArrayList<String[]>();
			} catch (final LogicException e) {
				// E_4BIZ002, E001 and every code that onTaskResult does not show are rethrown for
				// AsyncErrorTask. The shown codes stay in errorCode, and the method returns null.
				errorCode = e.getErrorCode();
				if ("E_4BIZ002".equals(errorCode)) {
					throw e;
				} else if ("E001".equals(errorCode)) {
					// This plain Exception carries no code and no cause.
					throw new Exception();
				} else if (!Arrays.asList("E_4BIZ001", "E_4BIZ007", "E_4BIZ008", "E_4BIZ009", "E_4BIZ010").contains(errorCode)) {
					throw e;
				}
			}

			// This is null when a handled code was caught.
			return successMarker;
		}

		@Override
		public void onTaskStart() {
			// The show passes through onPrepareDialog, which records the dialog so it can be
			// dismissed later.
			showDialog(PROGRESS_DIALOG);
		}

		@Override
		public void onTaskCancelled() {
			// This is the same cleanup as after a result, with no alert.
			dismissProgressDialogs();
			runningTask = null;
		}

		@Override
		public void onRecoverAction() {
			// Recovery is left to ActivityStack, which schedules a redirect to the login screen.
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
	 * Handles the keyboard action on the code field.
	 */
	final class AuthEditorDoneListener implements TextView.OnEditorActionListener {
		@Override
		public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
			final EditText view = (EditText) v;
			final String code = view.getText().toString();
			// An empty field returns false before the action is checked. Input such as "  " gets
			// past this check and is caught by the trim check below.
			if (code == null || (code != null && code.length() < 1)) {
				return false;
			}
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				
				final String[] args = { code, versionNo };
				if (code.trim().length() > 0) {
					runningTask = new ChangeMailTask();
					runningTask.execute(args);
				} else {
					showDialog(EMPTY_AUTH_CODE_DIALOG);
				}
				// Returning true consumes the Done action.
				return true;
			}
			return false;
		}
	}
	
}
