package com.soltador.android;

import com.soltador.server.StubServer;

/**
 * Starts the stand-in server once for the test run, at the address the app's one server setting
 * (system property soltador.server, set in the pom's surefire argLine) points at.
 */
public final class TestServer {
    private static StubServer server;

    public static synchronized StubServer get() {
        if (server == null) {
            String url = System.getProperty("soltador.server");
            server = StubServer.start(Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)));
        }
        return server;
    }
}
