/*
 * Builds the main menu screen and sends each search to its screen. The location button opens the
 * map directly, and the medical-department search passes its keyword to the facility list. The
 * destination search geocodes its keyword on a background GeocodeTask, then opens the map at the
 * point found. Each edit field carries an Integer tag (1 or 2) and each search button carries its
 * edit field as its tag; the shared listeners read these tags to pick the action and the keyword.
 * The geocode outcome travels through the task's fields rather than its return value, and the
 * static geocodeTask reference lets the progress dialog's cancel handler reach the running task.
 */
package jp.co.velsalio.timesapps4biz.menu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import jp.co.velsalio.timesapps4biz.R;
import jp.co.velsalio.timesapps4biz.context.TimesAppsApplication;
import jp.co.velsalio.timesapps4biz.exception.IORuntimeException;
import jp.co.velsalio.timesapps4biz.map.TimesMapActivity;
import jp.co.velsalio.timesapps4biz.member.MyTimesListActivity;
import jp.co.velsalio.timesapps4biz.parts.TiActivity;
import jp.co.velsalio.timesapps4biz.parts.TiScrollView;
import jp.co.velsalio.timesapps4biz.search.MedicalFacilitesListActivity;

import unnamed.AsyncErrorTask;
import unnamed.DialogFactory;
import unnamed.NewsManager;
import androidx.core.content.ContextCompat;

/**
 * メインメニュー画面
 */
public class MainMenuActivity extends TiActivity {
	
    
    
    /**
     * Shown or hidden by the scroll view's arrow callback registered at the end of onCreate.
     */
    ImageView scrollArrow;
    
    
	/** {@inheritDoc} */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Keeps the keyboard closed when the screen opens, even though the screen has edit fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// レイアウトXMLをセットする。
		setContentView(R.layout.main_menu_screen);
		
		this.titleText = (TextView)findViewById(R.id.ActionBarTitle);  
        
		// アクションバーの設定
		if (getSupportActionBar() != null) {
		    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		}
		
		// Reset here so that the news sync callback started in onResume is honoured for this
		// instance.
		this.destroyed = false;
		
		{
			// 周囲の施設を検索・ボタン
			Button searchByLocation = (Button) findViewById(R.id.btn_search_by_location);
			searchByLocation.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					trackAction("onClickSearchByLocationBtn", "");
					startActivity(new Intent(getApplication(), TimesMapActivity.class));
				}
			});
		}
		
		{
			// 診療科で検索・編集エリア
			EditText editText = (EditText) findViewById(R.id.et_search_by_medical_facilities);
			// SearchEditorActionListener reads this tag, and the value 1 sends the keyboard action
			// to searchMedicalFacilities.
			editText.setTag(Integer.valueOf(1));	// 診療科編集エリアであることを示す情報をセットする。
			editText.setOnEditorActionListener(new SearchEditorActionListener());		// キーボードエンターで実行

			// 検索・ボタン
			Button searchButton = (Button) findViewById(R.id.btn_search_by_medical_facilities);
			// The button keeps its edit field as its tag, so MedicalSearchClickListener can read
			// the keyword without holding a field reference.
			searchButton.setTag(editText);
			searchButton.setOnClickListener(new MedicalSearchClickListener());
		}
		
		{
			// 目的地で検索・編集エリア
			EditText editText = (EditText) findViewById(R.id.et_search_by_spot);
			// The value 2 sends the keyboard action to searchSpot.
			editText.setTag(Integer.valueOf(2));	// 目的地編集エリアであることを示す情報をセットする。
			editText.setOnEditorActionListener(new SearchEditorActionListener());	// キーボードエンターで実行
			// 検索・ボタン
			Button searchByDest = (Button) findViewById(R.id.btn_search_by_spot);
			searchByDest.setTag(editText);
			searchByDest.setOnClickListener(new SpotSearchClickListener());
		}
		
		{
			RelativeLayout searchByFavorite = (RelativeLayout) findViewById(R.id.relative_btn_search_by_favorite);
			View.OnClickListener searchByFavButtonListener = new View.OnClickListener() {
                public void onClick(View v) {
                    trackAction("onClickMyTimesBtn", "");
                    Intent intent = new Intent(getApplication(), MyTimesListActivity.class);
                    startActivity(intent);
                }
            };
            
            titleText.setTextColor(Color.WHITE);
            
			
			searchByFavorite.setOnClickListener(searchByFavButtonListener);
		}
		
        scrollArrow = (ImageView) findViewById(R.id.scroll_arrow);
		
		((TiScrollView)findViewById(R.id.root_scroll)).setOnScrollArrowListener(new TiScrollView.OnScrollArrowListener() {
            @Override
            public void onArrowVisibilityChanged(boolean visible) {
                // GONE rather than INVISIBLE, so the arrow takes no layout space while it is
                // hidden.
                scrollArrow.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
        
		
		
	}
	
    /** {@inheritDoc} */
    @Override
    public void onResume() {
        super.onResume();
        
        // The listener fires once the sync finishes; showMenuFragment runs only if the activity
        // has not been destroyed in the meantime, because the sync can outlive the screen.
        TimesAppsApplication.getInstance().getNewsManager().syncNews(
            new NewsManager.NewsListener() {

                @Override
                public void onFinished() {
                    if (!destroyed) {
                        showMenuFragment();
                    }
                }
            }
        );
    }
	
	/** {@inheritDoc} */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Returning false leaves the home item unhandled here, so it is never passed on to the
			// superclass.
			return false;
		}

		return super.onOptionsItemSelected(item);
	}
	
	/** このActivityが破棄されたかのフラグ */
	boolean destroyed = false;
	/**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        // Set before super.onDestroy, so a news callback that arrives later sees the screen as
        // gone.
        this.destroyed = true;
        super.onDestroy();
    }

    /**
	 * 診療科で病院・薬局を検索する。
	 * @param keyword 検索キーワード
	 */
	private void searchMedicalFacilities(String keyword) {
		
		// Tracked before the empty check, so empty submissions from the buttons are tracked as
		// well.
		trackAction("onClickSearchByMedicalFacilitiesBtn", keyword);

		if (null == keyword || keyword.length() == 0) {
			// 検索キーワードが無ければ処理中断
			showEmptyKeywordToast();
			return;
		}

		// 病院・薬局一覧画面を表示。
		Intent intent = new Intent(getApplication(), MedicalFacilitesListActivity.class);
		intent.putExtra("str", keyword);
		startActivity(intent);
	}

	/**
	 * 目的地検索。
	 * @param keyword 検索キーワード
	 */
	private void searchSpot(String keyword) {
		trackAction("onClickSearchBySpotBtn", keyword);
		
		if (null == keyword || keyword.length() == 0) {
			// 検索キーワードが無ければ処理中断
			showEmptyKeywordToast();
			return;
		}
			
		// The new task replaces the static reference, which the cancel handler and onTaskResult
		// use; execute hands the keyword to runTask as params[0].
		geocodeTask = new GeocodeTask();
		geocodeTask.execute(keyword);
	}
	
	/**
	 * 「検索キーワードが無いから検索中断」のメッセージのToastを表示する。
	 */
	private void showEmptyKeywordToast() {
		// 検索キーワードが無いから検索中断
		Toast toast = Toast.makeText(this, getResources().getString(R.string.error_empty_keyword), Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/** ジオコードしている際の情報を保持するタスクインスタンス */
	private static GeocodeTask geocodeTask;

	/**
	 * ジオコードタスククラス。
	 */
	public final class GeocodeTask extends AsyncErrorTask {
		/** プログレスDialog */
		private ProgressDialog progressDialog;

		/** {@inheritDoc} */
		@Override
		public Object runTask(Object[] params) {
			// Returns null; geocode leaves its outcome in resultStatus, latitude and longitude,
			// and onTaskResult reads them from there.
			return geocode((String) params[0]);
		}

		/** {@inheritDoc} */
		@Override
		public Context getTaskContext() {
			return MainMenuActivity.this;
		}

		/**
		 * ジオコードタスクの結果ステータス
		 * 0：住所が見つからない
		 * 8：インターネットに接続できない。
		 * 9：その他
		 * 1：成功
		 */
		int resultStatus;
		
		/** 緯度 */
		int latitude;

		/** 経度 */
		int longitude;

		/**
		 * キーワードから住所を取得する。
		 * 
		 * @param params
		 *            先頭要素が検索キーワード
		 */
		private List<List<String>> geocode(String... params) {
			String keyword = params[0];
			Geocoder geocoder = new Geocoder(MainMenuActivity.this, Locale.getDefault());
			Address address;
			List<Address> results;
			// 相手先住所がOKか確認
			try {
				// Android標準のジオコード機能を利用し、該当住所が見つかれば成功とする。
				results = geocoder.getFromLocationName(keyword, 20, 20.253, 122.5489, 45.3304, 153.5762);
				// An empty list sets status 0, and then get(0) below throws
				// IndexOutOfBoundsException; its handler leaves the status at 0 and skips the
				// coordinates.
				if (0 == results.size()) {
					resultStatus = 0;
				} else {
					resultStatus = 1;
				}
				address = results.get(0);
				// Degrees become integer microdegrees: a latitude of 35.681236 gives 35681236, and
				// the cast truncates toward zero.
				latitude = (int) (address.getLatitude() * 1E6);
				longitude = (int) (address.getLongitude() * 1E6);
			} catch (IORuntimeException e) {
				resultStatus = 9;
				throw new IORuntimeException(e);
			} catch (IOException e) {
				// Only the exact message "Service not Available" counts as a connection failure
				// (8) and returns normally; any other IOException sets 9 and is rethrown wrapped.
				if (e.getMessage().equals("Service not Available")) {
					resultStatus = 8; // Service not Availableが出た場合は通信エラーとする。
				} else {
					resultStatus = 9;
					throw new IORuntimeException(e);
				}
			} catch (IndexOutOfBoundsException e) {
				// 住所が見つからない
				// resultStatusは0にセットされ以後の処理で使用。
			}
			return null;
		}

		
		/** {@inheritDoc} */
		@Override
		public void onTaskStart() {
			// The dialog can be cancelled, and cancelling it cancels the task through the static
			// reference; the null check covers a task that has already finished.
			progressDialog = DialogFactory.createProgressDialog(MainMenuActivity.this, DialogFactory.ACTION_SENDING, true,
					new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							if (geocodeTask != null) {
								geocodeTask.cancel(false);
							}
						}
					});
			progressDialog.show();
		}

		/** {@inheritDoc} */
		@Override
		public void onTaskCancelled() {
			if ((progressDialog != null) && (progressDialog.isShowing())) {
				progressDialog.dismiss();
			}
			// Clearing the static reference makes the cancel handler skip a task that has ended.
			geocodeTask = null;
		}

		/** {@inheritDoc} */
		@Override
		public void onTaskResult(Object result) {
			if ((progressDialog != null) && (progressDialog.isShowing())) {
				progressDialog.dismiss();
			}
			// The dialog is dismissed and the reference cleared before the status switch, so every
			// outcome ends the progress display.
			geocodeTask = null;

			// Statuses other than 1, 0 and 8 fall through to the empty default and show nothing.
			switch (resultStatus) {
			case 1: // 成功
				// MAP画面へ遷移させる。
				Intent intent = new Intent(getApplication(), TimesMapActivity.class);
				// The map screen receives destBukNo 0 and the coordinates as integer microdegrees.
				intent.putExtra("destBukNo", 0);
				intent.putExtra("destLatitude", latitude);
				intent.putExtra("destLongitude", longitude);
				startActivity(intent);
				break;
			case 0: // 住所が見つからない
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(MainMenuActivity.this);
				Resources resources = getResources();
				builder.setTitle(resources.getString(R.string.notfound_address));
				builder.setMessage(resources.getString(R.string.explain_notfound_address));
				builder.setIcon(ContextCompat.getDrawable(getApplication(),android.R.drawable.ic_dialog_alert));
				builder.setPositiveButton(resources.getString(R.string.close), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						onDialogDismissed();
					}
				});
				// The dialog cannot be cancelled, so only the close button, which calls
				// onDialogDismissed, ends it.
				builder.setCancelable(false);
				showDialog(builder.create());
				break;
			}
			case 8: // インターネット接続失敗
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(MainMenuActivity.this);
				Resources resources = getResources();
				builder.setTitle(resources.getString(R.string.could_not_get_time));
				builder.setMessage(resources.getString(R.string.error_not_connected));
				builder.setIcon(ContextCompat.getDrawable(getApplication(),android.R.drawable.ic_dialog_alert));
				builder.setPositiveButton(resources.getString(R.string.close), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						onDialogDismissed();
					}
				});
				builder.setCancelable(false);
				showDialog(builder.create());
				break;
			}
			default:
			}
		}
		
        private void showDialog(Dialog dialog) {
            // Skips the dialog when the activity is finishing, because the result can arrive after
            // the user has left.
            if (!MainMenuActivity.this.isFinishing()) {
                dialog.show();
            }
        }
	}

	/**
	 * スポットで検索がクリックされた時の処理。
	 */
	final class SpotSearchClickListener implements View.OnClickListener {
		/** {@inheritDoc} */
		public void onClick(View v) {
			// The button's tag holds the destination EditText set in onCreate.
			String keyword = ((EditText) v.getTag()).getText().toString();
			searchSpot(keyword);
		}
	}

	/**
	 * 病院検索がクリックされた時の処理。
	 */
	final class MedicalSearchClickListener implements View.OnClickListener {
		/** {@inheritDoc} */
		public void onClick(View v) {
			String keyword = ((EditText) v.getTag()).getText().toString();
			searchMedicalFacilities(keyword);
		}
	}

	
	
	
	/**
	 * 「診療科・目的地」の入力エリアに対する検索実行リスナ。<br>
	 * 入力エリアのタグ値(1:診療科、2:目的地)で処理を区別する。
	 */
	final class SearchEditorActionListener implements EditText.OnEditorActionListener {
		/** {@inheritDoc} */
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			String keyword = ((EditText) v).getText().toString();
			// Only the DONE action with non-empty text runs a search; an empty field gets no toast
			// here, unlike with the buttons, and returning false leaves the event to default
			// handling.
			if (keyword.length() > 0 && actionId == EditorInfo.IME_ACTION_DONE) {
				// キーボードを閉じる。
				((InputMethodManager) MainMenuActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

				// The Integer tag set in onCreate picks the search; any other value hides the
				// keyboard and returns true without searching.
				switch (((Integer) v.getTag()).intValue()) {
				case 1:
					searchMedicalFacilities(keyword); // 診療科で検索・編集エリア
					break;
				case 2:
					searchSpot(keyword); // 目的地で検索・編集エリア
					break;
				}
				
				return true;
			}
			return false;
		}
	}
	
	/**
	 * Title view from the action bar layout, recoloured white in onCreate.
	 */
	private TextView titleText;
	

}
