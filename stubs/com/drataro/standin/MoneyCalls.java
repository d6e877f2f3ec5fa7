/*
 * Part of the stand-in for the app's servers (see StandInServer): the calls of earnings, withdrawals and promotions (issue 12).
 * Not part of the app.
 */
package com.drataro.standin;

class MoneyCalls {
    static final String[][] ROUTES = {};

    private final StandInServer mServer;

    MoneyCalls(StandInServer server) {
        mServer = server;
    }
}
