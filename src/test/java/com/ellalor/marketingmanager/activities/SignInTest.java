/*
 * Drives the launcher screens through Robolectric: the splash screen's timed hand-off, the sign-in
 * form's field checks and server refusals, the saved-login prompt, and choosing or changing a
 * client before the dashboard loads. Each test starts from the state reset in startService, where
 * StubService.start() supplies the server answers and the static client list, selected index and
 * progress-dialog flag are cleared. Tests chain screens by clicking a view, waiting for a started
 * intent, then handing the source activity and the expected class to next. Every assertion on a
 * later screen therefore depends on the clicks above it.
 */
package com.ellalor.marketingmanager.activities;

import static com.ellalor.marketingmanager.AppTestSupport.EMAIL;
import static com.ellalor.marketingmanager.AppTestSupport.PASSWORD;
import static com.ellalor.marketingmanager.AppTestSupport.closeAll;
import static com.ellalor.marketingmanager.AppTestSupport.next;
import static com.ellalor.marketingmanager.AppTestSupport.open;
import static com.ellalor.marketingmanager.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.beans.ClientInfo;
import com.ellalor.marketingmanager.customviews.MMProgressDialog;
import com.ellalor.marketingmanager.util.MMSharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

import stubs.service.StubService;

/** Splash, sign-in, auto sign-in and the client choice, from the launcher against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /** The support login of the data file: one client, Acme Widgets. */
    private static final String SUPPORT = "techsupport@vendor.example";

    /**
     * Seeds and reads the stored login values under keys such as "emailId", "password",
     * "SelectedClientIndex" and "EncryptedClient"; it is rebuilt in startService from the test's
     * application.
     */
    private MMSharedPreferences prefs;

    /**
     * ClientInfo's list and index and MMProgressDialog's shown flag are statics, so a value left
     * by an earlier test could change which screen opens or let a later check on the dialog flag
     * pass or fail for the wrong reason.
     */
    @Before
    public void startService() {
        StubService.start();
        ClientInfo.clientList = new ArrayList<>();
        ClientInfo.selectedClientIndex = 0;
        MMProgressDialog.isProgressDialogShown = false;
        prefs = new MMSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * JUnit runs this after every test, including one that fails part way, so the closeAll
     * clean-up happens wherever a test stopped.
     */
    @After
    public void close() {
        closeAll();
    }

    /**
     * Returns the same activity so the call can wrap open(...). Setting the text replaces whatever
     * an earlier call left, which lets the refusal test reuse one form for many attempts.
     */
    private static LoginActivity signIn(LoginActivity login, String email, String password) {
        ((TextView) login.findViewById(R.id.email)).setText(email);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    /**
     * The sign-in answer arrives later than the click, so the check for a started intent goes
     * through waitUntil before next is asked for the activity.
     */
    private static <T extends Activity> T whenOpened(Activity from, Class<T> type) throws InterruptedException {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, type);
    }

    /**
     * The tiles fill in after the dashboard's requests return; a non-empty identified-companies
     * count is the signal that the tile values checked afterwards are in place.
     */
    private static MainActivity dashboardLoaded(MainActivity dashboard) throws InterruptedException {
        waitUntil(() -> text(dashboard, R.id.identified_companies).length() > 0);
        return dashboard;
    }

    /**
     * The cast throws ClassCastException if id names a view that is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns null while no alert exists, so the refusal loop's condition can run before the first
     * dialog without throwing. Otherwise it returns the newest alert's message, so each loop pass
     * is matched against the alert it caused.
     */
    private static String alertMessage() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        return alert == null ? null : shadowOf(alert).getMessage().toString();
    }

    @Test
    public void splashShowsThisYearsCopyrightThenOpensSignInAfterTwoSeconds() {
        SplashScreen splash = open(Robolectric.buildActivity(SplashScreen.class));
        // The year is read from the clock at run time, so the expected text follows the current
        // year without edits.
        assertEquals("\u00a9 " + Calendar.getInstance().get(Calendar.YEAR) + " Example Software, Inc. All Rights Reserved.",
                text(splash, R.id.copyright_text));

        // Idling 1900 ms and finding nothing started, then 100 ms more and finding the login
        // screen, pins the hand-off between 1900 and 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        next(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backOnTheSplashBeforeTwoSecondsOpensNothingAfterwards() {
        // setup() runs create through resume. Half the delay (1000 ms) passes before back and
        // destroy, then 2000 ms more carries the clock to 3000 ms, well past the point where the
        // delayed start would have run.
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());
    }

    @Test
    public void signInWithOneClientOpensItsDashboardWithTheTilesOfTheData() throws Exception {
        // The support login's data has exactly one client, so no client list is shown and sign-in
        // goes straight to MainActivity.
        LoginActivity login = signIn(open(Robolectric.buildActivity(LoginActivity.class)), SUPPORT, PASSWORD);
        MainActivity dashboard = dashboardLoaded(whenOpened(login, MainActivity.class));

        // A successful sign-in stores the email under "emailId"; the refusal test checks that the
        // same key stays empty.
        assertEquals(SUPPORT, prefs.getString("emailId"));
        assertEquals("Tess Support", text(dashboard, R.id.nav_drawer_user_name));
        // Acme Widgets today: two leads and two e-mails captured on the store, three visits by
        // three visitors over both sites.
        assertEquals("All", text(dashboard, R.id.client_websites_button));
        assertEquals("2", text(dashboard, R.id.today_leads));
        assertEquals("3", text(dashboard, R.id.today_digital_ids));
        assertEquals("3", text(dashboard, R.id.today_visits));
        assertEquals("2", text(dashboard, R.id.today_emails_captured));
        // A support login sees the activity report; one client leaves nothing to change to.
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.activity_report_layout).getVisibility());
        // The client-choice test below expects this item to be visible when the login has two
        // clients.
        assertFalse(((Toolbar) dashboard.findViewById(R.id.dashboard_toolbar)).getMenu().findItem(R.id.action_change_client).isVisible());
    }

    @Test
    public void signInRefusalsShowTheirFieldErrorOrAlertAndSendNothingForBadFields() throws Exception {
        LoginActivity login = open(Robolectric.buildActivity(LoginActivity.class));
        TextView email = login.findViewById(R.id.email), password = login.findViewById(R.id.password);

        // These are client-side checks: an empty email, a malformed email, then an empty password.
        // The third call has a valid email, so the email error set by the second call must have
        // been cleared.
        signIn(login, "", PASSWORD);
        assertEquals(login.getString(R.string.email_field_required), email.getError().toString());
        signIn(login, "jane.doe@", PASSWORD);
        assertEquals(login.getString(R.string.error_invalid_email), email.getError().toString());
        signIn(login, EMAIL, "");
        assertNull(email.getError());
        assertEquals(login.getString(R.string.password_field_required), password.getError().toString());
        // The dialog flag still false shows that none of the three attempts started a request.
        assertFalse(MMProgressDialog.isProgressDialogShown);

        // The stand-in answers each of these users with the code stored for it.
        String[][] refusals = {
                {EMAIL, "Wrong1", login.getString(R.string.login_response_invalid_login)},
                {"noclients@acme-widgets.example", PASSWORD, login.getString(R.string.login_response_no_clients)},
                {"error@acme-widgets.example", PASSWORD, login.getString(R.string.login_error)},
                {"expired@acme-widgets.example", PASSWORD, login.getString(R.string.login_response_password_expired)},
                {"weak@acme-widgets.example", PASSWORD, login.getString(R.string.login_response_password_not_strong)},
                {"pending@acme-widgets.example", PASSWORD, login.getString(R.string.login_response_pending_verification)},
                {"invalid@acme-widgets.example", PASSWORD, login.getString(R.string.invalid_request)},
                {"nomkm@acme-widgets.example", PASSWORD, login.getString(R.string.login_response_no_clients_with_mkm_access)}};
        // Each pass overwrites both fields of the same form, clicks again and waits until the
        // newest alert carries that row's message. An alert left from the previous row meets the
        // next row's condition only if the two messages are equal.
        for (String[] refusal : refusals) {
            signIn(login, refusal[0], refusal[1]);
            waitUntil(() -> refusal[2].equals(alertMessage()));
        }
        // After all eleven attempts (three field errors and eight refusals), nothing is saved and
        // no screen is started.
        assertEquals("", prefs.getString("emailId"));
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void autoSignInContinuesWithTheSavedLoginOrCancelClearsItForTheEmptyForm() throws Exception {
        // Seeding both keys before open makes LoginActivity show the continue-or-cancel prompt
        // instead of the empty form.
        prefs.putString("emailId", SUPPORT);
        prefs.putString("password", PASSWORD);
        LoginActivity asking = open(Robolectric.buildActivity(LoginActivity.class));
        assertEquals("Do you want to continue with login account: " + SUPPORT, text(asking, R.id.autoLogInText));
        asking.findViewById(R.id.continue_button).performClick();
        dashboardLoaded(whenOpened(asking, MainActivity.class));

        // The saved login is still stored at this point, so this screen also shows the prompt
        // whose cancel button is clicked next.
        LoginActivity cancelled = open(Robolectric.buildActivity(LoginActivity.class));
        cancelled.findViewById(R.id.cancel_button).performClick();
        assertEquals("", prefs.getString("emailId"));
        assertEquals("", prefs.getString("password"));
        // After cancel, the new LoginActivity has no prompt view at all (findViewById returns
        // null) and an empty email field.
        LoginActivity form = next(cancelled, LoginActivity.class);
        assertNull(form.findViewById(R.id.autoLogInText));
        assertEquals("", text(form, R.id.email));
    }

    @Test
    public void autoSignInWithASavedClientThatIsGoneOffersTheClientList() throws Exception {
        prefs.putString("emailId", EMAIL);
        prefs.putString("password", PASSWORD);
        // The index is stored as the string "2". This login's two clients take indices 0 and 1, so
        // the saved index points past the list and the client list opens instead of a dashboard.
        prefs.putString("SelectedClientIndex", "2");
        LoginActivity asking = open(Robolectric.buildActivity(LoginActivity.class));
        asking.findViewById(R.id.continue_button).performClick();
        ClientsListActivity clients = whenOpened(asking, ClientsListActivity.class);
        assertEquals(2, ((ListView) clients.findViewById(R.id.clients_list_view)).getCount());
        // No wait dialog may remain open once the list replaces the dashboard.
        assertFalse(MMProgressDialog.isProgressDialogShown);
    }

    @Test
    public void aClientTapOpensItsDashboardAndChangeClientOpensTheOtherClientsOne() throws Exception {
        // This login has two clients, so sign-in opens ClientsListActivity, which lists them in
        // data order.
        LoginActivity login = signIn(open(Robolectric.buildActivity(LoginActivity.class)), EMAIL, PASSWORD);
        ClientsListActivity clients = whenOpened(login, ClientsListActivity.class);
        ListView list = clients.findViewById(R.id.clients_list_view);
        assertEquals("Acme Widgets", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("Northwind Travel", ((TextView) list.getChildAt(1)).getText().toString());
        shadowOf(list).performItemClick(0);
        MainActivity acme = dashboardLoaded(whenOpened(clients, MainActivity.class));
        // The token stored for the picked client is kept here so the later switch can be shown to
        // store a different one.
        String acmeToken = prefs.getString("EncryptedClient");
        assertEquals("2", text(acme, R.id.today_leads));

        assertTrue(((Toolbar) acme.findViewById(R.id.dashboard_toolbar)).getMenu().findItem(R.id.action_change_client).isVisible());
        shadowOf(acme).clickMenuItem(R.id.action_change_client);
        ClientsListActivity again = next(acme, ClientsListActivity.class);
        ListView listAgain = again.findViewById(R.id.clients_list_view);
        // In the reopened list, the current client's row (index 0) is drawn in white and the other
        // row is not, which marks the client in use.
        int white = ContextCompat.getColor(again, R.color.white);
        assertEquals(white, ((TextView) listAgain.getChildAt(0)).getCurrentTextColor());
        assertNotEquals(white, ((TextView) listAgain.getChildAt(1)).getCurrentTextColor());
        shadowOf(listAgain).performItemClick(1);
        MainActivity northwind = dashboardLoaded(whenOpened(again, MainActivity.class));

        // The switch replaces the stored token, and the dashboard shows the second client's own
        // counts: one lead and one visit, against two leads for the first client.
        assertNotEquals(acmeToken, prefs.getString("EncryptedClient"));
        assertEquals("Northwind Travel", text(northwind, R.id.client_websites_button));
        assertEquals("1", text(northwind, R.id.today_leads));
        assertEquals("1", text(northwind, R.id.today_visits));
    }
}
