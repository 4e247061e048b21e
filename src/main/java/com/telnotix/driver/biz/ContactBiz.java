/*
 * Loads the device's contacts on a background thread: doInBackground calls loadContacts, which
 * walks the contacts table and, for each contact id, queries the data table to fill in name,
 * phone, email and address. The constructor's Context supplies the ContentResolver and is cast to
 * LeadingshuhuozhuActivity in onPostExecute, so the task must be built with that activity.
 */
package com.telnotix.driver.biz;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import com.telnotix.driver.activity.LeadingshuhuozhuActivity;
import com.telnotix.driver.entity.Contact;

import java.util.ArrayList;
import java.util.List;

public class ContactBiz extends AsyncTask<String, String, List<Contact>> {

	private Context context;

	public ContactBiz(Context context) {
		this.context = context;
	}

	@Override
	protected List<Contact> doInBackground(String... params) {
		List<Contact> contacts = loadContacts();
		return contacts;
	}


	private List<Contact> loadContacts() {
		ContentResolver resolver = context.getContentResolver();
		Uri contactContentUri = ContactsContract.Contacts.CONTENT_URI;

		String[] contactsProjection = new String[]{ContactsContract.Contacts._ID,
				ContactsContract.Contacts.PHOTO_ID};
		// With no selection or sort order, every contact is returned; column 0 is _ID and column 1
		// PHOTO_ID, so the getInt indexes below depend on the projection's order.
		Cursor cursor = resolver.query(contactContentUri, contactsProjection, null, null, null);
		List<Contact> contacts = new ArrayList<Contact>();
		while (cursor.moveToNext()) {
			Contact contact = new Contact();
			int contactId = cursor.getInt(0);
			int photoId = cursor.getInt(1);
			contact.setId(contactId);
			contact.setPhotoId(photoId);

			//以下的内容是通过获取contactId来查询data表中该联系人的具体信息
			Uri dataContentUri = ContactsContract.Data.CONTENT_URI;
			// Phone.NUMBER is the shared data1 column, where each kind keeps its main value: the
			// email address, the number, the formatted address or the display name, so one column
			// serves every branch below.
			String[] dataProjection = new String[]{ContactsContract.CommonDataKinds.StructuredName._ID, ContactsContract.CommonDataKinds.StructuredName.MIMETYPE, ContactsContract.CommonDataKinds.Phone.NUMBER};
			// The contact _ID is matched against the data rows' CONTACT_ID, so the rows of every raw
			// contact joined into this contact are found.
			Cursor dataCursor = resolver.query(dataContentUri, dataProjection, ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID + "=?", new String[]{String.valueOf(contactId)}, null);
			// Each setter overwrites, so when a contact has several rows of one kind, the last row
			// read wins; two phone numbers leave only the second in phone.
			while (dataCursor.moveToNext()) {
				dataCursor.getInt(0);
				String mimeType = dataCursor.getString(1);
				String data1 = dataCursor.getString(2);
				if (mimeType.equals(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)) { // email
					contact.setEmail(data1);
				} else if (mimeType.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) { // 电话
					contact.setPhone(data1);
				} else if (mimeType.equals(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)) { // 地址
					contact.setAddress(data1);
				} else if (mimeType.equals(ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)) { // photo
				} else if (mimeType.equals(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)) {
					contact.setName(data1);
				}
			}
			dataCursor.close();
			contacts.add(contact);
		}
		cursor.close();
		return contacts;
	}


	@Override
	protected void onPostExecute(List<Contact> contacts) {
		// The cast throws ClassCastException when the task was built with any other Context.
		LeadingshuhuozhuActivity activity = ((LeadingshuhuozhuActivity) context);
	}
}
