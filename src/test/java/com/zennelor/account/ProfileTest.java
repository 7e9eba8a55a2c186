/*
 * Tests the profile screen for a signed-in account: editing the name and demographics, saving, and
 * what reaches the local store and the cloud. signedIn creates an account through ElsClient, signs
 * it in through Host and accepts the licence, giving the state the sign-in screen leaves. profile
 * starts Activity_Profile_Setting and lets it load, and save taps Save, confirms and returns the
 * message that follows. Other account tests reuse signedIn and profile. A successful save is
 * checked in the stored profile and demographics, in the cloud's user detail with its attributes
 * array, and on the screen after a fresh sign-in, while a save made offline must leave the first
 * name unchanged in both places.
 */
package com.zennelor.account;

import static com.zennelor.account.SignUpTest.click;
import static com.zennelor.account.SignUpTest.message;
import static com.zennelor.account.SignUpTest.pick;
import static com.zennelor.account.SignUpTest.text;
import static com.zennelor.account.SignUpTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.zennelor.Host;
import com.zennelor.insightapp.R;
import com.zennelor.sdk.EC_RequestType_t;
import com.zennelor.sdk.edkJava;
import com.zennelor.user.Activity_Profile_Setting;
import com.zennelor.user.UserDetails;
import com.zennelor.user.demographics.DemographicsData;
import com.zennelor.utils.ElsClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** Profile and demographics: Activity_Profile_Setting as home's menu opens it. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * The Robolectric application, used as the context for UserDetails reads and for intents.
     */
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** An account (as the sign-up screen makes it), signed in with the state SignIn sets: user id, profile, token, EULA accepted. */
    static int signedIn(String id) {
        // Birth date 1990-1-1 and gender F are what the profile screen later shows as 1990 and
        // Female.
        ElsClient.signUp(id, "Secret123", "Ann", "Lee", id + "@example.com", "F", "1990-1-1", "", "", new String[1]);
        UserDetails.isGuestMode = false; // as SignIn's email sign-in sets it
        // The user id returned here is used for the licence call and as the key for stored
        // demographics.
        int user = Host.signedIn(id, "Secret123");
        // setAcceptAula returns 0 on success.
        assertEquals(0, ElsClient.setAcceptAula(user)); // the EULA step of that sign-in
        return user;
    }

    static Activity profile() {
        Activity a = Host.start(new Intent(app(), Activity_Profile_Setting.class));
        // Gives the screen time to fill its fields from the stored profile before the caller reads
        // them.
        Host.run(300);
        return a;
    }

    /** Taps Save and confirms, as a signed-in user does; returns the message that follows. */
    static String save(Activity a) {
        click(a.findViewById(R.id.btn_profile_save_changes));
        // Save first opens a confirmation dialog, and its OK leads to the message that message()
        // waits for.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to save changes?", ((TextView) confirm.findViewById(R.id.tvNotice)).getText().toString());
        click(confirm.findViewById(R.id.btnOk));
        return message();
    }

    @Before
    public void setUp() throws Exception {
        Host.fresh();
    }

    @Test
    public void savedProfileReachesCloudAndStore() throws Exception {
        int user = signedIn("ann1");
        Activity a = profile();
        assertEquals("ann1", text(a.getWindow().getDecorView(), R.id.edt_profile_username));
        assertEquals("1990", ((TextView) a.findViewById(R.id.tv_profile_Birthday)).getText().toString());
        assertEquals("Female", ((TextView) a.findViewById(R.id.tv_profile_Gender)).getText().toString());

        type(a.getWindow().getDecorView(), R.id.edt_profile_firstname, "Anna");
        click(a.findViewById(R.id.tv_profile_Birthday));
        pick(1985);
        click(a.findViewById(R.id.tv_profile_Gender));
        pick(0); // Male
        click(a.findViewById(R.id.edt_profile_handess));
        pick(1); // Right
        click(a.findViewById(R.id.edt_profile_language));
        pick(1); // Bilingual
        click(a.findViewById(R.id.edt_profile_occupation));
        pick(2); // Self-employed
        click(a.findViewById(R.id.edt_profile_location));
        // The country is chosen by its index in DemographicsData.countryData, so the test does not
        // depend on the list's order.
        pick(Arrays.asList(DemographicsData.countryData).indexOf("Germany"));
        assertEquals("Germany", ((TextView) a.findViewById(R.id.edt_profile_location)).getText().toString());

        assertEquals("Your profile has been successfully updated.", save(a));
        // the save thread stores the values just after it reports; the demographic gender is its last write
        assertTrue(Host.settle(() -> "M".equals(UserDetails.fetchUserDemographic(app(), "" + user, "gender")), 5000));
        assertEquals("Anna", UserDetails.fetchUserProfile(app(), "firstName"));
        // The store keeps the date unpadded as 1985-1-1, while the cloud returns it zero-padded as
        // 1985-01-01.
        assertEquals("1985-1-1", UserDetails.fetchUserProfile(app(), "dateOfBirth"));
        assertEquals("M", UserDetails.fetchUserProfile(app(), "gender"));
        // Germany is stored as its ISO code, DE.
        assertEquals("DE", UserDetails.fetchUserProfile(app(), "iso"));
        // Language is stored as its label, while the cloud receives a count: Bilingual becomes
        // Language Count 2.
        assertEquals("Bilingual", UserDetails.fetchUserDemographic(app(), "" + user, "language"));

        // the cloud got the demographics as attributes; unset ones (musical, education) are left out
        JSONObject d = new JSONObject(ElsClient.getResponse(user, EC_RequestType_t.ECRT_UserDetail.ordinal(), new String[1]));
        assertEquals("Anna", d.getJSONObject("user").getString("first_name"));
        assertEquals("1985-01-01", d.getString("date_of_birth"));
        assertEquals("M", d.getString("sex"));
        assertEquals("DE", d.getJSONObject("resident_country").getString("iso"));
        Map<String, String> att = new HashMap<>();
        JSONArray arr = d.getJSONArray("attributes");
        // Flattens the attributes array into name-to-value pairs so the whole set is compared at
        // once; an extra or missing attribute fails the equality.
        for (int i = 0; i < arr.length(); i++) att.put(arr.getJSONObject(i).getString("name"), arr.getJSONObject(i).getString("value"));
        Map<String, String> want = new HashMap<>();
        want.put("Handedness", "Right");
        want.put("Language Count", "2");
        want.put("Profession", "Self-employed");
        assertEquals(want, att);

        // signed in again, the screen shows what the cloud keeps
        a.finish();
        // Reset as signedIn does, so that the new sign-in is an ordinary one.
        UserDetails.isGuestMode = false;
        Host.signedIn("ann1", "Secret123");
        Activity b = profile();
        // These values come back from the cloud after the fresh sign-in, showing the save lasted.
        assertEquals("Bilingual", ((TextView) b.findViewById(R.id.edt_profile_language)).getText().toString());
        assertEquals("Right", ((TextView) b.findViewById(R.id.edt_profile_handess)).getText().toString());
        assertEquals("Germany", ((TextView) b.findViewById(R.id.edt_profile_location)).getText().toString());
        assertEquals("1985", ((TextView) b.findViewById(R.id.tv_profile_Birthday)).getText().toString());
        assertEquals("Male", ((TextView) b.findViewById(R.id.tv_profile_Gender)).getText().toString());
    }

    @Test
    public void refusedSaveKeepsStoredProfile() throws Exception {
        int user = signedIn("ann1");
        Activity a = profile();
        // the phone loses its network: the cloud cannot be reached
        Host.network(false);
        type(a.getWindow().getDecorView(), R.id.edt_profile_firstname, "Anna");
        assertEquals("Something went wrong! Failed to update profile.", save(a));
        // The stored first name is still the original Ann after the refused save.
        assertEquals("Ann", UserDetails.fetchUserProfile(app(), "firstName"));
        Host.network(true);
        // Once reconnected, getUserDetails must succeed (return 0) before the cloud record is
        // read.
        assertEquals(0, ElsClient.getUserDetails(edkJava.new_int_p()));
        assertEquals("Ann", new JSONObject(ElsClient.getResponse(user, EC_RequestType_t.ECRT_UserDetail.ordinal(), new String[1])).getJSONObject("user").getString("first_name"));
    }
}
