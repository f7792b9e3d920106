/*
 * Runs the registration input screen, where the user enters a user ID and a mail address, checks
 * the input, and sends it to the server on a background task. The button and the keyboard Done
 * action both perform the same steps: validate, save the ID through the application object, then
 * start CheckUserInfoTask. On success it opens UseRegistAuthActivity with the returned user ID and
 * the current updateUseRegist value. On error code E_4BIZ006 it shows dialog 2, and its positive
 * button sends the same input again through PreRegistTask. Both tasks show managed progress dialog
 * 1, which is collected in progressDialogs and closed when a task ends or is cancelled, or in
 * onResume when no task is running.
 */
package jp.co.velsalio.timesapps4biz.member;

import android.app.AlertDialog.Builder;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.velsalio.timesapps.logic.LogicException;
import jp.co.velsalio.timesapps.logic.Ti4bizAuthLogic;
import jp.co.velsalio.timesapps.logic.common.TimesAppsDef;
import jp.co.velsalio.timesapps4biz.R;
import jp.co.velsalio.timesapps4biz.context.TimesAppsApplication;
import jp.co.velsalio.timesapps4biz.parts.TiActivity;

import unnamed.ActivityStack;
import unnamed.AsyncErrorTask;
import unnamed.DialogFactory;
import unnamed.FirstTimeStore;
import androidx.core.content.ContextCompat;
import unnamed.LogicProvider;

/**
 * 利用者登録画面
 */
public class UseRegistInputActivity extends TiActivity{

	/**
	 * 利用者IDEditText
	 */
	EditText 		userIdEdit		= null;
	
	/**
	 * メールアドレスEditText
	 */
	EditText 		mailEdit 	= null;

	/**
	 * メールマガチェックボックス
	 */
	CheckBox		mailmagaCheckBox= null;

	/**
	 * 利用者登録状態フラグ
	 * 0: デフォルト、1：利用者情報を更新する場合、2：更新をキャンセルした場合
	 */
	private int						updateUseRegist = 0;

	/**
	 * Static, so it is shared by every instance of this screen. It is set when a submit starts a
	 * check and reset to null in onTaskResult and onTaskCancelled; onResume treats null as no
	 * check running.
	 */
	static CheckUserInfoTask 	checkUserInfoTask 	= null;
	/**
	 * Also static. It is only assigned from the positive button of dialog 2 and is reset to null
	 * by the task's result and cancel callbacks.
	 */
	private static PreRegistTask preRegistTask 		= null;

	// プログレスダイアログ
	private List<ProgressDialog> progressDialogs = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// ソフトウェアキーボードの非表示
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// レイアウト
		setContentView(R.layout.usereg_input);

		// The mail address field (id user_pass). Its editor action submits the form just like the
		// button.
		EditText mail = (EditText)findViewById(R.id.user_pass);
		mail.setOnEditorActionListener(new EditorActionHandler());

		// ボタン押下時
		Button useRegistInputBtn = (Button)findViewById(R.id.usereg_input_btn);
		useRegistInputBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// This runs before validation, so it is called even for input that is then
				// rejected with a dialog.
				trackAction("onClickBtn", "btnPress");
				
				// 利用者情報を取得
				userIdEdit 		= ((EditText)findViewById(R.id.user_id));
				mailEdit 	= ((EditText)findViewById(R.id.user_pass));
				String userId = userIdEdit.getText().toString();
				String mailAddress = mailEdit.getText().toString();
				
				// メールマガチェックボックス
				mailmagaCheckBox = ((CheckBox)findViewById(R.id.usereg_input_mailmaga_chkbox));

				// The array holds the untrimmed text. Trimming is used only for the checks below,
				// so an ID with surrounding spaces, such as 16 characters plus a trailing space,
				// passes and is sent and saved with the space.
				String[] params = { userId, mailAddress };

				// IDバリデーション
				if(userId.trim().length() > 0 && userId.trim().length() == 16 && mailAddress.trim().length() > 0){
					// エラーなし
				}else if(userId.trim().length() == 0){
					showDialog(9);
					return;
				}else if(userId.trim().length() != 16){
					showDialog(8);
					return;
				}else if(mailAddress.trim().length() == 0){
					showDialog(10);
					return;
				}else{
					showDialog(6);
					return;
				}

				
				
				TimesAppsApplication appli = TimesAppsApplication.getInstance();
				// The ID is saved before the server check starts, so it stays saved even when the
				// check later returns an error.
				appli.saveTbcNo(userId);


				// 利用者情報チェック実行
				checkUserInfoTask = new CheckUserInfoTask();
				// runTask receives this String[] as its Object[] argument and casts it back to
				// String[].
				checkUserInfoTask.execute(params);
				
			}
			
		});
		
		// リンク押下時
		TextView useRegUrl = (TextView)findViewById(R.id.front_url1);
		useRegUrl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				trackAction("onClickUrl", "");

				// The link target is read from the string resource M013 and opened with
				// ACTION_VIEW.
				String urlStr = getResources().getString(R.string.M013);
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr));
				// Any exception from startActivity, for example when no app can open the URL, is
				// caught and dialog 7 is shown.
				try {
					startActivity(intent);
				} catch (Exception e) {
					showDialog(7);
				}
			}

		});
		
		if(savedInstanceState == null){
			updateUseRegist = 0;
		}else{
			updateUseRegist = savedInstanceState.getInt("KEY_UPDATE_USE_REGIST");
		}

	}

	/**
	 * Repeats the button's validation and submit steps, so a change to one path must be copied to
	 * the other. It returns true whenever it acts, even after a validation error, so the Done
	 * action counts as handled.
	 */
	final class EditorActionHandler implements TextView.OnEditorActionListener
	{
	    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	    {
	    	EditText mail = (EditText)findViewById(R.id.user_pass);
	    	// Only a non-empty mail address with the Done action submits. The length check here is
	    	// on untrimmed text, so a spaces-only address still reaches validation and gets dialog
	    	// 10. Returning false leaves the key to default handling.
	    	if(mail.getText().toString().length() > 0 && actionId == EditorInfo.IME_ACTION_DONE) {
	    		InputMethodManager imManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
	    		// The keyboard is hidden before any error or progress dialog appears.
	    		// HIDE_NOT_ALWAYS leaves it open if it was shown explicitly by the user.
	    		imManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

	    		trackAction("onClickBtn", "btnPress");
				
				// 利用者情報を取得
				userIdEdit 		= ((EditText)findViewById(R.id.user_id));
				mailEdit 	= ((EditText)findViewById(R.id.user_pass));
				String userId = userIdEdit.getText().toString();
				String mailAddress = mailEdit.getText().toString();
				
				// メールマガチェックボックス
				mailmagaCheckBox = ((CheckBox)findViewById(R.id.usereg_input_mailmaga_chkbox));

				String[] params = { userId, mailAddress };

				// IDバリデーション
				if(userId.trim().length() > 0 && userId.trim().length() == 16 && mailAddress.trim().length() > 0){
					// エラーなし
				}else if(userId.trim().length() == 0){
					showDialog(9);
					return true;
				}else if(userId.trim().length() != 16){
					showDialog(8);
					return true;
				}else if(mailAddress.trim().length() == 0){
					showDialog(10);
					return true;
				}else{
					showDialog(6);
					return true;
				}

				
				
				TimesAppsApplication appli = TimesAppsApplication.getInstance();
				// Same untrimmed ID as the button path, saved before the check.
				appli.saveTbcNo(userId);


				// 利用者情報チェック実行
				checkUserInfoTask = new CheckUserInfoTask();
				checkUserInfoTask.execute(params);
	            // Returns true only after a check task has been started.
	            return true;
	        } else {
	            return false;
	        }
	    }
	}

	@Override
	public void onResume() {
		super.onResume();

		// タスクが無い場合は残っているプログレスダイアログを閉じる
		if(checkUserInfoTask == null && preRegistTask == null
				&& progressDialogs != null) {
			// When a task is still running, it dismisses the dialogs itself in onTaskResult or
			// onTaskCancelled, so this only clears dialogs left over with no owner. The null check
			// matters because dismissProgressDialogs iterates the list directly.
			dismissProgressDialogs();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Returning false means no options menu is shown.
		super.onCreateOptionsMenu(menu);

		// オプションメニュー無効化
		return false;

	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the dialog 2 choice (0, 1 or 2) across recreation. onCreate reads it back under
		// the same key.
		outState.putInt("KEY_UPDATE_USE_REGIST", updateUseRegist);
	}

	private void dismissProgressDialogs() {
		// The list must already exist; it is created the first time dialog 1 is prepared.
		// isShowing skips entries that are already closed, including the same dialog object added
		// more than once.
		for(ProgressDialog dialog : progressDialogs) {
			if(dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		// Clearing prevents entries from piling up between tasks.
		progressDialogs.clear();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Managed dialogs are built once per id by onCreateDialog but prepared on every
		// showDialog, so the cached progress dialog is added again on each show.
		switch(id) {
		case 1:
			if(progressDialogs == null) {
				progressDialogs = new ArrayList<ProgressDialog>();
			}
			progressDialogs.add((ProgressDialog)dialog);
			break;
		}
		super.onPrepareDialog(id, dialog);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialog ids: 1 progress, 2 already registered (E_4BIZ006), 3 registration limit
		// (E_4BIZ014), 4 registration server unreachable (E_4BIZ012), 5 communication failure
		// (E_4BIZ013), 6 general input error, 7 link could not be opened, 8 ID length, 9 ID empty,
		// 10 mail empty.
		Dialog dialog = null;

		/*
		 * ダイアログの作成
		 */
		if(id == 1){
			// The cancel listener is empty, so cancelling the progress dialog has no effect on the
			// task fields here.
			dialog = DialogFactory.createProgressDialog(this, DialogFactory.ACTION_LOADING, false, new DialogInterface.OnCancelListener() {
				@Override
    			public void onCancel(DialogInterface dialog) {
    				// empty
    			}
			});
		}else if(id == 6){
			//新規利用者登録：入力チェックエラー
			Builder alertDialogBuilder = new Builder(this);
			alertDialogBuilder.setIcon(ContextCompat.getDrawable(getApplication(),android.R.drawable.ic_dialog_alert));
			alertDialogBuilder.setTitle(getResources().getString(R.string.error_title));
			alertDialogBuilder.setMessage(getResources().getString(R.string.usereg_input_err_txt));
			alertDialogBuilder.setPositiveButton(getResources().getString(R.string.ok),  new DialogInterface.OnClickListener(){
				 public void onClick(DialogInterface dialog, int which){

				 }
			});
			// Not cancelable, so the back key does not close it and the user must press OK. The
			// same applies to every alert below.
			alertDialogBuilder.setCancelable(false);
			dialog = alertDialogBuilder.create();
		}else if(id == 2){
			//Failover：既にユーザ登録されている場合
			Builder alertDialogBuilder = new Builder(this);
			alertDialogBuilder.setTitle(getResources().getString(R.string.usereg_input_success_title));
			alertDialogBuilder.setMessage(getResources().getString(R.string.usereg_input_dialog_err_network));
			alertDialogBuilder.setIcon(ContextCompat.getDrawable(getApplication(),android.R.drawable.ic_dialog_info));
			// The dialog is built once and reused, but the listener reads userIdEdit and mailEdit
			// when clicked, so it uses the fields from the latest submit.
			alertDialogBuilder.setPositiveButton(getResources().getString(R.string.ok),  new DialogInterface.OnClickListener() {
				 public void onClick(DialogInterface dialog, int which){
					 // userIdEdit and mailEdit were set when the form was submitted, and
					 // dialog 2 only comes from the check task started by that submit. The same ID
					 // and mail address are sent again for pre-registration.
					 logEvent("UseRegistInputActivity", "onClickRegisteredUserInfoBtn", "positive");
					 // 利用者情報を更新する場合
					 updateUseRegist = 1;

					 // 利用者登録情報
					 String userId = userIdEdit.getText().toString();
					 // Untrimmed text again, matching what the check task sent.
					 String mailAddress = mailEdit.getText().toString();

					 String[] params = { userId, mailAddress };
					 // The pre-registration result carries updateUseRegist, which is 1 at this
					 // point, to the auth screen.
					 preRegistTask = new PreRegistTask();
					 preRegistTask.execute(params);
				 }
			});
			alertDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel),  new DialogInterface.OnClickListener() {
				 public void onClick(DialogInterface dialog, int which){
					// No task is started here, so the user stays on this screen. The value 2
					// remains in the field and is passed with the next successful check.
					logEvent("UseRegistInputActivity", "onClickRegisteredUserInfoBtn",
							"negative");
					// キャンセルの場合は利用者情報をそのままにしておく
					updateUseRegist = 2;
				 }
			});

			alertDialogBuilder.setCancelable(false);
			dialog = alertDialogBuilder.create();
		}else if(id == 3){
			//Failover：登録上限を超えている場合
			Builder alertDialogBuilder = new Builder(this);
			alertDialogBuilder.setTitle(getResources().getString(R.string.usereg_input_max_title));
			alertDialogBuilder.setMessage(getResources().getString(R.string.usereg_input_dialog_max_err_network));
			alertDialogBuilder.setIcon(ContextCompat.getDrawable(getApplication(),android.R.drawable.ic_dialog_alert));
			alertDialogBuilder.setPositiveButton(getResources().getString(R.string.ok),  new DialogInterface.OnClickListener() {
				 public void onClick(DialogInterface dialog, int which){
				 }
			});
			alertDialogBuilder.setCancelable(false);
			dialog = alertDialogBuilder.create();
		}else if(id == 4){
			//Failover：利用者登録サーバ接続失敗した場合の
			Builder alertDialogBuilder = new Builder(this);
			alertDialogBuilder.setIcon(ContextCompat.getDrawable(getApplication(),android.R.drawable.ic_dialog_alert));
			alertDialogBuilder.setTitle(getResources().getString(R.string.error_title));
			alertDialogBuilder.setMessage(getResources().getString(R.string.usereg_input_dialog_err_network1));
			alertDialogBuilder.setPositiveButton(getResources().getString(R.string.ok),  new DialogInterface.OnClickListener() {
				 public void onClick(DialogInterface dialog, int which){
				 }
			});
			alertDialogBuilder.setCancelable(false);
			dialog = alertDialogBuilder.create();
		}else if(id == 5){
			//Failover：通信失敗した場合の
			Builder alertDialogBuilder = new Builder(this);
			alertDialogBuilder.setIcon(ContextCompat.getDrawable(getApplication(),android.R.drawable.ic_dialog_alert));
			alertDialogBuilder.setTitle(getResources().getString(R.string.error_title));
			alertDialogBuilder.setMessage(getResources().getString(R.string.error_dialog_choice_err_network));
			alertDialogBuilder.setPositiveButton(getResources().getString(R.string.ok),  new DialogInterface.OnClickListener() {
				 public void onClick(DialogInterface dialog, int which){
				 }
			});
			alertDialogBuilder.setCancelable(false);
			dialog = alertDialogBuilder.create();
		}else if(id == 7){
			// URL起動失敗時
			Builder alertDialogBuilder = new Builder(this);
			alertDialogBuilder.setIcon(ContextCompat.getDrawable(getApplication(),android.R.drawable.ic_dialog_alert));
			alertDialogBuilder.setTitle(getResources().getString(R.string.usereg_input_success_title));
			alertDialogBuilder.setMessage(getResources().getString(R.string.M011));
			alertDialogBuilder.setPositiveButton(getResources().getString(R.string.ok),  new DialogInterface.OnClickListener() {
				 public void onClick(DialogInterface dialog, int which){
				 }
			});
			alertDialogBuilder.setCancelable(false);
			dialog = alertDialogBuilder.create();

		}
		// アラートダイアログ
		else if(id == 8){
			Builder alertDialogBuilder = new Builder(this);
			alertDialogBuilder.setIcon(ContextCompat.getDrawable(getApplication(),android.R.drawable.ic_dialog_alert));
			alertDialogBuilder.setTitle(getResources().getString(R.string.usereg_input_max_title));
			alertDialogBuilder.setMessage(getResources().getString(R.string.usereg_input_user_length_err));
			alertDialogBuilder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			alertDialogBuilder.setCancelable(false);
			dialog = alertDialogBuilder.create();
			
		}else if(id == 9){
			Builder alertDialogBuilder = new Builder(this);
			alertDialogBuilder.setIcon(ContextCompat.getDrawable(getApplication(),android.R.drawable.ic_dialog_alert));
			alertDialogBuilder.setTitle(getResources().getString(R.string.usereg_input_max_title));
			alertDialogBuilder.setMessage(getResources().getString(R.string.usereg_input_user_none_err));
			alertDialogBuilder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			alertDialogBuilder.setCancelable(false);
			dialog = alertDialogBuilder.create();

		}else if(id == 10){
			Builder alertDialogBuilder = new Builder(this);
			alertDialogBuilder.setIcon(ContextCompat.getDrawable(getApplication(),android.R.drawable.ic_dialog_alert));
			alertDialogBuilder.setTitle(getResources().getString(R.string.usereg_input_max_title));
			alertDialogBuilder.setMessage(getResources().getString(R.string.usereg_input_pass_none_err));
			alertDialogBuilder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			alertDialogBuilder.setCancelable(false);
			dialog = alertDialogBuilder.create();

		}

		// Any id not handled above goes to the framework default.
		if(dialog != null){
			return dialog;
		}

		return super.onCreateDialog(id);

	}

	/**
	 * 利用者情報確認処理のためのタスククラス
	 */
	public final class CheckUserInfoTask extends AsyncErrorTask {

		/**
		 * Written by checkUserInfo on the task and read by onTaskResult. It is reset at the start
		 * of each call, so a code from an earlier run cannot leak into a later result.
		 */
		String errorCode = null;

		@Override
		public Object runTask(Object[] objs) throws Exception {
			String[] params = (String[])objs;
			return checkUserInfo(params);
		}

		@Override
		public void onTaskResult(Object result) {

			List<String> response = (List<String>)result;

			// Success needs both a response and no error code. An error code other than the four
			// listed shows no dialog; only the progress dialog is closed.
			if(response != null && errorCode == null) {

				// 利用者認証画面へ遷移
				Intent intent = new Intent(getApplication(), UseRegistAuthActivity.class);
				// This is 0 on a first submit, or 2 if an earlier dialog 2 was answered with
				// cancel.
				intent.putExtra("UPDATE_USE_REGIST", updateUseRegist);
				// The first list element is taken as the user ID, so a successful response must
				// contain at least one entry.
				intent.putExtra("USER_ID", response.get(0));	// ユーザID
				startActivity(intent);

			}else if("E_4BIZ006".equals(errorCode)) {
				//Failover：既にユーザ登録されている場合
				showDialog(2);
			}else if("E_4BIZ014".equals(errorCode)) {
				//Failover：登録上限を超えている場合
				showDialog(3);
			}else if("E_4BIZ012".equals(errorCode)) {
				//Failover：利用者登録サーバ接続失敗した場合の
				showDialog(4);
			}else if("E_4BIZ013".equals(errorCode)) {
				//Failover：通信失敗した場合の
				showDialog(5);
			}

			// プログレスダイアログを削除
			dismissProgressDialogs();
			// Resetting to null lets onResume know no check is running.
			checkUserInfoTask = null;
			
		}
		
		@Override
		public Context getTaskContext() {
			return UseRegistInputActivity.this;
		}

		@Override
		public void onRetry() {
		}

		@Override
		public void onTaskCancelled() {
			dismissProgressDialogs();
			// A cancelled check is treated like a finished one: progress dialogs closed and the
			// field reset.
			checkUserInfoTask = null;
		}

		@Override
		public void onRecoverAction() {
			// Recovery schedules a redirect to login through ActivityStack.
			ActivityStack.scheduleLoginRedirect();
		}

		@Override
		public void onTaskStart() {
			// Showing dialog 1 also runs onPrepareDialog, which records it in progressDialogs for
			// later dismissal.
			showDialog(1);
		}

		@Override
		public void onDialogDismissed() {
		}

		/**
		 * 利用者情報確認処理実行部
		 *   -> コールバック onTaskResult()
		 * @param args 利用者ID、メールアドレス
		 */
		@SuppressWarnings("unused")
		private List<String> checkUserInfo(String... args) throws Exception {

			List<String> response = null;

			try {
				errorCode = null;

				// The ID from FirstTimeStore is sent as the device ID along with the user ID and
				// mail address.
				String deviceId = FirstTimeStore.getFirstTimeId(UseRegistInputActivity.this);

				// Logic呼び出し
				Ti4bizAuthLogic logic = LogicProvider.getInstance().getLogic(Ti4bizAuthLogic.class);

				// The mail magazine checkbox, which submit stored in mailmagaCheckBox, is read
				// when the task runs. Checked maps to the Use code and unchecked to DisUse, and
				// both are sent with the device ID, user ID and mail address.
				response = logic.checkUserInfoForPreRegist_Tx(deviceId, args[0],
						args[1], mailmagaCheckBox.isChecked() == true ?
								TimesAppsDef.Ti4BizUserMailmagaFlg.Use.code() : TimesAppsDef.Ti4BizUserMailmagaFlg.DisUse.code());
			} catch (LogicException e) {
				// For any other code, the exception is swallowed: errorCode keeps the code and
				// response stays null, so onTaskResult chooses a dialog from the code.
				errorCode = e.getErrorCode();
				// E001 is rethrown as a plain Exception, so it leaves runTask instead of being
				// mapped to a dialog by onTaskResult.
				if ("E001".equals(errorCode)) {
					// E001の場合は呼び出し元に例外をthrowする
					throw new Exception();
				}
			}

			// Null whenever a LogicException other than E001 was caught.
			return response;
		}
	}

	/**
	 * 利用者仮登録処理のためのタスククラス
	 */
	public final class PreRegistTask extends AsyncErrorTask {

		String errorCode = null;

		@Override
		public Object runTask(Object[] objs) throws Exception {
			String[] params = (String[])objs;
			return preRegist(params);
		}

		@Override
		public void onTaskResult(Object result) {

			List<String> response = (List<String>)result;
			// Unlike the check task, E_4BIZ006 is not handled here; an unlisted code only closes
			// the progress dialog.
			if(response != null && errorCode == null) {

				// 利用者画面へ遷移
				Intent intent = new Intent(getApplication(), UseRegistAuthActivity.class);
				intent.putExtra("UPDATE_USE_REGIST", updateUseRegist);
				intent.putExtra("USER_ID", response.get(0));	// ユーザID
				startActivity(intent);

			}else if("E_4BIZ014".equals(errorCode)) {
				//Failover：登録上限を超えている場合
				showDialog(3);
			}else if("E_4BIZ012".equals(errorCode)) {
				//Failover：利用者登録サーバ接続失敗した場合の
				showDialog(4);
			}else if("E_4BIZ013".equals(errorCode)) {
				//Failover：通信失敗した場合の
				showDialog(5);
			}

			// プログレスダイアログを削除
			dismissProgressDialogs();
			// Resetting to null lets onResume know no pre-registration is running.
			preRegistTask = null;
			
		}
		
		@Override
		public Context getTaskContext() {
			return UseRegistInputActivity.this;
		}

		@Override
		public void onRetry() {
		}

		@Override
		public void onTaskCancelled() {
			// Cancel resets the same state as a finished run.
			dismissProgressDialogs();
			preRegistTask = null;
		}

		@Override
		public void onRecoverAction() {
			ActivityStack.scheduleLoginRedirect();
		}

		@Override
		public void onTaskStart() {
			showDialog(1);
		}

		@Override
		public void onDialogDismissed() {
		}

		/**
		 * 利用者仮登録処理実行部
		 *   -> コールバック onTaskResult()
		 * @param args 利用者ID、メールアドレス
		 */
		@SuppressWarnings("unused")
		private List<String> preRegist(String... args) throws Exception {

			List<String> response = null;
			try {
				errorCode = null;

				// The same first-time ID is sent as the device ID, as in the check.
				String deviceId = FirstTimeStore.getFirstTimeId(UseRegistInputActivity.this);

				// Logic呼び出し
				Ti4bizAuthLogic logic = LogicProvider.getInstance().getLogic(Ti4bizAuthLogic.class);
				
				// Same arguments as the check, including the mail magazine flag read from the
				// checkbox set at the last submit.
				response = logic.preRegistUserInfo_Tx(deviceId, args[0],
						args[1], mailmagaCheckBox.isChecked() == true ?
								TimesAppsDef.Ti4BizUserMailmagaFlg.Use.code() : TimesAppsDef.Ti4BizUserMailmagaFlg.DisUse.code());
			} catch (LogicException e) {
				// Non-E001 codes are kept for onTaskResult, and response stays null.
				errorCode = e.getErrorCode();
				if ("E001".equals(errorCode)) {
					// E001の場合は呼び出し元に例外をthrowする
					throw new Exception();
				}
			}

			return response;
		}
	}
	
}
