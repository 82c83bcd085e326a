/*
 * Opens the photo gallery with a list of image links and a start position, then checks the pager,
 * the white dot that marks the position, and saving on long press. A long press first asks for
 * storage permission. Once that is granted, the current page's image is downloaded into a folder
 * on external storage, named after the MD5 of its link. The last part holds the test server's lock
 * so a second gallery's download stays in flight, destroys that gallery, and checks that its file
 * is never written.
 */
package com.soltador.android;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.soltador.android.web.BGAImage;
import com.soltador.android.web.BGAPhotoPickerUtil;
import com.soltador.android.web.PhotoGalleryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The picture gallery as the page's ShowBigImage opens it (extras currentPosition, pictureLinkList). */
@RunWith(RobolectricTestRunner.class)
public class PhotoGalleryActivityTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void galleryPagesShowsPositionAndSavesTheShownImage() throws Exception {
        TestServer.get();
        // The server's base address, taken from this system property.
        String server = System.getProperty("soltador.server");
        ArrayList<String> links = new ArrayList<>(Arrays.asList(
                server + "/img/invoice_1.png", server + "/img/invoice_2.png", server + "/img/invoice_3.png"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoGalleryActivity.class)
                .putExtra("currentPosition", 1).putExtra("pictureLinkList", links);
        PhotoGalleryActivity activity = Screens.open(PhotoGalleryActivity.class, intent).get();
        // Runs the posted layout work so the pager and the dots have positions.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportActionBar());

        // pages and the position point
        ViewPager pager = activity.findViewById(R.id.vp_photo_gallery);
        ViewGroup points = activity.findViewById(R.id.ll_container);
        View white = activity.findViewById(R.id.iv_point);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, points.getChildCount());
        // Distance between neighbouring dots; the white dot's left margin is the current index
        // times this, so index 1 gives step and index 2 gives 2 × step.
        int step = points.getChildAt(1).getLeft() - points.getChildAt(0).getLeft();
        assertTrue(step > 0);
        assertEquals(step, ((RelativeLayout.LayoutParams) white.getLayoutParams()).leftMargin);
        // Without smooth scrolling, the page change and the dot move happen at once.
        pager.setCurrentItem(2, false);
        assertEquals(2 * step, ((RelativeLayout.LayoutParams) white.getLayoutParams()).leftMargin);

        // a long press without storage permission asks for it (request 7); granted, the shown image is saved
        longPress(shown(pager));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(7, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Page 2 is in view now, so the expected file is named after the MD5 of the third link.
        File saved = new File(new File(Environment.getExternalStorageDirectory(), "ol_photo_download"),
                BGAPhotoPickerUtil.md5(links.get(2)) + ".png");
        assertFalse(saved.exists());
        // Called directly with both permissions granted, as the system would after the user
        // agrees.
        activity.onRequestPermissionsResult(7, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The download runs off the main thread, so the wait is on a non-empty file.
        TestServer.await(() -> saved.length() > 0);

        // closed while a picture downloads for saving, the gallery drops it
        ActivityController<PhotoGalleryActivity> second = Screens.open(PhotoGalleryActivity.class, intent);
        // The second gallery opens at position 1 from the same intent, so its long press would
        // save the second link.
        File dropped = new File(saved.getParentFile(), BGAPhotoPickerUtil.md5(links.get(1)) + ".png");
        List<Thread> downloads = new ArrayList<>();
        synchronized (TestServer.get()) { // the download waits for the server
            longPress(shown(second.get().findViewById(R.id.vp_photo_gallery)));
            // Download threads are found by a stack frame from BGAImage; waiting for one makes
            // sure the download has begun before the gallery is closed.
            TestServer.await(() -> {
                for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
                    if (Arrays.toString(t.getValue()).contains(BGAImage.class.getName())) downloads.add(t.getKey());
                }
                return !downloads.isEmpty();
            });
            second.pause().stop().destroy();
        }
        // Leaving the synchronized block lets the held request finish; each download thread gets
        // up to ten seconds to end before the file is checked.
        for (Thread t : downloads) t.join(10_000);
        // Runs any main-thread work the finished download posted before the file is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dropped.exists());
    }

    /**
     * Pager children are not kept in page order, so the page in view is the child whose left edge
     * equals the pager's scroll offset; the last child is the fallback.
     */
    private static View shown(ViewPager pager) {
        View shown = pager.getChildAt(pager.getChildCount() - 1);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) shown = pager.getChildAt(i);
        }
        return shown;
    }

    /**
     * Sends only ACTION_DOWN and then advances the main looper past the long-press timeout plus
     * 100 ms, so the view's long-press handler fires with no ACTION_UP.
     */
    private static void longPress(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
    }
}
