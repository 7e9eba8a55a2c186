/*
 * Hosts SignIn and SignUp fragments in a pager that starts on page 0 and has paging turned off
 * through setPagingEnabled(false). init first initializes the Facebook SDK and creates a static
 * CallbackManager, and onActivityResult forwards every result to it. The pager and both fragments
 * sit in public fields. Back presses are ignored.
 */
package com.zennelor.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.WindowManager;

import com.zennelor.insightapp.R;
import com.zennelor.widget.CustomViewPager;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;

public class ViewPagerSignInUp extends FragmentActivity {
    String tag = "ViewPagerSignInUp";
    private final int PAGES_NUMBER = 2;
    public CustomViewPager vp_ViewPagerSignInUp;
    PagerAdapter vp_ViewPagerSignInUp_Adapter;
    public SignIn signIn;
    public SignUp signUp;
    /**
     * Static, so each new instance's init replaces it, and any code reading it by class name gets
     * the latest one.
     */
    public static CallbackManager callbackManager;    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_sign_in_up);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        init();
    }    
    
    private void init() {
        // Runs before the CallbackManager is created.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        // Created once per init; getItem hands out these same instances by position.
        signIn = new SignIn();
        signUp = new SignUp();
        vp_ViewPagerSignInUp = (CustomViewPager)findViewById(R.id.vp_ViewPagerSignInUp);
        vp_ViewPagerSignInUp_Adapter = new PagerAdapter(getSupportFragmentManager());
        vp_ViewPagerSignInUp.setAdapter(vp_ViewPagerSignInUp_Adapter);      
        vp_ViewPagerSignInUp.setCurrentItem(0);
        vp_ViewPagerSignInUp.setPagingEnabled(false);
        vp_ViewPagerSignInUp.setScrollDurationFactor(3.5);
    }
    
    private class PagerAdapter extends FragmentStatePagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions other than 0 and 1 return null; getCount limits the pager to those two.
            Fragment fragment = null;
            switch (position) {
            case 0:
                fragment = signIn;
                break;
            case 1:
                fragment = signUp;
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
     * Empty, so the back key does not close sign-in.
     */
    @Override
    public void onBackPressed() {
       
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the Facebook callback manager, which completes any login callback
        // registered with it.
        callbackManager.onActivityResult(requestCode,resultCode,data);
    }

}
