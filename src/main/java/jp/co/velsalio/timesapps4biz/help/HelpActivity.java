/*
 * Shows a help menu as a list with one row per HelpItem enum constant, and each row shows only
 * that item's title string. Tapping a row logs an action through trackAction. It then starts
 * HowToUseActivity or LicenseActivity, or hands a web page through openUrl to whatever app handles
 * ACTION_VIEW. If that app can't be started, openUrl shows the browser-error dialog that
 * onCreateDialog builds. This screen shows no options menu.
 */
package jp.co.velsalio.timesapps4biz.help;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import jp.co.velsalio.timesapps4biz.R;
import jp.co.velsalio.timesapps4biz.parts.TiActivity;

import unnamed.AppMenuDefs.HelpItem;
import androidx.core.content.ContextCompat;

public class HelpActivity extends TiActivity {

	/**
	 * Dialog id that openUrl passes to showDialog and that onCreateDialog matches; it only needs
	 * to differ from any other dialog id this activity uses.
	 */
	private static final int DIALOG_BROWSER_ERROR = 4;
	private HelpAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		ListView list = (ListView) findViewById(R.id.helpListView);
		adapter = new HelpAdapter(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public final void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
				ListView listView = (ListView) adapterView;
				// A row position maps straight to an enum constant because the adapter is filled
				// in values() order, so position 0 is the first declared HelpItem.
				HelpItem item = (HelpItem) listView.getAdapter().getItem(position);
				if (item == null) {
					return;
				}
				Intent intent;
				switch (item) {
					case HowToUse:
						trackAction("selectHowToUse", "");
						intent = new Intent(getApplication(), HowToUseActivity.class);
						startActivity(intent);
						break;

					case Terms:
						trackAction("selectTerms", "selectItem");
						openUrl("https://portal.example/sp/sp_app/terms.html");
						break;

					case PrivacyPolicy:
						trackAction("selectPrivacyPolicy", "selectItem");
						openUrl("https://portal.example/sp/sp_app/app_privacy.html");
						break;

					case AppFaq:
						trackAction("onClickAppQA", "");
						openUrl("https://portal.example/sp/sp_app/faq.html");
						break;

					case Faq:
						trackAction("selectFaq", "selectItem");
						openUrl("https://info.example/info/");
						break;

					case Contact:
						trackAction("selectContact", "selectItem");
						openUrl("https://portal.example/sp/sp_app/inquiry.html");
						break;

					case License:
						trackAction("selectLicense", "selectItem");
						intent = new Intent(getApplication(), LicenseActivity.class);
						startActivity(intent);
						break;

					// Any constant without a case here is still listed, but tapping it does
					// nothing.
					default:
						break;
				}
			}
		});
		// Adding the constants in declaration order sets the list order, so a new HelpItem shows
		// up by itself but needs a case in the switch above before it reacts to taps.
		for (final HelpItem item : HelpItem.values()) {
			adapter.add(item);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Returning false keeps the options menu from being shown, even though the superclass
		// still gets to prepare it.
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog = null;
		// Any other id falls through to the superclass. Android keeps the dialog it creates for an
		// id, so this builder runs only on the first showDialog call with this id.
		if (id == DIALOG_BROWSER_ERROR) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(ContextCompat.getDrawable(getApplication(), android.R.drawable.ic_dialog_alert));
			builder.setTitle(getResources().getString(R.string.dialog_browser_error_title));
			builder.setMessage(getResources().getString(R.string.dialog_browser_error_message));
			builder.setPositiveButton(getResources().getString(R.string.dialog_browser_error_posi), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialogInterface, final int i) {
					trackAction("onClickBrowserErrBtn", "positive");
				}
			});
			// Because the dialog can't be cancelled, the positive button, which logs the tap, is
			// the only way to close it.
			builder.setCancelable(false);
			dialog = builder.create();
		}

		if (dialog != null) {
			return dialog;
		}
		return super.onCreateDialog(id);
	}

	private void openUrl(final String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		try {
			this.startActivity(intent);
		} catch (Exception ex) {
			this.showDialog(DIALOG_BROWSER_ERROR);
		}
	}

	final class HelpAdapter extends ArrayAdapter<HelpItem> {
		private LayoutInflater inflater;
		/**
		 * The holder is a field shared by all getView calls; it only refers to the row being bound
		 * at that moment and is overwritten on each call.
		 */
		private ViewHolder holder;

		public HelpAdapter(final Context context) {
			super(context, R.layout.help_item);
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public final View getView(final int position, final View convertView, final ViewGroup parent) {
			View view;
			if (convertView == null) {
				// Inflating with a null parent means the root view's layout_* attributes in
				// help_item are not applied; the list supplies its own layout parameters.
				view = inflater.inflate(R.layout.help_item, null, false);
				holder = new ViewHolder();
				holder.titleView = (TextView) view.findViewById(R.id.help_list_item_title);
				holder.detailView = (TextView) view.findViewById(R.id.help_list_item_detail);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			HelpItem item = getItem(position);
			holder.titleView.setText(getString(item.stringResId));
			// The detail view is always hidden, so each row shows only the text from the item's
			// stringResId.
			holder.detailView.setVisibility(View.GONE);
			return view;
		}
	}

	static final class ViewHolder {
		TextView titleView;
		TextView detailView;
	}
}
