// Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata.TCAgent), not served by any registry.
// It sends nothing: it logs (tag "TCAgent") what it gets.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TCAgent {
	private static final String TAG = "TCAgent";

	public static void onPause(Context context) {
		Log.i(TAG, "onPause " + context.getClass().getSimpleName());
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onEvent(Context context, String eventId, String label, Map map) {
		Log.i(TAG, "onEvent " + eventId + " " + label + " " + map);
	}
}
