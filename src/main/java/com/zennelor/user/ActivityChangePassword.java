/*
 * Screen that lets the signed-in user change their password. Text watchers check the three fields
 * (old, new, confirm) live and turn each field's icon red or grey. The same checks run again when
 * the keyboard's done or enter action fires or the save button is tapped. Every outcome is posted
 * as a numeric message to handlerChangePassword, which shows the matching dialog and clears the
 * bad field. Only when all checks pass does changePassword make the server call on a background
 * thread, and its result returns through the same handler.
 */
package com.zennelor.user;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennelor.insightapp.R;
import com.zennelor.login.InfoDialogWithGotItButton;
import com.zennelor.utils.ElsClient;
import com.zennelor.utils.Utilities;
import com.zennelor.widget.Fonts.MontserratLightEditText;
import com.zennelor.widget.InformationDialog;
import com.zennelor.widget.ProcessDialog;

/**
 * Serves as the click listener for its own save and back buttons, which onClick tells apart by
 * view id.
 */
public class ActivityChangePassword extends Activity implements OnClickListener {
    String tag = "ActivityChangePassword";
    ImageView imgPasswordIconChangePassword, imgPasswordIconChangePassword_NewPassword, imgPasswordIconCofirmPassword;
    MontserratLightEditText edt_OldPassword, edt_NewPassword, edt_CofirmPassword;
    RelativeLayout btn_profile_save_changes_password;
    RelativeLayout btn_profile_changepassword_back;
    /**
     * Filled from the fields only in onClick, when save is tapped; the editor-action handlers read
     * the fields into locals instead.
     */
    String oldPassword = "", newPassword = "", confirmPassword = "";
    InformationDialog informationDialog;
    ProcessDialog processDialog;
    /**
     * Message codes carried in the what field of handlerChangePassword's messages; each value must
     * stay distinct for its switch to route correctly.
     */
    final int HIDE_PROCESS_DIALOG=6;
    final int INVALID_OLD_PASSWORD=0;
    final int INVALID_NEW_PASSWORD =1;
    final int INVALID_CONFIRM_PASSWORD =2;
    final int NEW_DIF_FROM_CONFIRM=3;
    final int CHANGE_PASSWORD_OK=4;
    final int CHANGE_PASSWORD_FAILED=5;
    final int NEW_PASSWORD_EMPTY=7;
    final int OLD_PASSWORD_INVALID_FORM=8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Keeps the screen from sleeping while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        init();
    }

    private void init(){
        informationDialog = new InformationDialog(this);
        processDialog = new ProcessDialog(this);
        imgPasswordIconChangePassword = (ImageView) findViewById(R.id.imgPasswordIconChangePassword);
        imgPasswordIconChangePassword_NewPassword = (ImageView) findViewById(R.id.imgPasswordIconChangePassword_NewPassword);
        imgPasswordIconCofirmPassword = (ImageView) findViewById(R.id.imgPasswordIconCofirmPassword);

        edt_OldPassword = (MontserratLightEditText) findViewById(R.id.edt_profile_OldPassword);
        edt_NewPassword = (MontserratLightEditText) findViewById(R.id.edt_profile_ChangePassword_NewPassword);
        edt_CofirmPassword = (MontserratLightEditText) findViewById(R.id.edt_profile_CofirmPassword);

        btn_profile_save_changes_password = (RelativeLayout) findViewById(R.id.btn_profile_save_changes_password);
        btn_profile_save_changes_password.setOnClickListener(this);

        btn_profile_changepassword_back = (RelativeLayout) findViewById(R.id.btn_profile_changepassword_back);
        btn_profile_changepassword_back.setOnClickListener(this);

        edt_OldPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Done action on the old field. An empty value and a value failing the rule each post
        // their own message, and a passing value moves focus to the new field. The rule is at
        // least 8 characters with at least one A-Z and one a-z letter: "Secretpw" passes,
        // "secretpw" fails for lack of a capital and "Ab1" fails on length.
        edt_OldPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Done, the IME_NULL action and an enter key all count as submit. Returning true
                // consumes the event, while other actions are left unhandled.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_NULL
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    String oldPassword = edt_OldPassword.getText().toString();
                    if(oldPassword.equals("")){
                        handlerChangePassword.sendMessage(handlerChangePassword.obtainMessage(INVALID_OLD_PASSWORD));
                    }
                    else if (oldPassword.length() < 8 || !oldPassword.matches(".*[A-Z].*") || !oldPassword.matches(".*[a-z].*")) {
                        handlerChangePassword.sendMessage(handlerChangePassword.obtainMessage(OLD_PASSWORD_INVALID_FORM));
                    }
                    else {
                        edt_NewPassword.requestFocus();
                    }

                    handled = true;
                }
                return handled;
            }
        });
        // Recolours the old-password icon on every edit with the same rule as the submit checks:
        // red while it fails, grey once it passes.
        edt_OldPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().equals("") || s.length() < 8 || !s.toString().matches(".*[A-Z].*")
                        || !s.toString().matches(".*[a-z].*")) {
                    imgPasswordIconChangePassword.setImageResource(R.drawable.ic_new_password_red);
                } else {
                    imgPasswordIconChangePassword.setImageResource(R.drawable.ic_new_password_grey);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s){

            }
        });

        edt_NewPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Same flow as the old field: NEW_PASSWORD_EMPTY for an empty value, and a passing value
        // moves focus on to the confirm field.
        edt_NewPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_NULL
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    String newPassword = edt_NewPassword.getText().toString();
                    if(newPassword.equals("")){
                        handlerChangePassword.sendMessage(handlerChangePassword.obtainMessage(NEW_PASSWORD_EMPTY));
                    }
                    else if(newPassword.length() < 8 || !newPassword.matches(".*[A-Z].*")
                            || !newPassword.matches(".*[a-z].*")) {
                        handlerChangePassword.sendMessage(handlerChangePassword.obtainMessage(INVALID_NEW_PASSWORD));
                    }
                    else {
                        edt_CofirmPassword.requestFocus();
                    }

                    handled = true;
                }
                return handled;
            }
        });
        edt_NewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().equals("") || s.length() < 8 || !s.toString().matches(".*[A-Z].*")
                        || !s.toString().matches(".*[a-z].*"))
                    imgPasswordIconChangePassword_NewPassword.setImageResource(R.drawable.ic_new_password_red);
                else {
                    imgPasswordIconChangePassword_NewPassword.setImageResource(R.drawable.ic_new_password_grey);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edt_CofirmPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Here confirm is only compared with the new field's current text, not checked against the
        // length or letter rule; a match hides the keyboard.
        edt_CofirmPassword
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        boolean handled = false;
                        if (actionId == EditorInfo.IME_ACTION_DONE
                                || actionId == EditorInfo.IME_NULL
                                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                            String newConfirmPassword = edt_CofirmPassword
                                    .getText().toString();
                            String newPassword = edt_NewPassword.getText()
                                    .toString();
                            if (!newConfirmPassword.equals(newPassword)) {
                                handlerChangePassword.sendMessage(handlerChangePassword.obtainMessage(INVALID_CONFIRM_PASSWORD));
                            }
                            else {
                                Utilities
                                        .hideSoftKeyboard(ActivityChangePassword.this);
                            }
                            handled = true;
                        }
                        return handled;
                    }
                });
        // The confirm icon turns grey only when its text equals the new field and also meets the
        // rule. It is recomputed only when the confirm text changes, so editing the new field
        // afterwards leaves the icon as it was.
        edt_CofirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String newPasswordTemp = edt_NewPassword.getText()
                        .toString();

                if ((!s.toString().equals(newPasswordTemp)) || s.toString().equals("") || s.length() < 8 || !s.toString().matches(".*[A-Z].*")
                        || !s.toString().matches(".*[a-z].*"))
                    imgPasswordIconCofirmPassword
                            .setImageResource(R.drawable.ic_new_password_red);
                else {
                    imgPasswordIconCofirmPassword
                            .setImageResource(R.drawable.ic_new_password_grey);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_profile_save_changes_password:
                // Checks run in the order old, new, confirm, and only the first failure is
                // reported. Old and new are trimmed while confirm is taken as typed. For example,
                // new " Secretpw" with confirm " Secretpw" is compared as "Secretpw" against "
                // Secretpw" and reported as a mismatch.
                oldPassword = edt_OldPassword.getText().toString().trim();
                newPassword = edt_NewPassword.getText().toString().trim();
                confirmPassword = edt_CofirmPassword.getText().toString();

                if(oldPassword.equals("")) {
                    handlerChangePassword.sendMessage(handlerChangePassword.obtainMessage(INVALID_OLD_PASSWORD));
                }
                else if (oldPassword.length() < 8 || !oldPassword.matches(".*[A-Z].*") || !oldPassword.matches(".*[a-z].*")) {
                    handlerChangePassword.sendMessage(handlerChangePassword.obtainMessage(OLD_PASSWORD_INVALID_FORM));
                }
                else{
                    if(newPassword.equals("")) {
                        handlerChangePassword.sendMessage(handlerChangePassword.obtainMessage(NEW_PASSWORD_EMPTY));
                    }
                    else if (newPassword.length() < 8 || !newPassword.matches(".*[A-Z].*")
                            || !newPassword.matches(".*[a-z].*")){
                        handlerChangePassword.sendMessage(handlerChangePassword.obtainMessage(INVALID_NEW_PASSWORD));
                    } else {
                        if (!confirmPassword.equals(newPassword)) {
                            handlerChangePassword.sendMessage(handlerChangePassword.obtainMessage(INVALID_CONFIRM_PASSWORD));
                        } else {
                            // Reached only when every check passes; the trimmed values are the
                            // ones sent.
                            changePassword(oldPassword, newPassword);
                        }
                    }
                }

                break;
            case R.id.btn_profile_changepassword_back:
                // The back button leaves without saving anything.
                back();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the loading dialog on the UI thread, then makes the synchronous ElsClient call on a
     * new thread so the UI isn't held up. The thread touches no views; it only posts
     * CHANGE_PASSWORD_OK or CHANGE_PASSWORD_FAILED.
     */
    private void changePassword(final String oldPass, final String newPass){
        processDialog.showDialogLoading("Changing password");
        new Thread(){
            @Override
            public void run() {super.run();
                // Any result other than EC_OK, whatever its cause, is reported as the same
                // failure.
                if(ElsClient.changePassword(UserDetails.userID, oldPass, newPass) == ElsClient.EC_OK){
                    handlerChangePassword.sendMessage(handlerChangePassword.obtainMessage(CHANGE_PASSWORD_OK));

                } else {
                    handlerChangePassword.sendMessage(handlerChangePassword.obtainMessage(CHANGE_PASSWORD_FAILED));
                }
            }


        }.start();
    }

    /**
     * Created in a field initializer, so it binds to the looper of the thread that constructs the
     * activity, the main thread. Messages posted from the background thread are therefore handled
     * on the UI thread, where dialogs may be shown.
     */
    private Handler handlerChangePassword = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            
            switch(msg.what){
                case INVALID_OLD_PASSWORD:
                    // old password is empty
                    new InfoDialogWithGotItButton(ActivityChangePassword.this, edt_OldPassword).showDialog("Old Password cannot be empty.");
                    break;

                case INVALID_NEW_PASSWORD:
                    // Clears the new field before the dialog so the user retypes it; each
                    // InfoDialogWithGotItButton is given the field it concerns.
                    edt_NewPassword.setText("");
                    new InfoDialogWithGotItButton(ActivityChangePassword.this, edt_NewPassword).showDialog("Your Password must contain at least 8 characters, capital letters and numbers.");
                    break;

                case NEW_PASSWORD_EMPTY:
                    // new password is empty
                    new InfoDialogWithGotItButton(ActivityChangePassword.this, edt_NewPassword).showDialog("New Password cannot be empty.");
                    break;

                case INVALID_CONFIRM_PASSWORD:
                    // Only the confirm field is cleared, so the new password stays for the retry.
                    edt_CofirmPassword.setText("");
                    new InfoDialogWithGotItButton(ActivityChangePassword.this, edt_CofirmPassword).showDialog("New Password and Confirm Password do not match.");
                    break;

                case NEW_DIF_FROM_CONFIRM:
                    informationDialog.showDialog("Password and Confirm Password must be the same, contain at least 8 characters, have one uppercase character and one lowercase character. Passwords cannot be the same as your ZennelorID or Email address.");
                    break;

                case CHANGE_PASSWORD_OK:
                    // HIDE_PROCESS_DIALOG is queued behind the current message, so the loading
                    // dialog is hidden just after the result dialog is shown, not before it.
                    handlerChangePassword.sendMessage(handlerChangePassword.obtainMessage(HIDE_PROCESS_DIALOG));
                    informationDialog.showDialog("Your Password has been successfully updated.");
                    break;

                case CHANGE_PASSWORD_FAILED:
                    // Same ordering as the success case: the failure dialog appears first, then
                    // the queued hide message removes the loading dialog.
                    handlerChangePassword.sendMessage(handlerChangePassword.obtainMessage(HIDE_PROCESS_DIALOG));
                    informationDialog.showDialog("Something went wrong! Password update failed. Please try again");
                    break;

                case HIDE_PROCESS_DIALOG:
                    // The null check guards only the field; hideDialog is called whether or not
                    // the dialog is showing.
                    if(processDialog!=null){
                        processDialog.hideDialog();
                    }
                    break;
                // old password invalid form
                case OLD_PASSWORD_INVALID_FORM:
                    // Clears the old field, as in the new-password case, so the user starts it
                    // over.
                    edt_OldPassword.setText("");
                    new InfoDialogWithGotItButton(ActivityChangePassword.this, edt_OldPassword).showDialog("Old Password must contain at least 8 characters, capital letters and numbers.");
                    break;
            }
        }
        
    };

    /**
     * Closes the activity and plays the left-in/right-out animation; overridePendingTransition
     * must follow finish for it to apply to this exit.
     */
    private void back() {
        this.finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }
}
