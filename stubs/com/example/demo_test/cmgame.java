// Stand-in for the billing-aggregator SDK's cmgame: keeps the server switches in SharedPreferences.
package com.example.demo_test;

import android.content.Context;
import android.util.Log;

public class cmgame {

	public static void userAct(int a1) {
		Log.i("Guda", "userAct " + a1);
	}

	public static void shared_in(Context context, int v1, int g1, int d1, int d2, int a1) {
		context.getSharedPreferences("cmgame", Context.MODE_PRIVATE).edit().putInt("v1", v1).putInt("g1", g1)
				.putInt("d1", d1).putInt("d2", d2).putInt("a1", a1).apply();
	}

	public static void shared_out(Context context) {
		context.getSharedPreferences("cmgame", Context.MODE_PRIVATE).edit().clear().apply();
	}
}
