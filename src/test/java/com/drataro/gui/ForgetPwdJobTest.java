/*
 * Follows a forgotten password from the login screen to a new login. The phone typed on
 * LoginActivity goes with the intent into ForgetPwdActivity. A code is requested from the StandIn
 * server and waited for in the code field, and a new password is set. The login screen then
 * receives the reset's OK result and goes on to the disclaimer with the server's token. The
 * helpers type, nextStarted, open and finished come from LoginJobsTest, and text comes from
 * MainScreenJobsTest.
 */
package com.drataro.gui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.drataro.R;
import com.drataro.StandIn;
import com.drataro.config.GlobalInfoPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static com.drataro.gui.LoginJobsTest.finished;
import static com.drataro.gui.LoginJobsTest.nextStarted;
import static com.drataro.gui.LoginJobsTest.open;
import static com.drataro.gui.LoginJobsTest.type;
import static com.drataro.gui.MainScreenJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;

/** Forgot password, on a fresh install (no server config kept: no ID card asked or sent). */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdJobTest {

    /**
     * The account whose password is reset; the server's records for it are read back below.
     */
    private static final String ONE = "13800000001";

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void resetByCodeThenLoginWithTheNewPassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_phone_edit, ONE);
        login.findViewById(R.id.login_forget_pwd).performClick();
        Intent forgot = nextStarted(login);
        // open first checks that the intent targets ForgetPwdActivity.
        final ForgetPwdActivity reset = open(ForgetPwdActivity.class, forgot);
        assertEquals(View.GONE, reset.findViewById(R.id.layout_forgetped_idcard).getVisibility());

        // The code is never typed: the wait passes only once the screen's code field holds exactly
        // the code the server issued for ONE.
        reset.findViewById(R.id.forget_pwd_verify_btn).performClick();
        StandIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return standIn.server.getSmsCode(ONE) != null
                        && standIn.server.getSmsCode(ONE).equals(text(reset, R.id.forget_pwd_code_edit));
            }
        });
        type(reset, R.id.forget_pwd_pwd_edit, "fresh2025");
        // A seven-digit phone keeps the reset button disabled.
        type(reset, R.id.forget_pwd_phone_edit, "1380000");     // a phone cut short disables the reset
        assertFalse(reset.findViewById(R.id.forget_pwd_btn_reset).isEnabled());
        // Restoring the full number enables the button again before the click.
        type(reset, R.id.forget_pwd_phone_edit, ONE);
        reset.findViewById(R.id.forget_pwd_btn_reset).performClick();
        // Each poll of finished advances the main looper one second, so delayed work after the
        // reply can finish the screen.
        StandIn.await(finished(reset));
        assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
        assertEquals("fresh2025", standIn.server.getPassword(ONE));

        // The reset's OK result is delivered to the login screen here; without it the login does
        // not go on.
        shadowOf(login).receiveResult(forgot, Activity.RESULT_OK, null);
        assertEquals(DisclaimerActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals(standIn.server.getToken(ONE), GlobalInfoPreference.getInstance().getToken());
    }
}
