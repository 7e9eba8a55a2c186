/*
 * Runs the password-reset flow as a two-page pager whose pages are fragment instances created once
 * in init and held in public fields. onCreate inflates the layout, keeps the screen on and calls
 * init. init wires the adapter, starts on the first page and disables swiping, so reaching the
 * second page needs code that calls setCurrentItem. The back button is swallowed, so the user
 * cannot leave this screen with it.
 */
package com.zennelor.login.forgotpassword;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.WindowManager;

import com.zennelor.insightapp.R;
import com.zennelor.widget.CustomViewPager;

public class ForgotPassword extends FragmentActivity {

    /**
     * Built once in init, and getItem hands back this same instance for position 0 instead of
     * creating a new one.
     */
    public FragmentForgotPassword fragmentForgotPassword;
    public FragmentAfterGetNewPassword fragmentAfterGetNewPassword;
    public CustomViewPager vp_ViewPagerForgotPassword;
    PagerAdapter vp_ViewPagerForgotPassword_Adapter;

    String tag = "ForgotPassword";
    private final int PAGES_NUMBER = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewpager_forgot_password);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        init();
    }

    private void init() {
        fragmentForgotPassword = new FragmentForgotPassword();
        fragmentAfterGetNewPassword = new FragmentAfterGetNewPassword();
        vp_ViewPagerForgotPassword = (CustomViewPager) findViewById(R.id.vp_ViewPagerForgotPassword);

        // Built after both fragments exist, since getItem reads those fields.
        vp_ViewPagerForgotPassword_Adapter = new PagerAdapter(getSupportFragmentManager());
        vp_ViewPagerForgotPassword.setAdapter(vp_ViewPagerForgotPassword_Adapter);
        vp_ViewPagerForgotPassword.setCurrentItem(0);
        // With swiping off, the page changes only through setCurrentItem calls.
        vp_ViewPagerForgotPassword.setPagingEnabled(false);
        vp_ViewPagerForgotPassword.setScrollDurationFactor(3.5);
    }

    /**
     * This override is empty, so pressing back neither closes the activity nor moves the pager.
     */
    @Override
    public void onBackPressed() {
    }

    private class PagerAdapter extends FragmentStatePagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Any position other than 0 or 1 yields null, but getCount caps positions at PAGES_NUMBER,
         * which is 2.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment mFrag = null;
            switch (position) {
                case 0:
                    mFrag = fragmentForgotPassword;
                    break;
                case 1:
                    mFrag = fragmentAfterGetNewPassword;
                    break;
            }
            return mFrag;
        }

        @Override
        public int getCount() {
            return PAGES_NUMBER;
        }
    }
}
