/*
 * Reads the SIM's carrier, the manifest's meta-data, the SIM state and the network state; each
 * method is a stateless query on the given context.
 */
package com.sybelio.seer;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class TelephoneUtils {

	/** 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 other, from the SIM's MCC+MNC */
	public static int getProvidersType(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// String.valueOf turns a null operator into the text "null", which falls to 0 instead of
		// throwing in the switch; 46011, for example, gives 3.
		switch (String.valueOf(tm.getSimOperator())) {
		case "46000": case "46002": case "46004": case "46007": case "46008":
			return 1;
		case "46001": case "46006": case "46009":
			return 2;
		case "46003": case "46005": case "46011":
			return 3;
		default:
			return 0;
		}
	}

	/** the manifest's meta-data of that name */
	public static String getChannelID(Context context, String name) {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			// A missing key already gives null from getString; this catch only covers a package
			// the manager does not know.
			return null;
		}
	}

	public static boolean getSimUsable(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Only a ready SIM counts; absent, locked or unknown states give false.
		return tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null here, which reads as offline.
		return info != null && info.isConnected();
	}
}
