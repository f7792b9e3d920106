/*
 * Shows the settings menu and the user's current settings, and opens the screen that changes each
 * one. Each resume starts a background load of the user's mail data through Ti4bizUserInfoLogic.
 * When the load returns, the adapter is refilled with every MailSetting value and each row shows
 * its current value. Tapping a row opens the matching change screen and passes it the loaded
 * address or flag. The loader shows dialog 1 at start, onPrepareDialog records each prepared
 * progress dialog, and the result and cancel handlers dismiss and clear them. userMailInfo is
 * shared by the loader, the adapter and the click handler: index 0 holds the address and index 1
 * the flag.
 */
package jp.co.velsalio.timesapps4biz.setting;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.velsalio.timesapps.logic.Ti4bizUserInfoLogic;
import jp.co.velsalio.timesapps4biz.R;
import jp.co.velsalio.timesapps4biz.context.TimesAppsApplication;
import jp.co.velsalio.timesapps4biz.parts.TiActivity;

import unnamed.ActivityStack;
import unnamed.AppMenuDefs.MailSetting;
import unnamed.AsyncErrorTask;
import unnamed.DialogFactory;
import unnamed.LogicProvider;

/**
 * 設定メニュー画面
 */
public class SettingMenuActivity extends TiActivity {

    /** リスト項目 */
    private ListView listView;
    /** Adapter */
    private SettingMenuActivity.MenuAdapter adapter;

    /** 全てのProgressダイアログを保持するリスト */
    private List<ProgressDialog> progressDialogs;

    /** ユーザーメール情報取得タスク */
    private SettingMenuActivity.MailInfoLoader loadTask;

    /** ユーザーメール情報(メール/メルマガ) */
    List<String> userMailInfo;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_menu_display);

        listView = (ListView) findViewById(R.id.setting_list_categ);
        // Adapterの設定
        adapter = new MenuAdapter(this);
        listView.setAdapter(adapter);

        // リストクリック時の処理
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterParent, final View view, final int position, final long rowId) {
                // The cast holds because this listener is attached only to listView.
                final ListView userListView = (ListView) adapterParent;
                // 選択項目の取得
                final MailSetting selectItem = (MailSetting) userListView.getAdapter().getItem(position);
                // 未選択時は何もしない
                if (selectItem == null) {
                    return;
                }

                // 起動アクティビティの選択
                switch (selectItem) {
                    case Email:
                        {
                            // メール情報変更
                            final Intent mailIntent = new Intent(SettingMenuActivity.this.getApplication(),
                                    ChangingMailAddressActivity.class);
                            // Rows exist only after onTaskResult has put two entries into
                            // userMailInfo, so index 0, the address from the loader's first row,
                            // is present here.
                            mailIntent.putExtra("KEY_NOW_EMAIL", userMailInfo.get(0));
                            SettingMenuActivity.this.startActivity(mailIntent);
                            break;
                        }
                    case TbcNo:
                        {
                            // TBCNo.変更
                            final Intent tbcNoIntent = new Intent(SettingMenuActivity.this.getApplication(),
                                    ChangingTbcNoActivity.class);
                            SettingMenuActivity.this.startActivity(tbcNoIntent);
                            break;
                        }
                    case Leave:
                        {
                            // 利用解除
                            final Intent deregistIntent = new Intent(SettingMenuActivity.this.getApplication(),
                                    UseDeregistActivity.class);
                            SettingMenuActivity.this.startActivity(deregistIntent);
                            break;
                        }
                    // Index 1 is the raw flag string; getView shows the receive text only when it
                    // equals "1".
                    case Mailmaga:
                        {
                            // メルマガ情報変更
                            final Intent mailmagaIntent = new Intent(SettingMenuActivity.this.getApplication(),
                                    ChangingMailMagazineActivity.class);
                            // メルマガ情報変更画面にメルマガ情報を渡す。
                            mailmagaIntent.putExtra("KEY_MAILMAGA", userMailInfo.get(1));
                            SettingMenuActivity.this.startActivity(mailmagaIntent);
                            break;
                        }
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // スーパークラスのオプションメニュー制御
        super.onPrepareOptionsMenu(menu);
        // Returning false keeps the options menu from being shown, after the superclass has still
        // been given the menu to prepare.
        return false;
    }

    @Override
    public void onResume() {
        // The load runs on every resume, so the list is rebuilt from fresh server data each time
        // the screen returns to the foreground.
        super.onResume();
        // ユーザーメール情報読込み
        loadMailInfo();
    }

    /**
     * ユーザーメール情報の読込み処理
     */
    private synchronized void loadMailInfo() {
        // 未読込み状態
        if ((loadTask == null) || loadTask.getStatus().equals(AsyncTask.Status.FINISHED) || loadTask.isCancelled()) {
            // A new task starts only when none exists, the last one finished or it was cancelled.
            // A load still running is left alone, so repeated resumes do not stack requests. An
            // AsyncTask instance runs only once, so a fresh instance is created each time.
            loadTask = new MailInfoLoader();
            // runTask ignores this argument and takes its inputs from the application object.
            String[] param = {""};
            loadTask.execute(param);
        }
    }

    /** リスト行のビュー保持 */
    static final class ViewHolder {
        /** リスト項目 */
        TextView titleView;
        /** リスト値 */
        TextView valueView;
    }

    /** 設定メニュー項目を表示するアダプタ */
    final class MenuAdapter extends ArrayAdapter<MailSetting> {

        /** 描画用View */
        private ViewHolder holder;
        /** インフレータ */
        private LayoutInflater inflater;

        /**
         * コンストラクタ
         * 
         * @param ctx Context
         */
        public MenuAdapter(final Context ctx) {
            // getView is overridden, so ArrayAdapter never builds rows from this layout id itself.
            // The list stays empty until the loader adds items.
            super(ctx, R.layout.setting_menu_logout_list);
            inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            View retView = null;
            if (null == convertView) {
                // A new row is inflated without a parent, and its ViewHolder is stored in the tag
                // so recycled rows skip the findViewById lookups.
                retView = inflater.inflate(R.layout.setting_menu_logout_list, null);
                // holder is an adapter field but is reassigned on every call, so it always refers
                // to the row being bound.
                holder = new ViewHolder();
                // リスト名称
                holder.titleView = (TextView) retView.findViewById(R.id.setting_menu_list_title);
                // リスト値
                holder.valueView = (TextView) retView.findViewById(R.id.setting_menu_list_value);
                retView.setTag(holder);
            } else {
                retView = convertView;
                holder = (ViewHolder) retView.getTag();
            }

            // Each MailSetting carries the string resource of its title.
            final int titleResId = getItem(position).stringResId;

            // タイトル名設定
            holder.titleView.setText(getString(titleResId));
            // Nothing is filled in while userMailInfo is empty. Rows are identified by comparing
            // the displayed title with the resource strings, not by the enum value.
            if (userMailInfo.size() > 0) {
                // The TBC number comes from the application's stored value, not from userMailInfo.
                if (holder.titleView.getText().equals(getResources().getString(R.string.setting_menu_list_tbcno))) {
                    // TBCNo設定
                    holder.valueView.setText((TimesAppsApplication.getInstance()).loadTbcNo());
                    holder.valueView.setVisibility(View.VISIBLE);
                } else if (holder.titleView.getText().equals(getResources().getString(R.string.setting_menu_list_mail))) {
                    // メールアドレス設定
                    holder.valueView.setText(userMailInfo.get(0));
                    holder.valueView.setVisibility(View.VISIBLE);
                } else if (holder.titleView.getText().equals(getResources().getString(R.string.setting_menu_list_mailmaga))) {
                    // メルマガ受取
                    String mailMagaFlag = userMailInfo.get(1);
                    // Only the exact string "1" selects setting_menu_do_get. Null or any other
                    // value, such as "0", selects setting_menu_not_get.
                    if ((mailMagaFlag != null) && ("1".equals(mailMagaFlag))) {
                        holder.valueView.setText(getResources().getString(R.string.setting_menu_do_get));
                    } else {
                        holder.valueView.setText(getResources().getString(R.string.setting_menu_not_get));
                    }
                    holder.valueView.setVisibility(View.VISIBLE);
                } else if (holder.titleView.getText().equals(getResources().getString(R.string.setting_menu_list_leave))) {
                    // The leave row has no value, so its value view is removed from the layout.
                    holder.valueView.setVisibility(View.GONE);
                }
            }

            return retView;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Returning false means no options menu is created for this screen.
        return false;
    }

    /**
     * ユーザーメール情報を取得するAsyncTask。
     */
    final class MailInfoLoader extends AsyncErrorTask {

        /**
         * 処理実行
         * 
         * @param args 引数
         * @return 処理結果
         */
        @Override
        public Object runTask(final Object[] args) {
            // ログイン情報
            final String authToken = (TimesAppsApplication.getInstance()).getAuthToken();

            final Ti4bizUserInfoLogic logic = LogicProvider.getInstance().getLogic(Ti4bizUserInfoLogic.class);

            final String tbcNo = (TimesAppsApplication.getInstance()).loadTbcNo();

            // onTaskResult reads the result as a List of String arrays whose first array holds the
            // address and then the flag.
            return logic.getUserMailInfo(authToken, tbcNo);
        }

        /**
         * 成功
         * 
         * @param result 処理結果
         */
        @Override
        public void onTaskResult(final Object result) {
            @SuppressWarnings("unchecked")
            final List<String[]> userInfo = (List<String[]>) result;
            // The old list is replaced by a new one, so a null result leaves userMailInfo empty
            // and getView then shows no values.
            userMailInfo = new ArrayList<String>();
            if (userInfo != null) {
                // Only the first row is read: its index 0 becomes the address and its index 1 the
                // flag, matching the indexes used by the click handler and getView.
                userMailInfo.add(userInfo.get(0)[0]);
                userMailInfo.add(userInfo.get(0)[1]);
            }
            // Clearing first keeps repeated loads from duplicating rows, and after a null result
            // the menu stays empty.
            adapter.clear();
            // 項目設定
            if (userInfo != null) {
                for (MailSetting info : MailSetting.values()) {
                    adapter.add(info);
                }
            }
            adapter.notifyDataSetChanged();

            // progressDialogs exists here because showing dialog 1 at task start ran
            // onPrepareDialog. Clearing it afterwards means a later load tracks only its own
            // dialogs.
            for (ProgressDialog d : progressDialogs) {
                if (d.isShowing()) {
                    d.dismiss();
                }
            }
            progressDialogs.clear();
        }

        /**
         * タスク開始処理
         */
        @Override
        public void onTaskStart() {
            // onCreateDialog ignores the id and always builds the loading dialog.
            showDialog(1);
        }

        /**
         * キャンセル処理
         */
        @Override
        public void onTaskCancelled() {
            // A cancelled load keeps the current rows and only refreshes the list and hides the
            // progress dialogs.
            adapter.notifyDataSetChanged();
            for (ProgressDialog d : progressDialogs) {
                if (d.isShowing()) {
                    d.dismiss();
                }
            }
            progressDialogs.clear();
        }

        /**
         * 業務例外補正処理.
         */
        @Override
        public void onRecoverAction() {
            // ログイン画面遷移
            ActivityStack.scheduleLoginRedirect();
        }

        @Override
        public Context getTaskContext() {
            return SettingMenuActivity.this;
        }

        /**
         * リトライ処理
         */
        @Override
        public void onRetry() {
            // Retry, and cancelling or dismissing the error dialog, all close this screen instead
            // of reloading.
            SettingMenuActivity.this.finish();
        }

        @Override
        public void onDialogCancelled() {
            SettingMenuActivity.this.finish();
        }

        @Override
        public void onDialogDismissed() {
            SettingMenuActivity.this.finish();
        }
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        // The dialog is built the first time showDialog asks for it. Its cancel listener stops the
        // loader and closes the screen.
        final ProgressDialog dialog = DialogFactory.createProgressDialog(this, DialogFactory.ACTION_LOADING, true, new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(final DialogInterface dialog) {
                if (loadTask != null) {
                    // cancel(false) does not interrupt a thread that is already running the task.
                    loadTask.cancel(false);
                    SettingMenuActivity.this.finish();
                }
            }
        });
        if (dialog != null) {
            return dialog;
        }
        return super.onCreateDialog(id);
    }

    @Override
    protected void onPrepareDialog(final int id, final Dialog dialog) {
        if (progressDialogs == null) {
            progressDialogs = new ArrayList<ProgressDialog>();
        }
        // onPrepareDialog runs on every showDialog, so the same cached dialog may be added more
        // than once. The isShowing check before dismiss covers repeated entries.
        progressDialogs.add((ProgressDialog) dialog);
        super.onPrepareDialog(id, dialog);
    }

}
