// Stand-in for Firebase Performance (not served here): measures nothing and hands the connection back.
package com.google.firebase.perf.network;

import java.io.IOException;

public class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) throws IOException {
        // The connection is returned unwrapped; Firebase wraps HTTP connections to time them.
        return connection;
    }
}
