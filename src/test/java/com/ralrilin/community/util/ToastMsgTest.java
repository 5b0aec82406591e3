/*
 * Tests ToastMsg under Robolectric: empty text shows no toast, and other text becomes the latest
 * toast.
 */
package com.ralrilin.community.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToastMsgTest {

    @Test
    public void showsTextAndSkipsEmptyText() {
        // The empty text goes first, while no toast has been shown, so the null result proves this
        // call showed none.
        ToastMsg.showLongToast(RuntimeEnvironment.getApplication(), "");
        assertNull(ShadowToast.getLatestToast());

        ToastMsg.showShortToast(RuntimeEnvironment.getApplication(), "hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }
}
