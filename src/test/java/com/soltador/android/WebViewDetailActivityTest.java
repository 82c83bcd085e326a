/*
 * Tests the web page screen under Robolectric. Each test opens the screen through Screens, reads
 * the shadow WebView to see what it loaded and with which headers, and calls the page callbacks
 * (WebViewClient, WebChromeClient, download listener) by hand, since the shadow WebView never
 * fires them. Signed-in state comes from TestServer.login, and every page URL is built from the
 * system property soltador.server. tearDown closes every activity and window and logs out, because
 * all tests share one sandbox. Dialogs are found through the latest-dialog lookups of ShadowDialog
 * and ShadowAlertDialog, so the order in which they open matters.
 */
package com.soltador.android;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.soltador.android.bean.UserInfo;
import com.soltador.android.common.ViewCommonKt;
import com.soltador.android.utils.AccountManager;
import com.soltador.android.utils.LiveDataBus;
import com.soltador.android.web.WebViewDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page screen as the app opens it (extras url, title, isPermission). */
@RunWith(RobolectricTestRunner.class)
public class WebViewDetailActivityTest {

    /**
     * Built from the same property that gives the server address, so this page's host is the app's
     * own server host; the signed-out test relies on that for the title bar rule.
     */
    private static final String URL = System.getProperty("soltador.server") + "/h5-phone/trip";

    @After
    public void tearDown() {
        // Activities and leftover windows go first, then the stored account is cleared, so a later
        // signed-out test finds no session.
        Screens.closeAll();
        AccountManager.getInstance().loginOut();
    }

    /**
     * isPermission is always "YesPermission"; a null title is put as a null extra, which leaves
     * the title bar hidden.
     */
    private static WebViewDetailActivity open(String url, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewDetailActivity.class)
                .putExtra("url", url).putExtra("title", title).putExtra("isPermission", "YesPermission");
        return Screens.open(WebViewDetailActivity.class, intent).get();
    }

    /**
     * Each call looks the WebView up again by R.id.webview; state set on the shadow, such as
     * setCanGoBack, lives on that one view and holds across calls.
     */
    private static ShadowWebView web(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webview));
    }

    @Test
    public void loggedInUserPageLoadsWithHeadersAgentSessionAndTitleBar() {
        // Logs in and stores the account before the screen is built, so the screen's set-up reads
        // the stored session.
        UserInfo user = TestServer.login("39003", "zhangsan", "123456");
        // A bare activity acts as the caller: startWeb2 builds the intent, and the test opens the
        // screen with that exact intent, so the extras are the ones the app itself puts.
        Activity home = Screens.open(Activity.class).get();
        ViewCommonKt.startWeb2(home, URL, "差旅申请");
        // peekNextStartedActivity leaves the queued intent in place, so getNextStartedActivity
        // below still returns it.
        TestServer.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        WebViewDetailActivity activity = Screens.open(WebViewDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).get();

        ShadowWebView web = web(activity);
        // The session id is appended as a query parameter; its value is not known in advance, so
        // only the prefix is checked.
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith(URL + "?session_id="));
        Map<String, String> headers = web.getLastAdditionalHttpHeaders();
        assertEquals(user.getApp_token(), headers.get("app-token"));
        // The cookie carries the session as JSESSIONID plus the id; for a session id of "abc" the
        // header is "JSESSIONID=abc".
        assertEquals("JSESSIONID=" + user.getSession_id(), headers.get("Cookie"));
        assertFalse(headers.get("USERENV").isEmpty());
        String agent = ((WebView) activity.findViewById(R.id.webview)).getSettings().getUserAgentString();
        assertTrue(agent, agent.contains("BundleID/com.soltador.android") && agent.contains(" Version/"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl).getVisibility());
        assertEquals("差旅申请", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        // The title comes from the screen's own bar (R.id.cl with tvTitle), not from an action
        // bar.
        assertNull(activity.getSupportActionBar());
    }

    @Test
    public void signedOutPageGetsNoSessionAndNoTitleBarWithoutTitle() {
        WebViewDetailActivity activity = open(URL, null);

        Map<String, String> headers = web(activity).getLastAdditionalHttpHeaders();
        // Without a session the URL is loaded unchanged, with no session_id added.
        assertEquals(URL, web(activity).getLastLoadedUrl());
        assertNull(headers.get("app-token"));
        assertNull(headers.get("Cookie"));
        assertNotNull(headers.get("USERENV"));
        assertEquals(View.GONE, activity.findViewById(R.id.cl).getVisibility());

        // after loading, the app's own page (its server's host) keeps drawing its own header; another host's gets the bar
        WebView view = activity.findViewById(R.id.webview);
        // A page on the server's own host keeps the bar hidden after loading.
        web(activity).getWebViewClient().onPageFinished(view, URL);
        assertEquals(View.GONE, activity.findViewById(R.id.cl).getVisibility());
        // Any other host turns the bar on after loading.
        web(activity).getWebViewClient().onPageFinished(view, "https://m.amap.com/");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl).getVisibility());
    }

    @Test
    public void backGoesBackInHistoryThenClosesAndPostsAppResume() {
        // Clears the bus value first, so the last check can only pass on what this screen posts.
        LiveDataBus.get().with("APP_RESUME").setValue(null);
        WebViewDetailActivity activity = open(URL, null);
        ShadowWebView web = web(activity);
        // With history present, back must go back in the page instead of closing the screen.
        web.setCanGoBack(true);

        // other keys, such as volume, leave the page alone
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(0, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        web.setCanGoBack(false);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Runs whatever the screen posted to the main looper before the checks read the finishing
        // state and the bus.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, web.getGoBackInvocations());
        assertTrue(activity.isFinishing());
        // The goBack count is still 1, so once history is gone back only closes the screen and
        // posts the resume signal.
        assertEquals("onResume", LiveDataBus.get().with("APP_RESUME").getValue());
    }

    @Test
    public void loadErrorShowsErrorViewAndReloadLoadsAgain() {
        WebViewDetailActivity activity = open(URL, null);
        ShadowWebView web = web(activity);
        WebView view = activity.findViewById(R.id.webview);
        View error = activity.findViewById(R.id.layout_error);
        assertEquals(View.GONE, error.getVisibility());

        web.getWebViewClient().onReceivedError(view, -2, "net::ERR_NAME_NOT_RESOLVED", URL);
        assertEquals(View.VISIBLE, error.getVisibility());

        // The reload button calls reload once; the error view stays visible until the next
        // onPageStarted hides it.
        activity.findViewById(R.id.btn_reload).performClick();
        assertEquals(1, web.getReloadInvocations());
        web.getWebViewClient().onPageStarted(view, URL, null);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void fileChooserOffersCameraAndGalleryAndHandsPickedFileToPage() {
        // Opened through the controller, with no title, so that the test can recreate the activity
        // at the end.
        ActivityController<WebViewDetailActivity> controller = Screens.open(WebViewDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewDetailActivity.class).putExtra("url", URL).putExtra("isPermission", "YesPermission"));
        WebViewDetailActivity activity = controller.get();
        WebView view = activity.findViewById(R.id.webview);
        AtomicReference<Uri[]> answer = new AtomicReference<>();
        // The page's callback only records what it gets; null means it has not been answered yet.
        ValueCallback<Uri[]> page = answer::set;

        // gallery
        assertTrue(web(activity).getWebChromeClient().onShowFileChooser(view, page, null));
        // The chooser answers true and shows a bottom sheet with a gallery choice and a camera
        // choice.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
        sheet.findViewById(R.id.choose_file).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // The gallery choice wraps an ACTION_GET_CONTENT intent inside a system chooser started
        // for a result.
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The result is matched to the chooser intent's request code, and the picked Uri reaches
        // the page as a one-element array.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, answer.get());

        // the back key closes the sheet, and the page hears that nothing was chosen
        answer.set(null);
        web(activity).getWebChromeClient().onShowFileChooser(view, page, null);
        // Backing out of the sheet answers with an empty array rather than null, so the page's
        // file input is released instead of left waiting.
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new Uri[]{}, answer.get());

        // camera: the dialog explains the camera permission; once granted the photo goes to the page
        answer.set(null);
        web(activity).getWebChromeClient().onShowFileChooser(view, page, null);
        // The camera choice first shows an explanation dialog instead of starting the camera.
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_cream).performClick();
        AlertDialog explain = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("访问相机权限说明", shadowOf(explain).getTitle().toString());
        // The camera permission is granted before the positive button is tapped, so the capture
        // starts with no system prompt.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        explain.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The photo is written to the EXTRA_OUTPUT Uri, so a RESULT_OK with null data still hands
        // that Uri to the page.
        Uri photo = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(photo);
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{photo}, answer.get());

        // a page recreated while the camera was open has no file input waiting for the photo
        controller.recreate();
        // The recreated activity has no callback waiting; delivering the old capture result to it
        // must not finish it.
        shadowOf(controller.get()).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void telLinkOpensTheDialerWithTheNumber() {
        // Granted beforehand so that dialing waits on no permission request.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        WebViewDetailActivity activity = open(URL, null);
        WebView view = activity.findViewById(R.id.webview);
        assertTrue(web(activity).getWebViewClient().shouldOverrideUrlLoading(view, "tel://4006001234"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4006001234", dial.getDataString());
    }

    @Test
    public void downloadIsHandedToTheSystem() {
        WebViewDetailActivity activity = open(URL, null);
        String file = System.getProperty("soltador.server") + "/files/invoice.pdf";
        // The system is handed the file URL in an ACTION_VIEW intent; the screen does not download
        // it itself.
        web(activity).getDownloadListener().onDownloadStart(file, "agent", "attachment", "application/pdf", 10);

        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(file), view.getData());
    }

    @Test
    public void carPageAsksForLocationAndARefusalIsRemembered() {
        String car = System.getProperty("soltador.server") + "/h5-car/index";
        WebViewDetailActivity activity = open(car, null);
        // Opening a page under /h5-car shows the location and storage explanation straight away.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("访问位置、存储等权限说明", shadowOf(dialog).getTitle().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // Every requested permission is answered as denied.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);

        // Clears the latest alert dialog so that a dialog from the second open would be seen; none
        // shows, because the refusal is remembered.
        ShadowAlertDialog.reset();
        open(car, null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void noLocationDialogOnOtherPagesWhenNotAskedForOrGranted() {
        String hotel = System.getProperty("soltador.server") + "/h5-hotel/list";
        open(URL, null);
        // A hotel page opened with NoPermission must show no dialog.
        Screens.open(WebViewDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WebViewDetailActivity.class).putExtra("url", hotel).putExtra("isPermission", "NoPermission"));
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // With location already granted, even a YesPermission hotel page asks nothing.
        open(hotel, null);
        // None of the three opens, including the trip page, left an alert dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
