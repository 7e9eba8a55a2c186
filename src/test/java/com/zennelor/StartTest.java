package com.zennelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.zennelor.headset.ConnectToHeadset;
import com.zennelor.home.ViewPager_HomeScreen;
import com.zennelor.login.ViewPagerSignInUp;
import com.zennelor.splashscreen.LaunchScreen;
import com.zennelor.splashscreen.SplashScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start: LaunchScreen as the host calls it, to the screen the app settles on. Screenshots under target/screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        Host.fresh();
    }

    private Activity launch() throws Exception {
        Activity a = Robolectric.buildActivity(LaunchScreen.class).setup().visible().get();
        System.out.println("screen " + Host.screenshot(a, "1-launch"));
        Activity splash = Host.next(20000);
        assertNotNull(splash);
        assertEquals(SplashScreen.class, splash.getClass());
        System.out.println("screen " + Host.screenshot(splash, "2-splash"));
        return splash;
    }

    @Test
    public void freshInstallReachesSignIn() throws Exception {
        launch();
        Activity signIn = Host.next(20000);
        assertNotNull(signIn);
        assertEquals(ViewPagerSignInUp.class, signIn.getClass());
        Host.run(1000);
        System.out.println("screen " + Host.screenshot(signIn, "3-sign-in"));
    }
}
