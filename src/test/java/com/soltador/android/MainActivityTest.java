/*
 * Checks the first-start agreement dialog of MainActivity. On first open the dialog sits on top of
 * every other dialog, and its two links open web pages. Agreeing clears the first-open flag and
 * installs the crash handler; declining finishes the activity and leaves the flag set. On a later
 * start no dialog appears and the bottom navigation is built. agreement() finds the dialog among
 * all those Robolectric recorded by its message text.
 */
package com.soltador.android;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.soltador.android.base.App;
import com.soltador.android.common.MMKVManager;
import com.soltador.android.utils.AppSPCommonUtil;
import com.soltador.android.utils.CrashHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.soltador.android.ui.MainActivity;
import com.soltador.android.web.WebViewDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /**
     * Returns null when no matching dialog is showing.
     */
    private static Dialog agreement() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView msg = dialog.findViewById(R.id.tv_Msg);
            // ShadowDialog keeps every dialog ever shown, so isShowing() filters out dismissed
            // ones. The null check skips dialogs whose layout has no tv_Msg.
            if (dialog.isShowing() && msg != null && msg.getText().toString().contains("《隐私政策》")) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void firstOpenShowsAgreementAndAgreeingRecordsItAndInitializes() {
        // The test runs under the app's own App class, so the app's startup code runs.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        TestServer.get();
        MainActivity activity = Screens.open(MainActivity.class).get();
        Dialog dialog = agreement();
        assertNotNull(dialog);
        assertSame(dialog, ShadowDialog.getLatestDialog()); // over the Home tab's notification prompt

        // while the dialog waits, each link opens its page
        TextView msg = dialog.findViewById(R.id.tv_Msg);
        // The message's ClickableSpans are the links. The assertions below expect the agreement
        // link first and the privacy link second.
        ClickableSpan[] links = ((Spanned) msg.getText()).getSpans(0, msg.length(), ClickableSpan.class);
        // The expected URLs are built from the server base address passed in the soltador.server
        // system property.
        String host = System.getProperty("soltador.server");
        // The links build their URLs from the URL config, which loads asynchronously, so clicking
        // before it arrives would not give the expected page.
        TestServer.await(() -> MMKVManager.INSTANCE.getUrlConfig() != null);
        links[0].onClick(msg);
        // Screens.started gives the started class name and its URL, separated by one space.
        assertEquals(WebViewDetailActivity.class.getName() + " " + host + "/h5-html/agreement", Screens.started(activity));
        links[1].onClick(msg);
        assertEquals(WebViewDetailActivity.class.getName() + " " + host + "/h5-html/privacy", Screens.started(activity));
        // Opening a link does not dismiss the dialog.
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.tv_sure).performClick();

        // Agreeing records that the app has been opened, makes CrashHandler the default
        // uncaught-exception handler, and keeps the activity running.
        assertFalse(AppSPCommonUtil.isFirstOpenApp());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void decliningTheAgreementFinishes() {
        MainActivity activity = Screens.open(MainActivity.class).get();
        agreement().findViewById(R.id.tv_cancel).performClick();

        assertTrue(activity.isFinishing());
        // Declining leaves the first-open flag set, so the dialog would show again on the next
        // start.
        assertTrue(AppSPCommonUtil.isFirstOpenApp());
    }

    @Test
    public void laterStartShowsNoAgreement() {
        // Clearing the first-open flag before the screen opens makes this a later start.
        AppSPCommonUtil.setFirstOpenApp(false);
        ActivityController<MainActivity> controller = Screens.open(MainActivity.class);
        assertNull(agreement());
        // Without the dialog, the main layout with the bottom navigation is built directly.
        assertNotNull(controller.get().findViewById(R.id.nav_view));
    }
}
