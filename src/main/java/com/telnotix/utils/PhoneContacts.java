/*
 * Spares callers from handling the background task: they pass a callback and get a single string
 * back.
 */
package com.telnotix.utils;

import android.content.Context;
import android.text.TextUtils;

import com.telnotix.driver.biz.ContactBiz;
import com.telnotix.driver.entity.Contact;

import java.util.List;

/**
 * 手机通讯录：ContactBiz 在后台读出联系人，读完在主线程以 "姓名:电话,姓名:电话" 交给回调
 */
public class PhoneContacts {

	public interface IContactCallback {
		void callback(String contacts);
	}

	/** onlyWithPhone 为 true 时略过没有电话的联系人；没有联系人时回调空字符串 */
	public static void getContacts(Context context, final IContactCallback callback, final boolean onlyWithPhone) {
		// ContactBiz is subclassed only to override onPostExecute, and execute starts the read.
		new ContactBiz(context) {
			@Override
			protected void onPostExecute(List<Contact> contacts) {
				StringBuilder result = new StringBuilder();
				for (Contact contact : contacts) {
					if (onlyWithPhone && TextUtils.isEmpty(contact.getPhone())) {
						continue;
					}
					// A comma goes before every entry but the first, so two contacts give
					// "A:1,B:2" with no trailing comma.
					if (result.length() > 0) {
						result.append(",");
					}
					// When onlyWithPhone is false, a contact without a phone still adds its name
					// and a colon.
					result.append(contact.getName()).append(":").append(contact.getPhone());
				}
				callback.callback(result.toString());
			}
		}.execute();
	}
}
