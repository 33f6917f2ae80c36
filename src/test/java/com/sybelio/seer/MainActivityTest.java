/*
 * Starts MainActivity under Robolectric with a chosen SIM operator and checks what it passes on:
 * game messages logged under tag Unity, SDK calls logged under tag Guda, toasts, dialogs and the
 * cmgame SharedPreferences. Every test goes through launch, which resets the static switches a1,
 * j1 and isIDM that some tests change. The SDK classes used here answer every pay as unpaid, so
 * most orders end in PayFailed; paidOrderCompletes swaps in a paying GudaActivity through
 * reflection.
 */
package com.sybelio.seer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import com.example.demo_test.GudaActivity;
import com.sybelio.scode.GiftController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ActivityController<MainActivity> controller;

	/** Android starts the app and MainActivity with a SIM of that operator */
	private MainActivity launch(String simOperator) {
		Context app = RuntimeEnvironment.getApplication();
		// The operator and switches are set before setup(), which creates, starts and resumes the
		// activity, so they are in place when it first runs.
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator(simOperator);
		MainActivity.a1 = 0;
		MainActivity.j1 = 1;
		MainActivity.isIDM = false;
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		return controller.get();
	}

	/** what reached the game object and the SDK stand-in, in order */
	private static List<String> logged(String tag) {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.add(item.msg);
		}
		return lines;
	}

	private static SharedPreferences store() {
		// The file that cmgame.shared_in writes, so tests can read back the switches the activity
		// stored.
		return RuntimeEnvironment.getApplication().getSharedPreferences("cmgame", Context.MODE_PRIVATE);
	}

	@After
	public void noReply() {
		// Runs even when a test fails, so setBuyInfo answers what = -1 in later tests.
		System.clearProperty("guda.buyinfo");
	}

	@Test
	public void launchFindsCarrierEditionAndHandsKefuToTheGame() {
		Context app = RuntimeEnvironment.getApplication();
		// Gives the package one known signature, so the expected MD5Code below is fixed.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] {new Signature("0102")};
		MainActivity activity = launch("46000");
		assertEquals(1, MainActivity.phoneType);
		assertEquals("0cb988d042a7f28dd5fe2b55b3f5ac7a", MainActivity.MD5Code);
		assertEquals(1, MainActivity.Edition);
		assertTrue(CmgameApplication.cmInit);
		assertSame(activity, GiftController.activity);
		// setKefu forwards the kefu meta-data unchanged, so this checks that the manifest's line
		// reached GameMain.
		assertTrue(logged("Unity").contains("GameMain.SetKefu(客服电话：400-000-0000)"));
		assertEquals(1, store().getInt("v1", -1));
		controller.pause();
		assertTrue(logged("Guda").contains("ThirdPartyPause"));
	}

	@Test
	public void showToastShowsTheText() {
		launch("46000");
		MainActivity.showToast("你好");
		assertEquals("你好", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void orderOnChinaMobileUnpaidFailsAndCounts() {
		// Set before launch, so isGoodLac for carrier 1 would return 0 with this area code of 9.
		GsmCellLocation cell = new GsmCellLocation();
		cell.setLacAndCid(9, 1);
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setCellLocation(cell);
		MainActivity activity = launch("46000");
		// With no active network, item 4 still reaches MiguPay as code 004, and its unpaid answer
		// gives one PayFailed.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		MainActivity.order(4);
		assertTrue(logged("Guda").contains("MiguPay 004: unpaid"));
		assertTrue(logged("Guda").contains("tongJi 230"));
		assertEquals(1, failures());
	}

	/**
	 * Counts every PayFailed since the test began, so the checks compare running totals: three
	 * refusals in a row give 3.
	 */
	private static int failures() {
		return (int) logged("Unity").stream().filter(line -> line.contains("PayFailed")).count();
	}

	@Test
	public void orderIsRefusedBeforeAnyPay() {
		MainActivity activity = launch("46000");
		// With a1 = 2 the order fails at once; the last assertion shows that none of the three
		// refusals reached a pay method.
		MainActivity.a1 = 2;
		MainActivity.order(1);
		assertEquals(1, failures());
		MainActivity.a1 = 0;
		shadowOf(activity.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		MainActivity.order(1);
		assertEquals("请插入手机卡", ShadowToast.getTextOfLatestToast());
		shadowOf(activity.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		MainActivity.order(1);
		assertEquals("获取失败，请连接网络后重试", ShadowToast.getTextOfLatestToast());
		assertEquals(3, failures());
		assertFalse(logged("Guda").stream().anyMatch(line -> line.contains("Pay ")));
	}

	@Test
	public void orderOnChinaUnicomClosesItsProgressDialog() {
		launch("46001");
		// The Unicom pay answers result 2, after which the ProgressDialog must already be closed
		// and the toast shown.
		MainActivity.order(2);
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof ProgressDialog);
		assertFalse(loading.isShowing());
		assertTrue(logged("Guda").contains("tongJi 2034"));
		assertEquals("道具下发失败", ShadowToast.getTextOfLatestToast());
		assertEquals(1, failures());
	}

	@Test
	public void orderOnChinaTelecom() {
		MainActivity activity = launch("46003");
		// With isIDM false, Telecom item 3 goes straight to EgamePay at 1000; isIDM true with c1 =
		// 0 routes it through EgameDialog, whose text shows 1000 / 100 = 10.
		MainActivity.order(3);
		assertTrue(logged("Guda").contains("EgamePay 1000: unpaid"));
		assertTrue(logged("Guda").contains("tongJi 1030"));
		MainActivity.isIDM = true;
		MainActivity.c1 = 0;
		MainActivity.order(3);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定花费10元购买赛尔豆礼包吗?", shadowOf(confirm).getMessage().toString());
		int failed = failures();
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// AlertDialog buttons deliver clicks through a handler message, so the main looper must
		// run before payFailure can be seen.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(failed + 1, failures());
		// A channelId of qihu055 makes the same order refuse the carrier with a toast.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData.putString("channelId", "qihu055");
		MainActivity.order(3);
		assertEquals("暂不支持该手机运营商", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void paidOrderCompletes() throws Exception {
		launch("46000");
		// Replaces the private static instance with one whose MiguPay answers 1, and restores it
		// in finally so later tests get the unpaid one; on this path 1 counts as paid.
		Field instance = GudaActivity.class.getDeclaredField("instance");
		instance.setAccessible(true);
		GudaActivity unpaid = GudaActivity.getInstance();
		instance.set(null, new GudaActivity() {
			@Override
			public void MiguPay(String payCode, GudaActivity.Callback callback) {
				callback.excute(1);
			}
		});
		try {
			MainActivity.order(1);
		} finally {
			instance.set(null, unpaid);
		}
		assertTrue(logged("Guda").contains("tongJi 29"));
		assertTrue(logged("Unity").contains("GameMain.PayComplete(支付成功)"));
	}

	@Test
	public void switchesFollowTheServersReply() throws Exception {
		launch("46000");
		File reply = File.createTempFile("buyinfo", ".json");
		reply.deleteOnExit();
		// Here x maps a1 to q7 and v1 to w2: a1 is expected to take q7's 5 rather than the
		// top-level 9, and v1 w2's 0, while d1 and g1, which x leaves unmapped, are read under
		// their own names; h1 is absent but expected to be 1.
		Files.write(reply.toPath(), "{\"x\":{\"a1\":\"q7\",\"v1\":\"w2\"},\"q7\":5,\"w2\":0,\"a1\":9,\"d1\":1,\"g1\":0}".getBytes("UTF-8"));
		System.setProperty("guda.buyinfo", reply.getPath());
		MainActivity.getSetbuyinfo();
		assertEquals(5, MainActivity.a1);
		assertEquals(0, MainActivity.v1);
		assertEquals(1, MainActivity.d1);
		assertEquals(0, MainActivity.g1);
		assertEquals(1, MainActivity.h1);
		assertEquals(5, store().getInt("a1", -1));
		assertEquals(0, store().getInt("v1", -1));
		assertEquals(1, store().getInt("d1", -1));

		Files.write(reply.toPath(), "busy".getBytes("UTF-8"));
		// A reply that is not JSON leaves a1 at 5 and logs an error under tag ysj.
		MainActivity.getSetbuyinfo();
		assertEquals(5, MainActivity.a1);
		assertTrue(ShadowLog.getLogsForTag("ysj").stream().anyMatch(i -> i.type == Log.ERROR));

		System.clearProperty("guda.buyinfo");
		// With no property, setBuyInfo answers what = -1; the stored v1 goes back to 1, while the
		// stored a1 and the static v1 keep their values.
		MainActivity.getSetbuyinfo();
		assertEquals(1, store().getInt("v1", -1));
		assertEquals(5, store().getInt("a1", -1));
		assertEquals(0, MainActivity.v1);
	}

	@Test
	public void exitAsksFirst() {
		MainActivity activity = launch("46000");
		MainActivity.Exit();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出游戏吗?", shadowOf(ask).getMessage().toString());
		// Cancel only closes the dialog; the activity keeps running.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ask.isShowing());
		assertFalse(activity.isFinishing());
		MainActivity.Exit();
		// A security manager that refuses exit makes an exit call from the positive button throw
		// instead of ending the test JVM; checkPermission allows everything else, and the old
		// manager is restored in finally.
		SecurityManager keep = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("test keeps the process");
			}
			@Override
			public void checkPermission(java.security.Permission perm) {
			}
		});
		try {
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			System.setSecurityManager(keep);
		}
		assertTrue(activity.isFinishing());
		assertTrue(logged("Guda").containsAll(java.util.Arrays.asList("ThirdPartyDestroy", "GudaOnDestroy")));
	}
}
