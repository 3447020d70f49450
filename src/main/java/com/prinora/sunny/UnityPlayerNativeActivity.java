/*
 * Hosts the Unity player full-screen and connects the game's in-app purchases to the
 * mm.purchasesdk SDK. onCreate builds the player view, then initializes the shared Purchase
 * instance with this activity and one IAPListener. Later the game calls pay with a fuel amount,
 * which getPayCode turns into a pay code for Purchase.order. The listener turns the result back
 * into a fuel amount and calls paySuccess or payFail, which forward it to the Unity object
 * "MainHandler"; successes are logged to TalkingData first. Lifecycle callbacks go to both
 * UnityPlayer and TCAgent.
 */
package com.prinora.sunny;

import android.app.NativeActivity;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tendcloud.tenddata.TCAgent;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import mm.purchasesdk.Purchase;

public class UnityPlayerNativeActivity extends NativeActivity 
{
	private static final String APPID = "YOUR_APP_ID";
	private static final String APPKEY = "YOUR_APP_KEY";
	private static final int  PRODUCT_NUM = 1;
	/**
	 * Static and shared; it is set in initPaySdk, so calling pay before onCreate has run throws
	 * NullPointerException, which pay catches and prints.
	 */
	private static Purchase purchase = null;
	/**
	 * Set in onCreate so pay and sendEventToTalkingdata can pass the live activity to the SDKs.
	 */
	public static UnityPlayerNativeActivity currentActivity;
	protected UnityPlayer mUnityPlayer;
	private IAPListener mListener;
	// Setup activity layout
	@Override protected void onCreate (Bundle savedInstanceState)
		{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		getWindow().takeSurface(null);
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		getWindow().setFormat(PixelFormat.RGB_565);

		currentActivity = this;

		mUnityPlayer = new UnityPlayer(this);
		if (mUnityPlayer.getSettings ().getBoolean ("hide_status_bar", true))
			getWindow ().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

		int glesMode = mUnityPlayer.getSettings().getInt("gles_mode", 1);
		boolean trueColor8888 = false;
		mUnityPlayer.init(glesMode, trueColor8888);

		View playerView = mUnityPlayer.getView();
		setContentView(playerView);
		playerView.requestFocus();
		// Runs after the player exists, since the listener created there calls back into this
		// activity.
		initPaySdk();
		
		}

	// Quit Unity
	@Override protected void onDestroy ()
		{
		mUnityPlayer.quit();
		super.onDestroy();
		}

	// Pause Unity
	@Override protected void onPause()
		{
		super.onPause();
		TCAgent.onPause(this);
		mUnityPlayer.pause();
		}

	// Resume Unity
	@Override protected void onResume()
		{
		super.onResume();
		TCAgent.onResume(this);
		mUnityPlayer.resume();
		}

	// Notify Unity of the configuration change.
	@Override public void onConfigurationChanged(Configuration newConfig)
		{
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
		}

	// Notify Unity of the focus change.
	@Override public void onWindowFocusChanged(boolean hasFocus)
		{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
		}

	// Forward multiple-key events to Unity.
	@Override public boolean dispatchKeyEvent(KeyEvent event)
		{
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
		{
			return mUnityPlayer.onKeyMultiple(event.getKeyCode(), event.getRepeatCount(), event);
		}
		return super.dispatchKeyEvent(event);
	}
	
	public void pay(String desc){
		try {
			// Errors from the SDK, or a non-numeric desc in getPayCode, are caught and only
			// printed, so the game gets no payFail for them.
			purchase.order(currentActivity, getPayCode(desc), mListener);
			System.out.println("start pay");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void sendEventToTalkingdata(String eventId){
		HashMap<String,String> map = new HashMap<String,String>();
        // The amount serves as both event label and map key, for example "45" gives label "45" and
        // map {"45":"1"}.
        map.put(eventId, "1");//对该事件标记属性
        //将该事件发送到TalkingData后台
        TCAgent.onEvent(currentActivity, "买油", eventId, map);
	}
	//根据支付指令索引返回对应油加值
	public int getFuelNumByIndex(int payIndex){
		int fuelNum=0;
		// The inverse of getPayCode: indexes 1 to 4 map to 5, 18, 45 and 140, and any other index
		// gives 0.
		switch (payIndex) {
		case 1:
			fuelNum=5;
			break;
		case 2:
			fuelNum=18;
			break;
		case 3:
			fuelNum=45;
			break;
		case 4:
			fuelNum=140;
			break;
		default:
			break;
		}
		return fuelNum;
	}
	//根据油加值返回对应支付代码
	private String getPayCode(String desc){
		int num=Integer.parseInt(desc);
		int payindex=0;
		switch (num) {
		case 5:
			payindex=1;
			break;
		case 18:
			payindex=2;
			break;
		case 45:
			payindex=3;
			break;
		case 140:
			payindex=4;
			break;
		default:
			break;
		}
		// Example: desc "18" gives index 2 and returns APPID followed by "02"; an unlisted amount
		// gives index 0 and the suffix "00".
		return APPID+"0"+payindex;
	}
	public void payFail(String desc){
		UnityPlayer.UnitySendMessage("MainHandler", "payFail", desc);
	}
	public void paySuccess(String desc){
		//发送到talkingdata
		sendEventToTalkingdata(desc);
		UnityPlayer.UnitySendMessage("MainHandler", "paySuccess", desc);
	}
	private void initPaySdk() {
		mListener = new IAPListener(this);
		purchase = Purchase.getInstance();
		try {
				purchase.setAppInfo(APPID, APPKEY);
		} catch (Exception e1) {
				e1.printStackTrace();
		}
		try {
				purchase.init(currentActivity, mListener);
		} catch (Exception e) {
				e.printStackTrace();
		}
	}
}
