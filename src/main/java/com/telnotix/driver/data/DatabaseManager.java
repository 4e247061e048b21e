/*
 * Single shared holder of the DBHelper singleton; closeDatabase closes the helper's open database.
 */
package com.telnotix.driver.data;

import android.content.Context;

/**
 * 管理 DBHelper 打开的数据库，写完后关闭。
 */
public class DatabaseManager {
	private static DatabaseManager instance;
	private DBHelper helper;

	private DatabaseManager(DBHelper helper) {
		this.helper = helper;
	}

	public static synchronized DatabaseManager getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseManager(DBHelper.getInstance(context));
		}
		return instance;
	}

	public synchronized void closeDatabase() {
		// Closing only releases connections; the helper opens the database again on its next
		// getReadableDatabase or getWritableDatabase call.
		helper.close();
	}
}
