/*
 * Presents a three-page swipeable introduction before focus training. A CustomViewPager gets its
 * pages from an adapter that returns three fragment instances created once in onCreate. A
 * page-change listener lights the dot for the selected page. The same listener shows the start
 * button and the show-again checkbox on the third page and hides them on the first two. The
 * checkbox flips a per-user flag that is loaded when the activity is created and saved through
 * Utilities after every tap. The start button opens FocusTraining and finishes this activity.
 */
package com.zennelor.neurofeedback.neurofeedbackintro.focus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zennelor.insightapp.R;
import com.zennelor.neurofeedback.FocusTraining;
import com.zennelor.user.UserDetails;
import com.zennelor.utils.Utilities;
import com.zennelor.widget.CustomViewPager;

/**
 * Describe the intro focus.
 */
public class NeurofeedbackIntroFocus extends FragmentActivity {

    /**
     * Page count reported by the adapter; it has to match the cases in getItem, since a position
     * past 2 would get a null fragment.
     */
    private final int PAGES_NUMBER = 3;
    PagerAdapter neuroIntro_Adapter;
    CustomViewPager neuroIntroViewPager;
    NeurofeedbackIntroFocus1 neurofeedbackIntro1;
    NeurofeedbackIntroFocus2 neurofeedbackIntro2;
    NeurofeedbackIntroFocus3 neurofeedbackIntro3;


    RelativeLayout btn_neurointro_bottom;
    LinearLayout checkBoxNeuroIntro;
    ImageView imgCheckBox_neuro;

    RelativeLayout re_NeuroIntro_indicator_1, re_NeuroIntro_indicator_2,  re_NeuroIntro_indicator_3;
    int index = 0;
    /**
     * Drawable IDs for the lit and unlit dots, passed to updateIndicators in page order.
     */
    int onID = R.drawable.shape_dot_on, offID = R.drawable.shape_dot_off ;
    /**
     * Starts false but is replaced from storage in onCreate before any tap can read it.
     */
    boolean isShowIntroAgain = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.neurofeedback_intro);
        // Keeps the display from sleeping while this window is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        neuroIntroViewPager = (CustomViewPager) findViewById(R.id.neuroIntro);

        btn_neurointro_bottom = (RelativeLayout) findViewById(R.id.btn_neurointro_bottom);

        // Appending the user ID to an empty string gives the key text, in the same form used when
        // the value is saved on tap.
        isShowIntroAgain = Utilities.GetShowDialogForFocus(this,""+ UserDetails.userID);

        checkBoxNeuroIntro = (LinearLayout) findViewById(R.id.checkBoxNeuroIntro);

        btn_neurointro_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a FocusSelection extra of 0; finish then takes the intro off the back
                // stack, so leaving training does not return here.
                Intent i =  new Intent(NeurofeedbackIntroFocus.this, FocusTraining.class);
                i.putExtra("FocusSelection",0);
                startActivity(i);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                finish();
            }
        });

        imgCheckBox_neuro = (ImageView) findViewById(R.id.imgCheckBox_neuro);
        checkBoxNeuroIntro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is chosen from the value before it flips. If the flag was true, the box
                // is drawn checked and false is stored; the next tap draws it unchecked and stores
                // true.
                if (isShowIntroAgain) {
                        imgCheckBox_neuro.setImageResource(R.drawable.img_chekedbox);
                } else {
                        imgCheckBox_neuro.setImageResource(R.drawable.img_uncheckedbox);
                }
                isShowIntroAgain = !isShowIntroAgain;
                // Saved on every tap, so the choice holds even if the start button is never
                // pressed.
                Utilities.SetShowDialogForFocus(NeurofeedbackIntroFocus.this, isShowIntroAgain,""+ UserDetails.userID);
            }
        });

        re_NeuroIntro_indicator_1 = (RelativeLayout)findViewById(R.id.re_NeuroIntro_indicator_1);
        re_NeuroIntro_indicator_2 = (RelativeLayout)findViewById(R.id.re_NeuroIntro_indicator_2);
        re_NeuroIntro_indicator_3 = (RelativeLayout)findViewById(R.id.re_NeuroIntro_indicator_3);

        neurofeedbackIntro1 = new NeurofeedbackIntroFocus1();
        neurofeedbackIntro2 = new NeurofeedbackIntroFocus2();
        neurofeedbackIntro3 = new NeurofeedbackIntroFocus3();


        // The adapter reads the fragment fields, so they must be created before it can serve
        // pages.
        neuroIntro_Adapter = new PagerAdapter(getSupportFragmentManager());
        neuroIntroViewPager.setAdapter(neuroIntro_Adapter);
        neuroIntroViewPager.setCurrentItem(0);
        neuroIntroViewPager.setPagingEnabled(true);
        neuroIntroViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                index = position  ;
                if (position == 0) {
                    updateIndicators(onID, offID, offID);
                    btn_neurointro_bottom.setVisibility(RelativeLayout.INVISIBLE);
                    checkBoxNeuroIntro.setVisibility(LinearLayout.INVISIBLE);
                }
                else if (position == 1 )
                {
                    updateIndicators(offID, onID, offID);
                    btn_neurointro_bottom.setVisibility(RelativeLayout.INVISIBLE);
                    checkBoxNeuroIntro.setVisibility(LinearLayout.INVISIBLE);
                }
                else if (position == 2)
                {
                    updateIndicators(offID, offID, onID);
                    btn_neurointro_bottom.setVisibility(RelativeLayout.VISIBLE);
                    checkBoxNeuroIntro.setVisibility(LinearLayout.VISIBLE);
                }
            }
        });

    }

    /**
     * Returns the prebuilt fragments by position rather than creating new ones, so the pager gets
     * the same instance for a position each time it asks.
     */
    private class PagerAdapter extends FragmentStatePagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position){
                case 0:
                    fragment = neurofeedbackIntro1;
                    break;
                case 1:
                    fragment = neurofeedbackIntro2;
                    break;
                case 2:
                    fragment = neurofeedbackIntro3;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return PAGES_NUMBER;
        }
    }

    /**
     * Sets each indicator's background to the drawable in the matching argument slot; for example
     * (offID, onID, offID) lights only the middle dot.
     */
    private void updateIndicators(int indi_1 ,int indi_2 ,int indi_3) {

        re_NeuroIntro_indicator_1.setBackgroundResource(indi_1);
        re_NeuroIntro_indicator_2.setBackgroundResource(indi_2);
        re_NeuroIntro_indicator_3.setBackgroundResource(indi_3);

    }

    /**
     * Without the superclass call, back leaves the activity open; the start button is the way
     * forward from here.
     */
    @Override
    public void onBackPressed() {
        // Back navigation is disabled on the intro screens.
    }

}
