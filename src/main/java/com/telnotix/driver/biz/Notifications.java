/*
 * Stores and reads message notifications in TABLE_MESSAGE_NOTIFICATION through one SQLiteDatabase
 * taken from DBHelper in the constructor and reused by every method. Inserts, updates and bulk
 * deletes run in a transaction marked successful only when the statement completes, so an
 * exception rolls it back; exceptions are printed, not thrown. Each write then calls
 * dm.closeDatabase(), which the two query methods do not. Query rows become maps keyed by column
 * name.
 */
package com.telnotix.driver.biz;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.telnotix.driver.data.DBHelper;
import com.telnotix.driver.data.DatabaseManager;

import java.util.ArrayList;
import java.util.HashMap;

public class Notifications {

	private DatabaseManager dm;
	private DBHelper dbh;
	private SQLiteDatabase db;

	public Notifications(Context context) {
		this.dm = DatabaseManager.getInstance(context);
		this.dbh = DBHelper.getInstance(context);
		this.db = this.dbh.getWritableDatabase();
	}
	
	//保存一条消息到数据库
	public void insertNotification(ContentValues values){
		try {
			db.beginTransaction();
			db.insert("TABLE_MESSAGE_NOTIFICATION", null, values);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			dm.closeDatabase();
		}
	}

	// 更新指定已读状态的全部消息通知
	public int updateNotifications(String is_read, ContentValues values) {
		// Stays 0 when no row has the given is_read value and also when update throws.
		int number = 0;
		try {
			db.beginTransaction();
			number = db.update("TABLE_MESSAGE_NOTIFICATION", values, "is_read =?", new String[] { is_read });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			dm.closeDatabase();
		}
		return number;
	}

	// 按已读状态获取消息通知
	public ArrayList<HashMap<String, Object>> queryNotifications(int currentPage, String is_read) {
		String sql = "SELECT * FROM TABLE_MESSAGE_NOTIFICATION where is_read=? order by notiId desc";
		ArrayList<HashMap<String, Object>> notifications = new ArrayList<HashMap<String, Object>>();
		try {
			db.beginTransaction();
			Cursor cursor = db.rawQuery(sql, new String[] { is_read });
			if (null != cursor && cursor.getCount() > 0) {
				mapToNotifications(notifications, cursor);
				cursor.close();
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return notifications;
	}

	// 获取消息通知
		public ArrayList<HashMap<String, Object>> queryAllNotifications(int currentPage) {
			// currentPage is zero-based with ten rows per page, newest notiId first: page 0 starts
			// at offset 0, and page 2 skips 20 rows and returns rows 21 to 30.
			String sql = "SELECT * FROM TABLE_MESSAGE_NOTIFICATION order by notiId desc limit 10 offset " + (currentPage * 10);
			ArrayList<HashMap<String, Object>> notifications = new ArrayList<HashMap<String, Object>>();
			try {
				db.beginTransaction();
				Cursor cursor = db.rawQuery(sql, null);
				if (null != cursor && cursor.getCount() > 0) {
					mapToNotifications(notifications, cursor);
					cursor.close();
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
			return notifications;
		}

	// 根据id删除一条消息通知
		public void deleteNotification(String notiId) {
			if(db!=null){
				try {
					String sql = "DELETE FROM TABLE_MESSAGE_NOTIFICATION WHERE notiId = ?";
					// Runs outside a transaction; notiId is bound as a parameter, and only
					// SQLException is caught.
					db.execSQL(sql, new Object[] { notiId });
				} catch (SQLException e) {
					e.printStackTrace();
				} finally {
					dm.closeDatabase();
				}
			}
		}
		
	// 删除全部
	public int deleteNotifications() {
		int number = 0;
		try {
			db.beginTransaction();
			// A null where clause deletes every row; the count removed is returned, or 0 if delete
			// throws.
			number = db.delete("TABLE_MESSAGE_NOTIFICATION", null, null);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			dm.closeDatabase();
		}
		return number;
	}
	
	/**
	 * Reads from the cursor's current position forward, so callers pass a fresh cursor; every
	 * column is read with getString, so notiId arrives as a String, and a missing column name
	 * makes getColumnIndex return -1 and the read fail.
	 */
	private void mapToNotifications(ArrayList<HashMap<String, Object>> notifications, Cursor cursor) {
		if (null != cursor && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				HashMap<String, Object> mapItem = new HashMap<String, Object>();
				mapItem.put("notiId", cursor.getString(cursor.getColumnIndex("notiId")));
				mapItem.put("title", cursor.getString(cursor.getColumnIndex("title")));
				mapItem.put("content", cursor.getString(cursor.getColumnIndex("content")));
				mapItem.put("is_read", cursor.getString(cursor.getColumnIndex("is_read")));
				mapItem.put("noti_time", cursor.getString(cursor.getColumnIndex("noti_time")));
				notifications.add(mapItem);
			}
		}
	}
}
