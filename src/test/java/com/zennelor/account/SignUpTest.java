/*
 * Drives the sign-up page of the sign-in/sign-up pager the way a user would, then checks what the
 * screen and the cloud answer. The steps are clicks, directly set field text and touch drags on
 * the picker wheels. setUp opens the pager and follows the "don't have an account" link to reach
 * page 1, keeping that page's root view for every lookup. Tests fill fields with type or fill,
 * press Join through join(), and read the resulting dialog text with message(). Whether an account
 * now exists is then checked by signing in through ElsClient, where 0 means success.
 */
package com.zennelor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.shawnlin.numberpicker.NumberPicker;
import com.zennelor.Host;
import com.zennelor.insightapp.R;
import com.zennelor.login.ViewPagerSignInUp;
import com.zennelor.sdk.EC_RequestType_t;
import com.zennelor.sdk.SWIGTYPE_p_int;
import com.zennelor.sdk.edkJava;
import com.zennelor.utils.ElsClient;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Sign-up: the SignUp page of ViewPagerSignInUp, its field rules, pickers and the cloud's answers. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /**
     * The pager's vp_ViewPagerSignInUp current item shows which page is up: 0 is sign-in and 1 is
     * sign-up, as the assertions use them.
     */
    ViewPagerSignInUp pager;
    /**
     * Root view of the sign-up fragment; every field lookup in the tests goes through it.
     */
    View page;

    @Before
    public void setUp() throws Exception {
        Host.fresh();
        // the sign-in screen as SplashScreen opens it; "Don't have an account" turns to the sign-up page
        pager = (ViewPagerSignInUp) Host.start(new Intent(RuntimeEnvironment.getApplication(), ViewPagerSignInUp.class));
        Host.run(500);
        click(pager.signIn.getView().findViewById(R.id.tv_SignIn_DontHaveAccount));
        // Guards each test: if the link did not move the pager to index 1, the field checks below
        // would run against a page the user cannot see.
        assertEquals(1, pager.vp_ViewPagerSignInUp.getCurrentItem());
        page = pager.signUp.getView();
    }

    /**
     * performClick returns true only when the view has a click listener, so the assertion catches
     * a tap on a view that does nothing. The Host.run afterwards gives the click's follow-up work
     * time before the next check.
     */
    static void click(View v) {
        assertTrue(v.performClick());
        Host.run(300);
    }

    /** The text of the message dialog now showing (the dialog is closed after reading). */
    static String message() {
        // The tvInfo lookup excludes the picker dialogs, which are also dialogs, so only a message
        // dialog ends the wait. The wait is up to 5000 ms.
        assertTrue("no message", Host.settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvInfo) != null, 5000));
        Dialog d = ShadowDialog.getLatestDialog();
        // Dismissing before reading means a later message() call waits for a new dialog instead of
        // returning this one again; the text stays readable after dismiss.
        d.dismiss();
        return ((TextView) d.findViewById(R.id.tvInfo)).getText().toString();
    }

    /** In the picker dialog now showing: drags the wheel until it shows the wanted row, then OK. */
    static void pick(int value) {
        // The picker must be the dialog shown last, which is what a click on the birthday or
        // gender field, or a previous pick's OK, leaves behind.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        NumberPicker p = d.findViewById(R.id.number_picker);
        // All events share down time t; each move adds 20 ms, so the wheel sees one steady drag.
        long t = SystemClock.uptimeMillis();
        float y = 100;
        // The drag starts at y = 100; the loop below moves y by 5 px a step. It drags down while
        // the wanted value is below the shown one and up otherwise. It stops on a match or after
        // 4999 moves.
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        // dragging down brings the lower rows to the middle
        for (int i = 1; p.getValue() != value && i < 5000; i++)
            p.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, y += value < p.getValue() ? 5 : -5, 0));
        // The release comes long after the last move, which is at most 100000 ms after t. It
        // therefore carries no fling speed, and the wheel stays on the row reached; the next line
        // checks that.
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 200000, MotionEvent.ACTION_UP, 100, y, 0));
        assertEquals(value, p.getValue());
        // The year and gender dialogs both use this OK button id.
        click(d.findViewById(R.id.tvOkSelectYear));
    }

    /**
     * Sets text directly with no key or focus events, so any check tied to leaving a field does
     * not run; leavingTheEmailFieldChecksIt moves focus itself.
     */
    static void type(View page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * First and last name are fixed; birth year and gender stay empty, so callers set them or
     * expect their messages.
     */
    void fill(String id, String email, String password, String confirm) {
        type(page, R.id.edt_SignUp_UserName, id);
        type(page, R.id.edt_SignUp_FirstName, "Bob");
        type(page, R.id.edt_SignUp_LastName, "Stone");
        type(page, R.id.edt_SignUp_Email, email);
        type(page, R.id.edt_SignUp_Password, password);
        type(page, R.id.edt_SignUp_ConfirmPassword, confirm);
    }

    /**
     * Every Join press in these tests ends in a message dialog, whose text is returned.
     */
    String join() {
        click(page.findViewById(R.id.btn_SignUp_Join));
        return message();
    }

    @Test
    public void signUpMakesTheAccount() throws Exception {
        fill("bob7", "bob@example.com", "Secret123", "Secret123");
        // the year wheel opens on this year; its OK goes on to the gender wheel, which opens on Female
        click(page.findViewById(R.id.tv_SignUp_Birthday));
        // The wheel opens on the current year and is dragged down to 1990.
        pick(1990);
        assertEquals("1990", text(page, R.id.tv_SignUp_Birthday));
        // After the year's OK, the dialog shown last is already the gender wheel.
        assertEquals("Please select Gender", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.titleSelection)).getText().toString());
        // Row 0 is Male, although the wheel opens on Female.
        pick(0);
        assertEquals("Male", text(page, R.id.tv_SignUp_Gender));

        assertEquals("You have successfully signed up! Please check your email to activate your ZennelorID.", join());
        // On success the pager is back on sign-in and the sign-up fields are cleared.
        assertEquals(0, pager.vp_ViewPagerSignInUp.getCurrentItem());
        assertEquals("", text(page, R.id.edt_SignUp_UserName));

        // the cloud has the account as it was entered
        assertEquals(0, ElsClient.signIn("bob7", "Secret123"));
        // getUserDetails fills p. Its value and the UserDetail request type's ordinal select the
        // response to read. The one-slot array is an output the test ignores.
        SWIGTYPE_p_int p = edkJava.new_int_p();
        ElsClient.getUserDetails(p);
        JSONObject detail = new JSONObject(ElsClient.getResponse(edkJava.int_p_value(p), EC_RequestType_t.ECRT_UserDetail.ordinal(), new String[1]));
        assertEquals("bob@example.com", detail.getJSONObject("user").getString("email"));
        assertEquals("Bob", detail.getJSONObject("user").getString("first_name"));
        // Only a year is picked, so the birth date is stored as January 1 of it; Male is stored as
        // "M".
        assertEquals("1990-01-01", detail.getString("date_of_birth"));
        assertEquals("M", detail.getString("sex"));
    }

    @Test
    public void joinChecksEachFieldInOrder() {
        // Each Join reports only the first rule that fails. Fixing one field at a time therefore
        // walks the rules in the screen's order. An uppercase letter or underscore in the ID fails
        // the ID format rule.
        assertEquals("Please fill in ZennelorID field to continue.", join());
        type(page, R.id.edt_SignUp_UserName, "Bob_7");
        assertEquals("ZennelorID cannot be empty. Please use only lowercase letters, numbers and no more than 15 characters.", join());
        type(page, R.id.edt_SignUp_UserName, "bob7");
        assertEquals("Please fill in First Name field to continue.", join());
        type(page, R.id.edt_SignUp_FirstName, "Bob");
        assertEquals("Please fill in Last Name field to continue.", join());
        type(page, R.id.edt_SignUp_LastName, "Stone");
        type(page, R.id.edt_SignUp_Email, "bob7");
        assertEquals("You cannot use your Email as your ZennelorID.", join());
        type(page, R.id.edt_SignUp_Email, "bob.example");
        assertEquals("Please enter a valid email address.", join());
        type(page, R.id.edt_SignUp_Email, "Bob.Stone@example.com");
        type(page, R.id.edt_SignUp_Password, "secret123");
        assertEquals("Your password must contain at least 8 characters, capital letters and numbers.", join());
        // A failed strength check clears the password field; a mismatch below clears the confirm
        // field.
        assertEquals("", text(page, R.id.edt_SignUp_Password));
        type(page, R.id.edt_SignUp_Password, "Secret12");
        type(page, R.id.edt_SignUp_ConfirmPassword, "Secret13");
        assertEquals("Password and Confirm Password do not match.", join());
        assertEquals("", text(page, R.id.edt_SignUp_ConfirmPassword));
        type(page, R.id.edt_SignUp_Password, "Bob.Stone@example.com");
        type(page, R.id.edt_SignUp_ConfirmPassword, "Bob.Stone@example.com");
        // The email keeps its capitals here, and a password equal to it is still refused.
        assertEquals("Passwords cannot be the same as your ZennelorID or Email address.", join());
        type(page, R.id.edt_SignUp_Password, "Secret12");
        type(page, R.id.edt_SignUp_ConfirmPassword, "Secret12");
        assertEquals("Please fill in Birth Year field to continue.", join());
        // Birth year and gender are set as text, skipping the pickers; the screen only checks that
        // they are not empty.
        type(page, R.id.tv_SignUp_Birthday, "1990");
        assertEquals("Please fill in Gender field to continue.", join());
        type(page, R.id.tv_SignUp_Gender, "Female");
        Host.network(false);
        assertEquals("Please check your Internet connection and try again.", join());
        // Signing in fails, so the account was not created while offline.
        assertNotEquals(0, ElsClient.signIn("bob7", "Secret12"));
    }

    @Test
    public void cloudRefusalsAreExplained() {
        // ann1 is made straight through ElsClient so that its ID and email are taken before the
        // screen is used.
        assertEquals(0, ElsClient.signUp("ann1", "Secret123", "Ann", "Lee", "ann@example.com", "F", "1990-1-1", "", "", new String[1]));
        fill("ann1", "bob@example.com", "Secret123", "Secret123");
        type(page, R.id.tv_SignUp_Birthday, "1990");
        type(page, R.id.tv_SignUp_Gender, "Male");
        assertEquals("ZennelorID ann1 is already taken. Please choose a different one.", join());
        type(page, R.id.edt_SignUp_UserName, "bob7");
        type(page, R.id.edt_SignUp_Email, "ann@example.com");
        assertEquals("ann@example.com is already taken. Please choose a different email.", join());
        // passes the screen's own check (an "@" and a "."), not the cloud's
        type(page, R.id.edt_SignUp_Email, "bob.stone@example");
        // The screen's own check passes; the cloud's refusal is shown with the same text as the
        // screen's format message.
        assertEquals("Please enter a valid email address.", join());
        // After each refusal the pager stays on the sign-up page.
        assertEquals(1, pager.vp_ViewPagerSignInUp.getCurrentItem());
        assertNotEquals(0, ElsClient.signIn("bob7", "Secret123"));
    }

    @Test
    public void leavingTheEmailFieldChecksIt() {
        // Moving focus from the email field to another field is what runs the email check;
        // requestFocus returns true only if the view took focus.
        View email = page.findViewById(R.id.edt_SignUp_Email);
        type(page, R.id.edt_SignUp_Email, "bob.example");
        assertTrue(email.requestFocus());
        assertTrue(page.findViewById(R.id.edt_SignUp_FirstName).requestFocus());
        Host.run(300);
        assertEquals("Please enter a valid email address.", message());
        type(page, R.id.edt_SignUp_Email, "bob@example.com");
        assertTrue(email.requestFocus());
        assertTrue(page.findViewById(R.id.edt_SignUp_LastName).requestFocus());
        Host.run(300);
        // The dialog shown last is the one message() dismissed, so its not showing means the valid
        // address opened no new dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // a domain with a subdomain, digits or a hyphen is valid too
        type(page, R.id.edt_SignUp_Email, "bob@mail.ex-ample2.com");
        assertTrue(email.requestFocus());
        assertTrue(page.findViewById(R.id.edt_SignUp_FirstName).requestFocus());
        Host.run(300);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
