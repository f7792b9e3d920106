/*
 * Builds spinner progress dialogs that differ only in their message text, which is chosen by an
 * action constant. Each dialog gets the caller's cancelable flag and cancel listener. The dialogs
 * are returned without being shown, so the caller must call show and later dismiss them.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import jp.co.velsalio.timesapps4biz.R;

public final class DialogFactory
{
	// Actionによってダイアログのメッセージを分ける
	public static final int ACTION_LOADING = 0;
	public static final int ACTION_SENDING = 1;
	public static final int ACTION_WAITING = 2;
	public static final int ACTION_PROCESSING = 3;

	/**
	 * Dispatches on action; any value other than 0 to 3 returns null, so callers passing an
	 * unchecked int must handle null. For example, action 2 gives the dialog with the act_waiting
	 * message.
	 */
	public static ProgressDialog createProgressDialog(Context context, int action, boolean cancelable, DialogInterface.OnCancelListener listener)
	{
		switch (action) {
		case ACTION_LOADING:
			return createLoadingDialog(context, cancelable, listener);

		case ACTION_SENDING:
			return createSendingDialog(context, cancelable, listener);

		case ACTION_WAITING:
			return createWaitingDialog(context, cancelable, listener);

		case ACTION_PROCESSING:
			return createProcessingDialog(context, cancelable, listener);
		}

		return null;
	}

	/**
	 * The four builders match except for the message string resource, so adding an action takes a
	 * new constant, a case in createProgressDialog and a builder like this one.
	 */
	private static ProgressDialog createLoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener listener)
	{
		ProgressDialog progress = new ProgressDialog(context);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setMessage(context.getResources().getString(R.string.act_loading));
		// With cancelable false the back key cannot close the dialog, so the listener fires only
		// when code calls cancel on it.
		progress.setCancelable(cancelable);
		// The listener runs on cancel only, not on a plain dismiss after the work finishes.
		progress.setOnCancelListener(listener);

		return progress;
	}

	private static ProgressDialog createSendingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener listener)
	{
		ProgressDialog progress = new ProgressDialog(context);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setMessage(context.getResources().getString(R.string.act_sending));
		progress.setCancelable(cancelable);
		progress.setOnCancelListener(listener);

		return progress;
	}

	private static ProgressDialog createWaitingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener listener)
	{
		ProgressDialog progress = new ProgressDialog(context);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setMessage(context.getResources().getString(R.string.act_waiting));
		progress.setCancelable(cancelable);
		progress.setOnCancelListener(listener);

		return progress;
	}

	private static ProgressDialog createProcessingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener listener)
	{
		ProgressDialog progress = new ProgressDialog(context);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setMessage(context.getResources().getString(R.string.act_processing));
		progress.setCancelable(cancelable);
		progress.setOnCancelListener(listener);

		return progress;
	}

}
