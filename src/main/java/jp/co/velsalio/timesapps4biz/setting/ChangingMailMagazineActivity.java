/*
 * Lets the user turn the mail magazine subscription on or off with a checkbox and sends the choice
 * through a background task. The checkbox starts from the caller's "KEY_MAILMAGA" extra, or from
 * saved state after recreation; both use the "1"/"0" string form that toFlag and parseFlag
 * convert. Pressing confirm puts a new ChangeMailMagazineTask in the static task field and runs
 * it. The task shows progress dialog 1, sends the auth token, the stored card number and the flag,
 * and on success opens the completion screen and finishes. Progress dialogs are collected in
 * onPrepareDialog so the task callbacks, or onResume once task is null, can dismiss them.
 */
package jp.co.velsalio.timesapps4biz.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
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
 * メルマガ購読設定変更
 */
public class ChangingMailMagazineActivity extends TiActivity {
    /**
     * Static, so it is shared by every instance of this activity, including one recreated after
     * rotation. onTaskResult and onTaskCancelled set it back to null, and onResume reads null as
     * "no task running".
     */
    static ChangeMailMagazineTask task;
    /**
     * Each progress dialog passed to onPrepareDialog with id 1; dismissProgressDialogs empties it.
     */
    private List<ProgressDialog> progressDialogs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.changing_mailmagazine);

        // 変更ボタン押下
        ((Button) findViewById(R.id.btnConfirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked becomes "1" and unchecked becomes "0"; the task sends this as params[0].
                String mailMagaFlg = toFlag(((CheckBox) findViewById(R.id.chkMailMaga)).isChecked());

                task = new ChangeMailMagazineTask();
                task.execute(new String[] {mailMagaFlg});
            }
        });

        CheckBox mailMagaCheckBox = (CheckBox) findViewById(R.id.chkMailMaga);
        // On a fresh start the caller's extra decides the state; after recreation the value
        // written in onSaveInstanceState wins, so an unsent change survives.
        if (savedInstanceState == null) {
            mailMagaCheckBox.setChecked(parseFlag(getIntent().getStringExtra("KEY_MAILMAGA")));
        } else {
            mailMagaCheckBox.setChecked(parseFlag(savedInstanceState.getString("KEY_MAILMAGA")));
        }
    }

    /**
     * Only the exact string "1" is true; null, "0" or any other text such as " 1" gives false.
     */
    private static boolean parseFlag(String mailmagFlg) {
        if (mailmagFlg == null) {
            return false;
        }
        if ("1".equals(mailmagFlg)) {
            return true;
        }

        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Dismisses progress dialogs still showing when no task is running, for example when the
        // task ended while this screen was not in front.
        if (task == null && progressDialogs != null) {
            dismissProgressDialogs();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Returning false keeps the options menu from being shown.
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key and "1"/"0" form as the intent extra, so one parseFlag call handles
        // both sources.
        outState.putString("KEY_MAILMAGA", toFlag(((CheckBox) findViewById(R.id.chkMailMaga)).isChecked()));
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

        // Id 1 is the progress dialog opened by onTaskStart; its cancel listener does nothing.
        if (id == 1) {
            dialog = DialogFactory.createProgressDialog(this, DialogFactory.ACTION_LOADING, false,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {

                        }
                    });
        } else if (id == 2) {
            // Id 2 is shown for error code E_4BIZ001. It cannot be cancelled, so the user must
            // press OK, which returns to the settings menu with CLEAR_TOP and finishes this
            // screen.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(ContextCompat.getDrawable(getApplication(), android.R.drawable.ic_dialog_alert));
            builder.setTitle(getResources().getString(R.string.dialog_title_error));
            builder.setMessage(getResources().getString(R.string.error_failed));
            builder.setPositiveButton(getResources().getString(R.string.dialog_btn_ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dlg, int which) {
                            Intent intent = new Intent(ChangingMailMagazineActivity.this, SettingMenuActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                    });
            builder.setCancelable(false);

            dialog = builder.create();
        }

        if (dialog != null) {
            return dialog;
        }

        return super.onCreateDialog(id);
    }

    /**
     * AsyncErrorTask hooks: runTask does the server call, onTaskStart opens the progress dialog,
     * and onTaskResult or onTaskCancelled closes it and clears the static task field.
     */
    public final class ChangeMailMagazineTask extends AsyncErrorTask {
        String errorCode = null;

        @Override
        public Object runTask(Object[] params) throws Exception {
            return changeMailMagazine((String[]) params);
        }

        private String changeMailMagazine(String... params) throws Exception {
            String ret = null;

            // Reset for each run, so a code from an earlier run cannot reach onTaskResult.
            this.errorCode = null;
            try {
                LogicProvider.getInstance().getLogic(Ti4bizUserInfoLogic.class)
                    .changeMailMagazineDliverySetting_Tx(TimesAppsApplication.getInstance().getAuthToken(),
                            TimesAppsApplication.getInstance().loadTbcNo(), params[0]);
                // Any non-null return counts as success in onTaskResult.
                ret = "ok";
            } catch (LogicException e) {
                errorCode = e.getErrorCode();
                // E_4BIZ002 is rethrown and E001 becomes a plain Exception, so AsyncErrorTask
                // handles both. Any other code returns null with errorCode set; onTaskResult then
                // shows dialog 2 only for E_4BIZ001 and otherwise only closes the progress dialog.
                if ("E_4BIZ002".equals(errorCode)) {
                    throw e;
                } else if ("E001".equals(errorCode)) {
                    throw new Exception();
                } else {
                    ret = null;
                }
            }

            return ret;
        }

        @Override
        public Context getTaskContext() {
            return ChangingMailMagazineActivity.this;
        }

        @Override
        public void onDialogDismissed() {}

        @Override
        public void onTaskCancelled() {
            dismissProgressDialogs();
            task = null;
        }

        @Override
        public void onTaskResult(Object taskResult) {
            String ret = (String) taskResult;

            // Success needs both a non-null result and no error code.
            if (ret != null && errorCode == null) {
                Intent intent = new Intent(getApplication(), ChangingMailMagazineCompActivity.class);
                startActivity(intent);
                finish();
            } else if ("E_4BIZ001".equals(errorCode)) {
                showDialog(2);
            }

            // Runs for every outcome, after any navigation has already started.
            dismissProgressDialogs();
            task = null;
        }

        @Override
        public void onTaskStart() {
            showDialog(1);
        }

        @Override
        public void onRetry() {}

        @Override
        public void onRecoverAction() {
            ActivityStack.scheduleLoginRedirect();
        }
    }

    /**
     * Inverse of parseFlag: true gives "1", false gives "0".
     */
    private static String toFlag(boolean mailmagaflg) {
        return mailmagaflg ? "1" : "0";
    }
}
