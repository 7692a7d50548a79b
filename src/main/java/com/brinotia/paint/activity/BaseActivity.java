/*
 * Base for the app's activities. It wraps the context for Calligraphy fonts and stores the
 * activity and the application context in onCreate for subclasses to use. It reports pause and
 * resume to Umeng analytics. Half a second after each onStop it posts message 100, which leads to
 * the background player broadcast.
 */
package com.brinotia.paint.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.brinotia.paint.util.AppInstallUtil;
import com.umeng.analytics.MobclickAgent;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends Activity {
	protected Activity activity;
	protected Context appContext;

	/**
	 * Unchecked cast to whatever type the caller assigns the result to; a mismatched view type
	 * fails with ClassCastException at the call site, not here.
	 */
	protected <T> T findView(int id) {
		return (T) findViewById(id);
	}

	/**
	 * Only what 100 does anything; onStop posts it with a 500 ms delay, so the background check
	 * runs half a second after the stop rather than during it.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				sendPlayerStateBroadcast();
				break;

			default:
				break;
			}
		}

	};

	// Sends state 2 to the player receiver when the check in AppInstallUtil passes
	protected void sendPlayerStateBroadcast() {
		if (AppInstallUtil.isAppInBackground(appContext)) {
			Intent playerBroadCast = new Intent(
					"com.example.paint.PlayerBroadcastReceiver");
			playerBroadCast
					.putExtra("state", 2);
			sendBroadcast(playerBroadCast);
		}
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	/**
	 * 获取string
	 */
	protected String getStringById(int resid) {
		return getResources().getString(resid);
	}

	public void backOnClick(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses read activity and appContext, so they must call super.onCreate before using
		// either field.
		activity = this;
		appContext = this.getApplicationContext();

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		handler.sendEmptyMessageDelayed(100, 500);
	}


}
