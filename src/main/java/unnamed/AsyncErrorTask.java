/*
 * Runs a subclass's runTask on the AsyncTask background thread and stores any exception in the
 * shared error field instead of letting it escape. Back on the main thread, onPostExecute picks an
 * alert dialog by exception type and logic error code, shows it, and then passes the result to
 * onTaskResult. Dialog buttons lead to the overridable hook methods. A cancelled task skips the
 * start and completion steps and calls onTaskCancelled instead.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.AsyncTask;

import jp.co.velsalio.timesapps.logic.LogicException;
import jp.co.velsalio.timesapps4biz.R;
import jp.co.velsalio.timesapps4biz.exception.IORuntimeException;

/**
 * エラーハンドリングを共通で実装出来るようにした、AsyncTaskの拡張.
 */
public abstract class AsyncErrorTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>
{
	/**
	 * Set on the background thread in doInBackground and read on the main thread in onPostExecute;
	 * null means runTask finished without throwing.
	 */
	protected Exception error;

	/**
	 * 以下のオーバーライドメソッドは、それぞれ呼ばれる時点のメインスレッドの状態(Activityの表示とか)が違うことに注意.<br/><br/>
	 *
	 * [呼び出されるタイミング]<br/>
	 * onTaskCancelled : タスクがキャンセルされたときに実行<br/>
	 * onTaskStart : isCancelled()==trueのときは実行されない<br/>
	 * onRetry, onDialogCancelled, onRecoverAction, onAlternateAction : 表示しようとするダイアログと同一スレッドで実行<br/>
	 */
	protected void onTaskCancelled() {}
	protected void onTaskStart() {}
	protected void onRetry() {}
	protected void onDialogCancelled() {}
	protected void onRecoverAction() {}
	protected void onAlternateAction() {}
    public void onDialogDismissed(){}

	/**
	 * Called from onPostExecute after any error dialog has been shown, so it also runs on failure,
	 * with a null result.
	 */
	protected void onTaskResult(Result result) {}
	/**
	 * Runs on the background thread; any Exception it throws ends up in error, and the task then
	 * yields null.
	 */
	protected abstract Result runTask(Params... params) throws Exception;
	/**
	 * Supplies both the dialog builder context and the resources; dialogs appear only when it is
	 * an Activity that is not finishing.
	 */
	protected abstract Context getTaskContext();

	@Override
	protected void onPreExecute()
	{
		// Skips the start hook when cancel was requested before execution began.
		if (isCancelled()) return;

		onTaskStart();
	}

	@Override
	protected void onProgressUpdate(Progress... values)
	{
		if (isCancelled()) return;
	}

	@Override
	protected Result doInBackground(Params... params)
	{
		if (isCancelled()) return null;

		try {
			// Cleared before running so a normal return always leaves error null.
			error = null;
			return runTask(params);

		} catch (LogicException e) {
			// All three catch branches store the exception the same way; the split by type happens
			// later in onPostExecute.
			error = e;

		} catch (IORuntimeException e) {
			error = e;

		} catch (Exception e) {
			error = e;
		}

		// Reached only after an exception, so the result is null and error is non-null.
		return null;
	}

	@Override
	protected void onCancelled()
	{
		// AsyncTask calls this instead of onPostExecute once cancel was requested, so a cancelled
		// task shows no error dialog and never reaches onTaskResult.
		onTaskCancelled();
	}

	@Override
	protected void onPostExecute(Result result)
	{
		if (isCancelled()) return;

		if (error instanceof LogicException) {
			// ロジック例外

			String errorCode = ((LogicException)error).getErrorCode();

			// Code E_4BIZ002 gets a non-cancelable user-disconnected dialog whose close button
			// calls onRecoverAction.
			if ("E_4BIZ002".equals(errorCode)) {

				AlertDialog.Builder builder = new AlertDialog.Builder(getTaskContext());
				Resources res = getTaskContext().getResources();
				builder.setTitle(res.getString(R.string.title_user_disconnected));
				builder.setMessage(res.getString(R.string.msg_user_disconnected_in_server));
				builder.setIcon(res.getDrawable(android.R.drawable.ic_dialog_alert));
				builder.setPositiveButton(res.getString(R.string.close), new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialog, int which) {
						onRecoverAction();
					}
				});
				builder.setCancelable(false);
				showDialog(builder.create());

			} else if ("E003".equals(errorCode)) {

				// Code E003 gets the server-disconnected dialog; its retry-labelled button calls
				// onAlternateAction, not onRetry.
				AlertDialog.Builder builder = new AlertDialog.Builder(getTaskContext());
				Resources res = getTaskContext().getResources();
				builder.setTitle(res.getString(R.string.title_server_disconnected));
				builder.setMessage(res.getString(R.string.msg_server_disconnected));
				builder.setIcon(res.getDrawable(android.R.drawable.ic_dialog_alert));
				builder.setPositiveButton(res.getString(R.string.retry), new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialog, int which) {
						onAlternateAction();
					}
				});
				builder.setCancelable(false);
				showDialog(builder.create());

			} else if ("E008".equals(errorCode)) {

				// Code E008 gets the snapshot-failed dialog; its close button calls
				// releaseResources, which clears first-time data and exits the app.
				AlertDialog.Builder builder = new AlertDialog.Builder(getTaskContext());
				Resources res = getTaskContext().getResources();
				builder.setTitle(res.getString(R.string.title_snapshot_failed));
				builder.setMessage(res.getString(R.string.msg_snapshot_failed));
				builder.setIcon(res.getDrawable(android.R.drawable.ic_dialog_alert));
				builder.setPositiveButton(res.getString(R.string.close), new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialog, int which) {
						releaseResources();
					}
				});
				builder.setCancelable(false);
				showDialog(builder.create());

			} else {
				// Any other code, including a null one, falls through to the generic error dialog.
				showDialog(buildErrorDialog());
			}

		} else if (error instanceof IORuntimeException) {
			// IO例外

			AlertDialog.Builder builder = new AlertDialog.Builder(getTaskContext());
			// IO failures get the timeout dialog, the only cancelable one here: the close button
			// calls onRetry, and cancelling it, for example with the back key, calls
			// onDialogCancelled.
			Resources res = getTaskContext().getResources();
			builder.setTitle(res.getString(R.string.title_timeout));
			builder.setMessage(res.getString(R.string.msg_timeout));
			builder.setIcon(res.getDrawable(android.R.drawable.ic_dialog_alert));
			builder.setPositiveButton(res.getString(R.string.close), new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialog, int which) {
					onRetry();
				}
			});
			builder.setCancelable(true);
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override public void onCancel(DialogInterface dialog) {
					onDialogCancelled();
				}
			});
			showDialog(builder.create());

		} else if (error instanceof Exception) {

			// Any other exception type gets the generic dialog; when error is null, none of these
			// branches match and no dialog is shown.
			showDialog(buildErrorDialog());
		}

		// Runs after every non-cancelled completion, whether or not a dialog was shown, and before
		// the user answers it, since show does not block.
		onTaskResult(result);
	}

    /**
     * 初回起動時の情報をクリアし、アプリを終了する
     */
    protected void releaseResources() {
		// 初回起動時の情報をクリア
		if (getTaskContext() instanceof ContextWrapper) {
			// Reached only when the context is a ContextWrapper; for any other context the method
			// does nothing and the app keeps running.
			FirstTimeStore.clearFirstTime((ContextWrapper)getTaskContext());
			ActivityStack.exitApp();
		}
    }

	private void showDialog(Dialog dialog)
	{
		Context context = getTaskContext();
		// Non-Activity contexts and finishing Activities get no dialog at all, so the dialog's
		// button hooks never run in those cases.
		if (context instanceof Activity) {
			if (!((Activity)context).isFinishing()) {
				dialog.show();
			}
		}
	}

	/**
	 * Shared by unknown logic codes and non-IO exceptions; it cannot be cancelled, so its
	 * retry-labelled button, which calls onDialogDismissed, is the only way out.
	 */
	private Dialog buildErrorDialog()
	{
		// 一般的なエラー
		AlertDialog.Builder builder = new AlertDialog.Builder(getTaskContext());
		Resources res = getTaskContext().getResources();
		builder.setTitle(res.getString(R.string.error_title));
		builder.setMessage(res.getString(R.string.msg_process_error));
		builder.setIcon(res.getDrawable(android.R.drawable.ic_dialog_alert));
		builder.setPositiveButton(res.getString(R.string.retry), new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) {
				onDialogDismissed();
			}
		});
		builder.setCancelable(false);

		return builder.create();
	}
}
