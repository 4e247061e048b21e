/*
 * Receives push-service broadcasts and handles each by its action. Registration IDs, custom
 * messages, rich-push callbacks, connection changes and unknown actions are only logged. A newly
 * received notification triggers a "refreshMsg" broadcast limited to this app's package, then goes
 * to saveMessage. An opened notification also goes to saveMessage and then starts MessageActivity.
 * saveMessage writes to the database only for the received marker, so an opened notification
 * parses its extras but stores nothing.
 */
package com.telnotix.driver.jpush;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telnotix.driver.activity.MessageActivity;
import com.telnotix.driver.config.AppSettings;
import com.telnotix.driver.data.DBHelper;
import com.telnotix.utils.TimeUtils;

public class JpushReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	public static final String ACTION_NOTIFICATION_RECEIVED = "com.telnotix.driver.ACTION_NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "com.telnotix.driver.ACTION_NOTIFICATION_OPENED";
	public static boolean isForeground = false;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[JpushReceiver] 接收Registration Id : " + regId);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[JpushReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[JpushReceiver] 接收到推送下来的通知的ID: ");
			// Tags the intent with this class's own action string so saveMessage can tell which
			// branch called it; only this RECEIVED marker leads to a database insert.
			intent.putExtra("action", ACTION_NOTIFICATION_RECEIVED);
			Intent broad = new Intent();
			broad.setAction("refreshMsg");
			// Setting the package keeps the refresh broadcast inside this app.
			broad.setPackage(context.getPackageName());
			context.sendBroadcast(broad);
			saveMessage(context, intent);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[JpushReceiver] 用户点击打开了通知");
			intent.putExtra("action", ACTION_NOTIFICATION_OPENED);
			saveMessage(context, intent);
			//打开自定义的Activity
			Intent i = new Intent(context, MessageActivity.class);
			// Starting an activity from a receiver's context, which is not an Activity, needs a
			// new task.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[JpushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[JpushReceiver]" + intent.getAction() + " connected state change to "+connected);
		} else {
			Log.d(TAG, "[JpushReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * Reads alert text and title from the push extras and parses EXTRA_EXTRA as JSON; returns with
	 * nothing stored when that JSON parses to null.
	 */
	private void saveMessage(Context context, Intent intent){
		Bundle bundle = intent.getExtras();
		String content = bundle.getString(JPushInterface.EXTRA_ALERT);
		String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
		
		String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
		JSONObject obj = JSON.parseObject(extra);
		if(obj==null || obj.equals(""))
			return;
		// Stays empty when the extras have no "action" key, and messageHandler then does nothing.
		String toAction="";
		if(obj.containsKey("action"))
			toAction = (String)obj.get("action");
		long currentTimeMillis = 0;
		if (obj.containsKey("currentTimeMillis")) {
			// String.valueOf lets the time arrive as a JSON number or a numeric string; a
			// non-numeric value makes parseLong throw.
			currentTimeMillis = Long.parseLong(String.valueOf(obj
							.get("currentTimeMillis")));
		}
		String action = intent.getStringExtra("action");
		if(ACTION_NOTIFICATION_RECEIVED.equals(action)){
        	ContentValues values=new ContentValues();
			values.put("title", title);
			values.put("content", content);
			values.put("noti_time", TimeUtils.getSureTime("yyyy-MM-dd HH:mm", currentTimeMillis));
			// The read flag is stored as the text "false", not a boolean.
			values.put("is_read", "false");
			DBHelper.getInstance(context).insertNotification(values);
			messageHandler(context, toAction);
		}
	}
	
	/**
	 * Only the key "1001" has an effect: it sets the check state to "1". Other keys are ignored,
	 * and any exception is printed and swallowed.
	 */
	private void messageHandler(Context context,String key){
		try {
			//change Status
			if("1001".equals(key)){
				AppSettings.setCheckState(context, "1");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
