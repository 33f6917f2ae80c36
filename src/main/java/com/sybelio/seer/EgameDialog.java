/*
 * Shows a confirm dialog for a Telecom purchase and sends every outcome to MainActivity: a paid
 * result to paySuccessful, an unpaid result or a cancel to payFailure.
 */
package com.sybelio.seer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.example.demo_test.GudaActivity;

public class EgameDialog {

	/** asks the player to confirm buying name for price / 100 yuan, then pays through Egame */
	public static void EgameADM(Activity activity, String name, final int price) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("提示");
		// Integer division in yuan: 1000 shows as 10, and 150 would show as 1.
		builder.setMessage("确定花费" + price / 100 + "元购买" + name + "吗?");
		// Not cancelable, so the dialog closes only through a button, and each purchase always
		// reports either success or failure.
		builder.setCancelable(false);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				GudaActivity.getInstance().EgamePay(price, new GudaActivity.Callback() {
					@Override
					public void excute(int paramInt) {
						if (paramInt == 0) {
							MainActivity.paySuccessful();
						} else {
							MainActivity.payFailure();
						}
					}
				});
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				MainActivity.payFailure();
			}
		});
		builder.create().show();
	}
}
