package com.soltador.android;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the older screens show and open, read the way a person would see it. */
final class Screens {
    private static final List<ActivityController<?>> built = new ArrayList<>();

    /** Builds and sets up an activity, as the system starts it; closeAll() destroys it. */
    static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // Recorded before setup(), so closeAll() also destroys an activity whose set-up threw.
        built.add(controller);
        return controller.setup();
    }

    static <T extends Activity> ActivityController<T> open(Class<T> type) {
        return open(type, null);
    }

    /**
     * After each test (all share one sandbox): destroys every activity open() built and removes
     * every window left (dialogs, popups), so that no old view is laid out in the next test's set-up.
     */
    static void closeAll() {
        for (ActivityController<?> controller : built) {
            controller.close();
        }
        built.clear();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // The second argument asks for immediate removal, so nothing is left waiting for a later
        // looper pass.
        for (View window : windows.getWindowViews()) {
            windows.removeView(window, true);
        }
    }

    /** The visible texts under view, in order, leaving out empty ones. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Only the view's own visibility is checked; a visible text view inside a hidden group is
        // still read.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The screen activity opened last: its class name, then its "url" extra if any. */
    static String started(Activity activity) {
        // This takes the intent off the queue: a second call returns the screen started after it,
        // and with no screen started it fails on null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent().getClassName() + (intent.hasExtra("url") ? " " + intent.getStringExtra("url") : "");
    }

    /** The text of the latest toast, plain or with its own text view. */
    static String toast() {
        View custom = ShadowToast.getLatestToast().getView();
        // A toast with a custom TextView has no shadow text of its own, so the text is read from
        // that view instead.
        return custom instanceof TextView ? ((TextView) custom).getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
