/*
 * Recommends installing one specific weather package, or hands off to it if it is already
 * installed. When it is present, onCreate launches that package's launcher activity, finishes, and
 * disables this activity's component; otherwise it fills in the intro text and button and starts
 * seven cloud views flying. Each cloud's first flight is a one-shot TranslateAnimation whose
 * listener swaps in an endless loop, using the widths and screen size kept in package-visible
 * fields. The install button leads to openDownloadPage, and Back either opens
 * RecommendGOLauncherEX or finishes and kills the process.
 */
package com.sytadex.go.weatherex.framework;

import java.util.List;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytadex.go.weatherex.weather.GoLauncherHelper;
import com.sytadex.go.weatherex.weather.SimLocaleUtil;
import com.mediawoz.weather.widget.threedstyle.R;

public class RecommendWeatherEx extends Activity {

	private Button recommendButton = null;
	private TextView introText = null;
	private float density;
	ImageView cloudLeftDownView;
	ImageView cloudRightUpView;
	ImageView cloudMiddleView;
	ImageView cloudRightDownView;
	ImageView cloudLeftDown2View;
	ImageView cloudRightUp2View;
	ImageView cloudMiddle2View;
	/**
	 * These bitmap widths in pixels are read in onCreate and used by the cloud listeners as each
	 * loop's off-screen start; the second cloud copies reuse their first copy's width.
	 */
	float cloudLeftDownWidth;
	float cloudRightUpWidth;
	float cloudMiddleWidth;
	float cloudRightDownWidth;
	float screenWidth;
	/**
	 * These start as one-shot entry flights, and the listeners overwrite them with looping
	 * replacements.
	 */
	Animation cloudLeftDownAnimation;
	Animation cloudRightUpAnimation;
	Animation cloudMiddleAnimation;
	Animation cloudRightDownAnimation;
	Animation cloudLeftDown2Animation;
	Animation cloudRightUp2Animation;
	Animation cloudMiddle2Animation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_recommend_weather_ex);

		if (isPackageInstalled("com.sytadex.go.launcherex.gowidget.weatherwidget")) {
			// 当前已经安装了 GO天气（美化版）时，跳转到对应界面并结束自己、隐藏图标
			launchWeatherApp();
			// finish() does not return early, so the component is still disabled on the next line.
			finish();
			ComponentSwitcher.disableComponent(this, getPackageName(), RecommendWeatherEx.class.getName());
		}
		else {
			recommendButton = (Button) findViewById(R.id.button_recommend);
			recommendButton.setOnClickListener(new InstallButtonListener(this));

			introText = (TextView) findViewById(R.id.text_introduction);
			String contentStr = getResources().getString(R.string.recommend_word);
			// recommend_word is a format string; the weather name is put into it before
			// Html.fromHtml turns its markup into styled text.
			contentStr = String.format(contentStr, getResources().getString(R.string.go_weather_ex));
			Spanned spannedStr = Html.fromHtml(contentStr);
			introText.setText(spannedStr);

			density = getResources().getDisplayMetrics().density;
			screenWidth = getResources().getDisplayMetrics().widthPixels;
			// 获取图片对象
			cloudLeftDownView = (ImageView) findViewById(R.id.cloud_left_down);
			cloudRightUpView = (ImageView) findViewById(R.id.cloud_right_up);
			cloudMiddleView = (ImageView) findViewById(R.id.cloud__middle);
			cloudRightDownView = (ImageView) findViewById(R.id.cloud_right_down);
			cloudLeftDown2View = (ImageView) findViewById(R.id.cloud_left_down2);
			cloudRightUp2View = (ImageView) findViewById(R.id.cloud_right_up2);
			cloudMiddle2View = (ImageView) findViewById(R.id.cloud__middle2);

			// 云朵左下角
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// Each image is decoded only to read its width, and the bitmaps are not kept in
			// fields.
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.z_cloud_left_down, opts);
			cloudLeftDownWidth = bitmap.getWidth();
			// 云朵右上角
			opts = new BitmapFactory.Options();
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.z_cloud_right_up, opts);
			cloudRightUpWidth = bitmap.getWidth();
			// 云朵中间
			opts = new BitmapFactory.Options();
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.z_cloud__middle, opts);
			cloudMiddleWidth = bitmap.getWidth();
			// 云朵右下角
			opts = new BitmapFactory.Options();
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.z_cloud_right_down, opts);
			cloudRightDownWidth = bitmap.getWidth();
			
			// 云彩，第一次飞过
			cloudLeftDownAnimation = new TranslateAnimation(100 * density, screenWidth, 0, 0);
			// A repeat count of 0 gives a single pass, after which CloudLeftDownListener installs
			// the endless loop.
			cloudLeftDownAnimation.setRepeatCount(0);
			cloudLeftDownAnimation.setDuration(6000L);
			cloudLeftDownAnimation.setAnimationListener(new CloudLeftDownListener(this));
			cloudLeftDownView.setAnimation(cloudLeftDownAnimation);
			cloudRightUpAnimation = new TranslateAnimation(20 * density, screenWidth, 0, 0);
			cloudRightUpAnimation.setRepeatCount(0);
			cloudRightUpAnimation.setDuration(8000L);
			cloudRightUpAnimation.setAnimationListener(new CloudRightUpListener(this));
			cloudRightUpView.setAnimation(cloudRightUpAnimation);
			cloudMiddleAnimation = new TranslateAnimation(170 * density, screenWidth, 0, 0);
			cloudMiddleAnimation.setRepeatCount(0);
			cloudMiddleAnimation.setDuration(4000L);
			cloudMiddleAnimation.setAnimationListener(new CloudMiddleListener(this));
			cloudMiddleView.setAnimation(cloudMiddleAnimation);
			// A negative offset starts the cloud to the left of its laid-out position, for example
			// -230 × 2.0 = -460 px.
			cloudRightDownAnimation = new TranslateAnimation(-230 * density, screenWidth, 0, 0);
			cloudRightDownAnimation.setRepeatCount(0);
			cloudRightDownAnimation.setDuration(15000L);
			cloudRightDownAnimation.setAnimationListener(new CloudRightDownListener(this));
			cloudRightDownView.setAnimation(cloudRightDownAnimation);

			// The second set of clouds has view fields of its own but no widths; their listeners
			// reuse the first set's widths.
			cloudLeftDown2Animation = new TranslateAnimation(-230 * density, screenWidth, 0, 0);
			cloudLeftDown2Animation.setRepeatCount(0);
			cloudLeftDown2Animation.setDuration(15000L);
			cloudLeftDown2Animation.setAnimationListener(new CloudLeftDown2Listener(this));
			cloudLeftDown2View.setAnimation(cloudLeftDown2Animation);
			cloudRightUp2Animation = new TranslateAnimation(-300 * density, screenWidth, 0, 0);
			cloudRightUp2Animation.setRepeatCount(0);
			cloudRightUp2Animation.setDuration(17000L);
			cloudRightUp2Animation.setAnimationListener(new CloudRightUp2Listener(this));
			cloudRightUp2View.setAnimation(cloudRightUp2Animation);
			cloudMiddle2Animation = new TranslateAnimation(-200 * density, screenWidth, 0, 0);
			cloudMiddle2Animation.setRepeatCount(0);
			cloudMiddle2Animation.setDuration(14000L);
			cloudMiddle2Animation.setAnimationListener(new CloudMiddle2Listener(this));
			cloudMiddle2View.setAnimation(cloudMiddle2Animation);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 判断指定包名的应用是否已经安装
	 *
	 *
	 * @param pkgName
	 *
	 * @return true-已安装，false-未安装
	 */
	private boolean isPackageInstalled(String pkgName) {
		// getPackageInfo throws for a package that is not installed, and any exception here is
		// treated as not installed.
		try {
			getPackageManager().getPackageInfo(pkgName, 0);
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}

	/**
	 * 启动 GO天气EX 的入口 activity
	 *
	 */
	private void launchWeatherApp() {
		// The intent starts as a generic launcher intent and is aimed at a concrete activity only
		// if a matching entry is found below.
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_LAUNCHER);

		List<ResolveInfo> resolves = getPackageManager().queryIntentActivities(i, 0);

		for (ResolveInfo ri : resolves) {
			// Entries without package or activity names are skipped because the component needs
			// both.
			if (ri != null && ri.activityInfo != null
					&& ri.activityInfo.packageName != null
					&& ri.activityInfo.name != null) {
				// A prefix match selects the entry, but the component is built from the exact
				// package string with the matched activity name; the first match ends the loop.
				if (ri.activityInfo.packageName.startsWith("com.sytadex.go.launcherex.gowidget.weatherwidget")) {
					i.setComponent(new ComponentName("com.sytadex.go.launcherex.gowidget.weatherwidget", ri.activityInfo.name));
					// These extras pass a source value of 3 and this app's own package name to the
					// launched activity.
					i.putExtra("detailSrc", 3);
					i.putExtra("extra_src_app_package_name", getPackageName());
					break;
				}
			}
		}

		try {
			// If nothing matched, the intent still has no component; any Throwable from
			// startActivity is caught and printed, so onCreate goes on to finish().
			startActivity(i);
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开启 GO天气EX 的下载页
	 *
	 */
	final void openDownloadPage() {
		// With a China SIM, this opens a direct web download; otherwise it tries Google Play first
		// and falls back to the same web download when no activity can handle the market link.
		if (SimLocaleUtil.isChinaSim(getApplicationContext())) {
			// 中国地区的，直接弹出网页下载 GO天气EX
			Uri uri = Uri.parse("http://203.0.113.10/download/goweatherex_204.apk");
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(it);
			}
			catch (android.content.ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
		else {
			// 其它地区的，弹到 Google Play 去下载
			Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sytadex.go.launcherex.gowidget.weatherwidget&referrer=utm_source%3Dtheme_systemwidget%26utm_medium%3DHyperlink%26utm_campaign%3DThemes"));
			// Restricting the intent to the Play Store package makes startActivity throw
			// ActivityNotFoundException when that app is absent, which triggers the web fallback.
			it.setPackage("com.android.vending");
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			try {
				startActivity(it);
			}
			catch (android.content.ActivityNotFoundException e) {
				// Google Play 打不开则弹到 Web
				Uri uri = Uri.parse("http://203.0.113.10/download/goweatherex_204.apk");
				Intent it2 = new Intent(Intent.ACTION_VIEW, uri);
				it2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					startActivity(it2);
				}
				catch (android.content.ActivityNotFoundException e2) {
					e2.printStackTrace();
				}
			}
			catch (Exception e) {
				// Any other exception from the Play launch is only printed, with no web fallback.
				e.printStackTrace();
			}
		}

		// This runs on every path, including when no viewer could be started.
		finish();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only Back is handled here; other keys go straight to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 回退时若未安装 GO桌面则跳到推荐 GO桌面界面，否则直接退出
			if (!GoLauncherHelper.isInstalled(getApplicationContext())) {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setClass(this, RecommendGOLauncherEX.class);
				// The activity is started from the application context, which needs the NEW_TASK
				// flag set above.
				getApplicationContext().startActivity(intent);
				finish();
			}
			else {
				finish();
				// Kills the process right after finishing, so nothing more in this app runs.
				Process.killProcess(Process.myPid());
			}
		}

		// Both Back branches also reach this line, so the default key handling still runs after
		// finish().
		return super.onKeyDown(keyCode, event);
	}
}
