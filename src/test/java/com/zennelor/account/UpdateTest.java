/*
 * Tests the update prompt shown at launch. Robolectric replaces jsoup's HttpConnection.get with
 * StorePage.get, which builds a store page whose Current Version row holds a chosen version.
 * launch() sets that version and clears the recorded URL, then builds LaunchScreen. A differing
 * version brings up the update dialog, whose buttons open the store or go on to SplashScreen. A
 * matching version goes straight on to SplashScreen with no dialog at all.
 */
package com.zennelor.account;

import static com.zennelor.account.SignInTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.zennelor.Host;
import com.zennelor.insightapp.R;
import com.zennelor.splashscreen.LaunchScreen;
import com.zennelor.splashscreen.SplashScreen;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** The update prompt: LaunchScreen reads the store page; another version there shows UpdateDialog. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UpdateTest.StorePage.class, instrumentedPackages = "org.jsoup")
public class UpdateTest {

    /** The store's app page (cannot be reached here): the published version in the place LaunchScreen reads it. */
    @Implements(className = "org.jsoup.helper.HttpConnection", isInAndroidSdk = false)
    public static class StorePage {
        /**
         * Static because the shadow instance is made by Robolectric; launch sets published before
         * each activity build, and get records the requested URL in asked.
         */
        static String published;
        static String asked;
        /**
         * The HttpConnection being shadowed; cast to Connection to read the URL of its request.
         */
        @RealObject Object real;

        @Implementation
        protected Document get() throws IOException {
            asked = ((Connection) real).request().url().toString();
            // One container div with eight label/value pairs. Only the Current Version row holds
            // published; the rest hold "-". For "1.0.90" that pair reads <div
            // class='BgcNfc'>Current Version</div><span class='htlgb'>1.0.90</span>.
            StringBuilder page = new StringBuilder("<div class='hAyfc'>");
            String[] rows = {"Updated", "Size", "Installs", "Content rating", "Offered by", "Requires Android", "Developer", "Current Version"};
            for (String row : rows)
                page.append("<div class='BgcNfc'>").append(row).append("</div><span class='htlgb'>")
                        .append(row.equals("Current Version") ? published : "-").append("</span>");
            return Jsoup.parse(page.append("</div>").toString());
        }
    }

    @Before
    public void setUp() throws Exception {
        Host.fresh();
    }

    private static Activity launch(String storeVersion) {
        StorePage.published = storeVersion;
        // Cleared so that a URL from an earlier launch cannot satisfy the assertions.
        StorePage.asked = null;
        return Robolectric.buildActivity(LaunchScreen.class).setup().visible().get();
    }

    @Test
    public void updatePrompt() throws Exception {
        // 1.0.89 brings no dialog in sameVersionGoesOn, so 1.0.90 is a version that differs from
        // the app's.
        Activity launch = launch("1.0.90");
        assertTrue(Host.settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
        assertEquals("https://play.google.com/store/apps/details?id=com.zennelor.insightapp", StorePage.asked);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("A new version of MyZennelor(1.0.90) is available. Would you like to update it now?",
                ((TextView) d.findViewById(R.id.tvUpdateMessage)).getText().toString());

        // Update starts a view Intent for the store app but leaves the dialog up and the launch
        // screen open.
        click(d.findViewById(R.id.btnUpdate));
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.zennelor.insightapp", store.getDataString());
        assertTrue(d.isShowing());
        assertFalse(launch.isFinishing());

        // Cancel closes the dialog, and the app goes on to SplashScreen and finishes the launch
        // screen.
        click(d.findViewById(R.id.btnCancelUpdate));
        assertFalse(d.isShowing());
        assertEquals(SplashScreen.class, Host.next(5000).getClass());
        assertTrue(launch.isFinishing());
    }

    @Test
    public void sameVersionGoesOn() throws Exception {
        launch("1.0.89");
        assertEquals(SplashScreen.class, Host.next(10000).getClass());
        assertTrue(StorePage.asked != null);
        // Null means no dialog was created at all, not merely one that was closed.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
