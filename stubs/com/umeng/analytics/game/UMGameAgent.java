// Stand-in for Umeng's game analytics (the served com.umeng.analytics:analytics has no initUnity): each call logs.
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class UMGameAgent {

	public static void setDebugMode(boolean debug) {
		Log.i("UMGameAgent", "setDebugMode " + debug);
	}

	public static void initUnity(Context context) {
		Log.i("UMGameAgent", "initUnity");
	}

	public static void onPause(Context context) {
		Log.i("UMGameAgent", "onPause");
	}

	public static void onResume(Context context) {
		Log.i("UMGameAgent", "onResume");
	}

	public static void onEvent(Context context, String id, Map<String, String> map) {
		Log.i("UMGameAgent", "onEvent " + id + " " + map);
	}
}
