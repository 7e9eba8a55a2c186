/*
 * Acts as a pass-through screen. In online mode it first moves every file from the app's Temp
 * folder into its Offline folder, creates RetryUploadData and calls Utilities.getAllLists. It then
 * posts nextToHome, which passes the current user ID to Utilities.SetFirstRunID and replaces this
 * screen with the home pager. Exceptions from the move or from RetryUploadData are only logged, so
 * the home screen still opens.
 */
package com.zennelor.headset;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zennelor.home.ViewPager_HomeScreen;
import com.zennelor.insightapp.R;
import com.zennelor.sessiondetails.RetryUploadData;
import com.zennelor.user.UserDetails;
import com.zennelor.utils.Utilities;
import com.zennelor.widget.Fonts.MontserratLightTextView;

import java.io.File;

public class ConnectToHeadset extends Activity implements
        View.OnClickListener {
    String tag = "ConnectToHeadset";

    ImageView imgv_ConnectToHeadset_Power;
    RelativeLayout re_ConnectToHeadset_Power, btn_connecttoheadset_next;
    MontserratLightTextView tv_ConnectToHeadset_Skip;
    MontserratLightTextView tv_ConnectToHeadset_Notice;
    RotateAnimation anim;
    RotateAnimation rotate;
    Handler handlerAnim = new Handler();
    String from = "";
    boolean isDeviceDetected = false;
    boolean isRefreshingAnim = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connect_to_headset);

        if (Utilities.isOnlineMode) {
            try {
                File[] allFIles = Utilities.getDir("/MyZennelorApp/Temp/").listFiles();
                for (File file : allFIles) {
                    File file_tempFolder = new File(file.getAbsolutePath().toString());
                    UserDetails.moveFile(file_tempFolder, Utilities.getDir("/MyZennelorApp/Offline/"));
                }

                new RetryUploadData(this);
            } catch (Exception e) {
                Log.e(tag, "Er: " + e.toString());
            }
            Utilities.getAllLists();
        }
        // Posting with zero delay runs the switch on the main thread after onCreate returns, not
        // from inside it.
        handlerAnim.postDelayed(nextToHome, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private Runnable nextToHome = new Runnable() {

        @Override
        public void run() {
            nextToHome();

        }
    };

    private void nextToHome() {
        Utilities.SetFirstRunID(ConnectToHeadset.this, true, UserDetails.userID + "");
        Intent i = new Intent(ConnectToHeadset.this,
                ViewPager_HomeScreen.class);
        startActivity(i);
        overridePendingTransition(0, 0);
        // finish drops this screen from the back stack, so Back from home does not return here.
        // overridePendingTransition(0, 0) turns off the switch animation.
        finish();
    }

    @Override
    public void onClick(View v) {


    }

    /**
     * The empty override makes the Back key do nothing while this screen is shown.
     */
    @Override
    public void onBackPressed() {
    }

}
