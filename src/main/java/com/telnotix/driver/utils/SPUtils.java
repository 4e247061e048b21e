/*
 * Saves objects with Java serialization into a file named by the key in the app's files directory.
 * Reading back gives null if nothing was saved or reading fails.
 */
package com.telnotix.driver.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 把可序列化的对象存到应用目录中的文件，按 key 取回。
 */
public class SPUtils {

	/**
	 * Saving under an existing key overwrites that file. A write failure is only logged, so
	 * readObject may then return null or an older value.
	 */
	public static void saveObject(Context context, String key, Object object) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), key)));
			out.writeObject(object);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 没有存过或读取失败时返回 null */
	public static Object readObject(Context context, String key) {
		File file = new File(context.getFilesDir(), key);
		if (!file.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			Object object = in.readObject();
			in.close();
			return object;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
