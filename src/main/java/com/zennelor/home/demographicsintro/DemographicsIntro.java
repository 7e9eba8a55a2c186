/*
 * Runs a two-page intro pager with two dot indicators and a bottom button; pressing the button
 * opens Activity_Profile_Setting with a slide animation and finishes this activity. onCreate
 * builds both page fragments once, and the adapter hands them out by position. On each page
 * selection, the listener swaps the dot drawables and shows the button only on page 1. Back
 * presses are ignored.
 */
package com.zennelor.home.demographicsintro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.zennelor.insightapp.R;
import com.zennelor.user.Activity_Profile_Setting;
import com.zennelor.widget.CustomViewPager;

public class DemographicsIntro extends FragmentActivity {
    private final int PAGES_NUMBER = 2;
    /**
     * index mirrors the last selected page; onID and offID are the drawables for the active and
     * inactive dots.
     */
    int index = 0, onID = R.drawable.shape_dot_on, offID = R.drawable.shape_dot_off;
    CustomViewPager demographicIntro;
    RelativeLayout btn_demographicintro_bottom;
    PagerAdapter demographicIntro_Adapter;
    //Define indicators
    RelativeLayout re_DemographicIntro_indicator_1, re_DemographicIntro_indicator_2;

    /**
     * Built once per onCreate, so getItem returns the same instance for a position every time.
     */
    Demographicsintro1 demographicsintro1;
    Demographicsintro2 demographicsintro2;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demographic_intro);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        demographicIntro = (CustomViewPager)findViewById(R.id.demographicIntro);
        
        btn_demographicintro_bottom=(RelativeLayout)findViewById(R.id.btn_demographicintro_bottom);
        btn_demographicintro_bottom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                    // finish() after startActivity drops the intro from the back stack;
                    // overridePendingTransition must follow startActivity for the slide to apply.
                    Intent i = new Intent(DemographicsIntro.this, Activity_Profile_Setting.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    finish();

            }
        });
        
        //Define relative layout indicators
        re_DemographicIntro_indicator_1 = (RelativeLayout)findViewById(R.id.re_DemographicIntro_indicator_1);
        re_DemographicIntro_indicator_2 = (RelativeLayout)findViewById(R.id.re_DemographicIntro_indicator_2);     
         
        demographicsintro1 = new Demographicsintro1();
        demographicsintro2 = new Demographicsintro2();
        
        demographicIntro_Adapter = new PagerAdapter(getSupportFragmentManager()); 
        demographicIntro.setAdapter(demographicIntro_Adapter);
        demographicIntro.setCurrentItem(0);
        demographicIntro.setPagingEnabled(true);
        demographicIntro.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            @Override
            public void onPageSelected(int position) {
                index = position;
                // Example: position 0 puts onID on dot 1 and offID on dot 2 and hides the button;
                // position 1 swaps the dots and shows the button.
                if (position == 0){
                    updateIndicators(onID, offID);
                    btn_demographicintro_bottom.setVisibility(View.INVISIBLE);
                }
                else if (position == 1 ){
                    updateIndicators(offID, onID);
                    btn_demographicintro_bottom.setVisibility(View.VISIBLE);
                }
            }
            
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            
            @Override
            public void onPageScrollStateChanged(int arg0) {
                
            }
        });
    }
    
    /**
     * The first argument always goes to indicator 1 and the second to indicator 2, whatever their
     * names suggest; callers pass (onID, offID) or (offID, onID).
     */
    private void updateIndicators(int onId_1, int offId_2) {
        re_DemographicIntro_indicator_1.setBackgroundResource(onId_1);
        re_DemographicIntro_indicator_2.setBackgroundResource(offId_2);
    }
    
    
    private class PagerAdapter extends FragmentStatePagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 or 1 returns null; getCount keeps the pager within those
            // two.
            Fragment fragment = null;
            switch (position) {
            case 0:
                fragment = demographicsintro1;
                break;
            case 1:
                fragment = demographicsintro2;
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
     * Empty, so the back key does not leave the intro.
     */
    @Override 
    public void onBackPressed() {
       
    }
}
