// Stand-in for the billing-aggregator SDK (Migu, Egame, Lc and third-party pay, the game server's switches).
// Every pay answers unpaid; setBuyInfo answers what = 0 with the text of the file that the system
// property guda.buyinfo names, else what = -1; the rest log.
package com.example.demo_test;

import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.view.View;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class GudaActivity {

	public static boolean isThirdParty = false;
	public static boolean isThirdPartyExit = false;
	private static GudaActivity instance = new GudaActivity();

	public interface GudaCallback {
		void onSuccess();
		void onFail();
		void onCannel();
	}

	public interface Callback {
		void excute(int paramInt);
	}

	public interface SetbuyinfoCallback {
		void excute(Message msg);
	}

	public static GudaActivity getInstance() {
		return instance;
	}

	private static void log(String text) {
		Log.i("Guda", text);
	}

	public void init(Context context) {
		log("init");
	}

	public void MiguPay(String payCode, Callback callback) {
		log("MiguPay " + payCode + ": unpaid");
		callback.excute(2);
	}

	public void EgamePay(int price, Callback callback) {
		log("EgamePay " + price + ": unpaid");
		callback.excute(1);
	}

	public void LcPay(String name, int price, String game, String company, Callback callback) {
		log("LcPay " + name + " " + price + ": unpaid");
		callback.excute(1);
	}

	public void setBuyInfo(SetbuyinfoCallback callback) {
		Message msg = Message.obtain();
		msg.what = -1;
		String file = System.getProperty("guda.buyinfo");
		try {
			if (file != null) {
				msg.obj = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
				msg.what = 0;
			}
		} catch (Exception e) {
			log("setBuyInfo: " + e);
		}
		callback.excute(msg);
	}

	public static void ThirdPartyInit(Context context) {
		log("ThirdPartyInit");
	}

	public static void ThirdPartyPay(String payCode, String name, String price, GudaCallback callback) {
		log("ThirdPartyPay " + payCode + " " + name + " " + price + ": unpaid");
		callback.onFail();
	}

	public static void tongJi(int value) {
		log("tongJi " + value);
	}

	public static void GudaC(View.OnClickListener listener) {
		listener.onClick(null);
	}

	public static void ThirdPartyExit(Context context) {
		log("ThirdPartyExit");
	}

	public static void ThirdPartyDestroy(Context context) {
		log("ThirdPartyDestroy");
	}

	public static void GudaOnDestroy() {
		log("GudaOnDestroy");
	}

	public static void MiguExitGame() {
		log("MiguExitGame");
	}

	public static void ThirdPartyPause(Context context) {
		log("ThirdPartyPause");
	}

	public static void ThirdPartyResume(Context context) {
		log("ThirdPartyResume");
	}
}
