/*
 * Lets the user enter a new card number and sends the change through a background task, while
 * showing the currently stored number. The confirm button and the keyboard's done action run the
 * same check on the trimmed text. Exactly 16 characters starts ChangeTbcNoTask, empty text shows
 * dialog 7, and any other length shows dialog 6. The task sends the auth token, the stored current
 * number and the new one. On success it saves the new number locally and opens the completion
 * screen; the codes E_4BIZ004, E_4BIZ005 and E_4BIZ001 map to dialogs 2, 3 and 4. The tbcNo field
 * is shared by the input handlers and the task, and progress dialogs are collected for later
 * dismissal.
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

/**
 * TimeカードNo.変更
 */
public class ChangingTbcNoActivity extends TiActivity {
    /**
     * Static, so it is shared by every instance of this activity. It is set when a task starts and
     * set back to null in onTaskResult and onTaskCancelled; onResume reads null as "no task
     * running".
     */
    static ChangeTbcNoTask currentTask;
    /**
     * Written by the input handlers just before the task starts. The task reads it both when
     * sending and, on success, when saving locally.
     */
    String tbcNo = null;
    /**
     * Each progress dialog passed to onPrepareDialog with id 1; dismissProgressDialogs empties it.
     */
    private List<ProgressDialog> progressDialogs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The keyboard stays hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.changing_tbcno);

        ((EditText) findViewById(R.id.edtNewCrdNo)).setOnEditorActionListener(new ImeActionListener());

        // 変更ボタン押下
        ((Button) findViewById(R.id.btnConfirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackAction("onClickBtn", "btnPress");

                // The trimmed text is checked, sent and saved.
                tbcNo = ((EditText) findViewById(R.id.edtNewCrdNo)).getText().toString().trim();

                // Length is counted after trimming, so " 1234567890123456 " passes as 16. Only the
                // length is checked, not which characters are used.
                if (tbcNo != null && tbcNo.trim().length() == 16) {
                    currentTask = new ChangeTbcNoTask();
                    // The array is empty because the task reads the new number from the tbcNo
                    // field.
                    currentTask.execute(new String[0]);
                } else if (tbcNo.trim().length() == 0) {
                    showDialog(7);
                } else {
                    if (tbcNo.trim().length() != 16) {
                        // Lengths from 1 to 15, or 17 and more, show dialog 6.
                        showDialog(6);
                    }
                }
            }
        });

        ((TextView) findViewById(R.id.txtNews)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackAction("onClickUrl", "");

                try {
                    // Opens the URL from a string resource in an external viewer. Any failure,
                    // such as no app able to handle it, shows dialog 5 instead of crashing.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(
                            R.string.html_url_namachange)));
                    startActivity(intent);
                } catch (Throwable t) {
                    showDialog(5);
                }
            }
        });

        ((TextView) findViewById(R.id.txtTbcNo)).setText(TimesAppsApplication.getInstance().loadTbcNo());
    }

    final class ImeActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            String text = v.getText().toString();

            // Empty text and actions other than DONE return false, so the keyboard's default
            // handling still runs.
            if (text != null && text.length() > 0) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden before validating, so the following dialog is not
                    // covered.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    trackAction("onClickBtn", "btnPress");

                    tbcNo = ((EditText) findViewById(R.id.edtNewCrdNo)).getText().toString().trim();

                    if (tbcNo != null && tbcNo.trim().length() == 16) {
                        currentTask = new ChangeTbcNoTask();
                        currentTask.execute(new String[0]);
                    } else if (tbcNo.trim().length() == 0) {
                        showDialog(7);
                    } else {
                        if (tbcNo.trim().length() != 16) {
                            showDialog(6);
                        }
                    }

                    // The action is consumed even when validation fails and an error dialog is
                    // shown instead.
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Dismisses progress dialogs still showing when no task is running, for example when the
        // task ended while this screen was not in front.
        if (currentTask == null && progressDialogs != null) {
            dismissProgressDialogs();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        return false;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public final class ChangeTbcNoTask extends AsyncErrorTask {
        String errorCode = null;

        @Override
        public void onDialogDismissed() {}

        @Override
        public void onTaskResult(Object taskResult) {
            String ret = (String) taskResult;
            // Success needs a non-null result and no error code. This screen is not finished, so
            // it stays below the completion screen.
            if (ret != null && errorCode == null) {
                // The number is saved only after the server accepts it, so later calls send the
                // new number as the current one.
                TimesAppsApplication.getInstance().saveTbcNo(tbcNo);

                Intent intent = new Intent(getApplication(), ChangingTbcNoCompActivity.class);
                startActivity(intent);
            } else if ("E_4BIZ004".equals(errorCode)) {
                showDialog(2);
            } else if ("E_4BIZ005".equals(errorCode)) {
                showDialog(3);
            } else if ("E_4BIZ001".equals(errorCode)) {
                showDialog(4);
            }

            // Runs for every outcome, including after navigation has started.
            dismissProgressDialogs();
            currentTask = null;
        }

        @Override
        public void onTaskStart() {
            // プログレスダイアログ表示
            showDialog(1);
        }

        @Override
        public void onTaskCancelled() {
            dismissProgressDialogs();
            currentTask = null;
        }

        @Override
        public Context getTaskContext() {
            return ChangingTbcNoActivity.this;
        }

        @Override
        public Object runTask(Object[] params) throws Exception {
            return changeTbcNo();
        }

        /**
         * Sends the auth token, the current number from preferences and the new tbcNo. Returns
         * an empty string on success and null for a handled error code.
         */
        private String changeTbcNo() throws Exception {
            String ret = null;
            try {
                // Reset for each run, so a code from an earlier attempt cannot reach onTaskResult.
                errorCode = null;
                LogicProvider.getInstance().getLogic(Ti4bizUserInfoLogic.class)
                    .changeTbcNo_Tx(TimesAppsApplication.getInstance().getAuthToken(),
                            TimesAppsApplication.getInstance().loadTbcNo(), tbcNo);
                ret = new String();
            } catch (LogicException e) {
                errorCode = e.getErrorCode();
                // E_4BIZ002 and the codes that onTaskResult does not show are rethrown as is and
                // E001 as a plain Exception, so AsyncErrorTask handles them instead of onTaskResult.
                if ("E_4BIZ002".equals(errorCode)) {
                    throw e;
                } else if ("E001".equals(errorCode)) {
                    throw new Exception();
                } else if (!Arrays.asList("E_4BIZ004", "E_4BIZ005", "E_4BIZ001").contains(errorCode)) {
                    throw e;
                } else {
                    ret = null;
                }
            }
            return ret;
        }

        @Override
        public void onRetry() {}

        @Override
        public void onRecoverAction() {
            ActivityStack.scheduleLoginRedirect();
        }
    }

    /**
     * 過去生成したプログレスを収集する.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // showDialog(1) calls this each time, even when the cached dialog is reused, so one
        // instance may be added more than once; the isShowing check makes repeated dismissal
        // harmless.
        if (id == 1) {
            if (progressDialogs == null) {
                progressDialogs = new ArrayList<ProgressDialog>();
            }
            progressDialogs.add((ProgressDialog) dialog);
        }

        super.onPrepareDialog(id, dialog);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        // Dialog ids: 1 is progress, 2 to 4 are server error codes, 5 is a link that fails to
        // open, 6 is a wrong length and 7 is empty input.
        if (id == 1) {
            dialog = DialogFactory.createProgressDialog(this, DialogFactory.ACTION_LOADING, false,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {

                        }
                    });
        } else if (id == 2) {
            // None of the error dialogs can be cancelled, so the user must press OK. Here OK only
            // closes the dialog and leaves the user on the form.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(ContextCompat.getDrawable(getApplication(), android.R.drawable.ic_dialog_alert));
            builder.setTitle(getResources().getString(R.string.dialog_title_error));
            builder.setMessage(getResources().getString(R.string.error_card_generat));
            builder.setPositiveButton(getResources().getString(R.string.dialog_btn_ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dlg, int which) {

                        }
                    });
            builder.setCancelable(false);

            dialog = builder.create();
        } else if (id == 3) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(ContextCompat.getDrawable(getApplication(), android.R.drawable.ic_dialog_alert));
            builder.setTitle(getResources().getString(R.string.dialog_title_error));
            builder.setMessage(getResources().getString(R.string.error_card_duplication));
            builder.setPositiveButton(getResources().getString(R.string.dialog_btn_ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dlg, int which) {

                        }
                    });
            builder.setCancelable(false);

            dialog = builder.create();
        } else if (id == 4) {
            // Id 4, for E_4BIZ001, is the only dialog whose OK leaves the form. It opens the
            // settings menu with CLEAR_TOP, which also removes this screen if the menu is below
            // it.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(ContextCompat.getDrawable(getApplication(), android.R.drawable.ic_dialog_alert));
            builder.setTitle(getResources().getString(R.string.dialog_title_error));
            builder.setMessage(getResources().getString(R.string.error_failed));
            builder.setPositiveButton(getResources().getString(R.string.dialog_btn_ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dlg, int which) {
                            Intent intent = new Intent(ChangingTbcNoActivity.this, SettingMenuActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
            builder.setCancelable(false);

            dialog = builder.create();
        } else if (id == 5) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(ContextCompat.getDrawable(getApplication(), android.R.drawable.ic_dialog_alert));
            // Uses its own title because it reports a failure to open the link, not an input or
            // server error.
            builder.setTitle(getResources().getString(R.string.dialog_title_dialog_connect_res));
            builder.setMessage(getResources().getString(R.string.error_network));
            builder.setPositiveButton(getResources().getString(R.string.dialog_btn_ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dlg, int which) {}
                    });
            builder.setCancelable(false);
            dialog = builder.create();
        } else if (id == 6) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(ContextCompat.getDrawable(getApplication(), android.R.drawable.ic_dialog_alert));
            builder.setTitle(getResources().getString(R.string.dialog_title_error));
            builder.setMessage(getResources().getString(R.string.error_card_value));
            builder.setPositiveButton(getResources().getString(R.string.dialog_btn_ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dlg, int which) {}
                    });
            builder.setCancelable(false);
            dialog = builder.create();
        } else if (id == 7) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(ContextCompat.getDrawable(getApplication(), android.R.drawable.ic_dialog_alert));
            builder.setTitle(getResources().getString(R.string.dialog_title_error));
            builder.setMessage(getResources().getString(R.string.error_nasi));
            builder.setPositiveButton(getResources().getString(R.string.dialog_btn_ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dlg, int which) {}
                    });
            builder.setCancelable(false);
            dialog = builder.create();
        }

        if (dialog != null) {
            return dialog;
        }

        // Any other id falls back to the superclass.
        return super.onCreateDialog(id);
    }

    private void dismissProgressDialogs() {
        // Only dialogs still showing are dismissed; the list is then cleared, whatever their
        // state.
        for (ProgressDialog dialog : progressDialogs) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        progressDialogs.clear();
    }
}
