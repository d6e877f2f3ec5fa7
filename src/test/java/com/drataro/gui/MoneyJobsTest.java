/*
 * Exercises the driver's money screens end to end under Robolectric, with the server answers
 * coming from the StandIn rule. Each test logs in through the real login screen. It then opens a
 * screen from the main menu, through another screen's button, or by building it directly, and
 * checks what the server's data produces. logIn stores the main screen in the field main, and
 * fromMenu reads it, so fromMenu may only be called after logIn. Replies arrive asynchronously, so
 * every check of loaded data polls a condition through StandIn.await instead of asserting at once.
 */
package com.drataro.gui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drataro.R;
import com.drataro.StandIn;
import com.drataro.config.AppState;
import com.drataro.config.DriverInfoPref;
import com.drataro.model.BaseResponse;
import com.drataro.model.DriverAccount;
import com.drataro.net.ResponseListener;
import com.drataro.net.WalleRequestManager;
import com.garvidor.didi.base.RawActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Earnings, withdrawals and promotions from the main screen's menu, against the server
 * stand-in (stubs/server/accounts.json and money.json: driver 13800000001, verified, opening balance
 * 120.50, last card 6222020200112233445 of Sample Bank, daily maximum 500).
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {

    /**
     * Phone of the driver the accounts stub knows; paid() always records orders for this number,
     * whichever account is logged in.
     */
    private static final String ONE = "13800000001";

    /**
     * The rule serves the server for each test; tests also post to it and add accounts through its
     * server field.
     */
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Main screen built by logIn; fromMenu clicks its menu and takes the next activity it starts,
     * so it is null until logIn has run.
     */
    private MainActivity main;

    /**
     * Runs before each test: resetForLogout drops cached driver state and killAllActivity closes
     * screens left open by the previous test, so every test starts logged out with no screens.
     */
    @Before
    public void clearCachedState() {
        AppState.resetForLogout();
        RawActivity.killAllActivity();
    }

    /** Logs in on the login screen and opens the main screen. */
    private void logIn(String phone, String pwd) throws Exception {
        // setup() takes the screen through create, start and resume, so its views exist before
        // text is typed into them.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.login_phone_edit)).setText(phone);
        ((TextView) login.findViewById(R.id.login_pwd_edit)).setText(pwd);
        login.findViewById(R.id.login_btn).performClick();
        // Waiting for the next started screen shows the login succeeded; the intent is only
        // consumed, and the main screen is built on its own rather than from it.
        nextStarted(login);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Clicks the main menu's item of that title and opens the screen it starts. */
    private <T extends Activity> T fromMenu(int title, Class<T> screen) throws Exception {
        ViewGroup menu = (ViewGroup) main.findViewById(R.id.menu_container);
        // Each direct child of the menu is searched depth first for a text equal to the title, and
        // every matching child is clicked.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (withText(menu.getChildAt(i), main.getString(title)) != null) {
                menu.getChildAt(i).performClick();
            }
        }
        // The click's started intent is awaited from main and must name the expected screen, which
        // is then built from that intent so its extras reach it.
        return open(screen, nextStarted(main));
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Compares fully qualified class names, so the test fails if the click started any other
        // activity.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent nextStarted(Activity a) throws Exception {
        final ShadowActivity shadow = shadowOf(a);
        // Polls with peek, which leaves the queue alone, then takes the intent with get, so each
        // call consumes exactly one started activity.
        StandIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return shadow.peekNextStartedActivity() != null;
            }
        });
        return shadow.getNextStartedActivity();
    }

    /**
     * Depth-first search starting at v itself for the first TextView whose whole text equals text;
     * returns null if nothing in the tree matches. The loop only descends into ViewGroups, so
     * other leaves end the search at once.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Both overloads read a TextView's text by id, from a screen or from a row or dialog view; the
     * cast fails if the id names another kind of view.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void awaitText(final Activity a, final int id, final String expected) throws Exception {
        StandIn.await(new Callable<Boolean>() {
            public Boolean call() {
                // The null check comes first because the view may not be part of the current
                // layout yet, as with the success view on the withdraw screen.
                return a.findViewById(id) != null && expected.equals(text(a, id));
            }
        });
    }

    /** Waits for a dialog of the app's own kind (not the loading one) and returns it. */
    private static Dialog awaitDialog(final int viewId) throws Exception {
        StandIn.await(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // Only the latest dialog is examined, so an older dialog that holds viewId no
                // longer counts once another dialog has been shown.
                return d != null && d.isShowing() && d.findViewById(viewId) != null;
            }
        });
        // Read again after the wait; it is the dialog that met the condition unless another opened
        // in between.
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the app's message dialog showing that text and returns it. */
    private static Dialog awaitMessage(final String msg) throws Exception {
        StandIn.await(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // Matching on the tvMsg text lets a test wait for one message among several
                // message dialogs shown in turn, as in the withdraw refusals.
                return d != null && d.isShowing() && d.findViewById(R.id.tvMsg) != null
                        && msg.equals(text(d.findViewById(R.id.tvMsg)));
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    private static View row(ListView list, int position) {
        // Builds the row fresh with no recycled view, so it works for rows off screen. Once a
        // footer is added the adapter is the header/footer wrapper, so its last position is the
        // load-more footer.
        return list.getAdapter().getView(position, null, list);
    }

    /** The passenger's side: an order of the driver finished and paid (POST /standin/paid). */
    private void paid(String oid, String amount, long timeMs) throws Exception {
        // Sent as a form body; the passenger number is fixed, which is what income rows show in
        // phone_text. The amount is passed as written, whole numbers included.
        standIn.post("paid", "phone=" + ONE + "&oid=" + oid + "&amount=" + amount + "&passenger=13900000000&time=" + timeMs);
    }

    /** Types amount and password on the withdraw screen and presses withdraw. */
    private static void withdraw(WithdrawCashActivity w, String amount, String pwd) {
        ((TextView) w.findViewById(R.id.withdraw_cash_et_withdraw_amount)).setText(amount);
        ((TextView) w.findViewById(R.id.withdraw_cash_et_login_password)).setText(pwd);
        // No wait here; callers await whichever message, confirm dialog or success view follows.
        w.findViewById(R.id.withdraw_cash_btn_withdraw_deposit).performClick();
    }

    private static WithdrawCashActivity openWithdraw() throws Exception {
        WithdrawCashActivity w = Robolectric.buildActivity(WithdrawCashActivity.class).setup().get();
        // The hint holds the balance only after the account reply arrives, so this waits for the
        // opening 120.50; it fits only tests with no paid orders recorded.
        awaitText(w, R.id.withdraw_cash_txt_hint3, w.getString(R.string.withdraw_cash_et_withdraw_cash_amount, "120.50"));
        return w;
    }

    // ---- my account ----

    @Test
    public void myAccountShowsEarningsOfMyPaidOrdersPageByPage() throws Exception {
        // t is an hour ago and order i is paid i minutes later, so oid-12 is the newest; the
        // amounts run from 21 to 32.
        long t = System.currentTimeMillis() - 3600000;
        for (int i = 1; i <= 12; i++) {
            paid("oid-" + i, String.valueOf(20 + i), t + i * 60000);
        }
        logIn(ONE, "drive2024");
        MyAccountActivity account = fromMenu(R.string.my_account, MyAccountActivity.class);
        // total_amount is the sum of the paid orders, 21 + 22 + … + 32 = 318, not the account
        // balance.
        awaitText(account, R.id.total_amount, "318.00");

        final ListView list = (ListView) account.findViewById(R.id.income_list);
        assertEquals(11, list.getAdapter().getCount());   // ten rows and the load-more footer
        // Newest first: row 0 is oid-12, paid 20 + 12 = 32.
        assertEquals("+32.00", text(row(list, 0), R.id.money_text));
        assertEquals("13900000000", text(row(list, 0), R.id.phone_text));
        View footer = row(list, 10);
        assertEquals(View.VISIBLE, footer.getVisibility());

        // The footer click fetches page two; with twelve orders that is the last page, so the list
        // holds 12 rows and the footer is removed.
        footer.performClick();
        StandIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 12;
            }
        });
        assertEquals(0, list.getFooterViewsCount());
        // Row 11 is the oldest order, oid-1, paid 21.
        assertEquals("+21.00", text(row(list, 11), R.id.money_text));

        // The click is handled at once, so the detail intent is read without waiting; it carries
        // the order id as params_oid.
        list.performItemClick(row(list, 11), 11, 11);
        Intent detail = shadowOf(account).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("oid-1", detail.getStringExtra("params_oid"));
    }

    /**
     * Driver Two is added as a new account and logged in; the top-right withdraw button first
     * shows a refusal message and starts nothing. After the stored authStatus is set to 0, the
     * same button offers identity verification instead.
     */
    @Test
    public void withdrawButtonFollowsTheIdentityStatusAndTheServersSwitch() throws Exception {
        // driver two, verified here, whose withdrawals are switched off in money.json
        standIn.server.addAccounts("{\"phone\":\"13800000002\",\"password\":\"start2024\",\"name\":\"Driver Two\","
                + "\"certification_status\":2}");
        logIn("13800000002", "start2024");
        final MyAccountActivity account = fromMenu(R.string.my_account, MyAccountActivity.class);
        // Waits until loading ends, so the button acts on the server's reply for this driver.
        StandIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return account.findViewById(R.id.loading_frame).getVisibility() == View.GONE;
            }
        });

        account.findViewById(R.id.layout_topright).performClick();
        awaitMessage("Withdrawals open once your identity is verified");
        assertNull(shadowOf(account).getNextStartedActivity());

        // The stored account is changed in place and saved without a new login; the already open
        // screen picks up the new status on the next click.
        DriverAccount driver = DriverInfoPref.getInstance().getDriverAccount();
        driver.authStatus = 0;
        DriverInfoPref.getInstance().saveDriverAccount(driver);
        account.findViewById(R.id.layout_topright).performClick();
        // The verification dialog's submit button starts the identity screen.
        awaitMessage(account.getString(R.string.auth_dialog_content)).findViewById(R.id.subbmit_btn).performClick();
        assertEquals(IdentityAuthActivity.class.getName(),
                shadowOf(account).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Overload for a view that is itself a TextView, such as a dialog's message.
     */
    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    // ---- withdraw cash, withdraw history ----

    @Test
    public void withdrawLowersTheBalanceAndShowsInBothHistories() throws Exception {
        // Ten orders of 3 each, all within the last twenty minutes: a total of 30.00 and exactly
        // one page, so no footer.
        for (int i = 1; i <= 10; i++) {
            paid("oid-" + i, "3", System.currentTimeMillis() - 60000 * (20 - i));
        }
        logIn(ONE, "drive2024");
        MyAccountActivity account = fromMenu(R.string.my_account, MyAccountActivity.class);
        awaitText(account, R.id.total_amount, "30.00");
        final ListView list = (ListView) account.findViewById(R.id.income_list);
        assertEquals(0, list.getFooterViewsCount());    // one page: no load-more
        account.findViewById(R.id.layout_topright).performClick();
        Intent toWithdraw = shadowOf(account).getNextStartedActivity();
        WithdrawCashActivity w = open(WithdrawCashActivity.class, toWithdraw);
        // The balance shown is the opening 120.50 plus the 30 earned, 150.50.
        awaitText(w, R.id.withdraw_cash_txt_hint3, w.getString(R.string.withdraw_cash_et_withdraw_cash_amount, "150.50"));
        assertEquals("Driver One", text(w, R.id.withdraw_cash_txt_account_name));
        // The card 6222020200112233445 is split into fours from the left; the first group, the
        // last digit of the fourth group and the closing 445 stay visible.
        assertEquals("6222 **** **** ***3 445", text(w, R.id.withdraw_cash_et_account_number));

        withdraw(w, "1.05", "drive2024");    // whole cents: 105, not 104
        // The confirm dialog shows the same masked card before anything is sent.
        Dialog confirm = awaitDialog(R.id.withdraw_cash_affirm_txt_card_number);
        assertEquals("6222 **** **** ***3 445", text(confirm.findViewById(R.id.withdraw_cash_affirm_txt_card_number)));
        confirm.findViewById(R.id.subbmit_btn).performClick();
        // Awaiting the bank name waits for the server's reply, after which the success view
        // replaces the form.
        awaitText(w, R.id.withdraw_cash_success_txt_bank_name, "Sample Bank");
        assertEquals("1.05元", text(w, R.id.withdraw_cash_success_txt_withdraw_cash_amount));
        w.findViewById(R.id.withdraw_cash_success_btn_i_know).performClick();
        // The I-know button finishes the screen with RESULT_OK, which the account screen needs
        // before it reloads.
        assertEquals(Activity.RESULT_OK, shadowOf(w).getResultCode());

        // back on my account: page 1 reloads with the withdrawal on top, and load-more is back for page 2
        shadowOf(account).receiveResult(toWithdraw, Activity.RESULT_OK, null);
        // Ten income rows plus the withdrawal make eleven records, more than one page of ten, so
        // the reloaded first page has a footer again.
        StandIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return "-1.05".equals(text(row(list, 0), R.id.money_text));
            }
        });
        assertEquals(1, list.getFooterViewsCount());
        assertEquals(View.VISIBLE, row(list, 10).getVisibility());
        // The total still reads 30.00, so withdrawals do not change the sum of earnings.
        assertEquals("30.00", text(account, R.id.total_amount));

        // the withdraw screen again: the balance is lower, and its records show the withdrawal
        WithdrawCashActivity again = Robolectric.buildActivity(WithdrawCashActivity.class).setup().get();
        // 150.50 - 1.05 = 149.45.
        awaitText(again, R.id.withdraw_cash_txt_hint3, again.getString(R.string.withdraw_cash_et_withdraw_cash_amount, "149.45"));
        again.findViewById(R.id.layout_topright).performClick();
        WithdrawListActivity history = open(WithdrawListActivity.class, shadowOf(again).getNextStartedActivity());
        final ListView records = (ListView) history.findViewById(R.id.withdraw_list);
        StandIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return records.getAdapter().getCount() == 2;    // the record and the hidden footer
            }
        });
        assertEquals("1.05", text(row(records, 0), R.id.withdraw_money));
        // The new record's state reads withdraw_cash_doing.
        assertEquals(history.getString(R.string.withdraw_cash_doing), text(row(records, 0), R.id.withdraw_state));
    }

    @Test
    public void wrongPasswordTooLargeAmountsAndARepeatedSerialAreRefused() throws Exception {
        logIn(ONE, "drive2024");
        WithdrawCashActivity w = openWithdraw();

        withdraw(w, "200", "drive2024");    // more than the 120.50 shown: refused before asking
        // Each message's submit button dismisses it, so the form is ready for the next try.
        awaitMessage(w.getString(R.string.withdraw_cash_out_limit)).findViewById(R.id.subbmit_btn).performClick();
        withdraw(w, "20", "drive2023");
        // The server's refusal is shown as its text followed by its code in brackets.
        awaitMessage("wrong password [10003]").findViewById(R.id.subbmit_btn).performClick();

        // the balance went down after this screen was opened: the server refuses what is no longer there
        WithdrawCashActivity other = openWithdraw();
        // other opens while w still shows 120.50; taking 100 through other leaves 20.50.
        withdraw(other, "100", "drive2024");
        awaitDialog(R.id.withdraw_cash_affirm_txt_card_number).findViewById(R.id.subbmit_btn).performClick();
        awaitText(other, R.id.withdraw_cash_success_txt_bank_name, "Sample Bank");
        // w still shows 120.50, so its own amount check passes and only the server refuses.
        withdraw(w, "100", "drive2024");
        awaitMessage("the amount is more than your balance [1008]").findViewById(R.id.subbmit_btn).performClick();

        // a serial already used in this login: the driver is sent to log in again
        DriverInfoPref.getInstance().setSerialID(1);
        withdraw(w, "10", "drive2024");
        awaitDialog(R.id.withdraw_cash_affirm_txt_card_number).findViewById(R.id.subbmit_btn).performClick();
        Intent relogin = nextStarted(w);
        assertEquals(LoginActivity.class.getName(), relogin.getComponent().getClassName());
        // The default is true, so this passes only if the extra is present and false.
        assertFalse(relogin.getBooleanExtra("to_main", true));
        assertEquals(w.getString(R.string.withdraw_cash_relogin), ShadowToast.getTextOfLatestToast());
        WithdrawCashActivity after = Robolectric.buildActivity(WithdrawCashActivity.class).setup().get();
        // The refused request took nothing: 120.50 - 100 = 20.50.
        awaitText(after, R.id.withdraw_cash_txt_hint3, after.getString(R.string.withdraw_cash_et_withdraw_cash_amount, "20.50"));
    }

    @Test
    public void withdrawHistoryLoadsItsNextPageFromTheFooter() throws Exception {
        logIn(ONE, "drive2024");
        for (int i = 1; i <= 11; i++) {
            // A one-element array lets the anonymous listener hand back the reply; onError leaves
            // it null, so a failed call ends with the await giving up.
            final BaseResponse[] answer = new BaseResponse[1];
            // Eleven withdrawals of 1 to 11 are made straight through the request manager, each
            // awaited before the next so the records are created in that order.
            WalleRequestManager.doWithDrawCash("Driver One", i, "6217000011112222", null, "drive2024", i,
                    new ResponseListener<BaseResponse>() {
                        public void onReceiveResponse(BaseResponse r) {
                            answer[0] = r;
                        }

                        public void onError(int code, String msg) {
                        }
                    });
            StandIn.await(new Callable<Boolean>() {
                public Boolean call() {
                    return answer[0] != null;
                }
            });
            assertTrue(answer[0].isAvailable());
        }
        WithdrawListActivity history = Robolectric.buildActivity(WithdrawListActivity.class).setup().get();
        final ListView records = (ListView) history.findViewById(R.id.withdraw_list);
        StandIn.await(new Callable<Boolean>() {
            public Boolean call() {
                // Ten records and the footer.
                return records.getAdapter().getCount() == 11;
            }
        });
        // Newest first: the last withdrawal, 11, is row 0.
        assertEquals("11.00", text(row(records, 0), R.id.withdraw_money));
        View footer = row(records, 10);
        assertEquals(View.VISIBLE, footer.getVisibility());

        // The footer click fetches page two, which brings the eleventh record.
        footer.performClick();
        StandIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return records.getAdapter().getCount() == 12;
            }
        });
        assertEquals("11.00", text(row(records, 0), R.id.withdraw_money));
        assertEquals("1.00", text(row(records, 10), R.id.withdraw_money));
        // Unlike the income list, this list keeps its footer view after the last page and hides
        // it, so the count is eleven records plus the footer.
        assertEquals(View.GONE, footer.getVisibility());
    }

    // ---- invite by sms, recommend a driver ----

    @Test
    public void inviteByATypedOrPickedPhoneOpensTheSmsApp() throws Exception {
        logIn(ONE, "drive2024");
        RecommendDownloadAppActivity invite = fromMenu(R.string.recommend_download_app, RecommendDownloadAppActivity.class);
        ((TextView) invite.findViewById(R.id.phone_edit_text)).setText("13900000005");
        invite.findViewById(R.id.send_msg_button).performClick();
        Intent sms = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13900000005", sms.getDataString());
        // The SMS body carries the logged-in driver's name.
        assertEquals(invite.getString(R.string.recommend_message_content_text, "Driver One"), sms.getStringExtra("sms_body"));
        // The phone field is cleared once the SMS app is started.
        assertEquals("", text(invite, R.id.phone_edit_text));

        // Registers the contacts provider from PageJobsTest so the picked contact's URI can be
        // resolved to a number.
        Robolectric.setupContentProvider(PageJobsTest.Contacts.class, ContactsContract.AUTHORITY);
        invite.findViewById(R.id.open_contacts).performClick();
        Intent pick = shadowOf(invite).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returns contact 7 as if the picker had chosen it; the screen fills the phone field from
        // the provider's answer.
        shadowOf(invite).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("13912345678", text(invite, R.id.phone_edit_text));
        invite.findViewById(R.id.send_msg_button).performClick();
        assertEquals("smsto:13912345678", shadowOf(invite).getNextStartedActivity().getDataString());
    }

    @Test
    public void recommendADriverThenTheSameNumberAgainIsRefused() throws Exception {
        logIn(ONE, "drive2024");
        OperationPromoActivity promo = fromMenu(R.string.market_activity, OperationPromoActivity.class);
        // Waits for the promotion reply before reading its name and list.
        awaitText(promo, R.id.promo_period, "All year");
        assertEquals("Bring a driver, earn 50 ¥", text(promo, R.id.promo_name));
        final ListView people = (ListView) promo.findViewById(R.id.recommend_person_list);
        assertEquals(0, people.getAdapter().getCount());

        ((TextView) promo.findViewById(R.id.phone_edit_text)).setText("13900000005");
        promo.findViewById(R.id.recommend_button).performClick();
        // The SMS app starts only after an asynchronous step, so the intent is awaited here,
        // unlike on the invite screen.
        Intent sms = nextStarted(promo);
        assertEquals("smsto:13900000005", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").startsWith("Join me as a driver"));
        assertEquals(1, people.getAdapter().getCount());
        // The recommended number keeps its first four and last four digits; the middle is masked.
        assertEquals("1390***0005", text(row(people, 0), R.id.name_text));
        assertEquals("0/10 orders", text(row(people, 0), R.id.progress_text));

        // the same number again: nothing is added, the driver may only send the invitation again
        ((TextView) promo.findViewById(R.id.phone_edit_text)).setText("13900000005");
        promo.findViewById(R.id.recommend_button).performClick();
        awaitMessage("You recommended this number before. Send the invitation again?")
                .findViewById(R.id.subbmit_btn).performClick();
        // Confirming starts the SMS app again, and the list still holds one person.
        assertEquals("smsto:13900000005", shadowOf(promo).getNextStartedActivity().getDataString());
        assertEquals(1, people.getAdapter().getCount());

        // a number that is a driver already: refused outright
        ((TextView) promo.findViewById(R.id.phone_edit_text)).setText("13800000003");
        promo.findViewById(R.id.recommend_button).performClick();
        // No confirm button to press: the message alone, and no SMS app is started.
        awaitMessage("This number is a driver already");
        assertNull(shadowOf(promo).getNextStartedActivity());
    }
}
