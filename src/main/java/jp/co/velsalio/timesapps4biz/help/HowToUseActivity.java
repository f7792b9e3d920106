/*
 * Shows a how-to screen with four images; tapping one logs which image was chosen and opens an
 * ImageDialog showing that same drawable. bindClickListener gives each image its own listener,
 * which works out which image was tapped by comparing it with the four fields, so all four must be
 * assigned before binding.
 */
package jp.co.velsalio.timesapps4biz.help;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import jp.co.velsalio.timesapps4biz.R;
import jp.co.velsalio.timesapps4biz.parts.TiActivity;

import unnamed.ImageDialog;

public class HowToUseActivity extends TiActivity {

	/**
	 * Keeps a reference to the activity so the anonymous click listeners can pass it to
	 * ImageDialog.
	 */
	private Context context = this;
	private ImageView timesMapImage;
	private ImageView detailImage;
	private ImageView routeImage;
	private ImageView myTimesImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_howtouse);

		timesMapImage = (ImageView) findViewById(R.id.times_map_image);
		detailImage = (ImageView) findViewById(R.id.detail_image);
		routeImage = (ImageView) findViewById(R.id.route_image);
		myTimesImage = (ImageView) findViewById(R.id.my_times_image);

		bindClickListener(timesMapImage);
		bindClickListener(detailImage);
		bindClickListener(routeImage);
		bindClickListener(myTimesImage);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown for this screen.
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

	private void bindClickListener(final ImageView image) {
		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An image that matches none of the four fields is logged with an empty label, but
				// its dialog still opens.
				String imageName = "";
				if(image.equals(timesMapImage)) {
					imageName = "timesmap.png";
				} else if(image.equals(detailImage)) {
					imageName = "detail.png";
				} else if(image.equals(routeImage)) {
					imageName = "route.png";
				} else if(image.equals(myTimesImage)) {
					imageName = "mytimes.png";
				}
				trackAction("selectImage", imageName);
				new ImageDialog(context, image.getDrawable()).show();
			}
		});
	}
}
