/*
 * Drives the app's start from LaunchScreen through the splash screen to the screen it ends on,
 * saving a screenshot at each step. Each test first resets shared state with Host.fresh. launch
 * then builds and shows LaunchScreen and expects SplashScreen to be the next activity Host hands
 * back. On a fresh install the start must then reach ViewPagerSignInUp. With an account created
 * through ElsClient and a token saved through Host.savedToken, it instead runs through
 * ConnectToHeadset to ViewPager_HomeScreen, where the test also checks the stored user name and
 * the recommended activity lists.
 */
package com.zennelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.zennelor.headset.ConnectToHeadset;
import com.zennelor.home.Home_Fragment;
import com.zennelor.home.ViewPager_HomeScreen;
import com.zennelor.login.ViewPagerSignInUp;
import com.zennelor.splashscreen.LaunchScreen;
import com.zennelor.splashscreen.SplashScreen;
import com.zennelor.user.UserDetails;
import com.zennelor.utils.ElsClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The start: LaunchScreen as the host calls it, to the screen the app settles on. Screenshots under target/screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test so one test's account, token or network state does not carry into
        // the next.
        Host.fresh();
    }

    private Activity launch() throws Exception {
        // setup() runs create, start and resume, and visible() attaches the window so the
        // screenshot has something drawn.
        Activity a = Robolectric.buildActivity(LaunchScreen.class).setup().visible().get();
        System.out.println("screen " + Host.screenshot(a, "1-launch"));
        // Twenty seconds bounds the wait for the splash screen; the assertions below fail the test
        // if nothing comes or another screen comes.
        Activity splash = Host.next(20000);
        assertNotNull(splash);
        assertEquals(SplashScreen.class, splash.getClass());
        System.out.println("screen " + Host.screenshot(splash, "2-splash"));
        return splash;
    }

    @Test
    public void freshInstallReachesSignIn() throws Exception {
        // The returned splash screen is not needed here; only the screen after it is checked.
        launch();
        Activity signIn = Host.next(20000);
        assertNotNull(signIn);
        assertEquals(ViewPagerSignInUp.class, signIn.getClass());
        // Lets queued work on the sign-in screen run before the screenshot is taken.
        Host.run(1000);
        System.out.println("screen " + Host.screenshot(signIn, "3-sign-in"));
    }

    @Test
    public void savedTokenReachesHome() throws Exception {
        // A user signed up and in earlier, as the app's sign-up and sign-in screens do it.
        String[] out = new String[1];
        // signUp returns 0 on success, and out receives a value this test does not use.
        assertEquals(0, ElsClient.signUp("alice1", "Secret123", "Alice", "Smith", "alice@example.com", "F",
                "1990-01-01", "Right", "DE", out));
        // Saving the token before launch is what sends the start down the signed-in path instead
        // of to sign-in.
        Host.savedToken("alice1", "Secret123");
        // Taken before launch only so the stored profile can be read afterwards.
        Context ctx = RuntimeEnvironment.getApplication();

        launch();
        Activity connect = Host.next(20000);
        assertEquals(ConnectToHeadset.class, connect.getClass());
        Activity home = Host.next(20000);
        assertEquals(ViewPager_HomeScreen.class, home.getClass());
        Host.run(2000);
        // The user name stored along the signed-in path must match the one used at sign-up.
        assertEquals("alice1", UserDetails.fetchUserProfile(ctx, "userName"));
        // The recommended activities are loaded once the network is known.
        android.view.ViewGroup rows = home.findViewById(com.zennelor.insightapp.R.id.ll_home_inApp);
        // settle polls the condition for up to ten seconds, since the rows fill only after the
        // network is known.
        assertTrue(Host.settle(() -> rows.getChildCount() > 0, 10000));
        System.out.println("screen " + Host.screenshot(home, "4-home"));
        // the network drops and comes back: the same activities, once each
        int focus = Home_Fragment.focusActivitiesList.size(), stress = Home_Fragment.stressActivitiesList.size();
        Host.network(false);
        Host.network(true);
        // Gives the reconnect handling time to run before the sizes are compared.
        Host.run(2000);
        assertEquals(focus, Home_Fragment.focusActivitiesList.size());
        assertEquals(stress, Home_Fragment.stressActivitiesList.size());
    }
}
