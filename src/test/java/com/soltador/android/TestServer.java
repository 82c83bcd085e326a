package com.soltador.android;

import android.os.Looper;

import com.soltador.android.bean.BaseBean;
import com.soltador.android.bean.UserInfo;
import com.soltador.android.http.APIService;
import com.soltador.android.http.IRequestListener;
import com.soltador.android.utils.AccountManager;
import com.soltador.server.StubServer;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server once for the test run, at the address the app's one server setting
 * (system property soltador.server, set in the pom's surefire argLine) points at; logs a user in
 * the way the login screens do; waits for replies that arrive on the main looper.
 */
public final class TestServer {
    private static StubServer server;

    /**
     * Synchronized so that tests on different threads start the server only once.
     */
    public static synchronized StubServer get() {
        if (server == null) {
            String url = System.getProperty("soltador.server");
            server = StubServer.start(Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)));
        }
        return server;
    }

    /** Account login through APIService, stored with AccountManager as LoginByUserFragment does. */
    public static UserInfo login(String cid, String account, String password) {
        get();
        AtomicReference<BaseBean<UserInfo>> reply = new AtomicReference<>();
        APIService.getInstance().requestLogin(cid, account, password, new IRequestListener<BaseBean<UserInfo>>() {
            @Override
            public void onSuccess(BaseBean<UserInfo> data) {
                reply.set(data);
            }

            @Override
            public void onFail(Object errorCode) {
                // This callback runs inside await()'s idle(), so the error ends the test at the
                // login call.
                throw new AssertionError("login failed: " + errorCode);
            }
        });
        await(() -> reply.get() != null);
        AccountManager.getInstance().login(reply.get().data, 0);
        return reply.get().data;
    }

    /** Runs the main looper until done holds (network replies are posted to it), at most 10 s. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        // The condition is tested before the first idle, so a condition that already holds returns
        // at once.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // idle() runs the replies posted so far; the 20 ms sleep gives the network threads
            // time to post the next ones.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
