/*
 * Follows guest mode from the sign-in page's guest button to home, and checks what ends up stored
 * locally and in the cloud. guestToHome drives the path. The guest button must open
 * DemographicsIntro with a generated name of g followed by digits and an empty token. The intro's
 * second page then reveals the button to the guest profile, which refuses to save until a birth
 * year and gender are picked. The test compares the cloud's user detail with the picked values,
 * then signs out to show that a second guest gets a different account.
 */
package com.zennelor.account;

import static com.zennelor.account.SignInTest.app;
import static com.zennelor.account.SignInTest.click;
import static com.zennelor.account.SignInTest.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.zennelor.Host;
import com.zennelor.home.ViewPager_HomeScreen;
import com.zennelor.home.demographicsintro.DemographicsIntro;
import com.zennelor.insightapp.R;
import com.zennelor.login.ViewPagerSignInUp;
import com.zennelor.sdk.EC_RequestType_t;
import com.zennelor.user.Activity_Profile_Setting;
import com.zennelor.user.UserDetails;
import com.zennelor.utils.ElsClient;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Guest mode: a generated guest account, the demographics intro, the guest profile, home. */
@RunWith(RobolectricTestRunner.class)
public class GuestTest {

    @Before
    public void setUp() throws Exception {
        Host.fresh();
    }

    /** OK on the picker dialog that a tap on the field opened. */
    private static void pick(Activity a, int field) {
        // The picker is taken as the latest dialog, so the tap must have opened one; OK accepts
        // whatever value it has selected.
        click(a.findViewById(field));
        Dialog d = ShadowDialog.getLatestDialog();
        click(d.findViewById(R.id.tvOkSelectYear));
    }

    /**
     * Set by guestToHome so the test can later sign out of that same home screen.
     */
    private static Activity home;

    /** Continue as guest on the sign-in page, through the intro and the guest profile, to home: the guest's name, year and gender. */
    private static String[] guestToHome(View signInPage) {
        click(signInPage.findViewById(R.id.btn_SignIn_GuestMode));
        Activity intro = Host.next(10000);
        assertEquals(DemographicsIntro.class, intro.getClass());
        // isGuestMode and userID are static fields of UserDetails, so every screen sees the same
        // values.
        assertTrue(UserDetails.isGuestMode);
        String guest = UserDetails.fetchUserProfile(app(), "userName");
        assertTrue(guest.matches("g\\d+"));
        assertEquals(UserDetails.userID, UserDetails.fetchUserID(app()));
        // A guest has no stored token; the stored value is the empty string.
        assertEquals("", UserDetails.fetchToken(app(), "token"));

        View next = intro.findViewById(R.id.btn_demographicintro_bottom);
        // The bottom button stays hidden on the first intro page and shows only once the second
        // page is current.
        assertEquals(View.INVISIBLE, next.getVisibility());
        ((android.support.v4.view.ViewPager) intro.findViewById(R.id.demographicIntro)).setCurrentItem(1);
        Host.run(1000);
        assertEquals(View.VISIBLE, next.getVisibility());
        click(next);

        Activity profile = Host.next(5000);
        assertEquals(Activity_Profile_Setting.class, profile.getClass());
        assertEquals("guest profile", ((TextView) profile.findViewById(R.id.profileTitle)).getText().toString());
        assertEquals("", ((TextView) profile.findViewById(R.id.tv_profile_Birthday)).getText().toString());
        click(profile.findViewById(R.id.btn_profile_save_changes));
        // With the birthday still empty, save shows this prompt instead of leaving the screen.
        assertTrue(message().startsWith("For the best experience, please at least specify your birth year and gender."));

        pick(profile, R.id.tv_profile_Birthday);
        pick(profile, R.id.tv_profile_Gender);
        // The picked values are read back from the fields, so the test does not depend on which
        // year or gender the pickers select.
        String year = ((TextView) profile.findViewById(R.id.tv_profile_Birthday)).getText().toString();
        String gender = ((TextView) profile.findViewById(R.id.tv_profile_Gender)).getText().toString();
        click(profile.findViewById(R.id.btn_profile_save_changes));
        home = Host.next(10000);
        assertEquals(ViewPager_HomeScreen.class, home.getClass());
        return new String[]{guest, year, gender};
    }

    @Test
    public void guestModeReachesHome() throws Exception {
        String[] guest = guestToHome(SignInTest.signInPage(null));

        // what the cloud now holds for the guest, read as the app reads it
        String[] out = new String[1];
        // Reads the cloud's record for the guest with the same request id the app uses for user
        // details.
        JSONObject detail = new JSONObject(ElsClient.getResponse(UserDetails.userID, EC_RequestType_t.ECRT_UserDetail.ordinal(), out));
        assertEquals(guest[0], detail.getJSONObject("oidc_user").getString("username"));
        // Only a year is picked, so the cloud's birth date is that year on January first; 1990
        // becomes 1990-01-01.
        assertEquals(guest[1] + "-01-01", detail.getString("date_of_birth"));
        // The sex code is the gender label's first letter, with O mapped to U; Female gives F, and
        // a label starting with O gives U.
        assertEquals(guest[2].substring(0, 1).replace("O", "U"), detail.getString("sex"));

        // signed out, the next guest gets an account of its own and reaches home too
        ViewPagerSignInUp signIn = (ViewPagerSignInUp) Host.start(SignOutTest.logOut(home, R.id.btn_home_menu));
        Host.run(500);
        // The second guest starts from the sign-in screen reached by signing out and must get a
        // different generated name.
        assertNotEquals(guest[0], guestToHome(signIn.signIn.getView())[0]);
    }
}
