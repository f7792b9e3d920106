package jp.co.velsalio.timesapps4biz.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import jp.co.velsalio.timesapps4biz.R;
import jp.co.velsalio.timesapps4biz.parts.TiActivity;

/**
 * TimeカードNo.変更完了
 */
public class ChangingTbcNoCompActivity extends TiActivity {
    /**
     * Completion screen. The button returns to the settings menu; the back key and the options
     * menu do nothing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.changing_tbcno_complete);

        // 設定メニューへ戻るボタン押下
        ((Button) findViewById(R.id.btnConfirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChangingTbcNoCompActivity.this, SettingMenuActivity.class);
                // With CLEAR_TOP, an existing SettingMenuActivity in the task is reused and the
                // screens above it, including this one, are closed. There is no finish() here.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Returning false on every prepare keeps the menu hidden.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 処理を行わない.
        return false;
    }

    /**
     * KEYCODE_BACK の イベントだけ握りつぶす
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the down event of back is consumed; the matching up event and every other key still
        // go to super.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            return true;
        }

        return super.dispatchKeyEvent(event);
    }
}
