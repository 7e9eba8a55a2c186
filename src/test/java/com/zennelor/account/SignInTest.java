/*
 * Tests the sign-in page: ZennelorID and password, Facebook, the offline messages, returning to an
 * existing home, and the forgot-password link. It also holds helpers the other account tests
 * import. signUp makes an account with or without an accepted licence, signInPage opens the
 * sign-in screen on its first page, and type fills the two fields. click taps a view and lets
 * queued work run, and message reads and dismisses the app's info dialog. A successful sign-in is
 * checked through the next activities and through what UserDetails has stored: the user id, a
 * token equal to the cloud's, and the user name.
 */
package com.zennelor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zennelor.Host;
import com.zennelor.headset.ConnectToHeadset;
import com.zennelor.home.ViewPager_HomeScreen;
import com.zennelor.insightapp.R;
import com.zennelor.login.ViewPagerSignInUp;
import com.zennelor.login.forgotpassword.ForgotPassword;
import com.zennelor.sdk.SWIGTYPE_p_int;
import com.zennelor.sdk.edkJava;
import com.zennelor.user.UserDetails;
import com.zennelor.utils.ElsClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Sign-in with ZennelorID and password, with Facebook, and the forgot-password link. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * The Robolectric application, used as the context for stored values and intents.
     */
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Before
    public void setUp() throws Exception {
        Host.fresh();
    }

    /** An account made as the sign-up screen makes it; with eula, its licence was accepted at an earlier sign-in. */
    static int signUp(String id, String password, boolean eula) {
        // out receives the new user's id as text when the sign-up succeeds.
        String[] out = new String[1];
        assertEquals(0, ElsClient.signUp(id, password, "Ann", "Lee", id + "@example.com", "F", "1990-1-1", "Right", "", out));
        // Without the licence step the id is parsed from the sign-up output; an out of "42"
        // returns 42.
        if (!eula) return Integer.parseInt(out[0]);
        // Accepting the licence needs a signed-in session, so the helper signs in, accepts and
        // signs out again, leaving the licence accepted and no session open.
        assertEquals(0, ElsClient.signIn(id, password));
        SWIGTYPE_p_int p = edkJava.new_int_p();
        ElsClient.getUserDetails(p);
        int user = edkJava.int_p_value(p);
        assertEquals(0, ElsClient.setAcceptAula(user));
        assertEquals(0, ElsClient.SignOut(user));
        return user;
    }

    /** The sign-in screen as SplashScreen (or home's sign-out, with from) opens it, on its first page. */
    static View signInPage(String from) {
        Intent i = new Intent(app(), ViewPagerSignInUp.class);
        // The from extra changes where the screen goes after signing in; tests coming from home
        // pass "home".
        if (from != null) i.putExtra("from", from);
        ViewPagerSignInUp a = (ViewPagerSignInUp) Host.start(i);
        // Lets the view pager create its first fragment, whose view is returned.
        Host.run(500);
        return a.signIn.getView();
    }

    static void type(View page, String id, String password) {
        ((TextView) page.findViewById(R.id.edt_SignIn_UserName)).setText(id);
        ((TextView) page.findViewById(R.id.edt_SignIn_Password)).setText(password);
    }

    static void click(View v) {
        // Fails the test if the view has no click listener to run.
        assertTrue(v.performClick());
        // Runs work posted by the click before the caller checks the results.
        Host.run(100);
    }

    /** The text of the app's message dialog once it shows. */
    static String message() {
        // Waits up to five seconds for a showing dialog that has the tvInfo view; if none appears,
        // the lines below fail on the latest dialog.
        Host.settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvInfo) != null, 5000);
        Dialog d = ShadowDialog.getLatestDialog();
        String text = ((TextView) d.findViewById(R.id.tvInfo)).getText().toString();
        // Dismissing the dialog keeps the next message() call from reading the same one again.
        d.dismiss();
        return text;
    }

    @Test
    public void signInWithIdReachesHome() throws Exception {
        int user = signUp("ann1", "Secret123", true);
        View page = signInPage(null);
        type(page, "ann1", "Secret123");
        click(page.findViewById(R.id.btn_SignIn_signIn));

        Activity connect = Host.next(10000);
        assertNotNull(connect);
        assertEquals(ConnectToHeadset.class, connect.getClass());
        // The signin extra tells ConnectToHeadset that it came from this page.
        assertEquals("signin", connect.getIntent().getStringExtra("loginfrom"));
        assertEquals(user, UserDetails.fetchUserID(app()));
        // The stored token must equal the cloud session's token, and the next check makes sure it
        // is not empty.
        assertEquals(ElsClient.getToken(user), UserDetails.fetchToken(app(), "token"));
        assertFalse(UserDetails.fetchToken(app(), "token").isEmpty());
        assertEquals("ann1", UserDetails.fetchUserProfile(app(), "userName"));
        Activity home = Host.next(10000);
        assertEquals(ViewPager_HomeScreen.class, home.getClass());
    }

    @Test
    public void signInMessages() throws Exception {
        signUp("ann1", "Secret123", true);
        View page = signInPage(null);
        // A single space counts as an empty ZennelorID.
        type(page, " ", "Secret123");
        click(page.findViewById(R.id.btn_SignIn_signIn));
        assertEquals("Please fill in ZennelorID field to continue.", message());
        // A password one character off gives the not-recognized message.
        type(page, "ann1", "Secret124");
        click(page.findViewById(R.id.btn_SignIn_signIn));
        assertEquals("Your ZennelorID or Password was not recognized. Please try again!", message());
        // With the network off, ID sign-in, Facebook and guest mode each stop at the no-Internet
        // message.
        Host.network(false);
        type(page, "ann1", "Secret123");
        click(page.findViewById(R.id.btn_SignIn_signIn));
        assertEquals("Please connect your device to the Internet and try again.", message());
        click(page.findViewById(R.id.btn_SignIn_signInByFacebook));
        assertEquals("Please connect your device to the Internet and try again.", message());
        click(page.findViewById(R.id.btn_SignIn_GuestMode));
        assertEquals("Please connect your device to the Internet and try again.", message());
        // Opening the screen offline shows a different message; afterwards no screen has been
        // started and no token stored.
        signInPage(null);
        assertEquals("Please connect your device to the Internet to sign in.", message());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("", UserDetails.fetchToken(app(), "token"));
    }

    /** Signing in again after a sign-out from home goes back to that home, not to a second one. */
    @Test
    public void signInFromHomeReturnsToHome() throws Exception {
        signUp("ann1", "Secret123", true);
        // With from set to home, a successful sign-in finishes this screen instead of starting a
        // new one.
        View page = signInPage("home");
        Activity signIn = (Activity) page.getContext();
        type(page, "ann1", "Secret123");
        click(page.findViewById(R.id.btn_SignIn_signIn));
        assertTrue(Host.settle(signIn::isFinishing, 10000));
        Host.run(100);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Instead of a new activity, a broadcast with action newsignin must have been sent.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(b -> "newsignin".equals(b.getAction())));
        assertFalse(UserDetails.fetchToken(app(), "token").isEmpty());
    }

    @Test
    public void signInWithFacebookReachesHome() throws Exception {
        View page = signInPage(null);
        click(page.findViewById(R.id.btn_SignIn_signInByFacebook));
        // A new Facebook account has not accepted the licence, so the licence dialog comes first.
        click(EulaTest.checkBoxes().findViewById(R.id.btnContinue)); // a new account: the licence first
        assertEquals(ConnectToHeadset.class, Host.next(10000).getClass());
        // The generated user name begins with facebook.
        assertTrue(UserDetails.fetchUserProfile(app(), "userName").startsWith("facebook"));
        assertEquals(ElsClient.getToken(UserDetails.userID), UserDetails.fetchToken(app(), "token"));
        assertEquals(ViewPager_HomeScreen.class, Host.next(10000).getClass());
    }

    @Test
    public void forgotPassword() throws Exception {
        click(signInPage(null).findViewById(R.id.tv_SignIn_ForgotPassword));
        // The link opens an ACTION_VIEW intent for a web page instead of an app screen.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://id.service.example/eoidc/account/password/forgot/", web.getDataString());

        // ForgotPassword is started directly to check its two pages.
        ForgotPassword f = (ForgotPassword) Host.start(new Intent(app(), ForgotPassword.class));
        Host.run(500);
        assertEquals(2, f.vp_ViewPagerForgotPassword.getAdapter().getCount());
        assertTrue(f.fragmentForgotPassword.getView().isShown());
        // Passing false switches pages without animation, so the second fragment shows after a
        // short run.
        f.vp_ViewPagerForgotPassword.setCurrentItem(1, false);
        Host.run(500);
        assertTrue(f.fragmentAfterGetNewPassword.getView().isShown());
    }
}
