/*
 * Declares an abstract BroadcastReceiver with no behaviour of its own, used as a home for the
 * intent action strings that its subclasses and the senders share.
 */
package com.dorrevex.msrqa.listener;

import android.content.BroadcastReceiver;

public abstract class AbsBroadcastReceiver extends BroadcastReceiver{

	
	public static class Actions {
		
		/**
		 * Senders and receivers match these actions by exact string equality, so a changed value
		 * must be changed for every sender and every filter at once.
		 */
		public static final String ACTION_UPDATE_NEW_MESSAGE = "com.dorrevex.rector.ACTION_UPDATE_NEW_MESSAGE";
		public static final String ACTION_UPDATE_MOD_MESSAGE = "com.dorrevex.rector.ACTION_UPDATE_MOD_MESSAGE";
		public static final String ACTION_UPDATE_DEL_MESSAGE = "com.dorrevex.rector.ACTION_UPDATE_DEL_MESSAGE";
		public static final String ACTION_DOWNLOAD = "com.dorrevex.rector.ACTION_DOWNLOAD";
		public static final String ACTION_EXITAPP = "com.dorrevex.rector.ACTION_EXITAPP";
		public static final String ACTION_EXECUTE_LOGIN = "com.dorrevex.rector.ACTION_EXECUTE_LOGIN";
		public static final String ACTION_EXECUTE_BINDING = "com.dorrevex.rector.ACTION_EXECUTE_BINDING";
		public static final String ACTION_DELETE_BINDING = "com.dorrevex.rector.ACTION_DELETE_BINDING";

	}
}
