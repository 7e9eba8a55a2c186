/*
 * Runs a two-page home pager, with a History_Fragment at page 0 and a Home_Fragment at page 1,
 * alongside a static Unity player that receives this activity's lifecycle, focus, configuration
 * and input events. onCreate sets up the screen-on flag, a partial wake lock, static screen sizes
 * and the pager, which opens on page 1. The page listener keeps the static
 * Utilities.isShowParticleBrainViz flag and isOnPageScroll in step with the visible page and the
 * swipe motion. onResume may post a self-report dialog 1.5 seconds later, and onPause drops any
 * such pending post. onDestroy quits the player and releases the wake lock.
 */
package com.zennelor.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.zennelor.insightapp.R;
import com.zennelor.user.UserDetails;
import com.zennelor.utils.Pyze;
import com.zennelor.utils.Utilities;
import com.zennelor.widget.CustomViewPager;
import com.zennelor.widget.SelfCollectingCompleteDialog;
import com.zennelor.widget.SelfCollectingDialog;
import com.unity3d.player.UnityPlayer;

public class ViewPager_HomeScreen extends FragmentActivity {
    /**
     * Every lifecycle and input override below calls into this, so it must be non-null from the
     * end of onCreate until onDestroy clears it.
     */
    public static UnityPlayer mUnityPlayer;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    public CustomViewPager mViewPager;
    private Fragment currentFragment;
    /**
     * Set true by the first scroll-state change and never cleared in this code; until then
     * onPageScrolled leaves isOnPageScroll false.
     */
    static boolean isFirstRun = false;
    public static int screenWidth;
    public static int screenHeight;
    /**
     * True only while the pager reports scrolling after the first state change; each state change
     * and each page selection resets it to false.
     */
    static public boolean isOnPageScroll = false;
    
    /**
     * Returned by getCount, so the adapter is only asked for positions 0 and 1.
     */
    final int numOfFragments = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewpager_home_screen);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
        // Acquired with no timeout, so it stays held until onDestroy releases it.
        wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Tag");
        wl.acquire();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Static and in pixels; each new instance overwrites them in onCreate.
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;
        
        // Create the adapter that will return a fragment for each of the two sections
        // of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        // Only a starting value: the adapter's getItem reassigns this field each time it builds a
        // page, and it never returns this instance.
        currentFragment = new Home_Fragment();

        mViewPager = (CustomViewPager) findViewById(R.id.vp_home_screen);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // Opens on Home_Fragment, with the History_Fragment page at index 0.
        mViewPager.setCurrentItem(1);
        mViewPager.setScrollDurationFactor(0.8);
        mViewPager.setPagingEnabled(true);
        
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            @Override
            public void onPageSelected(int position) {
                isOnPageScroll = false;
                // Example: selecting position 0 turns the particle view off and calls
                // Pyze.openHistoryList; selecting 1 turns it on and calls getToHomeScreen.
                if (position == 0) {
                    Utilities.isShowParticleBrainViz = false;
                    Pyze.openHistoryList(getApplication());
                }

                else if (position == 1) {
                    Utilities.isShowParticleBrainViz = true;
                    Pyze.getToHomeScreen(getApplication());
                }
            }
            
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                if (isFirstRun)
                {
                    isOnPageScroll = true;
                }
            }

            @Override
            public void onPageScrollStateChanged(int position) {
                // The argument is a scroll state despite its name; any state change marks the
                // first run as over.
                isFirstRun = true;
                isOnPageScroll = false;
            }
        });
        
        getWindow().setFormat(PixelFormat.RGBX_8888);
        // The player is static, so home's fragments reach it. onDestroy quits and clears it, so a
        // later instance creates its own.
        if (mUnityPlayer == null)
            mUnityPlayer = new MyBrainviz(this);
        mUnityPlayer.requestFocus(); 
    }
    
    /**
     * Left empty, so a back press that reaches here does not finish the activity.
     */
    @Override public void onBackPressed() {
    }
    
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
            case 0:
                currentFragment = new History_Fragment();
                break;

            case 1:
                currentFragment = new Home_Fragment();
                break;

            default:
                break;
            }
            return currentFragment;
        }

        @Override
        public int getCount() {
            return numOfFragments;
        }
    }
    
    PowerManager.WakeLock wl;
    /**
     * Holds the delayed self-report post; onResume and onPause remove its messages so at most one
     * post is pending.
     */
    private final Handler selfReportHandler = new Handler();

    @Override
    protected void onDestroy() {
        mUnityPlayer.quit();
        mUnityPlayer = null;
        // Released only while still held, so a second release is never attempted.
        if (wl != null && wl.isHeld()) {
            wl.release();
        }
        super.onDestroy();

    }
    @Override
    protected void onPause() {
        // Cleared before pausing Unity so the particle view is off while in the background;
        // onResume sets it true only when the home page is showing.
        Utilities.isShowParticleBrainViz = false;
        // Drops a pending dialog post so it cannot fire while the activity is paused.
        selfReportHandler.removeCallbacksAndMessages(null);
        super.onPause();
        mUnityPlayer.pause();
    }

    @Override
    protected void onResume() {
        Utilities.isShowParticleBrainViz = mViewPager.getCurrentItem() == 1;
        super.onResume();
        mUnityPlayer.resume();
        // Posts only if both checks for the current user pass: the stored flag for the current
        // date and the user's self-collecting setting.
        if ( Utilities.getShowDialogForTodayOfSelfReport(ViewPager_HomeScreen.this, UserDetails.userID, Utilities.getCurrewntDateToCheckSelfReport())
                && UserDetails.fetchShowSelfCollectingData(ViewPager_HomeScreen.this, UserDetails.userID)) 
        {
            // Removes an earlier post first, so repeated resumes leave a single pending dialog.
            selfReportHandler.removeCallbacksAndMessages(null);
            selfReportHandler.postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    final SelfCollectingDialog selfCollectingDialog = new SelfCollectingDialog(ViewPager_HomeScreen.this);
                    selfCollectingDialog.showDialog(Utilities.getTimeFromAndroid(), 
                                            UserDetails.fetchSkipNumberOfSelfCollectingData(ViewPager_HomeScreen.this, UserDetails.userID), 
                                            Utilities.getTypeOfDayForSelfReport());
                    // Writes the flag false for this user and date right after the dialog is
                    // shown.
                    Utilities.setShowDialogForTodayOfSelfReport(ViewPager_HomeScreen.this, false,UserDetails.userID, Utilities.getCurrewntDateToCheckSelfReport());
                    // The completion dialog follows only when the self-collecting dialog reports
                    // isSendRequest() true at dismissal.
                    selfCollectingDialog.getCurrentDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                        
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (selfCollectingDialog.isSendRequest())
                            {
                                SelfCollectingCompleteDialog selfCollectingCompleteDialog = new SelfCollectingCompleteDialog(ViewPager_HomeScreen.this);
                                selfCollectingCompleteDialog.showDialog();
                            }
                        }
                    });
                    
                }
            }, 1500);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    // Pass any events not handled by (unregistered) views straight to UnityPlayer

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_MULTIPLE key events go straight to Unity here; all other keys take normal
        // dispatch and, if no view consumes them, reach onKeyDown and onKeyUp below.
        return event.getAction() == KeyEvent.ACTION_MULTIPLE ? mUnityPlayer
                .injectEvent(event) : super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returns Unity's result and never runs the superclass key handling.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }
}
