/*
 * A manifest-registered receiver for the push SDK's broadcasts. It logs every action, and for an
 * opened notification it copies all extras into an Intent that starts MainActivity; every other
 * action ends after the log line.
 */
package com.priralio.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.priralio.activity.MainActivity;

/**
 * Receives the push broadcasts. An opened notification starts a fresh MainActivity with the
 * notification's extras, which shows its title and alert in the popup.
 */
public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.v("TT", "MyReceiver onReceive - " + intent.getAction());
		// Constant-first equals, so a broadcast with a null action falls through instead of
		// throwing.
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Intent i = new Intent(context, MainActivity.class);
			i.putExtras(intent.getExtras());
			// CLEAR_TOP without SINGLE_TOP recreates MainActivity, which reads its extras only in
			// onCreate.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// A receiver's Context is not an Activity, so starting an activity from it needs the
			// FLAG_ACTIVITY_NEW_TASK set above.
			context.startActivity(i);
		}
	}
}
