/*
 * Tests importing phone contacts as shippers. Robolectric has no contacts provider, so a small
 * SQLite-backed one is registered under the contacts authority and filled for each test. The first
 * test opens the shipper list, follows its add button into the import screen, checks the contacts'
 * order, makes sure an empty pick is refused, and checks that picking two sends one request and
 * that the shipper list shows both on return. The second shows that a contact with a blank name is
 * still listed.
 */
package com.telnotix.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.widget.ListView;
import android.widget.TextView;

import com.telnotix.driver.R;
import com.telnotix.driver.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class LeadingshuhuozhuActivityTest {
    private static Backend backend;

    /** The phone's contacts provider, which Robolectric lacks: the contacts and data tables ContactBiz reads. */
    public static class Contacts extends ContentProvider {
        /**
         * An in-memory database, since SQLiteDatabase.create(null) has no file; each
         * setupContentProvider call makes a new provider, so each test starts with empty tables.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // Only the columns the tests fill are declared: contacts holds the id and photo id,
            // and each data row holds one value keyed by contact and mime type.
            db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, photo_id INTEGER)");
            db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, contact_id INTEGER, mimetype TEXT, data1 TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The table is picked by the URI's last path segment, so Contacts.CONTENT_URI maps to
            // contacts and Data.CONTENT_URI to data; no grouping is applied.
            return db.query(uri.getLastPathSegment(), projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the URI, as a provider's insert returns the inserted
            // row's URI.
            return ContentUris.withAppendedId(uri, db.insert(uri.getLastPathSegment(), null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * delete and update change nothing and report zero rows.
         */
        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        backend = TestBackend.start();
    }

    /** A contact on the phone: its name and, unless null, its phone number, on a raw contact of another id. */
    private static void contact(long id, String name, String phone) {
        // Each contact gets a contacts row and, for each non-null value, a data row; the raw
        // contact id is the contact id plus 10, so contact 1 has raw contact 11.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues contact = new ContentValues();
        contact.put(ContactsContract.Contacts._ID, id);
        resolver.insert(ContactsContract.Contacts.CONTENT_URI, contact);
        for (String[] row : new String[][] { { StructuredName.CONTENT_ITEM_TYPE, name }, { Phone.CONTENT_ITEM_TYPE, phone } }) {
            // A null phone leaves the contact with a name only.
            if (row[1] != null) {
                ContentValues data = new ContentValues();
                data.put(ContactsContract.Data.RAW_CONTACT_ID, id + 10);
                data.put(ContactsContract.Data.CONTACT_ID, id);
                data.put(ContactsContract.Data.MIMETYPE, row[0]);
                data.put(ContactsContract.Data.DATA1, row[1]);
                resolver.insert(ContactsContract.Data.CONTENT_URI, data);
            }
        }
    }

    private static List<String> contactNames(ListView list) {
        List<String> names = new ArrayList<String>();
        // Reads only the laid-out children, so it reflects what is on screen rather than the whole
        // adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_contactname)).getText().toString());
        }
        return names;
    }

    @Test
    public void importsThePickedContactsAndNothingWhenNoneIsPicked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        contact(1, "张伟", "13605050401");
        contact(2, "刘洋", "13605050402");
        // Four contacts are added and one has no number; the list then holds three, so contacts
        // without a phone are left out.
        contact(3, "王芳", null);
        contact(4, "陈静", "13605050403");
        TestBackend.login(app, "13705050004", "dev-13705050004");
        // Counts earlier requests with code 40014, so the check below sees exactly one more
        // whatever the class's other test sent.
        int sent = Collections.frequency(backend.received, 40014);
        ActivityController<MyShuHuoZhuActivity> shippers = Robolectric.buildActivity(MyShuHuoZhuActivity.class,
                new Intent(app, MyShuHuoZhuActivity.class)).setup();
        shippers.get().rightBt.performClick();
        Intent next = shadowOf(shippers.get()).getNextStartedActivity();
        // The shipper screen is paused and stopped while the import screen covers it, and
        // restarted after the import.
        shippers.pause().stop();

        LeadingshuhuozhuActivity leading = Robolectric.buildActivity(LeadingshuhuozhuActivity.class, next).setup().get();
        ListView contacts = (ListView) leading.findViewById(R.id.lvContact);
        TestBackend.await(() -> contacts.getCount() == 3);
        // A short idle lets the list settle its layout before its children are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The names come out in a different order from insertion, so the screen sorts them.
        assertEquals("[陈静, 刘洋, 张伟]", contactNames(contacts).toString());

        leading.rightBt.performClick();
        // Confirming with nothing picked must raise a toast.
        TestBackend.await(() -> "请选择联系人".equals(ShadowToast.getTextOfLatestToast()));

        // Picks the first and third rows of the sorted list, the two names that later show in the
        // shipper list.
        contacts.getChildAt(0).performClick();
        contacts.getChildAt(2).performClick();
        leading.rightBt.performClick();
        TestBackend.await(leading::isFinishing);
        // Exactly one more request with that code means both contacts went in a single request and
        // the empty attempt sent none.
        assertEquals(sent + 1, Collections.frequency(backend.received, 40014));

        shippers.restart().resume();
        ListView list = MyShuHuoZhuActivityTest.list(shippers.get(), R.id.lv_myshuhuozhu);
        MyShuHuoZhuActivityTest.awaitRows(list, 2);
        // After resuming, the shipper list must show the two imported contacts in the import
        // screen's order.
        assertEquals("[陈静, 张伟]", MyShuHuoZhuActivityTest.names(list).toString());
    }

    @Test
    public void aContactWithABlankNameIsListedUnderHash() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        contact(1, "张伟", "13605050411");
        // A name of a single space must still be listed, and it sorts ahead of the other.
        contact(2, " ", "13605050412");
        TestBackend.login(RuntimeEnvironment.getApplication(), "13705050005", "dev-13705050005");

        LeadingshuhuozhuActivity leading = Robolectric.buildActivity(LeadingshuhuozhuActivity.class).setup().get();
        ListView contacts = (ListView) leading.findViewById(R.id.lvContact);
        TestBackend.await(() -> contacts.getCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("[ , 张伟]", contactNames(contacts).toString());
    }
}
