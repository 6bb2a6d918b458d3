/*
 * Shows the post-scan result screen: a charge animation, the total saved minutes read from
 * BatteryPrefs, entries to power-save mode, app freezing and the power ranking, and a native ad
 * list. onCreate builds the views, calls PowerUtils.setNoSleep(true) and starts the charge
 * animation. On API 26+ without usage access, it then shows a dialog whose
 * PermissionDialogListener sets permissionRequested before asking the host for the permission. On
 * the next onResume, if access is now granted, the screen opens ScanAppActivity and closes itself;
 * the flag is then cleared. A receiver registered in onCreate and unregistered in onDestroy closes
 * the screen when the finish broadcast arrives.
 */
package com.gardetro.cleanmaster.batterymaster.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardetro.cleanmaster.AppResources;
import com.gardetro.cleanmaster.CleanApplication;
import com.gardetro.cleanmaster.batterymaster.prefs.BatteryPrefs;
import com.gardetro.cleanmaster.batterymaster.utils.CommonDialogTwo;
import com.gardetro.cleanmaster.batterymaster.utils.PermissionUtils;
import com.gardetro.cleanmaster.batterymaster.utils.PowerUtils;
import com.gardetro.cleanmaster.ui.adapter.AdAdapter;
import com.gardetro.cleanmaster.utils.StatsReporter;
import com.gardetro.common.AdViewUtils;
import com.qihoo.stats.StatsAgent;
import com.qihoo.stat.StatHelper;
import com.sdk.ad.AdManager2;
import com.sdk.ad.base.listener.AdInteractionListener;
import com.sdk.ad.base.listener.FeedTemplateAdCallback;
import com.sdk.ad.base.provider.AdInfo;

import java.util.List;

public class NoSleepAppActivity extends AppCompatActivity implements View.OnClickListener {
	private ImageView dotImage1, dotImage2;
	private ImageView backImage;
	private View backButtonLayout;
	private MyProgressBar chargeProgressBar;
	private View killAppLayout;
	private View freezeAppLayout;
	private TextView savedPowerText;
	private View powerRankLayout;
	private CommonDialogTwo dialog;

	/**
	 * Main-thread handler that ChargeAnimator uses to post the delayed second progress step.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Created with the activity, but loadAnimation must run before startChargeAnimation, or the
	 * animation field is still null.
	 */
	private ChargeAnimator chargeAnimator = new ChargeAnimator();
	/**
	 * Package-private so PermissionDialogListener can set it; onResume reads it once and always
	 * resets it to false.
	 */
	boolean permissionRequested = false;

	// Closes this screen when the finish broadcast arrives.
	private BroadcastReceiver finishReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			// The filter registers only this action, so this check just restates it.
			if (action.equals(AdViewUtils.FINISH_ACTION)) {
				finish();
			}
		}
	};

	private RecyclerView adRv;
	private AdAdapter adAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initViews calls setContentView and binds the dot and progress views, so it must run
		// before the charge animation touches them.
		initViews();
		initData();

		chargeAnimator.loadAnimation(this);
		chargeAnimator.startChargeAnimation();
		// Without usage access the scan finds little: offer the host's permission request.
		if (Build.VERSION.SDK_INT >= 26 && !PermissionUtils.hasUsageAccess(this)) {
			// The activity is assigned through the field before show(), because a positive click
			// writes to activity.permissionRequested.
			PermissionDialogListener listener = new PermissionDialogListener();
			listener.activity = this;
			dialog = new CommonDialogTwo(this, "开启“使用情况访问权限”，找出更多耗电应用", "去开启", "取消", listener);
			dialog.show();
		}
		// A registration failure is only logged, so onCreate still finishes; onDestroy guards the
		// matching unregister in the same way.
		try {
			registerFinishReceiver();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so a fresh ad request goes out each time the screen returns to the
		// foreground.
		loadAd();
		boolean hasPermssion = PermissionUtils.hasUsageAccess(this);
		// After returning from the permission request, continue with the scan once access is granted.
		if (Build.VERSION.SDK_INT >= 26 && permissionRequested && hasPermssion) {
			Intent intent = new Intent(this, ScanAppActivity.class);
			startActivity(intent);
			finish();
		}
		// Cleared unconditionally, so only the first resume after the dialog's request can start
		// the scan.
		permissionRequested = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cancels a still-open permission dialog so it does not outlive its activity.
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		try {
			// unregisterReceiver throws for a receiver that was never registered, for example when
			// registration failed in onCreate, so the exception is swallowed.
			unregisterReceiver(finishReceiver);
		} catch (Exception e) {

		}
	}

	private void initViews() {
		setContentView(AppResources.layout.activity_no_sleep_app_new);
		StatsReporter.reportElecDonateAd(this, "0_show", "mrshouye", null);
		StatHelper.onEvent(this, "sdmrshouyecresult");
		adRv = (RecyclerView) findViewById(AppResources.id.ad_rv);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(NoSleepAppActivity.this);
		adRv.setLayoutManager(linearLayoutManager);
		adRv.setItemAnimator(new DefaultItemAnimator());
		// The adapter is built here but attached to the list only in onAdLoaded, and only when
		// views arrive.
		adAdapter = new AdAdapter(NoSleepAppActivity.this, 2);

		backButtonLayout = findViewById(AppResources.id.common_top_back_btn_wraper_layout);
		backImage = (ImageView) findViewById(AppResources.id.common_imageview_back);
		backImage.setOnClickListener(this);

		dotImage1 = (ImageView) findViewById(AppResources.id.finish_charge_background_dot_img1);
		dotImage2 = (ImageView) findViewById(AppResources.id.finish_charge_background_dot_img2);
		chargeProgressBar = (MyProgressBar) findViewById(AppResources.id.charge_progressBar_when_finish);

		killAppLayout = findViewById(AppResources.id.battery_save_pattern_killapp_text_layout);
		freezeAppLayout = findViewById(AppResources.id.battery_save_pattern_freeze_text_layout);
		powerRankLayout = findViewById(AppResources.id.battery_power_rank_layout);
		killAppLayout.setOnClickListener(this);
		freezeAppLayout.setOnClickListener(this);
		powerRankLayout.setOnClickListener(this);

		savedPowerText = (TextView) findViewById(AppResources.id.text_below_progress1);
		// Stored in minutes; a zero value leaves the layout's default text in place.
		long saveTime = BatteryPrefs.getSavedTime();
		if (saveTime != 0) {
			savedPowerText.setText("已累计省电" + formatSavedTime(saveTime));
		}
	}

	private void loadAd() {
		// Each callback reports a stats event tagged "mrshouye"; the provider-specific events
		// combine the provider name with a suffix.
		AdManager2.loadNativeAd(this, "save_power", new FeedTemplateAdCallback() {
			@Override
			public void onAdLoaded(AdInfo adInfo, List<View> views) {
				StatsReporter.reportElecDonateAd(NoSleepAppActivity.this, "request_yes", "mrshouye", adInfo.getCodeId());
				// With no ad views the list never gets an adapter and stays empty.
				if (views != null && views.size() > 0) {
					adRv.setAdapter(adAdapter);
					adAdapter.setAdViews(views);

				}
			}

			@Override
			public void onAdLoadFailed(AdInfo adInfo, int code, String msg) {
				// adInfo may be null on failure, so the code id is read only when it is present.
				if (adInfo != null) {
					StatsReporter.reportElecDonateAd(NoSleepAppActivity.this, "request_no", "mrshouye", adInfo.getCodeId());
				}
			}
		}, new AdInteractionListener() {
			@Override
			public void onAdShow(AdInfo adInfo, View view) {
				StatsReporter.reportElecDonateAd(NoSleepAppActivity.this, AdViewUtils.getProviderName(adInfo.getAdProvider()) + "_pv", "mrshouye", adInfo.getCodeId());

			}

			@Override
			public void onAdClick(AdInfo adInfo, View view) {
				StatsReporter.reportElecDonateAd(NoSleepAppActivity.this, AdViewUtils.getProviderName(adInfo.getAdProvider()) + "_click", "mrshouye", adInfo.getCodeId());
			}

			@Override
			public void onAdDetailClick(AdInfo adInfo, View view) {
				// Detail clicks report the same "_click" event as ordinary clicks.
				StatsReporter.reportElecDonateAd(NoSleepAppActivity.this, AdViewUtils.getProviderName(adInfo.getAdProvider()) + "_click", "mrshouye", adInfo.getCodeId());
			}

			@Override
			public void onAdDownloadStart(AdInfo adInfo, View view) {

			}

			@Override
			public void onAdInstall(AdInfo adInfo, View view) {

			}

			@Override
			public void onAdComplete(AdInfo adInfo, View view) {

			}

			@Override
			public void onAdClose(AdInfo adInfo, View view) {
				StatsReporter.reportElecDonateAd(NoSleepAppActivity.this, AdViewUtils.getProviderName(adInfo.getAdProvider()) + "_close", "mrshouye", adInfo.getCodeId());
			}

			@Override
			public void onAdError(AdInfo adInfo, int i, String s) {

			}

			@Override
			public void onAdRenderFailed(AdInfo adInfo, int i, String s) {

			}
		}, null);
	}

	private void initData() {
		PowerUtils.setNoSleep(true);
	}

	/**
	 * Splits minutes into hours and remaining minutes. For example, 135 gives hours = (long) 2.25f
	 * = 2 and mins = 15, so the result is "2小时15分". For 45, hours is 0, so the result is "45分钟".
	 */
	private String formatSavedTime(long minutes) {
		String result = "";
		long hours = (long) (minutes / 60.0f);
		if (hours > 0) {
			long mins = minutes - hours * 60;
			result = hours + "小时" + mins + "分";
		} else {
			result = minutes + "分钟";
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Dispatches on the clicked view's id; the news_bottom and btn_enter branches do nothing.
		if (viewId == AppResources.id.common_imageview_back) {
			finish();
		} else if (viewId ==
				       AppResources.id.battery_save_pattern_killapp_text_layout) {
			StatsReporter.reportElecDonateAd(NoSleepAppActivity.this, "shengdian_click", "mrshouye", null);
			openPowerSaveMode();
		} else if (viewId ==
				       AppResources.id.battery_save_pattern_freeze_text_layout) {
			freezeApps();
		} else if (viewId ==
				       AppResources.id.battery_power_rank_layout) {
			StatsReporter.reportElecDonateAd(NoSleepAppActivity.this, "paihang_click", "mrshouye", null);
			openPowerRank();
		} else if (viewId == AppResources.id.news_bottom) {

		} else if (viewId == AppResources.id.btn_enter) {

		}
	}

	private void openPowerSaveMode() {
		Intent intent = new Intent(this, PowerSaveModeActivity.class);
		startActivity(intent);
	}


	private void freezeApps() {
		// Stores power mode 4 before handing off to the host's freeze screen.
		BatteryPrefs.setPowerMode(4);
		sendFreezeShortcut();
	}


	private void openPowerRank() {
		Intent intent = new Intent(NoSleepAppActivity.this, PowerRankActivity.class);
		// Pins the intent to this app's own package.
		intent.setPackage(getPackageName());
		startActivity(intent);
	}

	private void sendFreezeShortcut() {
		// An implicit action addressed to the host package; the KEY_TARGET_FRAGMENT extra selects
		// "freeze_app". NEW_TASK is set on the intent before launch.
		Intent intent = new Intent("com.gardetro.as.launcher.shortcut.MYSOFT");
		intent.setPackage(CleanApplication.hostPackage);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putString("KEY_TARGET_FRAGMENT", "freeze_app");
		intent.putExtras(bundle);
		startActivity(intent);
		StatsAgent.onEvent("electric", "freeze");
	}

	/**
	 * Drives the finished-charge effect through the outer activity's dotImage1, dotImage2,
	 * chargeProgressBar and handler, so it only works after initViews.
	 */
	private class ChargeAnimator {

		private Animation animation;

		public void loadAnimation(Context context) {
			animation = AnimationUtils.loadAnimation(context, AppResources.anim.charge_star_disappear);

		}

		public void startChargeAnimation() {
			// Fill-after keeps the dots in the animation's end state once it stops.
			animation.setFillAfter(true);
			// The same Animation instance runs on both dots, so they move in step.
			dotImage1.startAnimation(animation);
			dotImage2.startAnimation(animation);
			// Progress first goes to 1; 300 ms later it goes to 100, so the bar visibly fills from
			// nearly empty.
			chargeProgressBar.setProgressBySmoothly(1);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					chargeProgressBar.setProgressBySmoothly(100);
				}
			}, 300);

		}

	}

	/**
	 * Listens only for the finish action; the matching unregister is in onDestroy.
	 */
	private void registerFinishReceiver() {
		final IntentFilter filter = new IntentFilter();
		filter.addAction(AdViewUtils.FINISH_ACTION);
		registerReceiver(finishReceiver, filter);
	}
}
