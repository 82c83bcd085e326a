/*
 * Robolectric test that starts MainActivity on a 400x800 dp screen with the test server running.
 * It prints every visible non-empty text of the window and of each shown dialog, and writes one
 * PNG with the dialogs drawn over the window. It fails if no dialog was shown. tearDown closes the
 * screens it opened.
 */
package com.soltador.android;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltador.android.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertFalse;

/**
 * The README's start: launches the launcher with the stand-in server running, prints the visible
 * texts and saves a screenshot to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class AppStartTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void start() throws Exception {
        // Called only so the server is running before the activity sends its first requests.
        TestServer.get();
        MainActivity activity = Screens.open(MainActivity.class).get();
        View root = activity.getWindow().getDecorView().getRootView();
        printTexts(root);
        // The bitmap takes the root view's laid-out size, set by the screen qualifiers.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        root.draw(canvas);
        // the dialogs in the order they were shown (the agreement last, on top)
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        assertFalse(dialogs.isEmpty());
        for (Dialog dialog : dialogs) {
            View dialogRoot = dialog.getWindow().getDecorView();
            printTexts(dialogRoot);
            // save and restore stop each dialog's offset from adding up across the loop.
            canvas.save();
            // a dialog window is centred on the screen
            canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
            canvas.restore();
        }
        // try-with-resources closes the file even if compression throws. The relative path
        // resolves against the working directory, whose target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("SCREENSHOT target/screen.png " + root.getWidth() + "x" + root.getHeight());
    }

    private static void printTexts(View view) {
        // A hidden view skips its whole subtree, so texts inside hidden containers are never
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("TEXT " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
