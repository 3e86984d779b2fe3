// Stand-in for the forked org.nanohttpd.webserver.SimpleWebServer (static start/stop; the fork is not
// served): one process-wide file server handed on to the served nanohttpd 2.3.1
// fi.iki.elonen.SimpleWebServer, which serves the files under a local folder over HTTP on the given
// host (all interfaces when null). A start that fails (e.g. port in use) is logged, not thrown.
package org.nanohttpd.webserver;

import android.util.Log;

import java.io.File;
import java.io.IOException;

public class SimpleWebServer {

    private static fi.iki.elonen.SimpleWebServer server;

    /** Serves the folder rootDir at http://host:port/ (host null: every local address; stops a server started before). */
    public static synchronized void startServer(String host, String rootDir, int port) {
        stopServer();
        fi.iki.elonen.SimpleWebServer s = new fi.iki.elonen.SimpleWebServer(host, port, new File(rootDir), true);
        try {
            s.start();
            server = s;
        } catch (IOException e) {
            Log.e("SimpleWebServer", "startServer failed on port " + port + ": " + e);
        }
    }

    public static synchronized void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }
}
