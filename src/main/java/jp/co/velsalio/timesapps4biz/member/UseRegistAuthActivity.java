/*
 * Collects the authentication number the user types and sends it to the auth logic, together with
 * the user ID from the launching intent and a stored first-access ID. It sends it either as a
 * pre-registration check or as a direct registration, depending on registMode. The button and the
 * keyboard Done action both trim-check the input and start one of two tasks. Each task records any
 * LogicException code, and its result handler either saves the login state and opens the
 * completion screen or maps the code to one of the numbered dialogs. When the check answers with
 * the overwrite code, the confirm dialog switches registMode and re-submits the number as a
 * registration.
 */
package jp.co.velsalio.timesapps4biz.member;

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

import java.util.ArrayList;
import java.util.List;

import jp.co.velsalio.timesapps.logic.LogicException;
import jp.co.velsalio.timesapps.logic.Ti4bizAuthLogic;
import jp.co.velsalio.timesapps4biz.R;
import jp.co.velsalio.timesapps4biz.context.TimesAppsApplication;
import jp.co.velsalio.timesapps4biz.parts.TiActivity;

import unnamed.ActivityStack;
import unnamed.AsyncErrorTask;
import unnamed.DialogFactory;
import androidx.core.content.ContextCompat;
import unnamed.FirstTimeStore;
import unnamed.LogicProvider;
import unnamed.TimesAppsLogin;

public class UseRegistAuthActivity extends TiActivity {
	// ダイアログID
	private static final int DIALOG_PROGRESS = 1;
	/**
	 * IDs 2 to 9 are alert or confirm dialogs that onCreateDialog builds. Only DIALOG_PROGRESS (1)
	 * is collected in onPrepareDialog so it can be closed later.
	 */
	private static final int DIALOG_USE_REGIST_AUTH_VALIDATE_ERROR = 2;
	private static final int DIALOG_USE_REGIST_AUTH_ERROR = 3;
	private static final int DIALOG_OVERWRITE_CONFIRM = 4;
	private static final int DIALOG_USE_REGIST_ERROR = 5;
	private static final int DIALOG_REGISTER_ERROR = 6;
	private static final int DIALOG_LOGIN_RETRY_ERROR = 7;
	private static final int DIALOG_LINK_INTENT_INVALIDE = 8;
	private static final int DIALOG_USE_REGIST_PASS_NULL = 9;

	// 利用登録モード
	private static final int REGIST_MODE_DEFAULT = 0;
	/**
	 * Only REGIST_MODE_YES changes behaviour: submits then start RegistUserInfoTask. DEFAULT (0,
	 * the value when the intent has no extra) and NO both start CheckUserInfoTask.
	 */
	private static final int REGIST_MODE_YES = 1;
	private static final int REGIST_MODE_NO = 2;

	/**
	 * Holds each ProgressDialog shown for DIALOG_PROGRESS. It is null until the first one is
	 * prepared, and dismissProgressDialogs empties it.
	 */
	private List<ProgressDialog> progressDialogs;

	/**
	 * Both submit handlers assign this field before reading it. It always ends up pointing at the
	 * passEdit view.
	 */
	EditText authNumberEdit = null;

	int registMode;
	/**
	 * These fields are static, so a running task is still referenced after the activity is
	 * recreated, and the new instance's onResume can see it. Each field is set when its task
	 * starts and reset to null on result or cancellation.
	 */
	static RegistUserInfoTask registUserInfoTask;
	static CheckUserInfoTask checkUserInfoTask;
    /**
     * Comes from the "USER_ID" extra or saved state. The typed authentication number is a
     * different value, passed to the tasks as params[0].
     */
    private String userId;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// Keeps the soft keyboard from opening on its own when the screen appears. The user must
		// tap the field to type.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // 画面割り当て
        setContentView(R.layout.use_regist_auth);


        EditText passEdit = (EditText) this.findViewById(R.id.passEdit);
        // The Done action on the keyboard submits the number the same way the OK button does.
        passEdit.setOnEditorActionListener(new SubmitOnEnterListener());

        Button securityAuthBtn = (Button) findViewById(R.id.btnOk);
        securityAuthBtn.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		trackAction("onClickBtn", "btnPress");

            	// 画面要素取得
            	authNumberEdit = (EditText) findViewById(R.id.passEdit);
            	String authNumber = authNumberEdit.getText().toString();
            	String[] params = new String[1];
            	params[0] = authNumber;
    			// Whitespace-only input such as "  " trims to length 0 and shows the empty-input
    			// dialog instead of starting a task. The untrimmed text is what gets sent.
    			if (authNumber.trim().length() > 0) {
    				
    				// ユーザID・パスワードチェック
    				if(registMode == REGIST_MODE_YES){
    					registUserInfoTask = new RegistUserInfoTask();
    					registUserInfoTask.execute(params);
    				}else{
    					checkUserInfoTask = new CheckUserInfoTask();
    					checkUserInfoTask.execute(params);
    				}
    			} else {
        			showDialog(DIALOG_USE_REGIST_PASS_NULL);
    			}
            }
        });

        // 公式WEBサイトリンク押下
        TextView tvTimesLink = (TextView) this.findViewById(R.id.tvTimesLink);
        tvTimesLink.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		trackAction("onClickUrl", "");
            	try {
	                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString((R.string.timesWebUrl))));
	                UseRegistAuthActivity.this.startActivity(intent);
            	} catch(Throwable e) {
        			showDialog(DIALOG_LINK_INTENT_INVALIDE);
            	}
            }
        });

        // On first creation the mode and user ID come from the intent. After recreation they come
        // from the keys written in onSaveInstanceState.
        if(savedInstanceState==null) {
	        Intent intent = getIntent();
	        registMode = intent.getIntExtra("UPDATE_USE_REGIST", REGIST_MODE_DEFAULT);
	        userId = intent.getStringExtra("USER_ID");
        }else{
        	// Bundle.getInt returns 0 when the key is absent, which is REGIST_MODE_DEFAULT and
        	// therefore the check path.
        	registMode = savedInstanceState.getInt("UPDATE_USE_REGIST");
        	userId = savedInstanceState.getString("USER_ID");
        }
    }

    // [ ENTER ] の時の処理
    final class SubmitOnEnterListener implements TextView.OnEditorActionListener { 

        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) { 
            // Empty text returns false, so the action is not consumed and no dialog appears. This
            // differs from the button, which shows the empty-input dialog.
            if (((EditText) v).getText().toString().length() > 0) {
            	
                // IMEからのイベントでなければ処理しない 
                if (actionId != EditorInfo.IME_ACTION_DONE) { 
                    // Other editor actions, and key events that arrive with a different actionId,
                    // are left unhandled.
                    return false; 
                } 

            	// InputMethodManagerを取得する。
                InputMethodManager imMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                
                // ソフトキーボードを閉じる
                imMgr.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                trackAction("onClickBtn", "btnPress");

				// 画面要素取得
            	authNumberEdit = (EditText) findViewById(R.id.passEdit);

            	String authNumber = authNumberEdit.getText().toString();
            	String[] params = new String[1];
            	params[0] = authNumber;
    			if (authNumber.trim().length() > 0) {
    				
    				// ユーザID・パスワードチェック
    				if(registMode == REGIST_MODE_YES){
    					registUserInfoTask = new RegistUserInfoTask();
    					registUserInfoTask.execute(params);
    				}else{
    					checkUserInfoTask = new CheckUserInfoTask();
    					checkUserInfoTask.execute(params);
    				}
    				return true; 
    			} else {
        			showDialog(DIALOG_USE_REGIST_PASS_NULL);
    			}

                // A non-empty but whitespace-only entry lands here after the empty-input dialog,
                // and the action is still reported as handled.
                return true; 
            } else {
                return false; 
            }
        } 
    }
	@Override
    public void onResume() {
        super.onResume();
        // With both static task fields null, no task is running. Any progress dialog left from
        // before can therefore be closed.
        if(checkUserInfoTask == null
        		&& registUserInfoTask == null){
			if(progressDialogs != null
					&& progressDialogs.size() != 0) {
				this.dismissProgressDialogs();
			}
	    }
	}

    // オプションメニュー作成時の処理 ---- (1)
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
    	
    	// Returning false stops the options menu from being shown on this screen.
    	return false;
    }
    
    public void onSaveInstanceState(Bundle outState){
    	super.onSaveInstanceState(outState);
    	// These keys match the ones read in onCreate, so the mode chosen in the overwrite dialog
    	// survives recreation.
    	outState.putInt("UPDATE_USE_REGIST", registMode);
        outState.putString("USER_ID", userId);
    }

    //-------------------------------------------------//
    // 非同期タスク処理
    //-------------------------------------------------//
    /**
     * 利用者登録<br>
     */
    public final class RegistUserInfoTask extends AsyncErrorTask {
    	
    	/**
    	 * Set inside requestRegistUserInfo and read in onTaskResult. A null value together with a
    	 * non-null response means success.
    	 */
    	String errorCode = null;

        @Override
        public final Object runTask(Object[] params) throws Exception {
            return requestRegistUserInfo((String[]) params);
        }
    	
        private List<String> requestRegistUserInfo(String... params) throws Exception{
			try {	
	        	// Cleared at the start of each run so that a code from a previous run cannot leak
	        	// into this result.
	        	errorCode = null;
	        	
	        	// 初回アクセス時に払い出されるＩＤを取得
	        	String firstTimeId = FirstTimeStore.getFirstTimeId(UseRegistAuthActivity.this);
	        	
				// 登録処理
	            return LogicProvider.getInstance().getLogic(Ti4bizAuthLogic.class).registUserInfo_Tx(userId, firstTimeId, params[0], TimesAppsApplication.getInstance().loadTbcNo());
			} catch (LogicException e) {
				errorCode = e.getErrorCode();
				// Code "E001" is rethrown as a plain Exception, leaving it to the task base class.
				// Any other code falls through, and the method returns null with errorCode set.
				if("E001".equals(errorCode)){
					throw new Exception();
				}
			}
			return null;
        }

        @Override
        public final void onTaskResult(Object result) {

        	List<String> response = (List<String>)result;
			if (response != null && errorCode == null) {
				// ログイン状態を保存
	            TimesAppsLogin.saveLoginState(UseRegistAuthActivity.this, TimesAppsApplication.getInstance().loadTbcNo(), response.get(0), false);

	           	// 次画面へ遷移
            	Intent intent = new Intent(getApplication(), UseRegistCompleteActivity.class);
            	UseRegistAuthActivity.this.startActivity(intent);
            } else {
				// A code not listed below, or a null response without a code, shows no dialog.
				// Only the progress dialog is closed.
				if ("E_4BIZ007".equals(errorCode)) {
					showDialog(DIALOG_USE_REGIST_AUTH_VALIDATE_ERROR);
				} else if ("E_4BIZ011".equals(errorCode)) {
					showDialog(DIALOG_USE_REGIST_AUTH_ERROR);
				}else if ("E_4BIZ012".equals(errorCode)) {
					showDialog(DIALOG_USE_REGIST_ERROR);
				}else if ("E_4BIZ013".equals(errorCode)) {
					showDialog(DIALOG_REGISTER_ERROR);
				}else if("E_4BIZ001".equals(errorCode)){
					showDialog(DIALOG_LOGIN_RETRY_ERROR);
				}
			}
            // Closing progress and clearing the static reference lets onResume and new submits
            // treat no task as running.
            dismissProgressDialogs();
            registUserInfoTask = null;
        }

        @Override
        public final void onTaskStart() {
        	showDialog(DIALOG_PROGRESS);
		}

        @Override
        public final void onRetry() {
        }

        @Override
		public final void onDialogDismissed() {
		}

        @Override
		public final Context getTaskContext() {
			return UseRegistAuthActivity.this;
		}

        @Override
        public final void onTaskCancelled() {
        	// Cancellation does the same cleanup as a result, but without saving state or showing
        	// a dialog.
        	dismissProgressDialogs();
        	registUserInfoTask = null;
        }

		@Override
		public final void onRecoverAction() {
			ActivityStack.scheduleLoginRedirect();
		}
    }
    
    /**
     * 利用登録情報チェック<br>
     */
    public final class CheckUserInfoTask extends AsyncErrorTask {

    	/**
    	 * Follows the same rule as RegistUserInfoTask.errorCode: it is reset in each run and read
    	 * by onTaskResult.
    	 */
    	String errorCode = null;

        @Override
        public final Object runTask(Object[] params) throws Exception {
            return requestCheckUserInfo((String[]) params);
        }
    	
        private List<String> requestCheckUserInfo(String... params) throws Exception{        	
			try {	
	        	errorCode = null;
	        	
	        	// 初回アクセス時に払い出されるＩＤを取得
	        	String firstTimeId = FirstTimeStore.getFirstTimeId(UseRegistAuthActivity.this);
	        	
				// 未登録・退会会員利用登録情報取得
	            return LogicProvider.getInstance().getLogic(Ti4bizAuthLogic.class).checkUserInfoForRegist_Tx(userId, firstTimeId, params[0], TimesAppsApplication.getInstance().loadTbcNo());
			} catch (LogicException e) {
				errorCode = e.getErrorCode();
				if("E001".equals(errorCode)){
					throw new Exception();
				}
			}
			return null;
        }

        @Override
        public final void onTaskResult(Object result) {
        	List<String> response = (List<String>)result;
			if (response != null && errorCode == null) {
				// ログイン状態を保存
	            TimesAppsLogin.saveLoginState(UseRegistAuthActivity.this, TimesAppsApplication.getInstance().loadTbcNo(), response.get(0), false);
	            
	           	// [地点：利用登録ユーザ認証完了時]
            	Intent intent = new Intent(getApplication(), UseRegistCompleteActivity.class);
            	UseRegistAuthActivity.this.startActivity(intent);
            } else {
            	// The mapping matches the registration task, plus E_4BIZ006, which opens the
            	// overwrite confirmation instead of an error.
            	if("E_4BIZ007".equals(errorCode)) {
					showDialog(DIALOG_USE_REGIST_AUTH_VALIDATE_ERROR);
				}else if("E_4BIZ011".equals(errorCode)) {
					showDialog(DIALOG_USE_REGIST_AUTH_ERROR);
				}else if("E_4BIZ006".equals(errorCode)) {
					showDialog(DIALOG_OVERWRITE_CONFIRM);
				}else if("E_4BIZ012".equals(errorCode)) {
					showDialog(DIALOG_USE_REGIST_ERROR);
				}else if("E_4BIZ013".equals(errorCode)) {
					showDialog(DIALOG_REGISTER_ERROR);
				}else if("E_4BIZ001".equals(errorCode)){
					showDialog(DIALOG_LOGIN_RETRY_ERROR);
				}
            }
            dismissProgressDialogs();
            checkUserInfoTask = null;
        }

        @Override
        public final void onTaskStart() {
        	showDialog(DIALOG_PROGRESS);
		}

        @Override
        public final void onRetry() {
        }

        @Override
		public final void onDialogDismissed() {
		}

        @Override
		public final Context getTaskContext() {
			return UseRegistAuthActivity.this;
		}

        @Override
        public final void onTaskCancelled() {
        	dismissProgressDialogs();
        	checkUserInfoTask = null;
        }

		@Override
		public final void onRecoverAction() {
			ActivityStack.scheduleLoginRedirect();
		}
    }

	private void dismissProgressDialogs() {
		// Only dialogs still on screen are dismissed. The list is then emptied so that the next
		// progress dialog starts a fresh collection.
		for(ProgressDialog d : progressDialogs) {
			if(d.isShowing()) {
				d.dismiss();
			}
		}
		progressDialogs.clear();
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		if(id == DIALOG_PROGRESS) {
			if(progressDialogs == null) {
				progressDialogs = new ArrayList<ProgressDialog>();
			}
			// Android calls onPrepareDialog on every showDialog, but builds the dialog only once
			// per id. The same instance can be added more than once, and clear() in
			// dismissProgressDialogs removes the repeats.
			progressDialogs.add((ProgressDialog)dialog);
		}
		super.onPrepareDialog(id, dialog);
	}
    
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (id == DIALOG_PROGRESS) {
            // The cancel listener does nothing, so cancelling the progress dialog neither stops
            // the task nor clears its static field.
            dialog = DialogFactory.createProgressDialog(
            		this,
					DialogFactory.ACTION_LOADING,
					false,
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
								}
					});
		} else if (id == DIALOG_USE_REGIST_AUTH_VALIDATE_ERROR) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(ContextCompat.getDrawable(getApplication(), android.R.drawable.ic_dialog_alert));
			builder.setTitle(getResources().getString(R.string.alertTitle));
	        builder.setMessage(getResources().getString(R.string.useRegistAuthValidateAlertMsg));
			builder.setPositiveButton(getResources().getString(R.string.alertButton), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			// Not cancelable, so the user must press the button. The back key cannot close the
			// dialog.
			builder.setCancelable(false);
			dialog = builder.create();
		} else if (id == DIALOG_USE_REGIST_AUTH_ERROR) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(ContextCompat.getDrawable(getApplication(), android.R.drawable.ic_dialog_alert));
			builder.setTitle(getResources().getString(R.string.errorTitle));
	        builder.setMessage(getResources().getString(R.string.useRegistAuthErrorAlertMsg));
			builder.setPositiveButton(getResources().getString(R.string.alertButton), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// FLAG_ACTIVITY_CLEAR_TOP brings back an existing UseRegistInputActivity in
					// the task and finishes everything above it, including this screen.
					Intent intent = new Intent(UseRegistAuthActivity.this, UseRegistInputActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					UseRegistAuthActivity.this.startActivity(intent);
				}
			});
			builder.setCancelable(false);
			dialog = builder.create();
		} else if (id == DIALOG_USE_REGIST_ERROR) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(ContextCompat.getDrawable(getApplication(), android.R.drawable.ic_dialog_alert));
			builder.setTitle(getResources().getString(R.string.alertTitle));
	        builder.setMessage(getResources().getString(R.string.useRegistErrorAlertMsg));
			builder.setPositiveButton(getResources().getString(R.string.alertButton), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(UseRegistAuthActivity.this, UseRegistInputActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					UseRegistAuthActivity.this.startActivity(intent);
				}
			});
			builder.setCancelable(false);
			dialog = builder.create();
		} else if (id == DIALOG_REGISTER_ERROR) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(ContextCompat.getDrawable(getApplication(), android.R.drawable.ic_dialog_alert));
			builder.setTitle(getResources().getString(R.string.alertTitle));
	        builder.setMessage(getResources().getString(R.string.registerErrorAlertMsg));
			builder.setPositiveButton(getResources().getString(R.string.alertButton), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(UseRegistAuthActivity.this, UseRegistInputActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					UseRegistAuthActivity.this.startActivity(intent);
				}
			});
			builder.setCancelable(false);
			dialog = builder.create();
		}else if (id == DIALOG_USE_REGIST_PASS_NULL) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(ContextCompat.getDrawable(getApplication(), android.R.drawable.ic_dialog_alert));
			builder.setTitle(getResources().getString(R.string.errorTitle));
	        builder.setMessage(getResources().getString(R.string.userRegistAuthNullAlertMsg));
			builder.setPositiveButton(getResources().getString(R.string.alertButton), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.setCancelable(false);
			dialog = builder.create();
		} else if (id == DIALOG_LINK_INTENT_INVALIDE) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(ContextCompat.getDrawable(getApplication(), android.R.drawable.ic_dialog_alert));
			builder.setTitle(getResources().getString(R.string.userRegistTitle));
	        builder.setMessage(getResources().getString(R.string.linkIntentAlertMsg));
			builder.setPositiveButton(getResources().getString(R.string.alertButton), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.setCancelable(false);
			dialog = builder.create();
		} else if (id == DIALOG_OVERWRITE_CONFIRM) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.userRegistTitle));
	        builder.setMessage(getResources().getString(R.string.overwriteConfirmAlertMsg));
	        builder.setIcon(ContextCompat.getDrawable(getApplication(), android.R.drawable.ic_dialog_info));
	        builder.setPositiveButton(getResources().getString(R.string.alertButton), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					trackAction("onClickRegisteredUserInfoBtn", "positive");
					// Stored in the field, so it is also saved in onSaveInstanceState and later
					// submits go straight to registration.
					registMode = REGIST_MODE_YES;
					
            		String[] params = new String[1];
	            	// The field is looked up here: a screen recreated with this dialog open has not
	            	// run the submit handlers. The field's current text is used.
	            	String authNumber = ((EditText) findViewById(R.id.passEdit)).getText().toString();
	            	params[0] = authNumber;
	            	
					registUserInfoTask = new RegistUserInfoTask();
					registUserInfoTask.execute(params);
	            }
	        });
	        builder.setNegativeButton(getResources().getString(R.string.alertCancelButton), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					trackAction("onClickRegisteredUserInfoBtn", "negative");
					// NO still routes submits to the check task. If the check returns E_4BIZ006
					// again, the same confirmation reappears.
					registMode = REGIST_MODE_NO;
	            }
	        });
			builder.setCancelable(false);
			dialog = builder.create();
		} else if (id == DIALOG_LOGIN_RETRY_ERROR) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(ContextCompat.getDrawable(getApplication(), android.R.drawable.ic_dialog_alert));
			builder.setTitle(getResources().getString(R.string.errorTitle));
	        builder.setMessage(getResources().getString(R.string.loginRetyMsg));
			builder.setPositiveButton(getResources().getString(R.string.alertButton), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(UseRegistAuthActivity.this, UseRegistInputActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					UseRegistAuthActivity.this.startActivity(intent);
				}
			});
			builder.setCancelable(false);
			dialog = builder.create();
		}
		
		if (dialog != null) {
			return dialog;
		}
		// IDs with no case above are left to the base Activity implementation.
		return super.onCreateDialog(id);
	}
}
