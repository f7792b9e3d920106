/*
 * Shows an entry screen with three actions: opening the usage registration screen, opening
 * LoginActivity, and viewing an external page in the browser. If the browser can't be started, the
 * error dialog 4 is shown, and its confirmation is tracked.
 */
package jp.co.velsalio.timesapps4biz.member;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import jp.co.velsalio.timesapps4biz.R;
import jp.co.velsalio.timesapps4biz.parts.TiActivity;

import androidx.core.content.ContextCompat;

/**
 * ログイン画面アクティビティクラス。
 */
public class LoginBranchOffActivity extends TiActivity {

    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lg_menu_loginbranchoff);
        
        // A null check is needed because getSupportActionBar returns null when the theme has no
        // action bar. When one exists, the up arrow is turned off.
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }
    
    /**
     * クリック時の処理を行う。
     * @param v View
     */
    public void onUseRegistButtonClick(final View v){
        // Opens UseRegistInputActivity on top of this screen; this activity stays in the back
        // stack.
        final Intent intent = new Intent(getApplication(), UseRegistInputActivity.class);
        this.startActivity(intent);
    }

    /**
     * ログインボタン押下時の処理を行う。
     * @param v View
     */
    public void onLoginButtonClick(final View v){
        final Intent intent = new Intent(getApplication(), LoginActivity.class);
        this.startActivity(intent);
    }
    
    public void onAboutTbcButtonClick(final View v) {
        trackAction("onClickTbcBtn","btnPress");
        
        try {
            // Both parsing the URL and startActivity are inside the try block, so any failure
            // while opening the page shows dialog 4.
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.getString(R.string.url_any_time_birds_cages)));
            this.startActivity(intent);
        } catch (Exception e) {
            showDialog(4);
        }
    }
    
    /* (非 Javadoc)
     * @see android.app.Activity#onCreateDialog(int)
     */
    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog dialog = null;
        // Only id 4 is handled here; any other id falls through to the superclass.
        if(id==4) {
            // browser could not be started
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(ContextCompat.getDrawable(this.getApplication(),android.R.drawable.ic_dialog_alert));
            builder.setTitle(getString(R.string.tm_DialogTitleBrowserError));
            builder.setMessage(getString(R.string.tm_BrowsterErrorMessage));
            builder.setPositiveButton(getString(R.string.tm_ok), new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int whichButton) {
                    trackAction("onClickBrowserErrBtn","positive");
                }
            });
            builder.setCancelable(false);
            dialog = builder.create();
        }
        if(dialog != null) return dialog;
        
        return super.onCreateDialog(id);
    }
    
    /* (非 Javadoc)
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }
}
