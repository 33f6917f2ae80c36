/*
 * Hosts the Unity player and routes its purchase and exit requests to carrier and third-party
 * billing SDKs. onCreate stores the activity in a static field, reads the carrier type,
 * initializes the SDKs and fetches remote switches through getSetbuyinfo, and every later static
 * call depends on that state. order turns a numeric item code into a three-digit pay code and
 * picks a payment route from the carrier type, SIM and network state, channel and switches. Each
 * route's result goes back to Unity through paySuccessful or payFailure, is counted through tongJi
 * and triggers a fresh switch fetch. Exit and exit run a confirmation flow before the process
 * ends.
 */
package com.sybelio.seer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.sybelio.scode.GiftController;
import com.example.demo_test.GudaActivity;
import com.example.demo_test.cmgame;
import com.umeng.analytics.game.UMGameAgent;
import com.unicom.dcLoader.Utils;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {

	/**
	 * Set in onCreate; every static method here dereferences it, so none may run before the
	 * activity has been created.
	 */
	public static Activity context;
	public static boolean xinshoulibao = false;
	public static boolean dingshiqi = false;
	public static String packageName;
	/**
	 * These int switches start at the same defaults that getSetbuyinfo falls back to when a key is
	 * missing from the reply, and each successful reply overwrites them.
	 */
	public static int v1 = 1;
	public static int d1 = 0;
	public static int d2 = 0;
	public static int d3 = 0;
	/**
	 * order reads j1 to pick the route: 1 allows the carrier routes, 2 forces the third-party
	 * route when one is available, and order itself lowers it to 0 for some channels.
	 */
	public static int j1 = 1;
	public static int h1 = 1;
	public static int g1 = 1;
	private static int f1 = 0;
	private static int s1 = 1;
	public static int c1 = 0;
	private static String imsi = null;
	private static String imei = null;
	private static String datau = null;
	private static boolean isCancel = true;
	public static int a1 = 0;
	public static int u1 = 1;
	public static int k1 = 0;
	public static boolean jjj = false;
	private static boolean ctInit;
	public static boolean cuInit;
	private static Runnable runnable;
	private static Handler handler = new Handler();
	private static Object obj = new Object();
	
	public static int phoneType;
	private static String mmchannel;
	private static ProgressDialog JDloadingDialog;
	public static boolean gudaGG;
	public static boolean UmengInit;
	public static String MD5Code;
	private static int Lac;
	public static Object Edition;
	public static boolean isIDM = false;

	public static String TAG = "lhcq";
	/**
	 * Maps the pay code built by order to the key used by goodsNames, goodsPrices and
	 * ThridPartyPrices. Codes "001" to "004" map to themselves, "005" maps to "015", and from
	 * "006" on each code maps to the previous number. For example, order(5) gives "005", then
	 * "015", then the price 1001.
	 */
	public static Map<String, String> payID = new HashMap<String, String>() {
        {
            put("001", "001");
            put("002", "002");
            put("003", "003");
            put("004", "004");
            put("005", "015");//120
            put("006", "005");
            put("007", "006");
            put("008", "007");
            put("009", "008");
            put("010", "009");
            put("011", "010");
            put("012", "011");
            put("013", "012");
            put("014", "013");
            put("015", "014");//1500
        }
    };

	public static Map<String, String> goodsNames = new HashMap<String, String>() {
        {
            put("001", "新手礼包");
            put("002", "vip特权");
            put("003", "赛尔豆礼包");
            put("004", "20钻石");
            put("005", "豪华钻石礼包");
            put("006", "200钻石");
            put("007", "通关精英包");
            put("008", "战队福利包");
            put("009", "道具补充包");
            put("010", "爱心卡璐璐");
            put("011", "勇敢阿铁打");
            put("012", "至尊捕捉器");
            put("013", "神勇复活包");
            put("014", "一键20级");
            put("015", "120钻石");
        }
    };

	/**
	 * These values are passed as the price to EgamePay, EgameDialog and LcPay, and tongJi uses
	 * them as the base of its codes.
	 */
	public static Map<String, Integer> goodsPrices = new HashMap<String, Integer>() {
        {
            put("001", 10);
            put("002", 2004);
            put("003", 1000);
            put("004", 200);
            put("005", 2005);
            put("006", 2003);
            put("007", 3000);
            put("008", 2002);
            put("009", 300);
            put("010", 1501);
            put("011", 2000);
            put("012", 2001);
            put("013", 600);
            put("014", 1500);
            put("015", 1001);
        }
    };
	/**
	 * Decimal price strings used only by the third-party route.
	 */
	public static Map<String, String> ThridPartyPrices = new HashMap<String, String>() {
        {
            put("001", "0.1");
            put("002", "20");
            put("003", "10");
            put("004", "2");
            put("005", "20");
            put("006", "20");
            put("007", "30");
            put("008", "20");
            put("009", "3");
            put("010", "15");
            put("011", "20");
            put("012", "20");
            put("013", "6");
            put("014", "15");//1500
            put("015", "10");
        }
    };
	static String payCode;
	private static String DCcode = null;
	
	/**
	 * Used only by the third-party route. Each outcome notifies Unity and refreshes the switches,
	 * and tongJi gets offset 20 for success, 30 for failure and 40 for cancel.
	 */
	static GudaActivity.GudaCallback callback = new GudaActivity.GudaCallback() {

		@Override
		public void onSuccess() {
			paySuccessful();
			tongJi(20);
			getSetbuyinfo();
			Log.d(TAG, "Payment success");
		}
		@Override
		public void onFail() {
			payFailure();
			tongJi(30);
			getSetbuyinfo();
			Log.d(TAG, "Payment fail");
		}
		@Override
		public void onCannel() {
			payFailure();
			tongJi(40);
			getSetbuyinfo();
			Log.d(TAG, "Payment cancel");
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GiftController.activity = this;
		context = this;
		packageName = context.getPackageName();
		phoneType = TelephoneUtils.getProvidersType(context);
		MD5Code = MD5.getSign(context);
		Lac = CheckLacTool.isGoodLac(context, phoneType);
		// Errors from SDK setup or the metadata lookup are only logged, so Edition stays null when
		// the lookup fails.
		try {
			GudaActivity.getInstance().init(context);
			GudaActivity.ThirdPartyInit(context);
			UMGameAgent.setDebugMode(false);
			UMGameAgent.initUnity(context);
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Edition = appInfo.metaData.get("Edition");
		} catch (Throwable e) {
			Log.i("ysj", "init-error:"+e);
		}
		// Fetches the switches once at startup, so order can see server values rather than only
		// the defaults.
		getSetbuyinfo();
		GiftController.setKefu();//客服
	}

	public static void order(int payPriceCode) {
		// Pads the code to three digits: 5 gives "005" and 12 gives "012". Values above 99 give
		// four digits, which payID does not contain.
		payCode = "00" + payPriceCode;
		if (payPriceCode > 9) {
			payCode = "0" + payPriceCode;
		}
		
		String ChannelID = "" + TelephoneUtils.getChannelID(context, "channelId");
		// Drops the first four characters, so "1234054" becomes "054". A value shorter than four
		// characters makes substring throw.
		ChannelID = ChannelID.substring(4);
		// On channel "054" with carrier type 1, the first order lowers j1 from 1 to 0 and clears
		// GiftController.isDelay. A later getSetbuyinfo reply can set j1 back.
		if(ChannelID.equals("054")){
			if(phoneType == 1){
				if (j1 == 1) {
					j1 = 0;
					GiftController.isDelay = false;
				}
			} 
		}
		
        Log.i("ysj", "payCode:" + payCode);
		GudaData.GuddAgent("type", "3", "giftPack", goodsNames.get(payID.get(payCode)) + "_" + GiftController.gudaLevel, "operation", "2");
		cmgame.userAct(a1);
		// When a1 is 1, 2, 5 or 6, the purchase fails at once and no billing call is made.
		if(a1 == 1 || a1 == 2 || a1 == 5 || a1 == 6) {
			payFailure();
		} else {
			// Packages ending in "leshi" on carrier type 3 get j1 = 2, which sends them to the
			// third-party route when isThirdParty is true.
			if(packageName.endsWith("leshi") && phoneType == 3){
				j1 = 2;
			}
			if((j1 == 2 || !TelephoneUtils.getSimUsable(context))&&GudaActivity.isThirdParty){
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						GudaActivity.ThirdPartyPay(payCode, goodsNames.get(payID.get(payCode)), ThridPartyPrices.get(payID.get(payCode)), callback);
					}
				});
			} else if(!TelephoneUtils.getSimUsable(context)){
				showToast("请插入手机卡");
				payFailure();
			} else if(Lac != 0 && !TelephoneUtils.isOnline(context)) {
				showToast("获取失败，请连接网络后重试");
				payFailure();
			} else {
				// Channel "063" on carrier type 1 also lowers j1 to 0. No branch below then
				// matches type 1 or 2, so the purchase falls through to LcPay.
				if(ChannelID.equals("063")){
					if(phoneType == 1){
						if (j1 == 1) {
							j1 = 0;
						}
					} 
				}
				if(phoneType == 1 && j1 == 1){
					final String MiguPayCode;
					// Edition is compared with the Integer 0, so a metadata value stored as a
					// string never matches and the mapped key is used instead.
					if(Edition.equals(0)){
						MiguPayCode = payCode;
					} else {
						MiguPayCode = payID.get(payCode);
					}
					// If the Migu SDK is not initialized, the player is asked to restart, the
					// purchase fails and tongJi gets offset 50.
					if(CmgameApplication.cmInit) {
						context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								GudaActivity.getInstance().MiguPay(MiguPayCode, new GudaActivity.Callback() {
									@Override
									public void excute(int paramInt) {
										// Result 1 counts as success and 3 as cancel (offset 40).
										// Every other value is a failure with offset 30.
										switch(paramInt) {
										case 1:{
											paySuccessful();
											tongJi(20);
											getSetbuyinfo();
											break;
										}
										case 3:{
											payFailure();
											tongJi(40);
											getSetbuyinfo();
											break;
										}
										default:{
											payFailure();
											tongJi(30);
											getSetbuyinfo();
											break;
										}
										}
									}
								});
							}
						});
					} else {
						showToast("道具下发失败，请重启游戏后再试");
						payFailure();
						tongJi(50);
					}
				} else if(phoneType == 2&& j1 == 1){
					context.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The spinner is shown before the SDK call and dismissed first in the
							// result callback, so it never outlives the payment.
							final ProgressDialog loadingDialog = new ProgressDialog(context);
							loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							loadingDialog.setMessage("处理中...");
							loadingDialog.setCanceledOnTouchOutside(false);
							loadingDialog.show();
							Utils.getInstances().pay(context, payCode, new Utils.UnipayPayResultListener() {
								@Override
								public void PayResult(String paramString,int result, int ret, String BillingIndex) {
									if (loadingDialog!=null&&loadingDialog.isShowing()) {
										loadingDialog.dismiss();
									}
									switch(result) {
									case 1:{
										paySuccessful();
										tongJi(20);
										getSetbuyinfo();
										showToast("道具下发成功");
										break;
									}
									case 3:{
										payFailure();
										tongJi(40);
										getSetbuyinfo();
										showToast("道具下发失败");
										break;
									}
									default:{
										payFailure();
										tongJi(30);
										getSetbuyinfo();
										showToast("道具下发失败");
										break;
									}
									}
								}
							});
						}
					});
				} else if(phoneType == 3){
					// These channels are refused on carrier type 3 before any SDK call.
					if(ChannelID.equals("006") || ChannelID.equals("052") || ChannelID.equals("054") || ChannelID.equals("055")){
						showToast("暂不支持该手机运营商");
						payFailure();
					} else {
						if(ChannelID.equals("055")){
							isIDM = true;
						}
						context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// When c1 is 0 and isIDM is set, a network connection is required
								// and EgameDialog gets the item name and price. Otherwise EgamePay
								// gets the price alone.
								if(c1 == 0 && isIDM){
									if (!TelephoneUtils.isOnline(context)) {
										showToast("请连接网络后重试");
										payFailure();
									} else {
										EgameDialog.EgameADM(context , goodsNames.get(payID.get(payCode)), goodsPrices.get(payID.get(payCode)));
									}
								} else {
									GudaActivity.getInstance().EgamePay(goodsPrices.get(payID.get(payCode)), new GudaActivity.Callback() {
										@Override
										public void excute(int paramInt) {
											switch(paramInt) {
											// On this route result 0 means success, unlike the
											// Migu and Unicom routes, and tongJi is only called
											// while j1 is 1.
											case 0:{
												paySuccessful();
												getSetbuyinfo();
												if(j1 == 1){
													tongJi(20);
				        						}
												showToast("道具下发成功");
												break; 
											}
											default:{
												payFailure();
												getSetbuyinfo();
												if(j1 == 1){
													tongJi(30);
												}
												showToast("道具下发失败");
												break;
											}
											}
										}
									});
								}
							}
						});
					}
				} else {
					// Every case not matched above goes to LcPay, including carrier types 1 and 2
					// when j1 is not 1. LcPay treats 0 as success and sends no tongJi code.
					GudaActivity.getInstance().LcPay(goodsNames.get(payID.get(payCode)), goodsPrices.get(payID.get(payCode)), "赛尔号之烈火苍穹", "Example Studio", new GudaActivity.Callback() {
						@Override
						public void excute(int paramInt) {

							if (paramInt == 0){
								paySuccessful();
								getSetbuyinfo();
								showToast("道具下发成功");
							}
							else{
								payFailure();
								getSetbuyinfo();
								showToast("道具下发失败");
							}
						}
					});
				}
			}
		}
	}

	public static void showToast(final String toast){
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * The callback is asynchronous. Only what 0 and what -1 are handled, and every other message
	 * is ignored.
	 */
	public static void getSetbuyinfo() {
		GudaActivity.getInstance().setBuyInfo(new GudaActivity.SetbuyinfoCallback() {
			@Override
			public void excute(Message msg) {
				if (msg.what == 0){
					try {
						JSONObject jsonObject = new JSONObject(msg.obj.toString());
						// The "x" value is handed to ParamTool first, because each switch below is
						// read under the key that ParamTool.getValue returns for its name.
						if(!jsonObject.isNull("x")){
							ParamTool.setValue(jsonObject.optString("x"));
						}
						v1 = jsonObject.optInt(ParamTool.getValue("v1"),1);
						d1 = jsonObject.optInt(ParamTool.getValue("d1"),0);
						d2 = jsonObject.optInt(ParamTool.getValue("d2"),0);
						d3 = jsonObject.optInt(ParamTool.getValue("d3"),0);
						j1 = jsonObject.optInt(ParamTool.getValue("j1"),1);
						h1 = jsonObject.optInt(ParamTool.getValue("h1"),1);
						g1 = jsonObject.optInt(ParamTool.getValue("g1"),1);
						f1 = jsonObject.optInt(ParamTool.getValue("f1"),0);
						s1 = jsonObject.optInt(ParamTool.getValue("s1"),1);
						c1 = jsonObject.optInt(ParamTool.getValue("c1"),0);
						k1 = jsonObject.optInt(ParamTool.getValue("k1"),0);
						// These three fields are read under literal keys, and optString yields an
						// empty string when a key is absent.
						imsi = jsonObject.optString("imsi");
						imei = jsonObject.optString("imei");
						datau = jsonObject.optString("datau");
						a1 = jsonObject.optInt(ParamTool.getValue("a1"),0);
						u1 = jsonObject.optInt(ParamTool.getValue("u1"),1);
						Log.i("ysj", "v1="+v1+",d1="+d1+",d2="+d2+",d3="+d3+",j1="+j1+",h1="+h1+",g1="+g1+",c1="+c1+",f1="+f1+",s1="+s1+",a1="+a1+",u1="+u1+",k1="+k1);
						showinfo();
						cmgame.shared_in(context, v1, g1, d1, d2, a1);
					} catch (JSONException e) {
						Log.e("ysj", "Error:"+e);
					}
				} else if (msg.what == -1) {
					// On what -1, the shared state is cleared and written back with defaults 1, 1,
					// 0, 0 and the current a1.
					showinfo();
					cmgame.shared_out(context);
					cmgame.shared_in(context, 1, 1, 0, 0, a1);
				}
			}
		});
	}

	/**
	 * The code is the mapped item's price plus the offset, so order(5) followed by success gives
	 * 1001 + 20 = 1021. Item "001" uses 9 + offset instead, which gives 29 on success. The method
	 * reads the static payCode, so it must only run after order.
	 */
	public static void tongJi(int i){
		int ss=goodsPrices.get(payID.get(payCode))+i;
		if(payID.get(payCode).equals("001")) {
			ss=i+9;
		}
		GudaActivity.tongJi(ss);
	}
	
	public static void showinfo(){
	}
	
	/**
	 * Only stores the runnable. When it runs, it dismisses JDloadingDialog, which must not be null
	 * then, reports failure, resets dingshiqi and GiftController.isDelay, and refreshes the
	 * switches.
	 */
	public static void timer(){
		runnable = new Runnable() {
            public void run() {
				JDloadingDialog.dismiss();
				payFailure();
				showToast("获取失败");
				dingshiqi = false;
				getSetbuyinfo();
				GiftController.isDelay = false;
            }
		};
	}
	
	public static void paySuccessful(){
		// Calls the PayComplete method on the Unity object GameMain. payFailure below calls
		// PayFailed on the same object.
		UnityPlayer.UnitySendMessage("GameMain","PayComplete","支付成功");
	}
	
	public static void payFailure(){
		UnityPlayer.UnitySendMessage("GameMain","PayFailed","支付失败");
	}

	public static void Exit(){
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The click listener chooses the third-party SDK's own exit when isThirdPartyExit
				// is set, and the local confirmation dialog otherwise.
				GudaActivity.GudaC(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (GudaActivity.isThirdPartyExit){
							GudaActivity.ThirdPartyExit(context);
						} else {
							exit();
						}
					}
				});
			}
		});
	}

	public static void exit() {
		// For this one package name exit does nothing. Every other package gets a non-cancelable
		// confirmation dialog.
		if (!packageName.equals("com.calderia.sybelio.seer.baidu")) {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage("确定要退出游戏吗?");
					builder.setTitle("提示");
					builder.setCancelable(false);
					builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							try {
								// Outside Migu, the activity is finished, both SDKs are torn down,
								// and then the process is killed. Under Migu, the SDK's exit
								// handles shutdown.
								if (!StartActivity.isMigu) {
									context.finish();
									GudaActivity.ThirdPartyDestroy(context);
									GudaActivity.GudaOnDestroy();
									System.exit(0);
								} else {
									GudaActivity.MiguExitGame();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			});
		}
	}

	protected void onPause() {
		super.onPause();
		// Pause and resume are passed on to the analytics and third-party SDKs, so their session
		// tracking follows the activity lifecycle.
		UMGameAgent.onPause(context);
		GudaActivity.ThirdPartyPause(context);
	}
	protected void onResume() {
		super.onResume();
		UMGameAgent.onResume(context);
		GudaActivity.ThirdPartyResume(context);
	}
	protected void onDestroy() {
		super.onDestroy();
	}
}
