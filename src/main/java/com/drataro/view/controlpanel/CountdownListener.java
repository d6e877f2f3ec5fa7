/*
 * Two-method callback: one receives an int count, the other takes no arguments.
 */
package com.drataro.view.controlpanel;

public interface CountdownListener {

    void onCountdown(int cnt);

    void onCountdownFinish();
}
