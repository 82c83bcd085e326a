package com.example.projecttest.net

/**
 * The one setting for the server: every API and H5 host is this address (system property
 * "soltador.server"; by default the stand-in server on this machine)
 */
object IpManager {
    /**
     * Read on each call, so a later System.setProperty applies to the next request.
     */
    @JvmStatic
    fun getDataInteractiveIP(): String = System.getProperty("soltador.server", "http://127.0.0.1:8089")
}
