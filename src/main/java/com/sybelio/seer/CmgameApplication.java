/*
 * Sets cmInit when the Application is created, which comes before any activity starts.
 */
package com.sybelio.seer;

import android.app.Application;

public class CmgameApplication extends Application {

	public static boolean cmInit = false;

	@Override
	public void onCreate() {
		super.onCreate();
		cmInit = true;
	}
}
