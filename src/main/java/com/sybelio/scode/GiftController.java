/*
 * Gives the game the customer-service line from the manifest; activity must be assigned before
 * setKefu runs, because getChannelID looks up the package through it.
 */
package com.sybelio.scode;

import android.app.Activity;

import com.sybelio.seer.TelephoneUtils;
import com.unity3d.player.UnityPlayer;

public class GiftController {

	public static Activity activity;
	public static boolean isDelay = false;
	public static int gudaLevel;

	/** hands the manifest's customer-service line (meta-data kefu) to the game */
	public static void setKefu() {
		UnityPlayer.UnitySendMessage("GameMain", "SetKefu", TelephoneUtils.getChannelID(activity, "kefu"));
	}
}
