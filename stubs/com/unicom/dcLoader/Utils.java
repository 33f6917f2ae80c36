// Stand-in for China Unicom's billing SDK: every pay answers unpaid (result 2, failed).
package com.unicom.dcLoader;

import android.content.Context;
import android.util.Log;

public class Utils {

	private static final Utils instance = new Utils();

	public interface UnipayPayResultListener {
		void PayResult(String paycode, int result, int ret, String billingIndex);
	}

	public static Utils getInstances() {
		return instance;
	}

	public void pay(Context context, String paycode, UnipayPayResultListener listener) {
		Log.i("Unipay", "pay " + paycode + ": unpaid");
		listener.PayResult(paycode, 2, 0, null);
	}
}
