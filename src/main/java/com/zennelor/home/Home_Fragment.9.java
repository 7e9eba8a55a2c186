package com.zennelor.home;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import com.zennelor.headset.UpdateBatteryInterface;
import com.zennelor.headset.UpdateSignalInterface;
import com.zennelor.insightapp.R;
import com.zennelor.widget.CustomScrollview;
import com.zennelor.widget.Fonts.MontserratLightTextView;

// Home screen fragment. Among other things, it hides the top buttons once the view has
// scrolled up past half their height, and offers a dialog that shows an informational
// message with a dismiss button.
public class Home_Fragment extends Fragment  implements View.OnClickListener, UpdateSignalInterface, UpdateBatteryInterface, OnScrollChangedInterface {
    private RelativeLayout re_home_top_buttons;

    /**
     * Cleared by onScrollUp; while true, the scroll listener leaves the top buttons as they are.
     */
    boolean isScrollDown = false;
    CustomScrollview customScrollView;
    @Override
    public void onScrollUp() {
        isScrollDown = false;
        if(ViewPager_HomeScreen.isOnPageScroll == false) {
            // The listener is attached 200 ms later, and only if the pager was not mid-swipe when
            // the scroll-up arrived.
            customScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewTreeObserver vto = customScrollView.getViewTreeObserver();
                    vto.addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                        @Override
                        public void onScrollChanged() {
                            // These checks run again on every scroll event, since the pager or
                            // scroll direction may have changed after the listener was attached.
                            if (ViewPager_HomeScreen.isOnPageScroll == false) {
                                if (isScrollDown == false) {
                                    if (re_home_top_buttons.getVisibility() == View.VISIBLE) {
                                        // Integer half height: a 101 px bar gives 50, so it hides
                                        // at scrollY 51 or more. Nothing here makes it visible
                                        // again.
                                        if (customScrollView.getScrollY() > (re_home_top_buttons.getHeight() / 2)) {
                                            re_home_top_buttons.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        }

                    });
                }
            }, 200);
        }
    }
    public class FeedbackNoRecordingDataDialog {
        Context mContext;
        Dialog dialog;
        public FeedbackNoRecordingDataDialog(Context context) {
            mContext = context;
            dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.information_dialog);
            // Back key and outside taps do not close it; only the Ok button or hideDialog does.
            dialog.setCancelable(false);
        }
        /**
         * The button's click listener is set again on every call.
         */
        public void showDialog(String detail){
            if(dialog != null){
                try {
                    MontserratLightTextView tv_detail = (MontserratLightTextView) dialog.findViewById(R.id.tvInfo);
                    tv_detail.setText(detail);
                    Button btn_infodialog_Ok = (Button) dialog.findViewById(R.id.btn_infodialog_Ok);
                    btn_infodialog_Ok.setText("Got it!");
                    btn_infodialog_Ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }catch (Exception e){

                }
            }
        }
        public void hideDialog(){
            try {
                // Dismisses only a dialog that is currently showing.
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
            }catch (Exception e){

            }
        }
    }
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

}
