/*
 * Runs UnityPlayerNativeActivity under Robolectric against the logging stubs and checks its
 * behaviour only through the log messages each stub writes under its own tag. Every test builds a
 * fresh activity. launch() clears the log after setup, so only the action under test is checked.
 * The Purchase stub never answers paid, so the paid and query tests take the activity's private
 * listener by reflection and call its callbacks directly with chosen codes and extra info.
 */
package com.prinora.sunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import mm.purchasesdk.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerNativeActivityTest {
	private static List<String> messages(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
	}

	/**
	 * Clearing after setup drops the startup messages (player init, billing init, first resume),
	 * so assertions see only what the test itself caused.
	 */
	private static UnityPlayerNativeActivity launch() {
		UnityPlayerNativeActivity activity = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
		ShadowLog.clear();
		return activity;
	}

	// The game's side of a paid order: the billing SDK answers the listener that the activity handed it.
	private static IAPListener listenerOf(UnityPlayerNativeActivity activity) throws Exception {
		// The lookup depends on the private field name mListener; renaming that field makes these
		// tests fail with NoSuchFieldException.
		Field field = UnityPlayerNativeActivity.class.getDeclaredField("mListener");
		field.setAccessible(true);
		return (IAPListener) field.get(activity);
	}

	@Test
	public void startShowsThePlayerAndSetsUpBilling() {
		// Does not use launch(), because the startup log messages are exactly what this test
		// checks.
		UnityPlayerNativeActivity activity = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();

		assertSame(activity, UnityPlayerNativeActivity.currentActivity);
		View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertSame(activity.mUnityPlayer.getView(), content);
		assertTrue(content.isFocused());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(messages("UnityPlayer").contains("init glesMode=1 trueColor8888=false"));
		// get(0) requires the init callback's message to be the first one logged under the
		// IAPListener tag.
		assertTrue(messages("IAPListener").get(0).startsWith("Init finish, status code = "));
	}

	@Test
	public void lifecycleFocusConfigurationAndKeysReachThePlayer() {
		ActivityController<UnityPlayerNativeActivity> controller =
				Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
		UnityPlayerNativeActivity activity = controller.get();
		ShadowLog.clear();
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;

		// The configuration change is expected to log orientation=2, which is
		// ORIENTATION_LANDSCAPE, and to leave nothing under TCAgent.
		controller.pause().resume().configurationChange(landscape).windowFocusChanged(false);
		// The fifth argument is the repeat count, so this ACTION_MULTIPLE event for KEYCODE_A (29)
		// must log "keyCode=29 count=3" and report the key as handled.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_A, 3)));
		// A plain ACTION_DOWN must not reach the player, because the expected list has no message
		// for it.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_B));
		// stop logs nothing; destroy is the step that must produce "quit".
		controller.pause().stop().destroy();

		assertEquals(Arrays.asList("pause", "resume", "configurationChanged orientation=2", "windowFocusChanged false",
				"onKeyMultiple keyCode=29 count=3", "pause", "quit"), messages("UnityPlayer"));
		assertEquals(Arrays.asList("onPause UnityPlayerNativeActivity", "onResume UnityPlayerNativeActivity",
				"onPause UnityPlayerNativeActivity"), messages("TCAgent"));
	}

	@Test
	public void unpaidOrderTellsMainHandlerPayFail() {
		launch().pay("45");

		// In these tests the amount 45 maps to pay code YOUR_APP_ID03. The stub answers NOT_PAID
		// with null extras, so the game hears payFail(0) and analytics gets no event.
		assertTrue(messages("Purchase").get(0).startsWith("order YOUR_APP_ID03:"));
		assertEquals(Arrays.asList("UnitySendMessage MainHandler.payFail(0)"), messages("UnityPlayer"));
		assertTrue(messages("TCAgent").isEmpty());
	}

	@Test
	public void paidOrderTellsTalkingDataAndMainHandlerTheFuel() throws Exception {
		HashMap<String, String> extraInfo = new HashMap<String, String>();
		extraInfo.put("Paycode", "YOUR_APP_ID04");
		extraInfo.put("OrderId", "order-1");

		// 104 is one of the stub's paid codes, and YOUR_APP_ID04 is expected to be worth 140: the
		// event label is "140" and its map is {140=1}.
		listenerOf(launch()).onBillingFinish(104, extraInfo);

		assertEquals(Arrays.asList("onEvent 买油 140 {140=1}"), messages("TCAgent"));
		assertEquals(Arrays.asList("UnitySendMessage MainHandler.paySuccess(140)"), messages("UnityPlayer"));
	}

	@Test
	public void paidWithoutExtraInfoTellsMainHandlerPayFail() throws Exception {
		// Even with paid code 102, null extra info must give payFail(0) rather than an exception
		// or a success.
		listenerOf(launch()).onBillingFinish(102, null);

		assertEquals(Arrays.asList("UnitySendMessage MainHandler.payFail(0)"), messages("UnityPlayer"));
		assertTrue(messages("TCAgent").isEmpty());
	}

	@Test
	public void amountThatIsNoNumberOrdersNothing() {
		UnityPlayerNativeActivity activity = launch();

		activity.pay("abc");
		assertTrue(messages("Purchase").isEmpty());
		assertTrue(messages("UnityPlayer").isEmpty());

		activity.pay("5");
		// A following valid amount still orders (5 maps to YOUR_APP_ID01), so a non-numeric amount
		// is dropped without disturbing later orders.
		assertTrue(messages("Purchase").get(0).startsWith("order YOUR_APP_ID01:"));
	}

	@Test
	public void queryAndUnsubscribeAnswers() throws Exception {
		IAPListener listener = listenerOf(launch());
		HashMap<String, String> extraInfo = new HashMap<String, String>();
		extraInfo.put("Paycode", "YOUR_APP_ID02");
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The unsubscribe result goes to standard output, not to the log, so it is captured here.
		// UTF-8 keeps its Chinese text intact, and the finally block restores stdout even when a
		// callback throws.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			listener.onQueryFinish(101, extraInfo);
			listener.onQueryFinish(200, null);
			listener.onUnsubscribeFinish(200);
		} finally {
			System.setOut(out);
		}

		// Both query answers are logged with their code, whether the extra info is present or
		// null. onUnsubscribeFinish adds nothing under this tag.
		assertEquals(Arrays.asList("license finish, status code = 101", "license finish, status code = 200"),
				messages("IAPListener"));
		assertTrue(printed.toString("UTF-8").contains("退订结果：" + Purchase.getReason(200)));
	}
}
