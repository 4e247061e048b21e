/*
 * One shared SQLite helper on the application context. It creates the notification table on first
 * open and hands each query, update and insert to a new Notifications object. Deleting the
 * database closes the helper first; the next open runs onCreate again and rebuilds the table.
 */
package com.telnotix.driver.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telnotix.driver.biz.Notifications;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 本地数据库：消息通知表。读写交给 biz.Notifications。
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "telnotix_driver.db";
	private static final int DB_VERSION = 1;
	/**
	 * Built once in getInstance; synchronizing that method stops two threads from creating two
	 * helpers.
	 */
	private static DBHelper instance;
	private Context context;

	private DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	public static synchronized DBHelper getInstance(Context context) {
		if (instance == null) {
			// The application context keeps the singleton from holding on to an activity.
			instance = new DBHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// AUTOINCREMENT makes notiId keep growing without reusing the ids of deleted rows; is_read
		// and noti_time are stored as text.
		db.execSQL("CREATE TABLE TABLE_MESSAGE_NOTIFICATION (notiId INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "title TEXT, content TEXT, is_read TEXT, noti_time TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public ArrayList<HashMap<String, Object>> queryNotifications(Context context, int currentPage, String isRead) {
		return new Notifications(context).queryNotifications(currentPage, isRead);
	}

	public ArrayList<HashMap<String, Object>> queryAllNotifications(Context context, int currentPage) {
		return new Notifications(context).queryAllNotifications(currentPage);
	}

	public int updateNotifications(Context context, String isRead, ContentValues values) {
		return new Notifications(context).updateNotifications(isRead, values);
	}

	public void insertNotification(ContentValues values) {
		// Uses the stored application context rather than one from the caller.
		new Notifications(context).insertNotification(values);
	}

	/** 删除整个数据库文件，下次使用时重新建表 */
	public void deleteDatabase(Context context) {
		// Closing first releases the open connection before the file is removed.
		close();
		context.deleteDatabase(DB_NAME);
	}
}
