/*
 * Screen listing medical facilities that match the keyword passed in the "str" extra. onCreate
 * wires up the adapter, row clicks and the update button, then starts a SearchTask; the update
 * button runs a new one. Each SearchTask shows the keyword and a progress dialog, then calls
 * BukLogic.searchByMedicalFacilities. It turns each result row into a FacilityItem with integer
 * coordinates and fills the adapter and the count label. Tapping a row opens TimesMapActivity with
 * that facility's code and coordinates. The static searchTask field holds the latest task, so the
 * progress dialog's cancel listener stops that one.
 */
package jp.co.velsalio.timesapps4biz.search;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.velsalio.timesapps.logic.BukLogic;
import jp.co.velsalio.timesapps.logic.LogicException;
import jp.co.velsalio.timesapps.logic.common.Ti4BizAppsDef;
import jp.co.velsalio.timesapps4biz.R;
import jp.co.velsalio.timesapps4biz.map.TimesMapActivity;
import jp.co.velsalio.timesapps4biz.parts.TiActivity;

import unnamed.ActivityStack;
import unnamed.AsyncErrorTask;
import unnamed.DialogFactory;
import unnamed.FirstTimeStore;
import unnamed.LogicProvider;

/**
 * 医療施設リストの画面
 *
 */
public class MedicalFacilitesListActivity extends TiActivity {

	/** リストビュー */
	private ListView resultList = null;

	/** 検索タスク */
	static SearchTask searchTask;

	/** 検索キーワード */
	private String keyword = "";

	/** 施設アダプター */
	private FacilityAdapter resultAdapter;

	/*
	 * (非 Javadoc)
	 *
	 * @see
	 * jp.co.velsalio.timesapps4biz.parts.TiActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below.
		setContentView(R.layout.medical_facilities_list);

		// リスト設定
		if (resultList == null) {
			this.resultList = (ListView) findViewById(R.id.listView1);
		}

		// The adapter starts empty; SearchTask.onTaskResult fills it.
		this.resultAdapter = new FacilityAdapter(this);
		this.resultList.setAdapter(this.resultAdapter);

		// リスト選択設定
		this.resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				final ListView listView = (ListView) parent;
				final FacilityItem item = (FacilityItem) listView.getAdapter().getItem(position);
				trackAction("selectSearchResultList", item.facilityName);
				final Intent intent = new Intent(getApplication(), TimesMapActivity.class);
				// The coordinates passed here are the ints built in onTaskResult by removing the
				// decimal point.
				intent.putExtra("destTrovoCode", item.trovoCode);
				intent.putExtra("destLatitude", item.latitude);
				intent.putExtra("destLongitude", item.longitude);
				startActivity(intent);
			}
		});

		// 更新ボタンの設定
		final Button updateBtn = (Button) findViewById(R.id.updateBtn);
		updateBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				trackAction("onClickUpdateBtn", "");
				// Each click replaces the static searchTask, so a cancel from the progress dialog
				// targets the newest task.
				searchTask = new SearchTask();
				searchTask.execute();

			}
		});

		// 検索キーワードを取得
		this.keyword = this.getIntent().getStringExtra("str");

		// 検索処理開始
		searchTask = new SearchTask();
		// The first search starts only after keyword is read, since onTaskStart and
		// searchFacilities both use it.
		searchTask.execute();
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		// Rebuilding the menu fragment on every resume refreshes the news icon from the stored
		// new-arrival flag.
		showMenuFragment();
		super.onResume();
	}

	/**
	 * 施設アダプタークラス
	 *
	 */
	public final class FacilityAdapter extends ArrayAdapter<FacilityItem> {

		/** レイアウトインフレーター */
		private LayoutInflater layoutInflater = null;

		/**
		 * One holder field shared by the adapter. Each getView call reassigns it from a new row or
		 * from the recycled view's tag, so it is valid only within that call.
		 */
		private ViewHolder viewHolder;

		/**
		 * コンストラクタ
		 *
		 * @param context
		 *            コンテキスト
		 */
		public FacilityAdapter(final Context context) {
			super(context, R.layout.medical_facility_row);
			this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public final View getView(final int position, View convertView, final ViewGroup parent) {
			// 4 dp in pixels, used for the badge offset and the row margin; at density 2.0 it is 8
			// px.
			int dpPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
					getResources().getDisplayMetrics());

			if (convertView == null) {
				// A new row caches its views in a holder. It also gets a badge ImageView pinned to
				// the icon's top-right, with a negative right margin of dpPadding that pulls it
				// past the icon's right edge. The holder is stored as the tag for reuse.
				convertView = this.layoutInflater.inflate(R.layout.medical_facility_row, null);

				this.viewHolder = new ViewHolder();
				this.viewHolder.iconView = (ImageView) convertView.findViewById(R.id.iconView);
				this.viewHolder.nameView = (TextView) convertView.findViewById(R.id.nameView);
				this.viewHolder.addressView = (TextView) convertView.findViewById(R.id.addressView);
				this.viewHolder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.rowLayout);
				RelativeLayout.LayoutParams newBadgeParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				newBadgeParams.setMargins(0, 0, -dpPadding, 0);
				this.viewHolder.newBadgeView = new ImageView(getContext());
				this.viewHolder.newBadgeView.setImageDrawable(MedicalFacilitesListActivity.this.getResources()
						.getDrawable(R.drawable.ic_pick_new));

				newBadgeParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.iconView);
				newBadgeParams.addRule(RelativeLayout.ALIGN_TOP, R.id.iconView);

				this.viewHolder.rowLayout.addView(this.viewHolder.newBadgeView, newBadgeParams);

				convertView.setTag(this.viewHolder);
			} else {
				this.viewHolder = (ViewHolder) convertView.getTag();
			}

			FacilityItem item = getItem(position);
			this.viewHolder.nameView.setText(item.facilityName);
			this.viewHolder.addressView.setText(item.address);
			// The medical icon is the default; only the Pharmacy code switches it. Any other kind
			// keeps the medical icon.
			viewHolder.iconView.setImageResource(R.drawable.ic_medical);
			viewHolder.iconView.setVisibility(View.VISIBLE);

			if (Ti4BizAppsDef.Ti4BizMedicalKbn.Medical.code().equals(item.kind)) {
				viewHolder.iconView.setImageResource(R.drawable.ic_medical);
			} else if (Ti4BizAppsDef.Ti4BizMedicalKbn.Pharmacy.code().equals(item.kind)) {
				viewHolder.iconView.setImageResource(R.drawable.ic_pharmacy);
			}

			// Recycled rows keep the earlier row's badge and margin, so both branches set them
			// again. With dpPadding 8, a new-arrival row whose margin is 8 drops to 0; a plain row
			// whose margin is 8 or less is set to 8, and its badge is hidden.
			if (item.newArrival) {
				this.viewHolder.newBadgeView.setVisibility(View.VISIBLE);
				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.viewHolder.rowLayout
						.getLayoutParams();
				if (layoutParams.rightMargin >= dpPadding) {
					layoutParams.rightMargin = 0;
				}
			} else {
				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.viewHolder.rowLayout
						.getLayoutParams();
				if (layoutParams.rightMargin <= dpPadding) {
					layoutParams.rightMargin = dpPadding;
				}
				this.viewHolder.newBadgeView.setVisibility(View.GONE);
			}

			return convertView;
		}

	}

	static final class ViewHolder {
		/** アイコン */
		ImageView iconView;

		/** 施設名 */
		TextView nameView;

		/** 住所 */
		TextView addressView;

		RelativeLayout rowLayout;

		ImageView newBadgeView;
	}

	/**
	 * 検索用内部クラス
	 *
	 */
	public final class SearchTask extends AsyncErrorTask {

		/** プログレスダイアログ */
		private ProgressDialog progressDialog;

		/** 見つからないフラグ */
		private boolean notFound = false;

		/**
		 * バックグラウンド処理<br>
		 * ここでは検索を実行します。
		 */
		@Override
		public final Object runTask(Object... params) {
			return searchFacilities();
		}

		/**
		 * 検索関数
		 *
		 * @return List
		 */
		private List<List<String>> searchFacilities() {
			// The list starts empty, so the not-found case returns an empty list with notFound
			// set. Any other LogicException propagates out of runTask.
			BukLogic logic = null;
			List<List<String>> list = new ArrayList<List<String>>();
			try {
				logic = LogicProvider.getInstance().getLogic(BukLogic.class);
				list = logic.searchByMedicalFacilities(keyword, FirstTimeStore.getFirstTimeId(MedicalFacilitesListActivity.this));
			} catch (LogicException e) {
				// 検索結果が0件は例外
				if ("E007".equals(e.getErrorCode())) {
					notFound = true;
				} else {
					throw e;
				}
			}
			return list;

		}

		/**
		 * バックグラウンド処理の後処理<br>
		 * ここでは検索結果をリストに設定します。<br>
		 * またダイアログのリソースを解放します。
		 */
		@Override
		public final void onTaskResult(Object result) {
			@SuppressWarnings("unchecked")
			List<List<String>> results = (List<List<String>>) result;
			final TextView searchCountView = (TextView) findViewById(R.id.facilityCountView);
			final TextView siteMessageView1 = (TextView) findViewById(R.id.siteMessage1);
			final TextView siteMessageView2 = (TextView) findViewById(R.id.siteMessage2);

			// notFound shows "-" as the count with the not-found messages. An empty list shows 0
			// with the zero-result messages. Otherwise each row becomes a FacilityItem.
			if (results != null) {
				resultAdapter.clear();

				if (this.notFound) {
					// 検索件数を設定
					searchCountView.setText(MedicalFacilitesListActivity.this.getResources().getString(
							R.string.medical_count_label)
							+ "："
							+ "- "
							+ MedicalFacilitesListActivity.this.getResources().getString(
									R.string.medical_count_suffix));

					siteMessageView1.setText(MedicalFacilitesListActivity.this.getResources().getString(
							R.string.medical_notfound_1));
					siteMessageView2.setText(MedicalFacilitesListActivity.this.getResources().getString(
							R.string.medical_notfound_2));
				} else if ( results == null || results.size() == 0 ) {
					// 検索件数を設定
					searchCountView.setText(MedicalFacilitesListActivity.this.getResources().getString(
							R.string.medical_count_label)
							+ "："
							+ 0
							+ MedicalFacilitesListActivity.this.getResources().getString(
									R.string.medical_count_suffix));
					siteMessageView1.setText(MedicalFacilitesListActivity.this.getResources().getString(
							R.string.medical_zero_1));
					siteMessageView2.setText(MedicalFacilitesListActivity.this.getResources().getString(
							R.string.medical_zero_2));
				} else {

					int count = 0;
					for (List<String> row : results) {

						// Row columns are 0 name, 1 address, 2 kind, 3 destination code, 4
						// latitude, 5 longitude, 6 new-arrival flag.
						String strLatitude = row.get(4);
						String strLongitude= row.get(5);

						// The point is assumed to sit at index 2 in latitude and index 3 in
						// longitude, and is cut out. Example: "35.681236" becomes "35681236", and
						// "139.767125" becomes "139767125". Integer.parseInt then gives the ints.
						int lenLatitude = row.get(4).length();
						int lenLongitude = row.get(5).length();

						// 小数点を取り除いて整数値の文字列にする
						strLatitude = strLatitude.substring(0, 2) + strLatitude.substring(3, lenLatitude);
						strLongitude = strLongitude.substring(0, 3) + strLongitude.substring(4, lenLongitude);

						// Only "1" in column 6 marks a new arrival; any other value gives false.
						FacilityItem item = new FacilityItem(row.get(0), row.get(1), row.get(2),
								row.get(3), Integer.parseInt(strLatitude),
								Integer.parseInt(strLongitude), "1".equals(row.get(6)));
						resultAdapter.add(item);
						count++;
					}

					// 検索件数を設定
					searchCountView.setText(MedicalFacilitesListActivity.this.getResources().getString(
							R.string.medical_count_label)
							+ "："
							+ count
							+ MedicalFacilitesListActivity.this.getResources().getString(
									R.string.medical_count_suffix));

				}
			}
			// The dialog is dismissed even when results is null, after the adapter has been
			// updated.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (resultAdapter != null) {
				resultAdapter.notifyDataSetChanged();
			}

			if (resultList != null) {
				resultList.invalidate();
			}

		}

		/**
		 * バックグラウンド処理の開始前処理<br>
		 * ここでは進捗ダイアログを表示します。
		 */
		@Override
		public final void onTaskStart() {

			// 検索キーワードを表示
			TextView infoText = (TextView) findViewById(R.id.keywordInfoText);
			// Shows the keyword before the progress dialog opens.
			infoText.setText(MedicalFacilitesListActivity.this.getResources().getString(R.string.medical_keyword_label)
							+ "：" + keyword);

			// 進捗ダイアログ表示
			progressDialog = DialogFactory.createProgressDialog(MedicalFacilitesListActivity.this, DialogFactory.ACTION_SENDING, true,
					new DialogInterface.OnCancelListener() {

						public void onCancel(final DialogInterface dialog) {
							// Cancelling the dialog cancels whichever task the static field holds,
							// passing false.
							if (searchTask != null) {
								searchTask.cancel(false);
							}
						}
					});

			progressDialog.show();

		}

		/**
		 * バックグラウンド処理のキャンセル処理<br>
		 * ここでは進捗ダイアログを消去します
		 */
		@Override
		public final void onTaskCancelled() {

			// On cancel the list is redrawn with whatever the adapter already holds, and the
			// progress dialog is dismissed.
			if (resultAdapter != null) {
				resultAdapter.notifyDataSetChanged();
			}

			if (resultList != null) {
				resultList.invalidate();
			}
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		/**
		 * 再試行ボタン押下時の処理<br>
		 * ここでは画面を終了します。
		 */
		@Override
		public final void onRetry() {
			MedicalFacilitesListActivity.this.finish();
		}

		/**
		 * ダイアログを消去したときの処理<br>
		 * ここでは画面を終了します。
		 */
		@Override
		public final void onDialogDismissed() {
			MedicalFacilitesListActivity.this.finish();
		}

		@Override
		public final Context getTaskContext() {
			return MedicalFacilitesListActivity.this;
		}

		@Override
		public final void releaseResources() {
			// Releasing resources asks ActivityStack to schedule a redirect to the splash screen.
			ActivityStack.scheduleSplashRedirect();
		}

	}

	/**
	 * 医療施設情報クラス<br>
	 */
	public final class FacilityItem {

		/** 施設名 */
		final String facilityName;

		/** 住所 */
		final String address;

		/** 施設区分 */
		final String kind;

		/** 目的地コード */
		final String trovoCode;

		/** 緯度 */
		final int latitude;

		/** 経度 */
		final int longitude;

		/** 新着フラグ */
		final boolean newArrival;

		/**
		 * コンストラクタ<br>
		 *
		 * @param facilityName
		 *            施設名
		 * @param address
		 *            住所
		 * @param kind
		 *            施設区分
		 * @param trovoCode
		 *            目的地コード
		 * @param latitude
		 *            緯度
		 * @param longitude
		 *            経度
		 * @param isNewArrival
		 *            新着判定
		 */
		public FacilityItem(final String facilityName, final String address, final String kind, final String trovoCode,
				final int latitude, final int longitude, final boolean isNewArrival) {
			// Each field is final, so an item keeps the values it was built with.
			this.facilityName = facilityName;
			this.address = address;
			this.kind = kind;
			this.trovoCode = trovoCode;
			this.latitude = latitude;
			this.longitude = longitude;
			this.newArrival = isNewArrival;
		}

	}

}
