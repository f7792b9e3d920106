/*
 * Shows one facility's details and lets the user add it to MyTimes or open a route to it. onCreate
 * starts DetailTask, which fetches the detail list for the "bukno" extra and keeps it in the
 * detail field. onClickRoute reads that field, so it does nothing until a non-null list has
 * arrived. AddMyTimesTask checks first whether the facility is already registered and then whether
 * the count limit is reached, and only then adds it. Its result is the string resource of the
 * message shown. Both tasks read the auth token and card number from the application instance.
 */
package jp.co.velsalio.timesapps4biz.search;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import jp.co.velsalio.timesapps.logic.BukLogic;
import jp.co.velsalio.timesapps.logic.Ti4bizMyTimesLogic;
import jp.co.velsalio.timesapps4biz.R;
import jp.co.velsalio.timesapps4biz.context.TimesAppsApplication;
import jp.co.velsalio.timesapps4biz.map.RouteMapActivity;
import jp.co.velsalio.timesapps4biz.parts.TiActivity;

import unnamed.AsyncErrorTask;
import unnamed.FirstTimeStore;
import unnamed.LogicProvider;

/**
 * 施設詳細画面。施設の情報を表示し、マイタイムスへの登録とルート検索を行います。
 * 詳細の列: [0]施設番号 [1]名称 [2]住所 [3]緯度 [4]経度 [5]満空 [6]空車フラグ [7]電話番号 [8]営業時間
 */
public class BukDetailActivity extends TiActivity {

    /** 表示中の施設の詳細 */
    private List<String> detail;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buk_detail);
        // The screen stays empty until this task delivers its result. The detail field is null
        // meanwhile, and it stays null if the task yields null.
        new DetailTask().execute();
    }

    /**
     * マイタイムス登録ボタン押下時の処理を行います。
     * @param v View
     */
    public void onClickAddMyTimes(final View v) {
        // Tracking and the add task both take the facility number from the launching intent, not
        // from detail, so adding works even before the detail has loaded.
        trackAction("onClickAddMyTimesBtn", getIntent().getStringExtra("bukno"));
        new AddMyTimesTask().execute();
    }

    /**
     * ルート検索ボタン押下時の処理を行います。
     * @param v View
     */
    public void onClickRoute(final View v) {
        // Guards taps made before DetailTask has stored a result, or after it returned null.
        if (detail == null) {
            return;
        }
        Intent intent = new Intent(this, RouteMapActivity.class);
        // Indices follow the column layout in the class comment: 0 is the number, 3 and 4 are
        // latitude and longitude, 1 is the name and 5 is the vacancy. All are passed on as
        // strings.
        intent.putExtra("bukno", detail.get(0));
        intent.putExtra("destLatitude", detail.get(3));
        intent.putExtra("destLongitude", detail.get(4));
        intent.putExtra("destBukNm", detail.get(1));
        intent.putExtra("destBukManku", detail.get(5));
        // Brand and start point are copied unchanged from this screen's own intent. If the screen
        // that opened this one gave none, these extras are null.
        intent.putExtra("destBukBrand", getIntent().getStringExtra("destBukBrand"));
        intent.putExtra("startLatitude", getIntent().getStringExtra("startLatitude"));
        intent.putExtra("startLongitude", getIntent().getStringExtra("startLongitude"));
        startActivity(intent);
    }

    private void showMessage(final int message) {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setMessage(message)
                .setPositiveButton(R.string.btn_positive, null)
                .show();
    }

    /**
     * 施設の詳細を取得します。
     */
    final class DetailTask extends AsyncErrorTask<Void, Void, List<String>> {
        @Override
        protected List<String> runTask(final Void... params) {
            // The stored first-time id and the card number are passed along with the token. The
            // returned list must follow the column layout and have at least nine entries, because
            // onTaskResult reads index 8.
            return LogicProvider.getInstance().getLogic(BukLogic.class).selectBukDetailSec4Biz(
                    TimesAppsApplication.getInstance().getAuthToken(),
                    getIntent().getStringExtra("bukno"),
                    FirstTimeStore.getFirstTimeId(BukDetailActivity.this),
                    TimesAppsApplication.getInstance().loadTbcNo());
        }

        @Override
        protected void onTaskResult(final List<String> result) {
            if (result == null) {
                return;
            }
            // Stored before the views are filled, so the route button works from this point on.
            detail = result;
            ((TextView) findViewById(R.id.detail_name)).setText(result.get(1));
            ((TextView) findViewById(R.id.detail_address)).setText(result.get(2));
            ((TextView) findViewById(R.id.detail_tel)).setText(result.get(7));
            ((TextView) findViewById(R.id.detail_hours)).setText(result.get(8));
        }

        @Override
        protected Context getTaskContext() {
            return BukDetailActivity.this;
        }
    }

    /**
     * 登録済み・登録件数を確認し、マイタイムスに登録します。
     */
    final class AddMyTimesTask extends AsyncErrorTask<Void, Void, Integer> {
        @Override
        protected Integer runTask(final Void... params) {
            Ti4bizMyTimesLogic logic = LogicProvider.getInstance().getLogic(Ti4bizMyTimesLogic.class);
            String authToken = TimesAppsApplication.getInstance().getAuthToken();
            String tbcNo = TimesAppsApplication.getInstance().loadTbcNo();
            String bukNo = getIntent().getStringExtra("bukno");
            // Any code other than normal counts as already registered. A failure code from this
            // check therefore also shows the exists message, and nothing is added.
            if (!Ti4bizMyTimesLogic.RESULT_CODE_NORMAL.equals(logic.existMyTimes(authToken, tbcNo, bukNo))) {
                return R.string.detail_mytimes_exist;
            }
            // Reached only after the duplicate check passed. The same rule applies: anything but
            // normal stops the add.
            if (!Ti4bizMyTimesLogic.RESULT_CODE_NORMAL.equals(logic.existMaxCountMyTimes(authToken, tbcNo))) {
                return R.string.detail_mytimes_max;
            }
            logic.addMyTimes_Tx(authToken, tbcNo, bukNo);
            // Reached only when both checks returned normal. The outcome of addMyTimes_Tx is not
            // examined before the added message is returned.
            return R.string.detail_mytimes_added;
        }

        @Override
        protected void onTaskResult(final Integer result) {
            // A null result shows no dialog.
            if (result != null) {
                showMessage(result);
            }
        }

        @Override
        protected Context getTaskContext() {
            return BukDetailActivity.this;
        }
    }
}
