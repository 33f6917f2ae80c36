/*
 * A global edition switch read by other code; false unless set elsewhere.
 */
package com.sybelio.seer;

public class StartActivity {

	/** true only in the Migu edition; this build is not */
	public static boolean isMigu = false;
}
