/*
 * Abstract BroadcastReceiver with no receiving logic, holding shared intent action strings for app
 * exit, repeated login and download.
 */
package com.dorrevex.msrqa.service;

import android.content.BroadcastReceiver;

public abstract class BaseBroadcastReceiver extends BroadcastReceiver{

	public static class Actions {
		
		public static final String ACTION_APP_FINISH = "com.zzedu.office.ACTION_APP_FINISH";
		public static final String ACTION_AGAIN_LOGIN = "com.zzedu.office.ACTION_AGAIN_LOGIN";
		public static final String ACTION_DOWNLOAD = "com.zzedu.office.action.ACTION_DOWNLOAD";
	}
}
