// Stand-in for the Unity engine's player (com.unity3d.player.UnityPlayer), which is not served by any registry.
// It renders nothing: it holds a plain view, an empty settings Bundle, and logs (tag "UnityPlayer") each call it gets.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

public class UnityPlayer {
	private static final String TAG = "UnityPlayer";
	private final Bundle settings = new Bundle();
	private final View view;

	public UnityPlayer(Context context) {
		view = new View(context);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		Log.i(TAG, "created for " + context.getClass().getSimpleName());
	}

	public Bundle getSettings() {
		return settings;
	}

	public View getView() {
		return view;
	}

	public void init(int glesMode, boolean trueColor8888) {
		Log.i(TAG, "init glesMode=" + glesMode + " trueColor8888=" + trueColor8888);
	}

	public void quit() {
		Log.i(TAG, "quit");
	}

	public void pause() {
		Log.i(TAG, "pause");
	}

	public void resume() {
		Log.i(TAG, "resume");
	}

	public void configurationChanged(Configuration newConfig) {
		Log.i(TAG, "configurationChanged orientation=" + newConfig.orientation);
	}

	public void windowFocusChanged(boolean hasFocus) {
		Log.i(TAG, "windowFocusChanged " + hasFocus);
	}

	public boolean onKeyMultiple(int keyCode, int count, KeyEvent event) {
		Log.i(TAG, "onKeyMultiple keyCode=" + keyCode + " count=" + count);
		return true;
	}

	public static void UnitySendMessage(String gameObject, String method, String message) {
		// The real UnitySendMessage delivers the message to a script method on the named
		// GameObject; this stub only logs it.
		Log.i(TAG, "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
	}
}
