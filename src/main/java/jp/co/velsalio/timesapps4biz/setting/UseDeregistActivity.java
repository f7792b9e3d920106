/*
 * Ends the user's use of the service after confirmation, then sends them to login. The button
 * shows confirmation dialog 2, and its OK starts a DeregisterTask with the auth token and the
 * stored tbcNo. On success the task logs out and shows completion dialog 3, whose OK schedules the
 * login redirect. Progress dialog 1 is shown at task start, recorded by onPrepareDialog, and
 * dismissed and cleared by dismissProgressDialogs. deregistTask is static and is nulled when the
 * task finishes or is cancelled; onResume relies on this to tell whether leftover progress dialogs
 * can be dismissed.
 */
package jp.co.velsalio.timesapps4biz.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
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
import unnamed.TimesAppsLogin;

/**
 * 利用解除画面Activity。
 * 
 */
public class UseDeregistActivity extends TiActivity {

    /** 全てのProgressダイアログを保持するリスト */
    private List<ProgressDialog> progressDialogs;

    /** 利用解除タスク */
    private static UseDeregistActivity.DeregisterTask deregistTask;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.use_deregist_window);

        // 利用解除ボタン押下時の処理
        final Button leaveButton = (Button) findViewById(R.id.use_deregist_button);
        // The confirmation dialog is created once and then cached by the activity, so repeated
        // taps reuse it.
        leaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // 利用解除確認ダイアログ表示
                showDialog(2);

            }
        });

    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // スーパークラスのオプションメニュー制御
        super.onPrepareOptionsMenu(menu);
        // Returning false keeps the options menu hidden after the superclass has prepared it.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 進行中のタスクがない状況に復帰した場合はProgressDialogをdismissする。
        if (deregistTask == null && progressDialogs != null) {
            // A null task means none is running, so any recorded progress dialog is stale.
            // progressDialogs stays null until dialog 1 has been prepared at least once.
            dismissProgressDialogs();
        }
    }

    /**
     * 利用解除タスク。
     * 
     * 
     */
    final class DeregisterTask extends AsyncErrorTask {

        /** エラーコード */
        String errorCode = null;

        /**
         * 処理実行
         * 
         * @param param パラメータデータ
         */
        @Override
        public Object runTask(final Object[] param) throws Exception {

            // パラメータ
            final String[] strParams = (String[]) param;

            // The String[] built in the OK handler arrives here unchanged for leave to read by
            // index.
            return leave(strParams);
        }

        /**
         * タスク完了処理
         * 
         * @param result タスク結果
         */
        @Override
        public void onTaskResult(final Object result) {
            final List<String[]> deregisterResult = (List<String[]>) result;
            // Success means a non-null result and no error code. leave rethrows every error code,
            // so AsyncErrorTask shows it.
            if (deregisterResult != null && errorCode == null) {
                // 利用解除成功時はログアウトし、完了ダイアログを表示する
                TimesAppsLogin.logout(UseDeregistActivity.this);

                // Dialog 3 cannot be cancelled, so its OK, which schedules the login redirect, is
                // the only way to close it.
                showDialog(3);

            }
            // Progress dialogs are hidden whether or not the call succeeded, and clearing the
            // static field tells onResume that no task is running.
            dismissProgressDialogs();
            deregistTask = null;
        }

        private List<String[]> leave(final String... args) throws Exception {
            // 利用解除実行

            final String authToken = args[0];
            // args must hold at least two entries; with fewer, this line throws before any server
            // call.
            final String tbcNo = args[1];

            List<String[]> deregisterResult = null;

            try {
                // 利用解除実行
                errorCode = null;
                // errorCode is reset before the call, so onTaskResult judges only this call's
                // outcome.
                final Ti4bizUserInfoLogic logic = LogicProvider.getInstance().getLogic(Ti4bizUserInfoLogic.class);
                logic.leaveTi4biz_Tx(authToken, tbcNo);
                // An empty list marks success: only whether it is null is checked, and its
                // contents are never read.
                deregisterResult = new ArrayList<String[]>();
            } catch (LogicException e) {
                errorCode = e.getErrorCode();
                // E001 is turned into a plain Exception; every other code is rethrown as is.
                if ("E_4BIZ002".equals(errorCode)) {
                    throw e;
                } else if ("E001".equals(errorCode)) {
                    throw new Exception();
                } else {
                    throw e;
                }

            }

            return deregisterResult;
        }

        /**
         * タスク開始処理
         */
        @Override
        public void onTaskStart() {
            // Dialog 1 is created with false and an empty cancel listener, so cancelling it does
            // not stop the task.
            showDialog(1);
        }

        /**
         * キャンセル処理
         */
        @Override
        public void onTaskCancelled() {
            dismissProgressDialogs();
            deregistTask = null;
        }

        /**
         * エラーハンドラ(業務エラー)
         * 
         * @see unnamed.AsyncErrorTask#onRecoverAction()
         */
        @Override
        public void onRecoverAction() {
            // ログイン画面遷移
            ActivityStack.scheduleLoginRedirect();
        }

        /**
         * Retry, and cancelling or dismissing the error dialog, do nothing and leave the user on
         * this screen.
         */
        @Override
        public void onRetry() {
        }

        @Override
        public Context getTaskContext() {
            return UseDeregistActivity.this;
        }

        @Override
        public void onDialogCancelled() {
        }

        @Override
        public void onDialogDismissed() {
        }

    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        AlertDialog dialog = null;

        if (id == 1) {
            dialog = DialogFactory.createProgressDialog(this, DialogFactory.ACTION_LOADING, false, new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(final DialogInterface arg0) {
                }
            });
        } else if (id == 2) {
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(this);
            builder.setIcon(ContextCompat.getDrawable(getApplication(),android.R.drawable.ic_dialog_info));
            builder.setTitle(getResources().getString(R.string.use_deregist_affirmation_title));
            // メッセージ
            builder.setMessage(getResources().getString(R.string.use_deregist_affirmation_message));
            builder.setPositiveButton(getResources().getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int which) {
                    trackAction("onClickBtn", "btnPress");

                    // 利用解除実行
                    final String[] leaveArray = new String[2];
                    // Index 0 is read as the auth token and index 1 as the card number in leave, so
                    // the order must match.
                    leaveArray[0] = (TimesAppsApplication.getInstance()).getAuthToken();
                    leaveArray[1] = (TimesAppsApplication.getInstance()).loadTbcNo();
                    // 利用解除実行
                    deregistTask = new DeregisterTask();
                    // The static field is set before execute, so onResume sees a task in progress
                    // while it runs.
                    deregistTask.execute(leaveArray);
                }
            });

            builder.setNegativeButton(getResources().getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int whichButton) {
                }
            });
            // Back cannot close the confirmation, only OK or Cancel can, and Cancel does nothing
            // further.
            builder.setCancelable(false);
            dialog = builder.create();

        } else if (id == 3) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(ContextCompat.getDrawable(getApplication(),android.R.drawable.ic_dialog_info));
            builder.setTitle(getResources().getString(R.string.use_deregist_complation_title));
            // メッセージ
            builder.setMessage(getResources().getString(R.string.use_deregist_complation_message));
            builder.setPositiveButton(getResources().getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int which) {
                    ActivityStack.scheduleLoginRedirect();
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

    @Override
    protected void onPrepareDialog(final int id, final Dialog dialog) {

        // Only progress dialogs are recorded; the AlertDialogs with ids 2 and 3 are never
        // dismissed by dismissProgressDialogs.
        if (id == 1) {
            if (progressDialogs == null) {
                progressDialogs = new ArrayList<ProgressDialog>();
            }
            progressDialogs.add((ProgressDialog) dialog);
        }
        super.onPrepareDialog(id, dialog);
    }

    /**
     * プログレスダイアログをすべてdissmiss。
     * 
     */
    private void dismissProgressDialogs() {
        // progressDialogs must be non-null here. onResume checks this, and the task callbacks run
        // only after dialog 1 was prepared at task start.
        for (ProgressDialog d : progressDialogs) {
            if (d.isShowing()) {
                d.dismiss();
            }
        }
        progressDialogs.clear();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Returning false means no options menu is created.
        return false;
    }
}
