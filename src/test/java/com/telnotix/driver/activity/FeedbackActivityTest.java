/*
 * Checks that the feedback screen refuses blank text and sends real text to the backend: a
 * whitespace-only message must raise a toast and keep the screen open, while a real one must close
 * it and be stored in the feedback table under the logged-in number.
 */
package com.telnotix.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.telnotix.driver.R;
import com.telnotix.driver.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void sendsFeedbackButNotAnEmptyOne() throws Exception {
        Backend backend = TestBackend.start();
        TestBackend.login(RuntimeEnvironment.getApplication(), "13640400061", "dev-61");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText text = (EditText) feedback.findViewById(R.id.et_feedback);

        // Spaces alone count as empty content.
        text.setText("   ");
        feedback.rightBt.performClick();
        assertEquals("反馈的内容不能为空!", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        text.setText("装车点排队太久");
        feedback.rightBt.performClick();
        // Finishing marks a completed send; the stored message is then read back by the user's
        // number.
        TestBackend.await(feedback::isFinishing);
        assertEquals("装车点排队太久", backend.store.table("feedback").find("tel", "13640400061").getString("message"));
    }
}
