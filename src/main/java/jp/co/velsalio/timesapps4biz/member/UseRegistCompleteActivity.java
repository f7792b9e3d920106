/*
 * Shows the registration-complete screen, where the only way forward is the OK button. The button
 * finishes every activity in the application's activities list, from the last index to the first,
 * and then starts MainMenuActivity. Going back is disabled by hiding the up arrow, returning false
 * for the home item and consuming the back key.
 */
package jp.co.velsalio.timesapps4biz.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import java.util.List;

import jp.co.velsalio.timesapps4biz.R;
import jp.co.velsalio.timesapps4biz.context.TimesAppsApplication;
import jp.co.velsalio.timesapps4biz.menu.MainMenuActivity;
import jp.co.velsalio.timesapps4biz.parts.TiActivity;

public class UseRegistCompleteActivity extends TiActivity {

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 画面割り当て
        setContentView(R.layout.use_regist_complete);

        // 次へ(OKボタン)押下
        Button btnOk = (Button) findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		trackAction("onClickBtn", "btnPress");

            	List<Activity> activityList = TimesAppsApplication.getInstance().activities;
            	// The loop reads size() once and walks from the highest index down to 0. This
            	// activity is finished too if it is in the list, before the main menu is started.
            	for(int i = activityList.size() - 1; i >= 0; i --) {
            	    activityList.get(i).finish();
            	}

                Intent intent = new Intent(UseRegistCompleteActivity.this, MainMenuActivity.class);
                UseRegistCompleteActivity.this.startActivity(intent);
            }
        });
        // 戻るボタン無し
        if(this.getSupportActionBar()!=null) {
        	// The action bar may be absent, so it is null-checked before the up arrow is hidden.
        	this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    // オプションメニュー作成時の処理 ---- (1)
    public boolean onCreateOptionsMenu(Menu menu) {
    	
    	super.onCreateOptionsMenu(menu);
    	
    	return false;
    }
    
    // オプションメニュー選択時の処理 ---- (3)
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            return false;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
    	// Only the key-down of BACK is consumed. Every other event, including BACK key-up, goes to
    	// the default dispatch.
    	if(e.getAction() == KeyEvent.ACTION_DOWN && e.getKeyCode() == KeyEvent.KEYCODE_BACK){
    		return true;
    	}
    	return super.dispatchKeyEvent(e);
    }
}
