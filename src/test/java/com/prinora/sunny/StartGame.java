// The start example (not a test: run it with -Dtest=StartGame, see README.md). It launches the game's
// launcher activity under Robolectric as Android would, then does the game scripts' part: pay(amount) for
// each amount in -Dfuel (comma-separated). What the stand-ins log is printed.
package com.prinora.sunny;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		System.out.println("launching " + launch.getComponent().getClassName());
		Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup();

		String fuel = System.getProperty("fuel", "");
		for (String amount : fuel.isEmpty() ? new String[0] : fuel.split(",", -1)) {
			System.out.println("game script: pay(\"" + amount + "\")");
			UnityPlayerNativeActivity.currentActivity.pay(amount);
		}
	}
}
