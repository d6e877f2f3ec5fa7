/*
 * Part of the stand-in for the app's servers (see StandInServer): the calls of orders (issues 9-10): strives, trip, fee, payment, cancel, complaint, order lists.
 * Not part of the app.
 */
package com.drataro.standin;

class OrderCalls {
    static final String[][] ROUTES = {};

    private final StandInServer mServer;

    OrderCalls(StandInServer server) {
        mServer = server;
    }
}
