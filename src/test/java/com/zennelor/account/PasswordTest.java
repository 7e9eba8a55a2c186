/*
 * Tests the change-password screen as opened from the profile's password row, for a signed-in
 * account whose password is Secret123. setUp signs in, opens the profile and taps the password
 * row, then keeps the new screen's decor view as page. save fills the three fields, taps save and
 * returns the text of the message dialog. One test checks that after a change the new password
 * signs in and the old one does not. The other walks the validation messages in the order the
 * screen checks them and shows that a well-formed but wrong old password leaves the account
 * unchanged.
 */
package com.zennelor.account;

import static com.zennelor.account.SignUpTest.click;
import static com.zennelor.account.SignUpTest.message;
import static com.zennelor.account.SignUpTest.text;
import static com.zennelor.account.SignUpTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.view.View;

import com.zennelor.Host;
import com.zennelor.insightapp.R;
import com.zennelor.user.ActivityChangePassword;
import com.zennelor.utils.ElsClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Change password: ActivityChangePassword as the profile screen's password row opens it. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    /**
     * Root view of the change-password screen; set in setUp and reused by every save call.
     */
    View page;

    @Before
    public void setUp() throws Exception {
        Host.fresh();
        ProfileTest.signedIn("ann1");
        click(ProfileTest.profile().findViewById(R.id.edt_profile_Password));
        Activity a = Host.next(5000);
        assertEquals(ActivityChangePassword.class, a.getClass());
        // The decor view spans the whole window, so findViewById reaches every field on the
        // screen.
        page = a.getWindow().getDecorView();
    }

    /**
     * Fills all three fields on every call, replacing whatever an earlier call left.
     */
    String save(String old, String password, String confirm) {
        type(page, R.id.edt_profile_OldPassword, old);
        type(page, R.id.edt_profile_ChangePassword_NewPassword, password);
        type(page, R.id.edt_profile_CofirmPassword, confirm);
        click(page.findViewById(R.id.btn_profile_save_changes_password));
        return message();
    }

    @Test
    public void changedPasswordSignsIn() {
        assertEquals("Your Password has been successfully updated.", save("Secret123", "Newpass45", "Newpass45"));
        assertEquals(0, ElsClient.signIn("ann1", "Newpass45"));
        assertNotEquals(0, ElsClient.signIn("ann1", "Secret123"));
    }

    @Test
    public void rulesAndWrongOldPassword() {
        assertEquals("Old Password cannot be empty.", save("", "", ""));
        // A lower-case first letter breaks the capital-letter rule, and the rejected field is then
        // emptied.
        assertEquals("Old Password must contain at least 8 characters, capital letters and numbers.", save("secret123", "", ""));
        assertEquals("", text(page, R.id.edt_profile_OldPassword));
        assertEquals("New Password cannot be empty.", save("Secret123", "", ""));
        // Newpass has seven characters and no digit, so it fails the length and number rule.
        assertEquals("Your Password must contain at least 8 characters, capital letters and numbers.", save("Secret123", "Newpass", "Newpass"));
        assertEquals("", text(page, R.id.edt_profile_ChangePassword_NewPassword));
        assertEquals("New Password and Confirm Password do not match.", save("Secret123", "Newpass45", "Newpass46"));
        assertEquals("", text(page, R.id.edt_profile_CofirmPassword));
        // well formed but not the account's: the cloud refuses and the password stays
        assertEquals("Something went wrong! Password update failed. Please try again", save("Wrongpass1", "Newpass45", "Newpass45"));
        // A sign-in with the old password returning 0 shows the cloud kept it.
        assertEquals(0, ElsClient.signIn("ann1", "Secret123"));
    }
}
