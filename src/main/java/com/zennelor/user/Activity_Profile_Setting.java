/*
 * Shows the signed-in or guest user's stored profile and demographic answers, lets them be changed
 * through picker dialogs, and saves them to the server. init finds the views, attaches text
 * watchers that swap field icons, loads stored values through setProfileData, and in guest mode
 * reshapes the screen with setGuestState. Saving reads the fields on the UI thread, turns display
 * labels back into stored codes, and calls ElsClient.updateUserProfile on a worker thread. The
 * worker reports back through handlerUpdateProfile, which runs the progress dialog, result dialogs
 * and navigation on the UI thread. Local storage is written only after the server call returns 0.
 */
package com.zennelor.user;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennelor.home.ViewPager_HomeScreen;
import com.zennelor.insightapp.R;
import com.zennelor.login.forgotpassword.GenderSelectSignUp;
import com.zennelor.login.forgotpassword.YearSelectDialog;
import com.zennelor.user.demographics.DemographicsData;
import com.zennelor.user.demographics.Selector;
import com.zennelor.utils.ElsClient;
import com.zennelor.widget.Fonts.MontserratLightEditText;
import com.zennelor.widget.Fonts.MontserratLightTextView;
import com.zennelor.widget.InformationDialog;
import com.zennelor.widget.InformationWithGotItButton;
import com.zennelor.widget.ProcessDialog;

import java.util.ArrayList;
import java.util.Map;

/**
 * A single onClick serves every clickable view registered in init, dispatching on the view id.
 */
public class Activity_Profile_Setting extends Activity implements View.OnClickListener {

    /**
     * Log tag for the save result and for the values read back from storage after a successful
     * save.
     */
    String tag = "Profile_Setting";

    /**
     * Static, so it is shared by all instances for the life of the process. While it is true in
     * guest mode, setProfileData blanks the loaded birthday, handedness, gender and location, and
     * saving requires a birth year and a gender. It becomes false only after a guest save succeeds
     * or the guest picks SKIP after a failure.
     */
    public static boolean isFirstTimeforGuest = true;

    MontserratLightEditText edt_profile_username, edt_profile_firstname, edt_profile_LastName, edt_profile_Email;
    MontserratLightTextView edt_profile_Password;
    RelativeLayout btn_profile_save_changes, btn_profile_setting_back;
    MontserratLightTextView tv_profile_Birthday, tv_profile_Gender, edt_profile_location, edt_profile_occupation,
            edt_profile_education, edt_profile_musical, edt_profile_handess, edt_profile_language;

    DatePickerDialog datePickerDialog;
    /**
     * Shown and hidden only through SHOW_PROCESS_DIALOG and HIDE_PROCESS_DIALOG messages, so the
     * worker thread never touches it directly.
     */
    ProcessDialog processDialog;

    /**
     * Parts of the birth date. When parsed from storage, curMonth is zero-based as
     * DatePickerDialog expects. curYear also seeds the year picker and becomes the year that is
     * saved.
     */
    int curYear, curMonth, curDay;

    //for set image imformtation of user when change edit text or touch specify field
    ImageView imgFirstNameIconProfileSetting, imgLastNameIconProfileSetting, imgBirthdayIconProfileSetting,
            imgOccupationIconProfileSetting, imgGenderIconProfileSetting, imgEducationIconProfileSetting,
            imgLocationIconProfileSetting, imgMusicalIconProfileSetting, imgHandnessIconProfileSetting,
            imgLanguagesIconProfileSetting;

    /**
     * Parent of the field rows; setGuestState reorders the birthday and gender rows inside it.
     */
    LinearLayout li_settings_edittexts;

    TextView buttonSaveChangeText, profileTitle;

    //fields hidden or moved in guest mode
    RelativeLayout zennelorIDField, firstNameField, lastNameField,  emailField, changePasswordField, birthdayField, genderField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_setting);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        init();
    }

    /**
     * Message codes for handlerUpdateProfile. The worker sends UPDATE_PROFILE_COMPLETE before
     * UPDATE_OK or UPDATE_FAILED, and the handler turns it into HIDE_PROCESS_DIALOG.
     */
    final int UPDATE_PROFILE_COMPLETE = 0;
    final int SHOW_PROCESS_DIALOG = 1;
    final int HIDE_PROCESS_DIALOG = 2;
    final int UPDATE_OK = 3;
    final int UPDATE_FAILED = 4;

    private void init() {

        // Created before any save can post SHOW_PROCESS_DIALOG, which only checks it for null.
        processDialog = new ProcessDialog(Activity_Profile_Setting.this);

        imgFirstNameIconProfileSetting = (ImageView) findViewById(R.id.imgFirstNameIconProfileSetting);
        imgLastNameIconProfileSetting = (ImageView) findViewById(R.id.imgLastNameIconProfileSetting);

        edt_profile_location = (MontserratLightTextView) findViewById(R.id.edt_profile_location);
        edt_profile_location.setOnClickListener(this);
        imgLocationIconProfileSetting = (ImageView) findViewById(R.id.imgLocationIconProfileSetting);

        imgBirthdayIconProfileSetting = (ImageView) findViewById(R.id.imgBirthdayIconProfileSetting);
        imgGenderIconProfileSetting = (ImageView) findViewById(R.id.imgGenderIconProfileSetting);

        li_settings_edittexts = (LinearLayout) findViewById(R.id.li_settings_edittexts);

        buttonSaveChangeText = (TextView) findViewById(R.id.buttonSaveChangeText);
        profileTitle = (TextView) findViewById(R.id.profileTitle);

        zennelorIDField = (RelativeLayout) findViewById(R.id.zennelorIDField);
        firstNameField = (RelativeLayout) findViewById(R.id.firstNameField);
        lastNameField = (RelativeLayout) findViewById(R.id.lastNameField);
        emailField = (RelativeLayout) findViewById(R.id.emailField);
        changePasswordField = (RelativeLayout) findViewById(R.id.changePasswordField);
        birthdayField = (RelativeLayout) findViewById(R.id.birthdayField);
        genderField = (RelativeLayout) findViewById(R.id.genderField);

        edt_profile_occupation = (MontserratLightTextView) findViewById(R.id.edt_profile_occupation);
        edt_profile_occupation.setOnClickListener(this);
        imgOccupationIconProfileSetting = (ImageView) findViewById(R.id.imgOccupationIconProfileSetting);

        edt_profile_education = (MontserratLightTextView) findViewById(R.id.edt_profile_education);
        edt_profile_education.setOnClickListener(this);
        imgEducationIconProfileSetting = (ImageView) findViewById(R.id.imgEducationIconProfileSetting);

        edt_profile_musical = (MontserratLightTextView) findViewById(R.id.edt_profile_musical);
        edt_profile_musical.setOnClickListener(this);
        imgMusicalIconProfileSetting = (ImageView) findViewById(R.id.imgMusicalIconProfileSetting);

        edt_profile_handess = (MontserratLightTextView) findViewById(R.id.edt_profile_handess);
        edt_profile_handess.setOnClickListener(this);
        imgHandnessIconProfileSetting = (ImageView) findViewById(R.id.imgHandnessIconProfileSetting);

        edt_profile_language = (MontserratLightTextView) findViewById(R.id.edt_profile_language);
        edt_profile_language.setOnClickListener(this);
        imgLanguagesIconProfileSetting = (ImageView) findViewById(R.id.imgLanguagesIconProfileSetting);

        btn_profile_save_changes = (RelativeLayout) findViewById(R.id.btn_profile_save_changes);
        btn_profile_save_changes.setOnClickListener(this);

        btn_profile_setting_back = (RelativeLayout) findViewById(R.id.btn_profile_setting_back);
        btn_profile_setting_back.setOnClickListener(this);

        edt_profile_username = (MontserratLightEditText) findViewById(R.id.edt_profile_username);
        edt_profile_firstname = (MontserratLightEditText) findViewById(R.id.edt_profile_firstname);
        edt_profile_LastName = (MontserratLightEditText) findViewById(R.id.edt_profile_LastName);

        edt_profile_Email = (MontserratLightEditText) findViewById(R.id.edt_profile_Email);
        edt_profile_Password = (MontserratLightTextView) findViewById(R.id.edt_profile_Password);
        edt_profile_Password.setOnClickListener(this);

        tv_profile_Birthday = (MontserratLightTextView) findViewById(R.id.tv_profile_Birthday);
        tv_profile_Birthday.setOnClickListener(this);
        tv_profile_Gender = (MontserratLightTextView) findViewById(R.id.tv_profile_Gender);
        tv_profile_Gender.setOnClickListener(this);

        // The watchers are attached before setProfileData runs, so the text it loads already
        // switches each icon to match.
        addListenerForField(edt_profile_handess, imgHandnessIconProfileSetting, R.drawable.ic_new_handness_grey,
                R.drawable.ic_new_handness_red);
        addListenerForField(edt_profile_language, imgLanguagesIconProfileSetting, R.drawable.ic_new_language_grey,
                R.drawable.ic_new_language_red);
        addListenerForField(edt_profile_musical, imgMusicalIconProfileSetting, R.drawable.ic_new_musical_grey,
                R.drawable.ic_new_musical_red);
        addListenerForField(edt_profile_education, imgEducationIconProfileSetting, R.drawable.ic_new_education_grey,
                R.drawable.ic_new_education_red);
        addListenerForField(edt_profile_occupation, imgOccupationIconProfileSetting, R.drawable.ic_new_occupation_grey,
                R.drawable.ic_new_occupation_red);
        addListenerForField(edt_profile_location, imgLocationIconProfileSetting, R.drawable.ic_new_location_grey,
                R.drawable.ic_new_location_red);
        addListenerForField(tv_profile_Birthday, imgBirthdayIconProfileSetting, R.drawable.ic_new_birthyear_grey,
                R.drawable.ic_new_birthyear_red);
        addListenerForField(tv_profile_Gender, imgGenderIconProfileSetting, R.drawable.ic_new_gender_grey,
                R.drawable.ic_new_gender_red);

        addListenerForEditTextField(edt_profile_firstname, imgFirstNameIconProfileSetting,
                R.drawable.ic_new_firstname_grey, R.drawable.ic_new_firstname_red);
        addListenerForEditTextField(edt_profile_LastName, imgLastNameIconProfileSetting,
                R.drawable.ic_new_lastname_grey, R.drawable.ic_new_lastname_red);
        // Loading happens before the guest layout change. The guest blanking inside setProfileData
        // therefore depends only on the two flags, not on which rows are visible.
        setProfileData();

        if (UserDetails.isGuestMode) {
            setGuestState();
        }

    }

    /**
     * Relabels the screen for guests and hides the account rows and the back button. Because
     * onBackPressed does nothing, a guest can leave only through a successful save or SKIP.
     */
    private void setGuestState() {
        profileTitle.setText("guest profile");
        buttonSaveChangeText.setText("SAVE & CONTINUE");
        btn_profile_setting_back.setVisibility(View.GONE);

        //hide account fields
        zennelorIDField.setVisibility(View.GONE);
        firstNameField.setVisibility(View.GONE);
        lastNameField.setVisibility(View.GONE);
        emailField.setVisibility(View.GONE);
        changePasswordField.setVisibility(View.GONE);

        //re-add birthday and gender field;
        li_settings_edittexts.removeView(birthdayField);
        // A view must be detached from its parent before addView accepts it. Inserting gender at
        // index 0 and then birthday at index 0 leaves birthday as the first row and gender as the
        // second.
        li_settings_edittexts.removeView(genderField);

        li_settings_edittexts.addView(genderField, 0);
        li_settings_edittexts.addView(birthdayField, 0);

    }

    /**
     * Shows the first drawable while the field has text and the second while it is empty.
     * afterTextChanged fires only on a change, so a field that is never filled keeps the icon set
     * by the layout.
     */
    private void addListenerForField(MontserratLightTextView tv, final ImageView img, final int drawable, final int drawable2) {
        tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //just update icon if it empty or not.

                if (!s.toString().equals("")) {
                    img.setImageResource(drawable);
                } else {
                    img.setImageResource(drawable2);
                }
            }
        });
    }

    /**
     * Same icon rule as addListenerForField, but for the editable name fields.
     */
    private void addListenerForEditTextField(MontserratLightEditText tv, final ImageView img, final int drawable, final int drawable2) {
        tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //just update icon if it empty or not.

                if (!s.toString().equals("")) {
                    img.setImageResource(drawable);
                } else {
                    img.setImageResource(drawable2);
                }
            }
        });
    }

    /**
     * Fills every field from stored profile and demographic values and seeds curYear, curMonth and
     * curDay for the date and year pickers.
     */
    private void setProfileData() {
        edt_profile_username.setText(UserDetails.fetchUserProfile(this, "userName"));
        edt_profile_firstname.setText(UserDetails.fetchUserProfile(this, "firstName"));
        edt_profile_LastName.setText(UserDetails.fetchUserProfile(this, "lastName"));
        edt_profile_Email.setText(UserDetails.fetchUserProfile(this, "email"));

        // Example: "1985-07-20" splits into 1985, 07 and 20, giving curYear 1985, curMonth 6 and
        // curDay 20. A part that is missing, empty or not all digits falls back to 1930, 1 or 1.
        String curBirthDay = UserDetails.fetchUserProfile(this, "dateOfBirth");
        if (!curBirthDay.equals("")) {
            String tempCurBirthDay[] = curBirthDay.split("-");

            if (tempCurBirthDay.length > 0 && !tempCurBirthDay[0].equals("") && android.text.TextUtils.isDigitsOnly(tempCurBirthDay[0]))
                curYear = Integer.valueOf(tempCurBirthDay[0]);
            else
                curYear = 1930;

            // The stored month is one-based; subtracting 1 gives the zero-based month used by the
            // date picker.
            if (tempCurBirthDay.length > 1 && !tempCurBirthDay[1].equals("") && android.text.TextUtils.isDigitsOnly(tempCurBirthDay[1]))
                curMonth = Integer.valueOf(tempCurBirthDay[1]) - 1;
            else
                curMonth = 1;

            if (tempCurBirthDay.length > 2 && !tempCurBirthDay[2].equals("") && android.text.TextUtils.isDigitsOnly(tempCurBirthDay[2]))
                curDay = Integer.valueOf(tempCurBirthDay[2]);
            else
                curDay = 1;

        } else {

            curYear = 1930;
            curMonth = 1;
            curDay = 1;
        }

        // Only the year is displayed. The save path later rebuilds the date from this text alone.
        tv_profile_Birthday.setText("" + curYear);

        // Stored "M" and "F" map to labels. Anything else, including an empty value, shows
        // "Other", which saveProfiles stores back as "U". The gender field is reused by
        // saveProfiles.
        gender = UserDetails.fetchUserProfile(this, "gender");
        String genderToshow;
        if (gender.equals("M")) {
            genderToshow = "Male";
        } else if (gender.equals("F")) {
            genderToshow = "Female";
        } else {
            genderToshow = "Other";

        }
        tv_profile_Gender.setText(genderToshow);

        // Values are skipped when empty or the literal text "null". Any stored handedness
        // containing Left or Right is reduced to that bare word, which getAttData later sends
        // unchanged.
        String tempHandedness = UserDetails.fetchUserDemographic(this, "" + UserDetails.userID, "handedness");
        if (!tempHandedness.equals("") && !tempHandedness.equals("null")) {
            if (tempHandedness.contains("Left")) {
                tempHandedness = "Left";
            } else if (tempHandedness.contains("Right")) {
                tempHandedness = "Right";
            }
            edt_profile_handess.setText(tempHandedness);
        }

        // Language is stored as the codes 1, 2 or 3 and shown as labels; getAttData maps the
        // labels back. For example, "2" shows "Bilingual" and is saved again as "2". Any other
        // value is shown as is.
        String languageTemp = UserDetails.fetchUserDemographic(this, "" + UserDetails.userID, "language");
        if (!languageTemp.equals("") && !languageTemp.equals("null")) {
            if (languageTemp.equals("1")) {
                languageTemp = "Native language only";
            } else if (languageTemp.equals("2")) {
                languageTemp = "Bilingual";
            } else if (languageTemp.equals("3")) {
                languageTemp = "Multilingual";
            }

            edt_profile_language.setText(languageTemp);

        }

        // Musical, education, occupation and country values are shown exactly as stored, with the
        // same empty and "null" filtering.
        String musicalTemp = UserDetails.fetchUserDemographic(this, "" + UserDetails.userID, "musical");
        if (!musicalTemp.equals("") && !musicalTemp.equals("null"))
            edt_profile_musical.setText(musicalTemp);

        String educationTemp = UserDetails.fetchUserDemographic(this, "" + UserDetails.userID, "education");
        if (!educationTemp.equals("") && !educationTemp.equals("null"))
            edt_profile_education.setText(educationTemp);

        String occupationData = UserDetails.fetchUserDemographic(this, "" + UserDetails.userID, "occupation");
        if (!occupationData.equals("") && !occupationData.equals("null"))
            edt_profile_occupation.setText(occupationData);

        String countryData = UserDetails.fetchUserDemographic(this, "" + UserDetails.userID, "country");
        if (!countryData.equals("") && !countryData.equals("null"))
            edt_profile_location.setText(countryData);

        // A first-time guest starts with these four fields blank even if values were stored. This
        // also forces the guest save check to see an empty birthday and gender.
        if (UserDetails.isGuestMode && isFirstTimeforGuest) {
            tv_profile_Birthday.setText("");
            edt_profile_handess.setText("");
            tv_profile_Gender.setText("");
            edt_profile_location.setText("");
        }
    }


    /**
     * listener
     */
    @Override
    public void onClick(View v) {
        // Each picker case opens a dialog bound to its field. The save path reads whatever text
        // the fields hold when Save is pressed.
        switch (v.getId()) {
            case R.id.btn_profile_save_changes:
                // Signed-in users must confirm first. Guests save directly, but on the first visit
                // only when both birth year and gender are filled; otherwise an explanation dialog
                // is shown and nothing is sent.
                if (!UserDetails.isGuestMode)
                    dialogConfirmUpdateProfile();
                else {
                    if (isFirstTimeforGuest) {
                        if (tv_profile_Birthday.getText().toString().equals("") || tv_profile_Gender.getText().toString().equals("")) {
                            new InformationWithGotItButton(Activity_Profile_Setting.this).showDialog(
                                    "For the best experience, please at least specify your birth year and gender." +
                                            " This will allow us show more accurate comparisons of your performance against other people in the community.");
                        } else {
                            saveProfiles();
                        }

                    } else
                        saveProfiles();
                }
                break;
            // Each Selector is handed the target field, its option list and a prompt.
            case R.id.edt_profile_handess:
                Selector handednessSelector = new Selector(this, edt_profile_handess, DemographicsData.handednessData,
                        "Please select Handedness");
                handednessSelector.showDialog();

                break;
            case R.id.edt_profile_language:
                Selector languageSelector = new Selector(this, edt_profile_language, DemographicsData.languageData,
                        "Please select Languages");
                languageSelector.showDialog();

                break;
            case R.id.edt_profile_musical:
                Selector musicSelector = new Selector(this, edt_profile_musical, DemographicsData.musicData, "Please select Musical skills");
                musicSelector.showDialog();

                break;
            case R.id.edt_profile_education:
                Selector eduSelector = new Selector(this, edt_profile_education, DemographicsData.eduData, "Please select Education");
                eduSelector.showDialog();

                break;
            case R.id.edt_profile_occupation:
                Selector occupationSelector = new Selector(this, edt_profile_occupation, DemographicsData.occupationData,
                        "Please select Occupation");
                occupationSelector.showDialog();

                break;
            case R.id.edt_profile_location:

                Selector countrySelector = new Selector(this, edt_profile_location, DemographicsData.countryData, "Please select Country");
                countrySelector.showDialog();
                break;
            case R.id.edt_profile_Password:
                nextToChangePassword();
                break;
            case R.id.tv_profile_Birthday:
                // Seeds the year picker from the displayed year. If the text is not a number, the
                // exception is ignored and curYear keeps its earlier value, for example 1930 when
                // no birthday was stored.
                try {
                    String tempBirthYear = tv_profile_Birthday.getText().toString();
                    if (!tempBirthYear.equals(""))
                        curYear = Integer.valueOf(tempBirthYear);
                } catch (Exception e) {
                }
                // The dialog receives the birthday field and the current year to start from.
                YearSelectDialog yearSelectDialog = new YearSelectDialog(this, tv_profile_Birthday, curYear);
                yearSelectDialog.showDialog();


                break;
            case R.id.tv_profile_Gender:
                // The gender dialog is given the gender field; saveProfiles maps its label to M, F
                // or U.
                GenderSelectSignUp genderSelectSignUp = new GenderSelectSignUp(this, tv_profile_Gender);
                genderSelectSignUp.showDialog();
                break;

            case R.id.btn_profile_setting_back:
                back();
                break;
            default:
                break;
        }
    }


    /**
     * Builds a date picker seeded from curYear, curMonth and curDay that reports through
     * mDateSetListener.
     */
    private DatePickerDialog createDialogWithoutDateField() {
        DatePickerDialog dpd = new DatePickerDialog(this, mDateSetListener, curYear, curMonth, curDay);
        return dpd;
    }

    /**
     * Date set through mDateSetListener. mMonth is one-based while curMonth stays zero-based.
     */
    int mYear = 0, mMonth = 1, mDay = 1;
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            // Example: picking 14 March 1990 gives monthOfYear 2, so mMonth is 3, curMonth is 2
            // and curDay is 14. Only the year 1990 is written to the birthday field.
            mMonth = monthOfYear + 1;
            mDay = dayOfMonth;

            curYear = mYear;
            curMonth = monthOfYear;
            curDay = mDay;

            if (tv_profile_Birthday != null)
                tv_profile_Birthday.setText("" + mYear);
        }
    };

    /**
     * Asks signed-in users to confirm before saving. Cancel only closes the dialog; Save closes it
     * and starts saveProfiles.
     */
    private void dialogConfirmUpdateProfile() {
        final Dialog dialog = new Dialog(Activity_Profile_Setting.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_requirement);
        MontserratLightTextView tvNotice = (MontserratLightTextView) dialog.findViewById(R.id.tvNotice);
        tvNotice.setText("Do you want to save changes?");
        dialog.show();

        Button btnSettings = (Button) dialog.findViewById(R.id.btnSettings);
        btnSettings.setText("Cancel");
        btnSettings.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
        btnOk.setText("Save");
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is dismissed before the save starts, so the progress dialog is not
                // shown over it.
                saveProfiles();
            }
        });

    }

    /**
     * These are fields rather than locals because the worker thread in saveProfiles reads them
     * after this method returns.
     */
    String countryData = "", isoData, gender = "";
    String handednessData;

    /**
     * Gathers the form values on the UI thread, then sends them from a worker thread. Each call
     * starts a new thread, including the retry from dialogGuestUpdateFailed.
     */
    private void saveProfiles() {

        // Goes through the handler so the progress dialog is shown by the UI thread in message
        // order.
        handlerUpdateProfile.sendMessage(handlerUpdateProfile.obtainMessage(SHOW_PROCESS_DIALOG));

        final String city = UserDetails.fetchUserProfile(this, "city");
        final String state = UserDetails.fetchUserProfile(this, "state");

        // An empty handedness field, as for a first-time guest, falls back to the stored value
        // instead of sending nothing. Country and gender below follow the same rule.
        String tempHandness = edt_profile_handess.getText().toString();
        if (tempHandness.equals(""))
            handednessData = UserDetails.fetchUserDemographic(this, "" + UserDetails.userID, "handedness");
        else
            handednessData = tempHandness;

        // These may be empty; getAttData leaves empty values out of the attribute arrays.
        final String languageData = edt_profile_language.getText().toString();
        final String musicalData = edt_profile_musical.getText().toString();
        final String educationData = edt_profile_education.getText().toString();
        final String occupationData = edt_profile_occupation.getText().toString();

        String countryTemp = edt_profile_location.getText().toString();
        if (countryTemp.equals(""))
            countryData = UserDetails.fetchUserDemographic(this, "" + UserDetails.userID, "country");
        else
            countryData = countryTemp;

        // The label is mapped back to a code: "Other" gives U, "Female" gives F and "Male" gives
        // M. Any other non-empty text leaves gender as loaded in setProfileData.
        String genderTemp = tv_profile_Gender.getText().toString();
        if (genderTemp.equals(""))
            gender = UserDetails.fetchUserProfile(this, "gender");
        else {
            if (genderTemp.equals("Other"))
                gender = "U";
            else if (genderTemp.equals("Female"))
                gender = "F";
            else if (genderTemp.equals("Male")) gender = "M";
        }

        // The ISO value is the map value whose key equals the country name; the loop stops at the
        // first match. An empty country sends an empty ISO value.
        if (!countryData.equals("")) {
            for (Map.Entry<String, String> entry : DemographicsData.countries.entrySet()) {
                if (entry.getKey().equals(countryData)) {
                    isoData = entry.getValue();
                    break;
                }
            }
        } else
            isoData = "";

        // Collects one entry per non-empty demographic value, tagged with its demographic id.
        // Country is sent separately, not as an attribute.
        ArrayList<DemographicsData> attData = new ArrayList<>();
        getAttData(attData, handednessData, DemographicsData.handednessDemographicID);
        getAttData(attData, languageData, DemographicsData.languageDemographicID);
        getAttData(attData, musicalData, DemographicsData.musicalDemographicID);
        getAttData(attData, educationData, DemographicsData.educationDemographicID);
        getAttData(attData, occupationData, DemographicsData.occupationDemographicID);

        // attId and attName are parallel arrays: index i holds the id and value of the same
        // attribute. Their length is passed as the attribute count.
        int numberOfAtt = attData.size();
        final String[] attId = new String[numberOfAtt];
        final String[] attName = new String[numberOfAtt];

        for (int i = 0; i < attData.size(); i++) {
            attId[i] = "" + attData.get(i).getId();
            attName[i] = "" + attData.get(i).getAttName();
        }

        // The network call runs here, off the UI thread. Results go back only through
        // handlerUpdateProfile messages.
        new Thread() {
            public void run() {
                super.run();

                try {
                    // If the birthday text is empty or not a number, curYear keeps the value from
                    // setProfileData or the year picker.
                    curYear = Integer.valueOf(tv_profile_Birthday.getText().toString());
                } catch (Exception e) {
                }
                // Only the year is kept, so the date is always the first of January. For example,
                // "1990" is sent as "1990-1-1", and the next setProfileData parses that back to
                // curMonth 0 and curDay 1.
                final String birthday = curYear + "-" + "1" + "-" + "1";
                // A return value of 0 is treated as success; any other value is treated as
                // failure.
                int isUpdateOk = ElsClient.updateUserProfile(UserDetails.userID, edt_profile_firstname.getText().toString(),
                        edt_profile_LastName.getText().toString(), birthday, gender, city, state, countryData, isoData, attId,
                        attName, attName.length);

                Log.e(tag, "Update Profiles: " + isUpdateOk);

                // This is sent first so the progress dialog closes on both outcomes. Its
                // HIDE_PROCESS_DIALOG is queued behind this message, so it may run after UPDATE_OK
                // or UPDATE_FAILED has been handled.
                handlerUpdateProfile.sendMessage(handlerUpdateProfile.obtainMessage(UPDATE_PROFILE_COMPLETE));
                // Local profile and demographic storage is written only after the server accepts
                // the update. UPDATE_OK is posted before these writes, so a guest may already be
                // moving to the home screen while they run.
                if (isUpdateOk == 0) {
                    handlerUpdateProfile.sendMessage(handlerUpdateProfile.obtainMessage(UPDATE_OK));
                    UserDetails.storeUserProfileComponent(Activity_Profile_Setting.this, "firstName",
                            edt_profile_firstname.getText().toString());
                    UserDetails.storeUserProfileComponent(Activity_Profile_Setting.this, "lastName",
                            edt_profile_LastName.getText().toString());
                    // Each value is stored in the same format that setProfileData reads back,
                    // including the one-based date and the M, F or U gender code.
                    UserDetails.storeUserProfileComponent(Activity_Profile_Setting.this, "dateOfBirth", birthday);
                    UserDetails.storeUserProfileComponent(Activity_Profile_Setting.this, "gender", gender);
                    UserDetails.storeUserProfileComponent(Activity_Profile_Setting.this, "country", countryData);
                    UserDetails.storeUserProfileComponent(Activity_Profile_Setting.this, "iso", isoData);

                    //store demographic
                    UserDetails.storeDemographiComponent(Activity_Profile_Setting.this, "" + UserDetails.userID, "handedness",
                            handednessData);
                    UserDetails.storeDemographiComponent(Activity_Profile_Setting.this, "" + UserDetails.userID, "language",
                            languageData);
                    UserDetails.storeDemographiComponent(Activity_Profile_Setting.this, "" + UserDetails.userID, "musical",
                            musicalData);
                    UserDetails.storeDemographiComponent(Activity_Profile_Setting.this, "" + UserDetails.userID, "education",
                            educationData);
                    UserDetails.storeDemographiComponent(Activity_Profile_Setting.this, "" + UserDetails.userID, "occupation",
                            occupationData);
                    UserDetails.storeDemographiComponent(Activity_Profile_Setting.this, "" + UserDetails.userID, "country",
                            countryData);
                    UserDetails.storeDemographiComponent(Activity_Profile_Setting.this, "" + UserDetails.userID, "birthday",
                            birthday);
                    UserDetails.storeDemographiComponent(Activity_Profile_Setting.this, "" + UserDetails.userID, "gender", gender);

                    // Reads the stored values back for the log, showing what the next
                    // setProfileData will load.
                    Log.e(tag, "@@@@@@@@@@@@@@@@@@@ Profiles updated @@@@@@@@@@@@@@@@@@@");
                    Log.e(tag, "------- userName: " + UserDetails.fetchUserProfile(Activity_Profile_Setting.this, "userName"));
                    Log.e(tag, "------- userCloudID: " + UserDetails.fetchUserID(Activity_Profile_Setting.this));
                    Log.e(tag, "------- firstName: "
                            + UserDetails.fetchUserProfile(Activity_Profile_Setting.this, "firstName"));
                    Log.e(tag, "------- lastName: " + UserDetails.fetchUserProfile(Activity_Profile_Setting.this, "lastName"));
                    Log.e(tag,
                            "------- dateOfBirth: " + UserDetails.fetchUserProfile(Activity_Profile_Setting.this, "dateOfBirth"));
                    Log.e(tag, "------- gender: " + UserDetails.fetchUserProfile(Activity_Profile_Setting.this, "gender"));
                    Log.e(tag, "------- country: " + UserDetails.fetchUserProfile(Activity_Profile_Setting.this, "country"));
                    Log.e(tag, "------- iso: " + UserDetails.fetchUserProfile(Activity_Profile_Setting.this, "iso"));

                    Log.e(tag, "@@@@@@@@@@@@@@@@@@@ Demographic updated @@@@@@@@@@@@@@@@@@@");
                    Log.e(tag, "------- handedness: "
                            + UserDetails.fetchUserDemographic(Activity_Profile_Setting.this, "" + UserDetails.userID, "handedness"));
                    Log.e(tag, "------- language: "
                            + UserDetails.fetchUserDemographic(Activity_Profile_Setting.this, "" + UserDetails.userID, "language"));
                    Log.e(tag, "------- musical: "
                            + UserDetails.fetchUserDemographic(Activity_Profile_Setting.this, "" + UserDetails.userID, "musical"));
                    Log.e(tag, "------- education: "
                            + UserDetails.fetchUserDemographic(Activity_Profile_Setting.this, "" + UserDetails.userID, "education"));
                    Log.e(tag, "------- occupation: "
                            + UserDetails.fetchUserDemographic(Activity_Profile_Setting.this, "" + UserDetails.userID, "occupation"));

                } else
                    handlerUpdateProfile.sendMessage(handlerUpdateProfile.obtainMessage(UPDATE_FAILED));

            }
        }.start();
    }

    /**
     * Adds an entry only when attName is not empty. Language labels become their codes 1, 2 or 3
     * by substring match. Left, Right and all other values are sent unchanged.
     */
    private void getAttData(ArrayList<DemographicsData> attData, String attName, int attID) {
        if (!attName.equals("")) {
            DemographicsData data = new DemographicsData();

            // The language labels are matched with contains, while Left and Right need an exact
            // match.
            if (attName.contains("Native language only")) {
                data.setAttName("1");
            } else if (attName.contains("Bilingual")) {
                data.setAttName("2");
            } else if (attName.contains("Multilingual")) {
                data.setAttName("3");
            } else if (attName.equals("Left")) {
                data.setAttName("Left");
            } else if (attName.equals("Right")) {
                data.setAttName("Right");
            } else
                data.setAttName(attName);
            data.setId(attID);
            attData.add(data);
        }
    }

    /**
     * Failure dialog for guests, reusing the confirm layout. TRY AGAIN starts saveProfiles again.
     * SKIP ends the first-visit state and goes to the home screen without saving.
     */
    private void dialogGuestUpdateFailed() {
        final Dialog dialog = new Dialog(Activity_Profile_Setting.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_requirement);

        Button btnDelete = (Button) dialog.findViewById(R.id.btnOk);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnSettings);

        btnCancel.setText("TRY AGAIN");
        btnDelete.setText("SKIP");

        MontserratLightTextView tvNotice = (MontserratLightTextView) dialog.findViewById(R.id.tvNotice);
        tvNotice.setText("Something went wrong! Failed to update profile.");

        btnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cleared so the next visit to this screen neither blanks fields nor demands birth
                // year and gender.
                isFirstTimeforGuest = false;
                Intent homeIntent = new Intent(Activity_Profile_Setting.this, ViewPager_HomeScreen.class);
                startActivity(homeIntent);
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Retries with whatever the fields hold now, so the guest may change values
                // between attempts.
                saveProfiles();
            }
        });
        dialog.show();

    }

    /**
     * Left empty, so the system back action is ignored. Signed-in users leave through the back
     * button, which calls back().
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * handler
     */
    private Handler handlerUpdateProfile = new Handler() {

        // The Handler is created during activity construction on the UI thread, so these cases run
        // there even when the worker thread posts them.
        public void handleMessage(Message msg) {

            switch (msg.what) {

                // The hide is posted as a new message rather than done here, so it is queued
                // behind any result message already waiting.
                case UPDATE_PROFILE_COMPLETE:
                    handlerUpdateProfile.sendMessage(handlerUpdateProfile.obtainMessage(HIDE_PROCESS_DIALOG));
                    break;

                case SHOW_PROCESS_DIALOG:
                    if (processDialog != null)
                        processDialog.showDialogLoading("Updating profiles");

                    break;
                case HIDE_PROCESS_DIALOG:

                    if (processDialog != null)
                        processDialog.hideDialog();

                    break;

                // Signed-in users get a confirmation and stay here. Guests end the first-visit
                // state, open the home screen and close this screen.
                case UPDATE_OK:
                    if (!UserDetails.isGuestMode) {
                        new InformationDialog(Activity_Profile_Setting.this)
                                .showDialog("Your profile has been successfully updated.");
                    } else {

                        isFirstTimeforGuest = false;

                        Intent homeIntent = new Intent(Activity_Profile_Setting.this, ViewPager_HomeScreen.class);
                        startActivity(homeIntent);
                        finish();
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }
                    break;

                // Signed-in users get an information dialog and can save again. Guests get the
                // retry or skip dialog.
                case UPDATE_FAILED:
                    if (!UserDetails.isGuestMode) {
                        new InformationDialog(Activity_Profile_Setting.this)
                                .showDialog("Something went wrong! Failed to update profile.");
                    } else {
                        dialogGuestUpdateFailed();

                    }
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Closes this screen with the reverse slide animation of the one used when moving forward.
     */
    private void back() {
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    /**
     * Opens the password change screen on top of this one without finishing it, so returning shows
     * this screen again.
     */
    private void nextToChangePassword() {
        Intent i = new Intent(this, ActivityChangePassword.class);
        startActivity(i);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
}
