package com.soltador.android;

import android.app.Dialog;
import android.widget.TextView;

import com.soltador.android.base.App;
import com.soltador.android.utils.AppSPCommonUtil;
import com.soltador.android.utils.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.soltador.android.ui.MainActivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static Dialog agreement() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView msg = dialog.findViewById(R.id.tv_Msg);
            if (dialog.isShowing() && msg != null && msg.getText().toString().contains("《隐私政策》")) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void firstOpenShowsAgreementAndAgreeingRecordsItAndInitializes() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = agreement();
        assertNotNull(dialog);

        dialog.findViewById(R.id.tv_sure).performClick();

        assertFalse(AppSPCommonUtil.isFirstOpenApp());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void decliningTheAgreementFinishes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        agreement().findViewById(R.id.tv_cancel).performClick();

        assertTrue(activity.isFinishing());
        assertTrue(AppSPCommonUtil.isFirstOpenApp());
    }

    @Test
    public void laterStartShowsNoAgreement() {
        AppSPCommonUtil.setFirstOpenApp(false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(agreement());
        assertNotNull(controller.get().findViewById(R.id.nav_view));
    }
}
