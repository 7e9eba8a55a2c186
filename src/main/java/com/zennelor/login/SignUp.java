/*
 * Runs the sign-up form as a fragment. init binds the inflated views and attaches text watchers
 * that recolor each field's icon as it is edited. It also attaches editor and focus listeners that
 * check a single field and move focus onward. Tapping Join calls signUp, which checks the fields
 * in a fixed order, stops at the first failure and posts a code to handlerSignUp; the handler
 * shows the matching dialog and scrolls to the field. When every check passes, a background thread
 * calls ElsClient.signUp and posts success or failure back to the same handler. On success the
 * handler clears the form, switches the host pager to page 0 and shows a notice after short
 * delays.
 */
package com.zennelor.login;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zennelor.insightapp.R;
import com.zennelor.login.forgotpassword.GenderSelectSignUp;
import com.zennelor.login.forgotpassword.YearSelectPasswordSignUp;
import com.zennelor.utils.ElsClient;
import com.zennelor.utils.Pyze;
import com.zennelor.utils.Utilities;
import com.zennelor.widget.Fonts.MontserratLightEditText;
import com.zennelor.widget.Fonts.MontserratLightTextView;
import com.zennelor.widget.InformationDialog;
import com.zennelor.widget.ProcessDialog;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;

/**
 * Holds the form's views, the values read from them at submit time and the message codes. Every
 * error path ends in handlerSignUp, so dialogs are shown from one place.
 */
public class SignUp extends Fragment implements View.OnClickListener {

    String tag = "SignUp";

    RelativeLayout btn_SignUp_BackToSignIn;
    MontserratLightEditText edt_SignUp_UserName, edt_SignUp_FirstName, edt_SignUp_LastName, edt_SignUp_Email;
    MontserratLightEditText edt_SignUp_Password, edt_SignUp_ConfirmPassword;
    MontserratLightTextView tv_SignUp_Birthday, tv_SignUp_Gender;
    RelativeLayout btn_SignUp_Join;
    DatePickerDialog datePickerDialog;

    /**
     * Icons beside each field. The text watchers switch each one between a red and a grey drawable
     * to flag whether the field's current content passes its rule.
     */
    ImageView imgUsernameIconSignUp, imgFirstNameIconSignUp, imgLastNameIconSignUp, imgEmailIconSignUp;
    ImageView imgPasswordIconSignUp, imgConfirmPasswordIconSignUp, imgBirthdayIconSignUp, imgGenderIconSignUp;

    /**
     * Birth date parts. mYear 0 means no year has been chosen, which signUp rejects. mMonth is
     * kept 1-based, and month and day stay at 1 unless mDateSetListener changes them, so choosing
     * only a year gives a birthday such as 1990-1-1.
     */
    int mYear = 0;
    int mMonth = 1;
    int mDay = 1;

    ProcessDialog processDialog;
    InformationDialog informationDialog;
    ScrollView sv_signup_edittexts;

    /**
     * Form values captured by signUp just before submission and read by the worker thread;
     * clearInfo empties them again. handness and country keep their empty initial values, since
     * this class never assigns them.
     */
    String username = "";
    String password = "";
    String confirmPassword = "";
    String firstName = "";
    String lastName = "";
    String email = "";
    String gender = "";
    String birthday = "";
    String handness = "";
    String country = "";
    /**
     * One-slot array handed to ElsClient.signUp. After a failed call, its element 0 is read as the
     * reply text that decides which failure message is shown.
     */
    String[] responseString = new String[1];
    /**
     * Second handler, used only for the two delayed success steps (setSignInScreen and
     * doneSignUpSuccess), kept apart from the message handler below.
     */
    Handler handlerSignUpDone = new Handler();
    /**
     * Message codes for handlerSignUp's what field, and the handler's switch maps each one to a
     * dialog, a scroll or a success step. INVALID_EMAIL and INVALID_EMAIL_ENTER show the same
     * text. The two password-equals-username-or-email codes share one case.
     */
    final int INVALID_USERNAME = 0;
    final int INVALID_EMAIL = 1;
    final int INVALID_PASSWORD = 2;
    final int INVALID_BIRTHDAY = 3;
    final int INVALID_GENDER = 4;
    final int NETROWK_NOT_AVAILABLE = 5;
    final int SHOW_PROCESS_DIALOG = 6;
    final int HIDE_PROCESS_DIALOG = 7;
    final int SIGNUP_SUCCESS = 8;
    final int SIGNUP_FAILED = 9;
    final int INVALID_FIRSTNAME = 10;
    final int INVALID_LASTNAME = 11;
    final int INVALID_EMAIL_ENTER = 12;
    final int INVALID_PASSWORD_CONFIRMPASSWORD = 13;
    final int PASSWORD_EQUAL_USERNAME_OR_EMAIL = 14;
    final int INVALID_USERNAME_EMPTY = 15;
    final int INVALID_EMAIL_EQUAL_USERNAME = 16;
    final int INVALID_PASSWORD_EQUAL_USERNAME_OR_EMAIL = 17;
    /**
     * Failure text that the worker thread sets just before posting SIGNUP_FAILED; the handler then
     * shows it.
     */
    String reasonFailed = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_sign_up, container, false);

        // Views must be bound and listeners attached here before the view is returned, because
        // every listener and handler below uses these fields without null checks.
        init(view);

        return view;
    }

    private void init(View view) {

        // Each id must exist in activity_sign_up, since these views are later used without
        // checking for null.
        imgUsernameIconSignUp = (ImageView) view.findViewById(R.id.imgUsernameIconSignUp);
        imgFirstNameIconSignUp = (ImageView) view.findViewById(R.id.imgFirstNameIconSignUp);
        imgLastNameIconSignUp = (ImageView) view.findViewById(R.id.imgLastNameIconSignUp);
        imgEmailIconSignUp = (ImageView) view.findViewById(R.id.imgEmailIconSignUp);

        imgPasswordIconSignUp = (ImageView) view.findViewById(R.id.imgPasswordIconSignUp);
        imgConfirmPasswordIconSignUp = (ImageView) view.findViewById(R.id.imgConfirmPasswordIconSignUp);
        imgBirthdayIconSignUp = (ImageView) view.findViewById(R.id.imgBirthdayIconSignUp);
        imgGenderIconSignUp = (ImageView) view.findViewById(R.id.imgGenderIconSignUp);

        // The scroll container that scrollToView moves to bring an invalid field into sight.
        sv_signup_edittexts = (ScrollView) view.findViewById(R.id.sv_signup_edittexts);

        // Both dialogs are built once from the host activity and reused: the process dialog for
        // the signing-up spinner, the information dialog for network errors, server failures and
        // the success notice.
        informationDialog = new InformationDialog(getActivity());
        processDialog = new ProcessDialog(getActivity());

        btn_SignUp_BackToSignIn = (RelativeLayout) view.findViewById(R.id.btn_SignUp_BackToSignIn);
        btn_SignUp_BackToSignIn.setOnClickListener(this);

        edt_SignUp_UserName = (MontserratLightEditText) view.findViewById(R.id.edt_SignUp_UserName);
        edt_SignUp_FirstName = (MontserratLightEditText) view.findViewById(R.id.edt_SignUp_FirstName);
        edt_SignUp_LastName = (MontserratLightEditText) view.findViewById(R.id.edt_SignUp_LastName);
        edt_SignUp_Email = (MontserratLightEditText) view.findViewById(R.id.edt_SignUp_Email);
        edt_SignUp_Password = (MontserratLightEditText) view.findViewById(R.id.edt_SignUp_Password);
        edt_SignUp_ConfirmPassword = (MontserratLightEditText) view.findViewById(R.id.edt_SignUp_ConfirmPassword);
        tv_SignUp_Birthday = (MontserratLightTextView) view.findViewById(R.id.tv_SignUp_Birthday);
        tv_SignUp_Gender = (MontserratLightTextView) view.findViewById(R.id.tv_SignUp_Gender);

        // The username icon turns red when the text is empty or holds anything but lowercase ASCII
        // letters and digits. For example, typing an uppercase letter or a space turns it red.
        // This check runs on untrimmed text.
        edt_SignUp_UserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().equals("") || !s.toString().matches("[a-z0-9]*")) {
                    imgUsernameIconSignUp.setImageResource(R.drawable.ic_new_user_red);
                } else {
                    imgUsernameIconSignUp.setImageResource(R.drawable.ic_new_user_grey);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Done on the keyboard triggers the editor listener below instead of only moving focus.
        edt_SignUp_UserName.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // Treats Done, IME_NULL or an Enter key event as submitting this field. It checks the
        // trimmed username and moves focus to first name only when it passes. Returning true
        // consumes the event whether or not the check passed.
        edt_SignUp_UserName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    // Trimmed here, so a name with surrounding spaces passes this check even
                    // though the watcher above marked it red.
                    String username = edt_SignUp_UserName.getText().toString().trim();
                    if (username.equals("")) {
                        handlerSignUp.sendMessage(handlerSignUp.obtainMessage(INVALID_USERNAME_EMPTY));
                    } else {
                        if (!username.matches("[a-z0-9]*")) {
                            handlerSignUp.sendMessage(handlerSignUp.obtainMessage(INVALID_USERNAME));
                        } else {
                            edt_SignUp_FirstName.requestFocus();
                        }
                    }
                    handled = true;
                }
                return handled;
            }
        });

        // The first and last name icons only test for emptiness. Text made only of spaces counts
        // as filled here, although signUp trims it and rejects it.
        edt_SignUp_FirstName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().equals("")) {
                    imgFirstNameIconSignUp.setImageResource(R.drawable.ic_new_firstname_red);
                } else {
                    imgFirstNameIconSignUp.setImageResource(R.drawable.ic_new_firstname_grey);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edt_SignUp_LastName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().equals("")) {
                    imgLastNameIconSignUp.setImageResource(R.drawable.ic_new_lastname_red);
                } else {
                    imgLastNameIconSignUp.setImageResource(R.drawable.ic_new_lastname_grey);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The email icon is red when the text equals the trimmed username or fails isValidEmail.
        // An empty email with an empty username is red on both counts.
        edt_SignUp_Email.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String zennelorIDTemp = edt_SignUp_UserName.getText().toString().trim();
                if (zennelorIDTemp.equals(s.toString()) || !isValidEmail(s.toString())) {
                    imgEmailIconSignUp.setImageResource(R.drawable.ic_new_email_red);
                } else {
                    imgEmailIconSignUp.setImageResource(R.drawable.ic_new_email_grey);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edt_SignUp_Email.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // On Done, IME_NULL or Enter, equality with the username is tested before format. An email
        // identical to the username therefore reports that case even if it is also malformed. On
        // success focus moves to password, which fires focusListener.
        edt_SignUp_Email.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String email = edt_SignUp_Email.getText().toString().trim();
                    String username = edt_SignUp_UserName.getText().toString().trim();
                    if (username.equals(email)) {
                        handlerSignUp.sendMessage(handlerSignUp.obtainMessage(INVALID_EMAIL_EQUAL_USERNAME));
                    } else {
                        if (!isValidEmail(email)) {
                            handlerSignUp.sendMessage(handlerSignUp.obtainMessage(INVALID_EMAIL_ENTER));
                        } else {
                            edt_SignUp_Password.requestFocus();
                        }
                    }
                    handled = true;
                }
                return handled;
            }
        });

        // The email listener checks the address when focus leaves it, and the password listener
        // checks the field when focus enters it; both are defined at the end of the class.
        edt_SignUp_Email.setOnFocusChangeListener(focusListenerForEmail);
        edt_SignUp_Password.setOnFocusChangeListener(focusListener);

        // The password icon is red if the text is empty, equals the trimmed email or username, is
        // shorter than 8 characters, or lacks an uppercase or a lowercase ASCII letter. For
        // example, Abcdefgh passes, while abcdefgh and Abcdefg fail. This watcher fires only on
        // password edits, so changing the username or email afterward does not recolor it.
        edt_SignUp_Password.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String zennelorIDTemp = edt_SignUp_UserName.getText().toString().trim();
                String emailTemp = edt_SignUp_Email.getText().toString().trim();
                if (s.toString().equals("") || s.toString().equals(emailTemp) || s.toString().equals(zennelorIDTemp)
                        || s.length() < 8 || !s.toString().matches(".*[A-Z].*") || !s.toString().matches(".*[a-z].*")) {
                    imgPasswordIconSignUp.setImageResource(R.drawable.ic_new_password_red);
                } else {
                    imgPasswordIconSignUp.setImageResource(R.drawable.ic_new_password_grey);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edt_SignUp_Password.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Applies the watcher's rules to trimmed text, in two steps: equality with email or
        // username first, then length and letter case. Only a full pass moves focus to the confirm
        // field.
        edt_SignUp_Password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String password = edt_SignUp_Password.getText().toString().trim();
                    String username = edt_SignUp_UserName.getText().toString().trim();
                    String email = edt_SignUp_Email.getText().toString().trim();

                    if (password.equals(email) || password.equals(username)) {
                        handlerSignUp.sendMessage(handlerSignUp.obtainMessage(INVALID_PASSWORD_EQUAL_USERNAME_OR_EMAIL));
                    } else {
                        if (password.length() >= 8 && password.matches(".*[A-Z].*") && password.matches(".*[a-z].*")) {
                            edt_SignUp_ConfirmPassword.requestFocus();
                        } else {
                            handlerSignUp.sendMessage(handlerSignUp.obtainMessage(INVALID_PASSWORD));
                        }
                    }
                    handled = true;
                }
                return handled;
            }
        });

        // The confirm icon compares against the password exactly, untrimmed. It updates only when
        // the confirm text changes, so a later password edit leaves it as it was.
        edt_SignUp_ConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String passwordTemp = edt_SignUp_Password.getText().toString();
                if (!s.toString().equals(passwordTemp) || s.toString().equals("")) {
                    imgConfirmPasswordIconSignUp.setImageResource(R.drawable.ic_new_password_red);
                } else {
                    imgConfirmPasswordIconSignUp.setImageResource(R.drawable.ic_new_password_grey);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The confirm field keeps its default IME action. On Done, IME_NULL or Enter, a match
        // hides the keyboard and simulates a tap on the birthday view, which opens the year picker
        // through onClick.
        edt_SignUp_ConfirmPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String password = edt_SignUp_Password.getText().toString();
                    String confirmPassword = edt_SignUp_ConfirmPassword.getText().toString();

                    if (!confirmPassword.equals(password)) {
                        handlerSignUp.sendMessage(handlerSignUp.obtainMessage(INVALID_PASSWORD_CONFIRMPASSWORD));
                    } else {
                        Utilities.hideSoftKeyboard(getActivity());
                        tv_SignUp_Birthday.performClick();
                    }
                    handled = true;
                }
                return handled;
            }
        });

        // Birthday and gender are text views filled in by picker dialogs. Their watchers mark the
        // icon red only while the text is empty, which includes after clearInfo.
        tv_SignUp_Birthday.setOnClickListener(this);

        tv_SignUp_Birthday.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().equals("")) {
                    imgBirthdayIconSignUp.setImageResource(R.drawable.ic_new_birthyear_red);
                } else {
                    imgBirthdayIconSignUp.setImageResource(R.drawable.ic_new_birthyear_grey);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Tapping gender opens the gender picker through onClick.
        tv_SignUp_Gender.setOnClickListener(this);

        tv_SignUp_Gender.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().equals("")) {
                    imgGenderIconSignUp.setImageResource(R.drawable.ic_new_gender_red);
                } else {
                    imgGenderIconSignUp.setImageResource(R.drawable.ic_new_gender_grey);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Join runs signUp through onClick.
        btn_SignUp_Join = (RelativeLayout) view.findViewById(R.id.btn_SignUp_Join);
        btn_SignUp_Join.setOnClickListener(this);

    }

    /**
     * The local part may hold ASCII letters, digits, dot, underscore or hyphen. After the @ come
     * one or more dot-separated labels of lowercase letters, digits or hyphens, ending in a suffix
     * of lowercase letters only. Uppercase after the @ fails, as does a domain with no dot.
     * matches needs the whole string to fit, so trailing spaces fail as well. Null or empty input
     * returns false through TextUtils.isEmpty before matching.
     */
    public final static boolean isValidEmail(CharSequence target) {
        String emailPattern = "[a-zA-Z0-9._-]+@[a-z0-9-]+(\\.[a-z0-9-]+)*\\.[a-z]+";

        if (TextUtils.isEmpty(target) || !target.toString().matches(emailPattern)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Dispatches by view id. Birthday and gender open their picker dialogs, the back button clears
     * the form and returns the host pager to page 0, and Join starts validation.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_SignUp_Birthday:
                // Seeds the year picker with the year already shown. It falls back to the current
                // year when the text is empty or not a number, because the parse exception is
                // swallowed.
                int thisYear = Calendar.getInstance().get(Calendar.YEAR);
                try {
                    thisYear = Integer.valueOf(tv_SignUp_Birthday.getText().toString());
                } catch (Exception e) {

                }

                YearSelectPasswordSignUp yearSelectDialog = new YearSelectPasswordSignUp(getActivity(), tv_SignUp_Birthday, thisYear, tv_SignUp_Gender);
                yearSelectDialog.showDialog();
                break;
            case R.id.tv_SignUp_Gender:
                GenderSelectSignUp genderSelectSignUp = new GenderSelectSignUp(getActivity(), tv_SignUp_Gender);
                genderSelectSignUp.showDialog();
                break;

            case R.id.btn_SignUp_BackToSignIn:
                // Clearing first means the form is empty if the user comes back. The cast needs
                // the host activity to be ViewPagerSignInUp.
                clearInfo();
                ((ViewPagerSignInUp) getActivity()).vp_ViewPagerSignInUp.setCurrentItem(0);
                break;
            case R.id.btn_SignUp_Join:
                signUp();
                break;
        }

    }

    /**
     * Empties every input and the cached values. Each setText fires that field's watcher, so every
     * icon turns red. mYear, mMonth and mDay are kept, but signUp still rejects the cleared
     * birthday because it also tests for empty text.
     */
    private void clearInfo() {
        edt_SignUp_UserName.setText("");
        edt_SignUp_FirstName.setText("");
        edt_SignUp_LastName.setText("");
        edt_SignUp_Email.setText("");
        edt_SignUp_Password.setText("");
        edt_SignUp_ConfirmPassword.setText("");
        tv_SignUp_Birthday.setText("");
        tv_SignUp_Gender.setText("");

        username = "";
        password = "";
        confirmPassword = "";
        firstName = "";
        lastName = "";
        email = "";
        gender = "";
        birthday = "";
    }

    @Override
    public void onDetach() {

        super.onDetach();
        // Reset the child fragment manager so a stale one is not reused after re-attach
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            // Either reflection failure is rethrown unchecked, so onDetach itself throws if the
            // field cannot be found or set.
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Receives a full date from a DatePickerDialog and stores the month shifted from 0-based to
     * 1-based: March arrives as 2 and is stored as 3. Only the year is shown in the birthday view.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(
                DatePicker view,
                int year,
                int monthOfYear,
                int dayOfMonth
        ) {
            mYear = year;
            mMonth = monthOfYear + 1;
            mDay = dayOfMonth;

            if (tv_SignUp_Birthday != null)
                tv_SignUp_Birthday.setText(mYear + "");
        }
    };

    /**
     * Builds a picker that opens on January 1 of the current year, wired to mDateSetListener, with
     * the current time as the latest selectable date.
     */
    private DatePickerDialog createDialogWithoutDateField() {

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);

        DatePickerDialog dpd = new DatePickerDialog(getActivity(), mDateSetListener, year, 0, 1);
        dpd.getDatePicker().setMaxDate(new Date().getTime());

        return dpd;
    }

    /**
     * Checks the form in a fixed order and posts only the first failure's code, so one tap shows
     * at most one dialog. The order is username empty, username characters, first name, last name,
     * email equal to username, email shape, password rules, confirm match, password equal to
     * username or email, birth year, gender, then network. Only when all of these pass does it
     * show the progress dialog and start the worker thread.
     */
    private void signUp() {

        // If the email field had focus, clearing it fires focusListenerForEmail's leave check, so
        // that dialog may be posted before this method's own.
        edt_SignUp_Email.clearFocus();

        // Called on every tap, before any validation runs.
        Pyze.touchSignup(getActivity().getApplication());

        username = edt_SignUp_UserName.getText().toString().trim();
        if (username.equals("")) {
            handlerSignUp.sendMessage(handlerSignUp.obtainMessage(INVALID_USERNAME_EMPTY));
        } else {
            if (!username.matches("[a-z0-9]*")) {
                handlerSignUp.sendMessage(handlerSignUp.obtainMessage(INVALID_USERNAME));
            } else {
                firstName = edt_SignUp_FirstName.getText().toString().trim();
                if (firstName.equals("")) {
                    handlerSignUp.sendMessage(handlerSignUp.obtainMessage(INVALID_FIRSTNAME));
                } else {
                    lastName = edt_SignUp_LastName.getText().toString().trim();
                    if (lastName.equals("")) {
                        handlerSignUp.sendMessage(handlerSignUp.obtainMessage(INVALID_LASTNAME));
                    } else {
                        email = edt_SignUp_Email.getText().toString().trim();

                        if (username.equals(email)) {
                            handlerSignUp.sendMessage(handlerSignUp.obtainMessage(INVALID_EMAIL_EQUAL_USERNAME));
                        } else {
                            // A looser test than isValidEmail: the text only needs to contain an @
                            // and a dot somewhere. A value that the email watcher marks red can
                            // therefore still pass this step.
                            if (!email.contains("@") || !email.contains(".") || email.equals("")) {
                                handlerSignUp.sendMessage(handlerSignUp.obtainMessage(INVALID_EMAIL));
                            } else {
                                // Read untrimmed here, unlike the editor-action check, so leading
                                // or trailing spaces count toward the 8-character minimum.
                                password = edt_SignUp_Password.getText().toString();

                                confirmPassword = edt_SignUp_ConfirmPassword.getText().toString();
                                if (password.length() >= 8 && password.matches(".*[A-Z].*") && password.matches(".*[a-z].*")) {
                                    if (!password.equals(confirmPassword)) {
                                        handlerSignUp.sendMessage(handlerSignUp.obtainMessage(INVALID_PASSWORD_CONFIRMPASSWORD));
                                    } else {
                                        if (password.equals(username) || password.equals(email)) {
                                            handlerSignUp.sendMessage(handlerSignUp.obtainMessage(PASSWORD_EQUAL_USERNAME_OR_EMAIL));
                                        } else {
                                            try {
                                                // A failed parse leaves mYear at its previous value.
                                                // That is why the check below also tests the text
                                                // for emptiness.
                                                mYear = Integer.valueOf(tv_SignUp_Birthday.getText().toString());
                                            } catch (Exception e) {

                                            }
                                            // Built before the birthday check. With year 1990 and
                                            // the default month and day, this gives 1990-1-1,
                                            // without zero padding.
                                            birthday = mYear + "-" + (mMonth) + "-" + mDay;

                                            if (mYear == 0 || mMonth == 0 || mDay == 0 || tv_SignUp_Birthday.getText().toString().equals("")) {
                                                handlerSignUp.sendMessage(handlerSignUp.obtainMessage(INVALID_BIRTHDAY));
                                            } else {
                                                gender = tv_SignUp_Gender.getText().toString();
                                                if (gender.equals("")) {
                                                    handlerSignUp.sendMessage(handlerSignUp.obtainMessage(INVALID_GENDER));
                                                } else {
                                                    // Maps the picker's label to a one-letter code:
                                                    // Female to F, Male to M, and any other non-empty
                                                    // label to U.
                                                    if (gender.equals("Female")) {
                                                        gender = "F";
                                                    } else {
                                                        if (gender.equals("Male")) {
                                                            gender = "M";
                                                        } else {
                                                            gender = "U";
                                                        }
                                                    }

                                                    // The network check runs last, after every input
                                                    // check has passed.
                                                    if (!Utilities.isNetworkAvailable(getActivity())) {
                                                        handlerSignUp.sendMessage(handlerSignUp.obtainMessage(NETROWK_NOT_AVAILABLE));
                                                    } else {
                                                        // Posted rather than shown directly, so the dialog
                                                        // appears on the handler's looper thread.
                                                        handlerSignUp.sendMessage(handlerSignUp.obtainMessage(SHOW_PROCESS_DIALOG));

                                                        // The network call runs off the calling thread. It
                                                        // reads the fields captured above and reports back
                                                        // only by posting SIGNUP_SUCCESS or SIGNUP_FAILED.
                                                        new Thread() {
                                                            @Override
                                                            public void run() {
                                                                super.run();
                                                                int tempSignUp = ElsClient.signUp(username, password, firstName, lastName, email, gender,
                                                                        birthday, handness, country, responseString);

                                                                // Only EC_OK counts as success; any other result
                                                                // code goes to the failure branch.
                                                                if (tempSignUp == ElsClient.EC_OK) {
                                                                    handlerSignUp.sendMessage(handlerSignUp.obtainMessage(SIGNUP_SUCCESS));
                                                                } else {

                                                                    // Maps known reply substrings to user-facing text,
                                                                    // tested in order: duplicate username, duplicate
                                                                    // email, invalid email, then a generic message for
                                                                    // anything else.
                                                                    reasonFailed = responseString[0];

                                                                    if (reasonFailed.contains("username already exists") || reasonFailed.contains("username is already existed")) {
                                                                        reasonFailed = "ZennelorID " + edt_SignUp_UserName.getText().toString() + " is already taken. Please choose a different one.";
                                                                    } else {
                                                                        if (reasonFailed.contains("Email has already been registered")) {
                                                                            reasonFailed = edt_SignUp_Email.getText().toString() + " is already taken. Please choose a different email.";
                                                                        } else {
                                                                            if (reasonFailed.contains("Enter a valid email address")) {
                                                                                reasonFailed = "Please enter a valid email address.";
                                                                            } else {
                                                                                reasonFailed = "Something went wrong! We were unable to create new user account.\nPlease try again.";
                                                                            }
                                                                        }
                                                                    }
                                                                    handlerSignUp.sendMessage(handlerSignUp.obtainMessage(SIGNUP_FAILED));
                                                                }
                                                            }
                                                        }.start();
                                                    }
                                                }
                                            }
                                        }
                                    }

                                } else {
                                    handlerSignUp.sendMessage(handlerSignUp.obtainMessage(INVALID_PASSWORD));
                                }

                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Handler() binds to the looper of the thread that constructs the fragment, so the worker
     * thread's posts run on that thread. Each validation case shows a dialog tied to the offending
     * field and scrolls it into view, and the process cases show or hide the spinner. Success and
     * failure hide the spinner by queuing HIDE_PROCESS_DIALOG, which runs after the current
     * message finishes.
     */
    private Handler handlerSignUp = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case INVALID_FIRSTNAME:
                    InfoDialogWithOkButton infoDialogWithOkFirst = new InfoDialogWithOkButton(getActivity(), edt_SignUp_FirstName);
                    infoDialogWithOkFirst.showDialog("Please fill in First Name field to continue.");
                    scrollToView(edt_SignUp_FirstName);
                    break;
                case INVALID_LASTNAME:
                    InfoDialogWithOkButton infoDialogWithOkLast = new InfoDialogWithOkButton(getActivity(), edt_SignUp_LastName);
                    infoDialogWithOkLast.showDialog("Please fill in Last Name field to continue.");
                    scrollToView(edt_SignUp_LastName);
                    break;
                case INVALID_USERNAME_EMPTY:
                    InfoDialogWithOkButton infoDialogWithGotItButtonUSERNAME = new InfoDialogWithOkButton(getActivity(), edt_SignUp_UserName);
                    infoDialogWithGotItButtonUSERNAME.showDialog("Please fill in ZennelorID field to continue.");
                    scrollToView(edt_SignUp_UserName);
                    break;
                case INVALID_USERNAME:
                    InfoDialogWithOkButton infoDialogWithOkUser = new InfoDialogWithOkButton(getActivity(), edt_SignUp_UserName);
                    infoDialogWithOkUser.showDialog("ZennelorID cannot be empty. Please use only lowercase letters, numbers and no more than 15 characters.");
                    scrollToView(edt_SignUp_UserName);
                    break;
                case INVALID_EMAIL_ENTER:
                    InfoDialogWithGotItButton infoDialogWithGotItButtonEmail0 = new InfoDialogWithGotItButton(getActivity(), edt_SignUp_Email);
                    infoDialogWithGotItButtonEmail0.showDialog("Please enter a valid email address.");
                    scrollToView(edt_SignUp_Email);
                    break;
                case INVALID_EMAIL:
                    InfoDialogWithGotItButton infoDialogWithGotItButtonEmail = new InfoDialogWithGotItButton(getActivity(), edt_SignUp_Email);
                    infoDialogWithGotItButtonEmail.showDialog("Please enter a valid email address.");
                    scrollToView(edt_SignUp_Email);
                    break;
                case INVALID_PASSWORD:
                    // Clearing the password before the dialog turns its icon red through the
                    // watcher.
                    edt_SignUp_Password.setText("");
                    InfoDialogWithGotItButton infoDialogWithGotItButton = new InfoDialogWithGotItButton(getActivity(), edt_SignUp_Password);
                    infoDialogWithGotItButton.showDialog("Your password must contain at least 8 characters, capital letters and numbers.");
                    scrollToView(edt_SignUp_Password);
                    break;
                case INVALID_PASSWORD_CONFIRMPASSWORD:
                    // Only the confirm field is cleared here; the password is kept.
                    edt_SignUp_ConfirmPassword.setText("");
                    InfoDialogWithOkButton infoDialogWithGotItButtonPassConfirm = new InfoDialogWithOkButton(getActivity(), edt_SignUp_ConfirmPassword);
                    infoDialogWithGotItButtonPassConfirm.showDialog("Password and Confirm Password do not match.");
                    scrollToView(edt_SignUp_ConfirmPassword);
                    break;
                case INVALID_PASSWORD_EQUAL_USERNAME_OR_EMAIL:
                case PASSWORD_EQUAL_USERNAME_OR_EMAIL:
                    InfoDialogWithGotItButton infoDialogWithGotItButtonPassEmailUSERNAME = new InfoDialogWithGotItButton(getActivity(), edt_SignUp_Password);
                    infoDialogWithGotItButtonPassEmailUSERNAME.showDialog("Passwords cannot be the same as your ZennelorID or Email address.");
                    scrollToView(edt_SignUp_Password);
                    break;
                case INVALID_BIRTHDAY:
                    InfoTextViewOkButton infoTextViewOkButtonBY = new InfoTextViewOkButton(getActivity(), tv_SignUp_Birthday);
                    infoTextViewOkButtonBY.showDialog("Please fill in Birth Year field to continue.");
                    scrollToView(tv_SignUp_Birthday);
                    break;
                case INVALID_EMAIL_EQUAL_USERNAME:
                    InfoDialogWithGotItButton infoDialogWithGotItButtonEMAILUSERNAME = new InfoDialogWithGotItButton(getActivity(), edt_SignUp_Email);
                    infoDialogWithGotItButtonEMAILUSERNAME.showDialog("You cannot use your Email as your ZennelorID.");
                    scrollToView(edt_SignUp_Email);
                    break;
                case INVALID_GENDER:
                    InfoTextViewOkButton infoTextViewOkButton = new InfoTextViewOkButton(getActivity(), tv_SignUp_Gender);
                    infoTextViewOkButton.showDialog("Please fill in Gender field to continue.");
                    scrollToView(tv_SignUp_Gender);
                    break;
                case NETROWK_NOT_AVAILABLE:
                    informationDialog.showDialog("Please check your Internet connection and try again.");
                    break;
                case SHOW_PROCESS_DIALOG: {
                    if (processDialog != null) {
                        processDialog.showDialogLoading("Signing up");
                    }
                    break;
                }
                case HIDE_PROCESS_DIALOG: {
                    if (processDialog != null) {
                        processDialog.hideDialog();
                    }
                    break;
                }
                // After hiding the spinner, setSignInScreen runs 100 ms later to clear the form
                // and flip the pager. The notice follows 500 ms after that, about 600 ms in all.
                case SIGNUP_SUCCESS:
                    if (getActivity() != null) {
                        Pyze.signUpSuccessful(getActivity().getApplication());
                    }
                    handlerSignUp.sendMessage(handlerSignUp.obtainMessage(HIDE_PROCESS_DIALOG));
                    handlerSignUpDone.postDelayed(setSignInScreen, 100);
                    break;
                case SIGNUP_FAILED:
                    handlerSignUp.sendMessage(handlerSignUp.obtainMessage(HIDE_PROCESS_DIALOG));
                    // Shows reasonFailed, which the worker set before posting this code.
                    informationDialog.showDialog(reasonFailed);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Posts the scroll so it runs after any pending layout pass, then scrolls smoothly to the
     * view's bottom edge. getBottom is measured in the view's parent coordinates, so it matches
     * the scroll offset when that parent is the scroll content itself.
     */
    private void scrollToView(final View view) {
        sv_signup_edittexts.post(new Runnable()
        {
            @Override
            public void run()
            {
                sv_signup_edittexts.smoothScrollTo(0, view.getBottom());
            }
        });


    }

    /**
     * First delayed step of the success sequence, posted 100 ms after SIGNUP_SUCCESS.
     */
    private Runnable setSignInScreen = new Runnable() {
        @Override
        public void run() {
            setToSignIn();
        }
    };

    /**
     * Clears the form even when the fragment is detached. With no activity it stops there, and the
     * notice is never scheduled. Otherwise it selects page 0 and queues doneSignUpSuccess 500 ms
     * later.
     */
    void setToSignIn() {
        clearInfo();
        if (getActivity() == null) {
            return;
        }
        ((ViewPagerSignInUp) getActivity()).vp_ViewPagerSignInUp.setCurrentItem(0);
        handlerSignUpDone.postDelayed(doneSignUpSuccess, 500);
    }

    /**
     * Final delayed step, which shows the success notice.
     */
    private Runnable doneSignUpSuccess = new Runnable() {
        @Override
        public void run() {
            showDialog();
        }
    };

    void showDialog() {
        informationDialog.showDialog("You have successfully signed up! Please check your email to activate your ZennelorID.");
    }

    /**
     * Set when the email field gains focus and kept set until the field is left holding a valid
     * address. While it is set, every loss of focus checks the address again.
     */
    boolean isEmailFocused = false;

    /**
     * Fires when the password field gains focus and posts INVALID_PASSWORD if the trimmed text is
     * under 8 characters or lacks an uppercase or a lowercase letter. An empty field fails the
     * length test, so entering an empty password field shows the dialog.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                String password = edt_SignUp_Password.getText().toString().trim();
                if (password.length() < 8 || !password.matches(".*[A-Z].*") || !password.matches(".*[a-z].*")) {
                    handlerSignUp.sendMessage(handlerSignUp.obtainMessage(INVALID_PASSWORD));
                }
            }
        }
    };

    /**
     * Checks the email only when focus leaves the field, and only after it has had focus. An
     * invalid address posts INVALID_EMAIL_ENTER and leaves the flag set, so the next loss of focus
     * checks again. A valid address resets the flag.
     */
    private View.OnFocusChangeListener focusListenerForEmail = new View.OnFocusChangeListener() {
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                isEmailFocused = true;
            } else {
                if (isEmailFocused) {
                    if (!isValidEmail(edt_SignUp_Email.getText().toString().trim())) {
                        handlerSignUp.sendMessage(handlerSignUp.obtainMessage(INVALID_EMAIL_ENTER));
                    } else {
                        isEmailFocused = false;
                    }
                }
            }
        }
    };

    boolean isShowHintForPassword = false;

}
