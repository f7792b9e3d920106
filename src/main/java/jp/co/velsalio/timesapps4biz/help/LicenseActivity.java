/*
 * Shows the open-source license page in a WebView whose URL is the license_url format string
 * filled in with the app_code string. The WebView is set up for reading only: the cache and
 * history are cleared, zoom controls and scroll bars are off, long presses are swallowed, and
 * webClient blocks every navigation away from the loaded page. Load errors arriving through either
 * onReceivedError form go to reportError, which passes them to ErrorReporter.
 */
package jp.co.velsalio.timesapps4biz.help;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.co.velsalio.timesapps4biz.R;
import jp.co.velsalio.timesapps4biz.parts.TiActivity;

import unnamed.ErrorReporter;

/**
 * OSSライセンス表示画面のアクティビティー。
 */
public class LicenseActivity extends TiActivity {
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_license);

		// OSSライセンスを表示するWebViewの準備
		WebView webView = (WebView) findViewById(R.id.ossLicenseWebView);
		webView.loadUrl(getString(R.string.license_url, getString(R.string.app_code)));
		webView.setWebViewClient(this.webClient);
		// Passing true also deletes disk-cached files, not just the in-memory cache.
		webView.clearCache(true);
		webView.clearHistory();
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setUseWideViewPort(false);
		webView.getSettings().setDisplayZoomControls(false);
		webView.setLongClickable(true);
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public final boolean onLongClick(final View v) {
				// Returning true consumes the long press, so the WebView's own long-press
				// handling, such as text selection, never runs.
				return true;
			}
		});
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		super.onPrepareOptionsMenu(menu);
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * ライセンス表示画面処理。
	 */
	private WebViewClient webClient = new WebViewClient() {

		// The request-based overload is the form called from API 23 onward, and the int-code
		// overload covers older versions. On newer versions it also fires for subresources such as
		// images, not only for the main page.
		@TargetApi(android.os.Build.VERSION_CODES.M)
		@Override
		public final void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
			reportError(error.getDescription().toString(), request.getUrl().toString());
		}

		@Override
		public final void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
			reportError(description, failingUrl);
		}

		private void reportError(final String description, final String failingUrl) {
			// For example, the description "timeout" with the URL "u" gives "Description:
			// timeout\nAccess Denied: u"; the message is wrapped in an IllegalArgumentException
			// that is handed to the reporter, not thrown.
			String message = "Description: " + description + "\nAccess Denied: " + failingUrl;
			ErrorReporter.getInstance().report(new IllegalArgumentException(message));
		}

		@Override
		public final boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
			// Returning true tells the WebView not to load the link, and nothing else opens it, so
			// tapping a link on the license page does nothing.
			return true;
		}

		@Override
		public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
			return true;
		}
	};
}
