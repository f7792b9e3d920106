/*
 * Runs the member login screen: it reads a member number, a password and an auto-login checkbox,
 * checks them locally, and only then starts a background LoginTask that calls
 * TimesAppsLogin.login. Both the password field's Done action and the login button run the same
 * checks, and failed checks show input-error dialogs. The result code from the login either
 * restarts the activity stack at MainMenuActivity or shows a login or database error. The static
 * loginTask marks whether a login is running, and the progressDialogs list records each loading
 * spinner shown, so that task completion and onResume can dismiss them.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.velsalio.timesapps4biz.R;
import jp.co.velsalio.timesapps4biz.menu.MainMenuActivity;
import jp.co.velsalio.timesapps4biz.parts.TiActivity;

import unnamed.AsyncErrorTask;
import unnamed.ActivityStack;
import androidx.core.content.ContextCompat;
import unnamed.TimesAppsLogin;

public class LoginActivity extends TiActivity {
    /**
     * Stays null until the first loading dialog (id 1) is prepared; onPrepareDialog then creates
     * it lazily.
     */
    private List<ProgressDialog> progressDialogs;
    
    /**
     * Looked up again on every login attempt, before the task is started, because
     * LoginTask.runTask reads its checked state when the task runs.
     */
    CheckBox autoLoginCheckBox = null;

    /**
     * Attached only to the password field, so pressing Done there submits the form without
     * pressing the login button.
     */
    final class LoginEditorActionListener implements TextView.OnEditorActionListener {
        /* (非 Javadoc)
         * @see android.widget.TextView.OnEditorActionListener#onEditorAction(android.widget.TextView, int, android.view.KeyEvent)
         */
        @Override
        public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
            boolean ret = false;
            // Acts only when the password field has text and the action is Done; otherwise it
            // returns false, so the default editor handling still takes place.
            if ((((EditText)v).getText().toString().length() > 0)&&(actionId == EditorInfo.IME_ACTION_DONE)) {
                InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                EditText memNumberEdit = (EditText)findViewById(R.id.memNumberEdit);
                EditText passWordEdit = (EditText)findViewById(R.id.passWordEdit);
                
                String strMemNumber = memNumberEdit.getText().toString();
                String strPassWord = passWordEdit.getText().toString();
                
                autoLoginCheckBox = (CheckBox)findViewById(R.id.autoLoginCheckBox);
                
                // The untrimmed text goes to the login, so surrounding spaces are passed on even
                // though the length checks below trim them.
                final String[] params = {strMemNumber,strPassWord};
                trackAction("onClickLoginBtn","autoLogin : "+autoLoginCheckBox.isChecked());
                // member numbers have 16 characters
                if((strMemNumber.trim().length() == 16)&&(strPassWord.trim().length()>0)) {
                    loginTask = new LoginTask();
                    loginTask.execute(params);
                } else {
                    // Checks are made in order and only the first failure is reported. An empty
                    // member number gives dialog 6 even if the password is also empty, 15
                    // characters give dialog 5, and 16 characters with a password of only spaces
                    // give dialog 7.
                    if(strMemNumber.trim().length() == 0) {
                        showDialog(6);
                    } else if(strMemNumber.trim().length() != 16) {
                        showDialog(5);
                    } else if(strPassWord.trim().length() == 0) {
                        showDialog(7);
                    } else {
                        showDialog(2);
                    }
                }
                // Consumes the Done action whether validation passed or a dialog was shown.
                ret = true;
            }
            return ret;
        }        
    }
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the screen opens, until the user taps a field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.lg_muclogin);
        
        EditText editText = (EditText)findViewById(R.id.passWordEdit);
        editText.setOnEditorActionListener(new LoginEditorActionListener());
        
        
        Button button = (Button)findViewById(R.id.login_button);
        // Runs the same validation and task start as the Done action, but does not hide the
        // keyboard first.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                EditText memNumberEdit = (EditText)findViewById(R.id.memNumberEdit);
                EditText passWordEdit = (EditText)findViewById(R.id.passWordEdit);
                
                String strMemNumber = memNumberEdit.getText().toString();
                String strPassWord = passWordEdit.getText().toString();
                
                autoLoginCheckBox = (CheckBox)findViewById(R.id.autoLoginCheckBox);
                
                final String[] params = {strMemNumber,strPassWord};
                trackAction("onClickLoginBtn","autoLogin : "+autoLoginCheckBox.isChecked());
                // member numbers have 16 characters
                if((strMemNumber.trim().length() == 16)&&(strPassWord.trim().length()>0)) {
                    loginTask = new LoginTask();
                    loginTask.execute(params);
                } else {
                    if(strMemNumber.trim().length() == 0) {
                        showDialog(6);
                    } else if(strMemNumber.trim().length() != 16) {
                        showDialog(5);
                    } else if(strPassWord.trim().length() == 0) {
                        showDialog(7);
                    } else {
                        showDialog(2);
                    }
                }
            }
        });
        
        TextView textView = (TextView)findViewById(R.id.forget_pass_text);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                trackAction("onClickForgetBtn","btnPress");
                
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.url_forget_pass)));
                // Any exception from startActivity, for example when no app can open the URL, is
                // turned into the browser error dialog 4.
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    showDialog(4);
                }
            }
        });
        
    }
    
    /* (非 Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
        
        // When no login is in progress but spinners were recorded, they are dismissed here, so a
        // spinner is not left showing once the task has finished.
        if((loginTask == null)&&(progressDialogs != null)) {
            dismissProgressDialogs();
        }
    }
    
    /**
     * Needs progressDialogs to be non-null. onResume checks this, but the task callbacks do not,
     * so they depend on showDialog(1) having already gone through onPrepareDialog.
     */
    private void dismissProgressDialogs() {
        for(ProgressDialog progressDialog:progressDialogs) {
            if(progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        // Clearing matters because the Activity reuses one dialog instance per id, and
        // onPrepareDialog adds that same instance again on every show; without clearing, the list
        // would keep growing with duplicates.
        progressDialogs.clear();
    }
    
    /* (非 Javadoc)
     * @see android.app.Activity#onPrepareDialog(int, android.app.Dialog)
     */
    @Override
    protected void onPrepareDialog(final int id, final Dialog dialog) {
        // remember shown progress dialogs so they can be dismissed later
        if(id==1) {
            if(progressDialogs==null) {
                progressDialogs = new ArrayList<ProgressDialog>();
            }
            // onCreateDialog builds the id 1 dialog only once, but this method runs on every
            // showDialog(1), so the same ProgressDialog can be added here many times.
            progressDialogs.add((ProgressDialog)dialog);
        }
        super.onPrepareDialog(id, dialog);
    }
    
    @Override
    protected Dialog onCreateDialog(final int id) {
        // Ids map to dialogs as follows: 1 loading, 2 login error, 3 database error, 4 browser
        // error, 5 wrong member number length, 6 missing member number, 7 missing password. Any
        // other id falls through to super.
        Dialog dialog = null;
        if(id==1) {
            // loading
            ProgressDialog pDialog = new ProgressDialog(this);
            dialog = pDialog;
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setMessage(getResources().getString(R.string.tm_LoadingMessage));
            // The spinner can't be cancelled by the user, so it closes only through
            // dismissProgressDialogs.
            pDialog.setCancelable(false);
        } else if(id==2) {
            // login error
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(ContextCompat.getDrawable(getApplication(),android.R.drawable.ic_dialog_alert));
            builder.setTitle(getResources().getString(R.string.tm_DialogTitleError));
            builder.setMessage(getResources().getString(R.string.tm_LoginErrorMessage));
            builder.setPositiveButton(getResources().getString(R.string.tm_ok), new DialogInterface.OnClickListener() {
                // The listener is empty: pressing OK only closes the dialog, which AlertDialog
                // does itself.
                public void onClick(final DialogInterface dialog, final int whichButton) {
               }
            });
            builder.setCancelable(false);
            dialog = builder.create();
        } else if(id==3) {
            // database error
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(ContextCompat.getDrawable(getApplication(),android.R.drawable.ic_dialog_alert));
            builder.setTitle(getResources().getString(R.string.tm_DialogTitleError));
            builder.setMessage(getResources().getString(R.string.tm_DbErrorMessage));
            builder.setPositiveButton(getResources().getString(R.string.tm_ok), new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int whichButton) {
               }
            });
            builder.setCancelable(false);
            dialog = builder.create();
        } else if(id==4) {
            // browser could not be started
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(ContextCompat.getDrawable(getApplication(),android.R.drawable.ic_dialog_alert));
            builder.setTitle(getResources().getString(R.string.tm_DialogTitleBrowserError));
            builder.setMessage(getResources().getString(R.string.tm_BrowsterErrorMessage));
            builder.setPositiveButton(getResources().getString(R.string.tm_ok), new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int whichButton) {
                    // This is the only error dialog whose button press is tracked.
                    trackAction("onClickBrowserErrBtn","positive");
               }
            });
            builder.setCancelable(false);
            dialog = builder.create();
        } else if(id==5) {
            // member number has the wrong length
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(ContextCompat.getDrawable(getApplication(),android.R.drawable.ic_dialog_alert));
            builder.setTitle(getResources().getString(R.string.tm_DialogTitleInputError));
            builder.setMessage(getResources().getString(R.string.tm_InputErrorMessageMemNumber));
            builder.setPositiveButton(getResources().getString(R.string.tm_ok), new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int whichButton) {
               }
            });
            builder.setCancelable(false);
            dialog = builder.create();
        } else if(id==6) {
            // member number missing
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(ContextCompat.getDrawable(getApplication(),android.R.drawable.ic_dialog_alert));
            builder.setTitle(getResources().getString(R.string.tm_DialogTitleInputError));
            builder.setMessage(getResources().getString(R.string.tm_InputErrorMessageMemNumberNone));
            builder.setPositiveButton(getResources().getString(R.string.tm_ok), new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int whichButton) {
               }
            });
            builder.setCancelable(false);
            dialog = builder.create();
        } else if(id==7) {
            // password missing
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(ContextCompat.getDrawable(getApplication(),android.R.drawable.ic_dialog_alert));
            builder.setTitle(getResources().getString(R.string.tm_DialogTitleInputError));
            builder.setMessage(getResources().getString(R.string.tm_InputErrorMessagePassWordNone));
            builder.setPositiveButton(getResources().getString(R.string.tm_ok), new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int whichButton) {
               }
            });
            builder.setCancelable(false);
            dialog = builder.create();
        }
        if(dialog != null) return dialog;
        
        return super.onCreateDialog(id);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }



    /**
     * Because it is static, the field is shared by all instances of this activity, so a recreated
     * instance still sees a running login. A null value means no login is in progress.
     */
    static LoginTask loginTask;
    public final class LoginTask extends AsyncErrorTask {
        @Override
        public final void onTaskStart() {
            // Showing dialog 1 calls onPrepareDialog, which registers the spinner in
            // progressDialogs before the result callbacks dismiss it.
            showDialog(1);
        }
        @Override
        public final Object runTask(final Object[] params) {
            // Needs the params to be the String[] built by the listeners, holding the member
            // number at index 0 and the password at index 1.
            String[] credentials = (String[])params;
            return TimesAppsLogin.login(LoginActivity.this, credentials[0], credentials[1], autoLoginCheckBox.isChecked());
        }
        @Override
        public final void onTaskResult(final Object result) {
            // A result of "0" restarts at the main menu, "1" shows the login error and "2" shows
            // the database error. A null or any other code shows no dialog, and the spinner is
            // still dismissed below.
            String resultNumber = (String) result;
            if(resultNumber!=null) {
                if(resultNumber.equals("0")) {
                    ActivityStack.restartTo(getApplication(), MainMenuActivity.class);
                } else if(resultNumber.equals("1")) {
                    showDialog(2);
                } else if(resultNumber.equals("2")) {
                    showDialog(3);
                }
            }
            dismissProgressDialogs();
            // Resetting the field tells onResume, and any later activity instance, that no login
            // is running.
            loginTask = null;
        }
        @Override
        public final void onTaskCancelled() {
            // On cancellation the spinners are dismissed and the field is reset, the same as after
            // a result but without showing any dialog.
            dismissProgressDialogs();
            loginTask = null;
        }
        @Override
        public final void onDialogDismissed() {
        }
        @Override
        public final void onDialogCancelled() {
        }
        @Override
        public final void onRetry() {
        }
        @Override
        public final Context getTaskContext() {
            // The task runs with this activity as its context, which is also the context passed to
            // TimesAppsLogin.login.
            return LoginActivity.this;
        }
    }
}
