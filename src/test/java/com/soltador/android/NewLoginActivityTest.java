/*
 * Opens the login screen and checks that its two indicator tabs switch the ViewPager between the
 * user-name and mobile login fragments, with the selected title black and the other gray.
 */
package com.soltador.android;

import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.soltador.android.activity.NewLoginActivity;
import com.soltador.android.fragment.LoginByMobileFragment;
import com.soltador.android.fragment.LoginByUserFragment;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewLoginActivityTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /**
     * Class of the first resumed fragment, or null; the test takes it as the page in view, which
     * holds while only the current pager page is resumed.
     */
    private static Class<?> resumedPage(NewLoginActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isResumed()) return f.getClass();
        }
        return null;
    }

    @Test
    public void startsAndSwitchesItsTwoTabs() {
        // Called only for its side effect, so the shared test server exists before the screen
        // opens.
        TestServer.get();
        NewLoginActivity activity = Screens.open(NewLoginActivity.class).get();
        MagicIndicator indicator = activity.findViewById(R.id.magic_indicator);
        // The tab titles sit two levels down inside the indicator, in tab order.
        ViewGroup titles = (ViewGroup) ((ViewGroup) indicator.getChildAt(0)).getChildAt(0);
        TextView first = (TextView) titles.getChildAt(0);
        TextView second = (TextView) titles.getChildAt(1);
        // The pager is the first child of the fragment container.
        ViewPager pager = (ViewPager) ((ViewGroup) activity.findViewById(R.id.m_fl_base_zhi_fragment_container)).getChildAt(0);
        assertEquals("登录1", first.getText().toString());
        assertEquals("登录2", second.getText().toString());
        assertEquals(Color.BLACK, first.getCurrentTextColor());
        assertEquals(LoginByUserFragment.class, resumedPage(activity));

        second.performClick();
        // The click's page change and color updates are posted to the main looper, so the looper
        // is run before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Color.BLACK, second.getCurrentTextColor());
        assertEquals(Color.GRAY, first.getCurrentTextColor());
        assertEquals(LoginByMobileFragment.class, resumedPage(activity));

        first.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(Color.BLACK, first.getCurrentTextColor());
    }
}
