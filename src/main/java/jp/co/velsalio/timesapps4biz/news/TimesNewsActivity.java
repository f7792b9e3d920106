/*
 * Shows the stored news items newest first in a list. In onCreate it reads every row of NEWSTBL
 * through NewsManager's database helper and clears the shared new-arrival flag once at least one
 * item has been read. NewsAdapter turns each item into a row, reformatting its open date and
 * collapsing the link row when the item has no URL. Tapping a link opens it with an ACTION_VIEW
 * intent; if that throws, showDialog(1) shows the browser-unsupported dialog built in
 * onCreateDialog.
 */
package jp.co.velsalio.timesapps4biz.news;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import jp.co.velsalio.timesapps4biz.R;
import jp.co.velsalio.timesapps4biz.context.TimesAppsApplication;
import jp.co.velsalio.timesapps4biz.parts.TiActivity;

import unnamed.NewsManager;
import androidx.core.content.ContextCompat;

public class TimesNewsActivity extends TiActivity {
	
	private TextView emptyView = null;
	private ListView primaryList = null;
	private ListView secondaryList;
    NewsAdapter newsAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_screen);

		newsAdapter = new NewsAdapter(this);
		primaryList = (ListView) findViewById(android.R.id.list);
		primaryList.setAdapter(newsAdapter);

		emptyView = (TextView) findViewById(R.id.news_empty_text);
		
		secondaryList = (ListView) findViewById(android.R.id.list);
		
		// Both list fields refer to the same list view, so this setAdapter replaces the first one,
		// and newsAdapter now refers to the adapter filled below.
		newsAdapter = new NewsAdapter(this);
		secondaryList.setAdapter(newsAdapter);
		
		NewsManager newsManager = ((TimesAppsApplication) getApplicationContext()).getNewsManager();
		
		List<NewsManager.NewsItem> newsItems = new ArrayList<NewsManager.NewsItem>();
		SQLiteDatabase db = NewsManager.dbHelper.getReadableDatabase();
		// No selection arguments, so every row is read, ordered by open_date descending.
		Cursor cursor = db.query("NEWSTBL", new String[] { 
			"newsId", 
			"news_title",
			"news_text", 
			"open_date",
			"url_title", 
			"url_text" }, 
			null,
			null,
			null,
			null,
			"open_date desc"
		);
		
		if (cursor.moveToFirst()) {
			do {
				// NewsItem is an inner class of NewsManager, so it is created through the manager
				// instance.
				NewsManager.NewsItem newsItem = newsManager.new NewsItem();
				newsItem.openDate = cursor.getString(cursor.getColumnIndex("open_date"));
				newsItem.title = cursor.getString(cursor.getColumnIndex("news_title"));
				newsItem.body = cursor.getString(cursor.getColumnIndex("news_text"));
				newsItem.urlTitle = cursor.getString(cursor.getColumnIndex("url_title"));
				newsItem.url = cursor.getString(cursor.getColumnIndex("url_text"));
				newsItems.add(newsItem);
				
			} while (cursor.moveToNext());
			
			// 新着フラグをクリアする。
			SharedPreferences.Editor editor = NewsManager.appContext.getSharedPreferences("NEW_ARRIVAL", Context.MODE_PRIVATE).edit();
			// Cleared only when at least one row exists, so an empty table leaves the flag
			// unchanged.
			editor.putBoolean("KEY_NEW_ARRIVAL", false);
			editor.commit();
		}
		// Closed on both paths, including an empty result.
		cursor.close();
		
		for (NewsManager.NewsItem newsItem : newsItems) {
			newsAdapter.add(newsItem);
		}

		// The empty-text view stays visible when no items were loaded.
		if (!newsAdapter.isEmpty()) {
			emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * ニュース一覧を表示するアダプタ。
	 */
	final class NewsAdapter extends ArrayAdapter<NewsManager.NewsItem> {
		private LayoutInflater inflater;
		private ViewGroup.LayoutParams defaultParams;
		TableRow.LayoutParams emptyRowParams;

		public NewsAdapter(Context context) {
			super(context, R.layout.news_item);
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A 0x0 TableRow layout used to collapse the link row for items that have no URL.
			emptyRowParams = new TableRow.LayoutParams(0, 0);
		}
		
		/**
		 * A single holder field shared across calls; it points at the current row's holder only
		 * while getView runs.
		 */
		private NewsViewHolder holder;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Check if an existing view is being reused, otherwise inflate the view.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.news_item, null);

				holder = new NewsViewHolder();
				holder.titleView = (TextView) convertView.findViewById(R.id.news_title); // タイトル
				holder.dateView = (TextView) convertView.findViewById(R.id.news_date30); // 日付
				holder.bodyView = (TextView) convertView.findViewById(R.id.news_body);
				holder.urlTitleView = (TextView) convertView.findViewById(R.id.news_url_title);
				holder.urlView = (TextView) convertView.findViewById(R.id.news_url);
				holder.rowView = (TableRow) convertView.findViewById(R.id.news_url_row);
				convertView.setTag(holder);

				// Saves the inflated row's original layout params, so a collapsed row can be
				// restored when its view is recycled for an item with a URL.
				defaultParams = holder.rowView.getLayoutParams();
			} else {
				holder = (NewsViewHolder) convertView.getTag();
			}

			NewsManager.NewsItem item = getItem(position);

			// タイトルセット
			holder.titleView.setText(item.title);

			// 日付表示を変更
			java.sql.Timestamp timestamp;
			// Expects openDate as "yyyy/MM/dd HH:mm". Slashes become dashes and ":00.000" is appended
			// to reach the "yyyy-MM-dd HH:mm:ss.fff" form that Timestamp.valueOf needs; any other
			// form throws IllegalArgumentException.
			timestamp = java.sql.Timestamp.valueOf(item.openDate.replaceAll("/", "-") + ":00" + ".000");
			
			// A new formatter is built on each call, producing year, month and day with kanji
			// separators.
			SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
			String dateText = format.format(timestamp);
			holder.dateView.setText(dateText);

			// 本文セット
			holder.bodyView.setText(item.body);

			// Blank or missing url means no link, so the row is collapsed.
			if (item.url == null || item.url.trim().length() <= 0) {
				holder.rowView.setLayoutParams(emptyRowParams);
			} else {
				// A height of 0 marks a row that emptyRowParams collapsed for an earlier item, so
				// the saved params are put back.
				if (holder.rowView.getLayoutParams().height == 0) {
					holder.rowView.setLayoutParams(defaultParams);
				}
				if (item.urlTitle == null || item.urlTitle.trim().length() <= 0) {
					// URLタイトルがブランクだったらデフォルトのタイトルをセット
					holder.urlTitleView.setText(R.string.news_default_url_title);
				} else {
					holder.urlTitleView.setText(item.urlTitle);
				}
				holder.urlView.setText(item.url);
				holder.urlView.setClickable(true);
			}

			// URLをクリックしたら...
			holder.urlView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// The listener captures this item, so each bind of a recycled view
						// installs a new listener; it is set even when the link row is collapsed.
						Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.url));
						startActivity(webIntent);
					} catch (Throwable e) {
						// ブラウザ未対応端末
						showDialog(1);
					}

					// Tracked whether or not the browser opened.
					trackAction("selectUrl", item.url);
					
				}
			});

			return convertView;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown.
		return false;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Returning false here also stops the menu from being displayed.
		return false;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case 1:
			// The do-while(false) only scopes the builder; its body runs once.
			do {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setIcon(ContextCompat.getDrawable(getApplication(),android.R.drawable.ic_dialog_alert));
				builder.setTitle(getResources().getString(R.string.err_title));
				builder.setMessage(getResources().getString(R.string.err_msg_browser_unsupported));
				builder.setPositiveButton(getResources().getString(R.string.close), new DialogInterface.OnClickListener() {
					// Empty handler: the close button only dismisses the dialog.
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
				builder.setCancelable(false);
				dialog = builder.create();
			} while (false);
			break;
		default:
			break;
		}

		if (dialog != null) {
			return dialog;
		} else {
			// Ids other than 1 fall back to the superclass.
			return super.onCreateDialog(id);
		}
	}

	/**
	 * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	static final class NewsViewHolder {
		TextView titleView;
		TextView dateView;
		TextView bodyView;
		TextView urlTitleView;
		TextView urlView;
		TableRow rowView;
	}
}
