/*
 * Tests logging out through the settings menu, both from home and from an activity's details
 * screen. setUp signs in an account through ProfileTest.signedIn and opens home. logOut opens a
 * screen's menu, picks the third row, confirms, and searches the started intents for the sign-in
 * screen, which it returns. After sign-out the stored profile, demographics, token and user id
 * must be cleared and the cloud token gone. Signing out from the details screen and then signing
 * in again must return to the existing home without starting ConnectToHeadset.
 */
package com.zennelor.account;

import static com.zennelor.account.ProfileTest.app;
import static com.zennelor.account.SignUpTest.click;
import static com.zennelor.account.SignUpTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.zennelor.Host;
import com.zennelor.activities.Activities;
import com.zennelor.activities.ActivityDetails;
import com.zennelor.headset.ConnectToHeadset;
import com.zennelor.home.Home_Fragment;
import com.zennelor.home.ViewPager_HomeScreen;
import com.zennelor.insightapp.R;
import com.zennelor.login.ViewPagerSignInUp;
import com.zennelor.user.UserDetails;
import com.zennelor.utils.ElsClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

/** Sign out through the settings menu's third row, Log Out. */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {

    /**
     * The signed-in user's id, used to check the stored demographics and the cloud token after
     * sign-out.
     */
    int user;
    FragmentActivity home;

    @Before
    public void setUp() throws Exception {
        Host.fresh();
        user = ProfileTest.signedIn("ann1");
        // home as ConnectToHeadset opens it
        home = (FragmentActivity) Host.start(new Intent(app(), ViewPager_HomeScreen.class));
        // Gives home time to build its pages before the menu is used.
        Host.run(1000);
    }

    /** Menu button, the Log Out row, then Log out in the confirmation; returns the screen started next. */
    static Intent logOut(Activity screen, int menuButton) {
        click(screen.findViewById(menuButton));
        // The menu is a ListPopupWindow, and the latest one created is the one the click opened.
        ListPopupWindow menu = ShadowListPopupWindow.getLatestListPopupWindow();
        assertTrue(menu.isShowing());
        // Log Out is the row at index 2, the third row.
        assertEquals("Log Out", menu.getListView().getAdapter().getItem(2));
        assertTrue(menu.performItemClick(2));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to log out?", ((TextView) confirm.findViewById(R.id.tvNotice)).getText().toString());
        click(confirm.findViewById(R.id.btnOk));
        Intent next;
        // Several activities may have been started; any that are not the sign-in screen are
        // skipped, and the test fails if none is.
        while ((next = shadowOf(app()).getNextStartedActivity()) != null)
            if (next.getComponent() != null && next.getComponent().getClassName().equals(ViewPagerSignInUp.class.getName())) return next;
        throw new AssertionError("no sign-in screen");
    }

    @Test
    public void signOutFromHome() {
        Intent signIn = logOut(home, R.id.btn_home_menu);
        // The from extra tells the sign-in screen that a sign-out from home opened it.
        assertEquals("home", signIn.getStringExtra("from"));
        // the stored profile, token and user are cleared, and the cloud session is over
        assertEquals("", UserDetails.fetchUserProfile(app(), "userName"));
        assertEquals("", UserDetails.fetchUserProfile(app(), "firstName"));
        assertEquals("", UserDetails.fetchUserDemographic(app(), "" + user, "gender"));
        assertEquals("", UserDetails.fetchToken(app(), "token"));
        // -1 is what fetchUserID returns when no user is stored.
        assertEquals(-1, UserDetails.fetchUserID(app()));
        assertEquals("", ElsClient.getToken(user));
        ViewPagerSignInUp screen = (ViewPagerSignInUp) Host.start(signIn);
        // The sign-in screen opens on its first page, index 0.
        assertEquals(0, screen.vp_ViewPagerSignInUp.getCurrentItem());
    }

    @Test
    public void signOutFromActivityDetailsSignsInBackToHome() {
        // an activity row of home (loaded once the network is back), opened as home opens it
        Host.network(false);
        Host.network(true);
        assertTrue(Host.settle(() -> !Home_Fragment.focusActivitiesList.isEmpty(), 10000));
        Activities row = Home_Fragment.focusActivitiesList.get(0);
        // Builds the details intent with the same extras home passes: the activity object, and its
        // name as the title.
        Intent i = new Intent(app(), ActivityDetails.class).putExtra("ActivityObject", row).putExtra("activityTitle", row.getActivityName());
        Activity details = Host.start(i);
        Host.run(500);
        // Clears the intents from opening the details screen so logOut sees only those from the
        // sign-out.
        shadowOf(app()).clearNextStartedActivities();

        Intent signIn = logOut(details, R.id.btn_activitydetails_menu);
        // Signing out finishes the details screen.
        assertTrue(details.isFinishing());
        assertEquals("", ElsClient.getToken(user));
        // signing in again goes back to the home below, not to a second one
        ViewPagerSignInUp screen = (ViewPagerSignInUp) Host.start(signIn);
        Host.run(500);
        type(screen.signIn.getView(), R.id.edt_SignIn_UserName, "ann1");
        type(screen.signIn.getView(), R.id.edt_SignIn_Password, "Secret123");
        click(screen.signIn.getView().findViewById(R.id.btn_SignIn_signIn));
        assertTrue(Host.settle(screen::isFinishing, 10000));
        Intent next;
        // The second sign-in must not have started ConnectToHeadset; the intent's text serves as
        // the failure message.
        while ((next = shadowOf(app()).getNextStartedActivity()) != null)
            assertFalse(next.toString(), next.getComponent() != null && next.getComponent().getClassName().equals(ConnectToHeadset.class.getName()));
        // The same user is stored again after signing back in.
        assertEquals(user, UserDetails.fetchUserID(app()));
    }
}
