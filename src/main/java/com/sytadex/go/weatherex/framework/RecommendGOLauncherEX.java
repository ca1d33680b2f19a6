/*
 * Shows a looping carousel of five pictures with a page indicator and a download button, advancing
 * it every 2 s through a handler-posted AutoScrollTask. The scroller reports page events back
 * here: a scroll end reposts the task, a selected page cancels it, and a scroll start syncs the
 * shared currentPage and the indicator.
 */
package com.sytadex.go.weatherex.framework;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.sytadex.go.weatherex.scroller.PageChangeListener;
import com.sytadex.go.weatherex.scroller.WeatherDetailScrollGroup;
import com.sytadex.go.weatherex.weather.Indicator;
import com.mediawoz.weather.widget.threedstyle.R;

/**
 * 推荐GO桌面（美化版）界面
 *
 *
 */
public class RecommendGOLauncherEX extends Activity implements PageChangeListener
{
	private Handler handler;
	WeatherDetailScrollGroup scroller;

	private Indicator indicator;

	private float density;
	int currentPage = 0;
	private Button downloadButton;

	/**
	 * Using one task instance lets removeCallbacks find and cancel exactly the posting made
	 * earlier.
	 */
	private Runnable autoScrollTask = new AutoScrollTask(this);

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.z_recommend_go_launcher_ex);
		density = getResources().getDisplayMetrics().density;
		scroller = (WeatherDetailScrollGroup) findViewById(R.id.recommend_go_launcherex_scroller);
		indicator = (Indicator) findViewById(R.id.recommend_go_launcherex_indicator);
		downloadButton = (Button) findViewById(R.id.recommend_go_launcherex_download);

		Drawable[] pictures = new Drawable[] {
				getResources().getDrawable(R.drawable.recommend_go_launcherex_picture1),
				getResources().getDrawable(R.drawable.recommend_go_launcherex_picture2),
				getResources().getDrawable(R.drawable.recommend_go_launcherex_picture3),
				getResources().getDrawable(R.drawable.recommend_go_launcherex_picture4),
				getResources().getDrawable(R.drawable.recommend_go_launcherex_picture5),
		};
		// This gives 6 dp of padding on each side, which is 12 px on a density 2.0 screen.
		int pictureMargin = (int) (6 * density);
		for (int i = 0; i < pictures.length; i++) {
			ImageView image = new ImageView(this);
			image.setBackgroundResource(R.drawable.recommend_go_launcherex_preview_bg);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setPadding(pictureMargin, pictureMargin, pictureMargin, pictureMargin);
			image.setImageDrawable(pictures[i]);
			image.setOnClickListener(new PictureClickListener(this));
			scroller.addView(image);
		}

		scroller.updatePageCount();
		scroller.setScrollListener(this);
		scroller.setLooping(true);
		// The count is read from the scroller, so it follows the number of pictures added above.
		indicator.setCount(scroller.getChildCount());
		indicator.setSpacing((int) (10 * density));
		indicator.setCurrentPage(currentPage);
		downloadButton.setOnClickListener(new DownloadClickListener(this));

		handler = new Handler();
		// The first auto-advance comes 2 s after creation; later ones are rescheduled from
		// onPageScrollEnd.
		handler.postDelayed(autoScrollTask, 2000);
	}

	@Override
	public void onPageSelected(WeatherDetailScrollGroup scroller, int toIndex) {
		// Selecting a page stops auto-scrolling until the next scroll end posts the task again.
		handler.removeCallbacks(autoScrollTask);
	}

	@Override
	public void onPageScrollStart(WeatherDetailScrollGroup scroller, int fromIndex) {
		// Events from any other scroller are ignored; fromIndex becomes the currentPage that
		// AutoScrollTask advances from.
		if (scroller.equals(this.scroller)) {
			currentPage = fromIndex;
			indicator.setCurrentPage(fromIndex);
		}
	}

	@Override
	public void onPageScrollEnd(WeatherDetailScrollGroup scroller, int fromIndex) {
		// Removing the task first keeps at most one pending, so repeated scroll ends don't stack
		// extra advances.
		handler.removeCallbacks(autoScrollTask);
		handler.postDelayed(autoScrollTask, 2000);
	}

	@Override
	protected void onDestroy() {
		// Cancels the pending task so it does not run against a destroyed activity.
		handler.removeCallbacks(autoScrollTask);
		super.onDestroy();
	}

}
