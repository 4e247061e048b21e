/*
 * Tests Ac_UserCentre by walking each edit flow across activities. open logs a driver in and
 * passes his DriverVO under "data". follow builds the activity the caller started for a result
 * from the exact intent the caller made. answer then hands the callee's result code and intent
 * back through receiveResult. Robolectric never runs a started activity by itself, so each flow
 * calls follow, works the callee, and then calls answer. tap and category drive the plate keyboard
 * dialog, and photo writes a real PNG where the image picker looks.
 */
package com.telnotix.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.telnotix.driver.R;
import com.telnotix.driver.TestBackend;
import com.telnotix.driver.data.ParamsService;
import com.telnotix.driver.entity.DriverVO;
import com.telnotix.driver.keyboard.GvCategoryBean;
import com.telnotix.driver.utils.IMap;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/** The profile screen as MyActivity opens it, with a logged-in driver. */
@RunWith(RobolectricTestRunner.class)
public class Ac_UserCentreTest {
    private static Backend backend;

    @BeforeClass
    public static void start() throws Exception {
        backend = TestBackend.start();
    }

    /** Logs tel in and opens the profile with his DriverVO under "data", as MyActivity does. */
    private static Ac_UserCentre open(String tel) throws Exception {
        DriverVO dv = TestBackend.login(RuntimeEnvironment.getApplication(), tel, "dev-" + tel);
        Bundle b = new Bundle();
        b.putSerializable("data", dv);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Ac_UserCentre.class).putExtras(b);
        return Robolectric.buildActivity(Ac_UserCentre.class, intent).setup().get();
    }

    /** Opens the screen the caller started for a result, with the intent the caller built. */
    static <T extends Activity> T follow(Activity caller, Class<T> type) {
        // The class is checked before the screen is built, so a flow that opens the wrong screen
        // fails here.
        ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(type.getName(), asked.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, asked.intent).setup().get();
    }

    /** Hands the finished screen's result back to the screen that started it. */
    static void answer(Activity caller, Activity callee) {
        Intent asked = callee.getIntent();
        // The callee's own intent is the one follow took from the request, so receiveResult can
        // match it to the pending request.
        shadowOf(caller).receiveResult(asked, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /** A photo in the device's Pictures folder, where the picker looks. */
    static File photo(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs is needed because the Pictures folder may not exist yet in the test's storage.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 64×48 bitmap is written as a real PNG, so the picker and the upload have an image
            // to decode.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Taps the first image in the picker the caller started and returns the choice to the caller. */
    static void pick(Activity caller) {
        MultiImageSelectorActivity picker = follow(caller, MultiImageSelectorActivity.class);
        // The picker's grid is the first child of its content view. The first image in it is the
        // photo written by photo().
        GridView grid = (GridView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        answer(caller, picker);
    }

    /** Taps the key of that name on the keyboard's grid. */
    public static void tap(Dialog keyboard, int gridId, String key) {
        GridView grid = (GridView) keyboard.findViewById(gridId);
        for (int i = 0; i < grid.getCount(); i++) {
            if (key.equals(((GvCategoryBean) grid.getItemAtPosition(i)).getName())) {
                // The child index is offset by the first visible position, and idling lets the
                // keyboard's posted updates reach the field.
                grid.performItemClick(grid.getChildAt(i - grid.getFirstVisiblePosition()), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no item on the grid has that name.
        throw new AssertionError("no key " + key);
    }

    private static void category(Dialog keyboard, int position) {
        ((GridView) keyboard.findViewById(R.id.gv_category)).getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void changesTheName() throws Exception {
        Ac_UserCentre centre = open("13640400001");
        centre.findViewById(R.id.lay_name).performClick();
        Ac_EditUserName edit = follow(centre, Ac_EditUserName.class);

        ((EditText) edit.findViewById(R.id.et_userName)).setText("张（建）军");
        edit.rightBt.performClick();
        TestBackend.await(edit::isFinishing);
        answer(centre, edit);

        assertEquals("张建军", ((TextView) centre.findViewById(R.id.tv_userName)).getText().toString());
        assertEquals("张建军", backend.store.driverByTel("13640400001").getString("name"));
    }

    @Test
    public void changesThePlateTypedOnThePlateKeyboard() throws Exception {
        Ac_UserCentre centre = open("13640400002");
        centre.findViewById(R.id.lay_carNo).performClick();
        Ac_EditCarNum edit = follow(centre, Ac_EditCarNum.class);

        long now = SystemClock.uptimeMillis();
        // A touch down at (5, 5) on the plate field is what opens the keyboard dialog, read back
        // as the latest dialog.
        edit.findViewById(R.id.et_carNum).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog keyboard = ShadowDialog.getLatestDialog();
        tap(keyboard, R.id.gv_province, "晋");
        tap(keyboard, R.id.gv_letters, "B");
        // The keyboard's category at position 3 is selected before the five digits are typed, and
        // the one at position 4 after them.
        category(keyboard, 3);
        for (String digit : new String[] { "5", "2", "8", "1", "6" }) {
            tap(keyboard, R.id.gv_nums, digit);
        }
        category(keyboard, 4);
        edit.rightBt.performClick();
        TestBackend.await(edit::isFinishing);
        answer(centre, edit);

        // The province key, the letter and five digits come back with a hyphen after the province
        // character.
        assertEquals("晋-B52816", ((TextView) centre.findViewById(R.id.tv_carNum)).getText().toString());
        assertEquals("晋-B52816", backend.store.driverByTel("13640400002").getString("carNo"));
    }

    @Test
    public void changesTheAvatarToAPickedImage() throws Exception {
        photo("avatar.png");
        Ac_UserCentre centre = open("13640400003");
        centre.findViewById(R.id.lay_photo).performClick();
        centre.findViewById(R.id.tv_fromLocal).performClick();
        pick(centre);
        // The toast confirms that the picked image was uploaded.
        TestBackend.await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

        long uid = centre.userId;
        // The profile is fetched again through s40038 with the screen's own token, so the check
        // reads the icon the backend stored.
        String reply = TestBackend.post(new ParamsService().s40038(centre.tokenId, centre.tokenTel));
        assertEquals("http://image-bucket.storage.example/driver_" + uid + "_icon",
                IMap.getLFromResponse(reply, DriverVO.class).get(0).getUser().getIcons());
        assertTrue(backend.store.files.get("/driver_" + uid + "_icon").length > 0);
        // the fallback the screen loads by number is a drawable
        assertEquals("dealer_avatar_default", centre.getResources().getResourceEntryName(2130837794));
    }
}
