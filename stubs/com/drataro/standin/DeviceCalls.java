/*
 * Part of the stand-in for the app's servers (see StandInServer): the calls of uploads and the health check (issue 14).
 * Not part of the app.
 */
package com.drataro.standin;

class DeviceCalls {
    static final String[][] ROUTES = {};

    private final StandInServer mServer;

    DeviceCalls(StandInServer server) {
        mServer = server;
    }
}
