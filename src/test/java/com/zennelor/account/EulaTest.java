/*
 * Checks the licence dialog that appears after sign-in when an account has not yet accepted it,
 * reached both from the splash screen and from the sign-in page. checkBoxes waits for the dialog,
 * walks its three boxes and asserts that Continue is enabled only when all three are checked. The
 * tests then press Continue and call accepted, which asks the cloud through the same ElsClient
 * request the app uses whether acceptance was recorded. The sign-in case also shows that Continue
 * with the network off keeps the dialog open, shows the no-Internet message and records nothing,
 * while a retry once online goes on to ConnectToHeadset and home.
 */
package com.zennelor.account;

import static com.zennelor.account.SignInTest.app;
import static com.zennelor.account.SignInTest.click;
import static com.zennelor.account.SignInTest.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.zennelor.Host;
import com.zennelor.headset.ConnectToHeadset;
import com.zennelor.home.ViewPager_HomeScreen;
import com.zennelor.insightapp.R;
import com.zennelor.sdk.EC_RequestType_t;
import com.zennelor.sdk.SWIGTYPE_p_int;
import com.zennelor.sdk.edkJava;
import com.zennelor.splashscreen.SplashScreen;
import com.zennelor.user.EulaLicenceAgreement;
import com.zennelor.user.UserDetails;
import com.zennelor.utils.ElsClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The licence agreement: SplashScreen's and SignIn's dialogs, three boxes, then EC_AcceptLicenseAgreement. */
@RunWith(RobolectricTestRunner.class)
public class EulaTest {

    @Before
    public void setUp() throws Exception {
        // Clears accounts, tokens and network state left by earlier tests.
        Host.fresh();
    }

    /** The showing licence dialog: Continue only with all three boxes checked; leaves them all checked. */
    static Dialog checkBoxes() {
        // Waits up to ten seconds for a showing dialog that has a Continue button, so an earlier
        // dialog of another kind is not taken for the licence one.
        Host.settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnContinue) != null, 10000);
        Dialog d = ShadowDialog.getLatestDialog();
        View eula = d.findViewById(R.id.imgCheckBoxEula), privacy = d.findViewById(R.id.imgCheckBoxPrivacyPolicy),
                age = d.findViewById(R.id.imgCheckBoxAge), cont = d.findViewById(R.id.btnContinue);
        assertFalse(cont.isEnabled());
        click(eula);
        click(privacy);
        assertFalse(cont.isEnabled());
        click(age);
        assertTrue(cont.isEnabled());
        // Unchecking one box after all three were checked must disable Continue again, and
        // checking it once more enables it, which leaves all three boxes checked for the caller.
        click(privacy);
        assertFalse(cont.isEnabled());
        click(privacy);
        assertTrue(cont.isEnabled());
        return d;
    }

    /** Whether the cloud has the licence accepted for the signed-in user, asked as the app asks. */
    private static boolean accepted() {
        // The user id comes back through a native int pointer that getUserDetails fills, and
        // int_p_value reads it out.
        SWIGTYPE_p_int p = edkJava.new_int_p();
        ElsClient.getUserDetails(p);
        int user = edkJava.int_p_value(p);
        String[] out = new String[1];
        // The request id is the enum's ordinal, and the JSON reply is read by
        // EulaLicenceAgreement.
        return new EulaLicenceAgreement(ElsClient.getResponse(user, EC_RequestType_t.ECRT_GetAgreementLicense.ordinal(), out)).isAcceped();
    }

    @Test
    public void eulaInSplashScreen() throws Exception {
        // signed in ten hours ago, licence not yet accepted: the splash screen refreshes the token and asks
        SignInTest.signUp("ann1", "Secret123", false);
        assertEquals(0, ElsClient.signIn("ann1", "Secret123"));
        SWIGTYPE_p_int p = edkJava.new_int_p();
        ElsClient.getUserDetails(p);
        int user = edkJava.int_p_value(p);
        // The stored time is ten hours in the past (10 × 3600 × 1000 ms), which puts the splash
        // screen on its token-refresh path.
        UserDetails.storeToken(app(), ElsClient.getToken(user), (System.currentTimeMillis() - 10 * 3600 * 1000L) + "");
        // The splash screen needs the stored user id alongside the token to treat the user as
        // signed in.
        UserDetails.storeUserID(app(), user);

        Host.start(new Intent(app(), SplashScreen.class));
        click(checkBoxes().findViewById(R.id.btnContinue));
        Activity connect = Host.next(5000);
        assertEquals(ConnectToHeadset.class, connect.getClass());
        // The extra tells ConnectToHeadset which screen sent it.
        assertEquals("splashscreen", connect.getIntent().getStringExtra("loginfrom"));
        // Polled with settle because acceptance may be recorded after the next screen has started.
        assertTrue(Host.settle(EulaTest::accepted, 5000));
    }

    @Test
    public void eulaInSignIn() throws Exception {
        SignInTest.signUp("ann1", "Secret123", false);
        View page = SignInTest.signInPage(null);
        SignInTest.type(page, "ann1", "Secret123");
        click(page.findViewById(R.id.btn_SignIn_signIn));
        Dialog d = checkBoxes();
        // The network goes down only after the boxes are checked, so only the Continue request
        // itself meets the missing connection.
        Host.network(false);
        click(d.findViewById(R.id.btnContinue));
        assertEquals("Please connect your device to the Internet and try again.", message());
        assertTrue(d.isShowing());
        // The failed attempt must have recorded nothing in the cloud.
        assertFalse(accepted());

        Host.network(true);
        // Same dialog with the same checked boxes: the retry needs no re-ticking.
        click(d.findViewById(R.id.btnContinue));
        assertEquals(ConnectToHeadset.class, Host.next(10000).getClass());
        assertTrue(Host.settle(EulaTest::accepted, 5000));
        assertEquals(ViewPager_HomeScreen.class, Host.next(10000).getClass());
    }
}
