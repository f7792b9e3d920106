/*
 * Shows the completion screen after the mail change. Its single button returns to
 * SettingMenuActivity and clears the activities above it. The back key, the up arrow and the
 * options menu are all turned off, so that button is the only way off this screen.
 */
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

public class ChangingMailAddressCompActivity extends TiActivity {
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.activity_changing_mail_address_comp);
		
		((Button)findViewById(R.id.common_next)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// FLAG_ACTIVITY_CLEAR_TOP brings an existing SettingMenuActivity forward and
				// removes any activities above it in the task.
				final Intent intent = new Intent(ChangingMailAddressCompActivity.this, SettingMenuActivity.class) ;
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

		// The up button is turned off only when there is an action bar.
		if(getSupportActionBar() != null)
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Returning false keeps the options menu from being shown.
		return false;
	}

	// Swallows the back key so the user leaves only through the button
	@Override
	public boolean dispatchKeyEvent(final KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// No item is handled here, and the up arrow is already hidden.
		return false;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Returning false here also keeps the menu hidden.
		return false;
	}
}
