/*
 * Runs with native graphics mode, so drawing the decor view renders real pixels rather than a
 * blank bitmap. The backend replacement is started before Robolectric creates anything, so
 * requests the application makes while starting already reach it through the proxy. The test finds
 * the launcher activity, runs it to the resumed state, and drains the main looper. It then walks
 * the visible views for text and renders the decor view into a PNG file.
 */
package com.telnotix.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * README command 2: starts the backend replacement, lets Robolectric create the Application from
 * the manifest, launches the manifest's launcher activity, prints the texts on its screen and
 * saves the screen as target/screens/launch.png. Left out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @BeforeClass
    public static void backend() throws Exception {
        // Sends android.util.Log output to standard output, so the app's logs print among the
        // screen texts.
        ShadowLog.stream = System.out;
        TestBackend.start();
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("started " + app.getClass().getName());
        // The launcher is looked up from the manifest through the package manager, so the test
        // follows whichever activity the manifest marks rather than naming one.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> screen = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, resume and visible, so its views are
        // laid out before they are read and drawn.
        Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();
        // Runs work the activity posted to the main thread while starting, so the texts printed
        // are the ones after it settles.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        System.out.println("screen " + screen.getName() + ":");
        printTexts(decor);

        // The bitmap takes the decor view's laid-out size, and draw paints the whole hierarchy
        // into it.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screens/launch.png");
        // Creates target/screens when missing; an existing folder is left as it is.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png);
    }

    /**
     * Depth-first walk. A view that is not VISIBLE is skipped together with all its children. A
     * TextView prints only when its text is not empty, and subclasses such as buttons print too.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
