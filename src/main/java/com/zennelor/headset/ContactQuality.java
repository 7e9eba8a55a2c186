/*
 * Shows headset electrode contact quality and a score from 0 to 100 percent, receiving per-channel
 * status arrays through updateContactQuality once init registers with ConnectionManager. Each
 * update clamps values to 0..3, shows the EPOC+ or Insight diagram depending on which headset
 * HeadsetUtils reports, and sums the counted channels against a maximum of 3 per channel. When the
 * origin is not Instructions, the screen zooms in from a thumbnail rectangle given in the intent
 * extras. The button label also depends on origin, and pressing the button either opens the home
 * pager or plays the exit zoom and finishes.
 */
package com.zennelor.headset;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.zennelor.connectionmanager.ConnectionManager;
import com.zennelor.headset.instructions.Instructions;
import com.zennelor.home.ViewPager_HomeScreen;
import com.zennelor.insightapp.R;
import com.zennelor.utils.Pyze;
import com.zennelor.widget.Fonts.MontserratLightTextView;
import com.zennelor.widget.Fonts.MontserratRegularTextView;

public class ContactQuality extends Activity implements View.OnClickListener, UpdateSignalInterface {

    /**
     * Lengths of the status arrays expected from each headset; the score loops read this many
     * entries.
     */
    final int EPOC_SIZE = 16;
    final int INSIGHT_SIZE = 6;
    /**
     * Default origin. getFrom replaces it with the intent's "from" extra, which chooses the enter
     * animation, the button label and the closing transition.
     */
    String from = "Instructions";
    MontserratLightTextView tv_ContactQuality_Instructional, tv_ContactQuality_Percent;
    MontserratRegularTextView tv_ContactQuality_Begin;
    RelativeLayout btn_ContactQuality_Begin;
    ConnectionManager connectionManager;
    SignalQualityEpoc contactQualityEPOCPlus;
    SignalQualityInsight contactQualityInsight;
    String tag = "ContactQuality";

    /**
     * Thumbnail rectangle on screen, read from the intent extras. The enter animation starts from
     * it and the exit animation shrinks toward it.
     */
    int thumbnailTop;
    int thumbnailLeft;
    int thumbnailWidth;
    int thumbnailHeight;
    /**
     * Starting scale and offset, computed in onPreDraw once the layout has its real size and
     * screen position.
     */
    float mHeightScale;
    float mWidthScale;
    int mLeftDelta;
    int mTopDelta;

    private RelativeLayout mTopLevelLayout;

    /**
     * Prefix of the extras keys, for example newanim.top.
     */
    private static final String PACKAGE_NAME = "newanim";

    private static final int ANIM_DURATION = 600;

    private static final TimeInterpolator sDecelerator = new DecelerateInterpolator();
    /**
     * Orientation at launch; if it differs at exit, the thumbnail offsets are dropped.
     */
    private int mOriginalOrientation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signal_quality);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mTopLevelLayout = (RelativeLayout) findViewById(R.id.topLevelLayout);
        Pyze.openContactQualityScreen(getApplication());
        Bundle bundle = getIntent().getExtras();

        // A missing int extra reads as 0.
        thumbnailTop = bundle.getInt(PACKAGE_NAME + ".top");
        thumbnailLeft = bundle.getInt(PACKAGE_NAME + ".left");
        thumbnailWidth = bundle.getInt(PACKAGE_NAME + ".width");
        thumbnailHeight = bundle.getInt(PACKAGE_NAME + ".height");
        mOriginalOrientation = bundle.getInt(PACKAGE_NAME + ".orientation");
        getFrom();
        init();
        if (!from.equals("Instructions")) {
            // Only on a fresh start; after a recreate with saved state, the layout is shown
            // without the zoom.
            if (savedInstanceState == null) {
                ViewTreeObserver observer = mTopLevelLayout.getViewTreeObserver();
                observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener is removed first so the measurement and animation run once,
                        // before the first frame is drawn.
                        mTopLevelLayout.getViewTreeObserver().removeOnPreDrawListener(this);

                        int[] screenLocation = new int[2];
                        mTopLevelLayout.getLocationOnScreen(screenLocation);
                        // Offsets from the layout's screen position to the thumbnail's; for
                        // example, thumbnail left 120 and layout left 0 give mLeftDelta 120.
                        mLeftDelta = thumbnailLeft - screenLocation[0];
                        mTopDelta = thumbnailTop - screenLocation[1];

                        // Ratio of thumbnail size to full size; for example, a 270-wide thumbnail
                        // over a 1080-wide layout gives 0.25.
                        mWidthScale = (float) thumbnailWidth / mTopLevelLayout.getWidth();
                        mHeightScale = (float) thumbnailHeight / mTopLevelLayout.getHeight();
                        runEnterAnimation();
                        // Returning true lets this frame draw, already scaled down to the
                        // thumbnail.
                        return true;
                    }
                });
            }
        }

    }

    public void runEnterAnimation() {

        // With the pivot at the top-left corner, scaling plus translation places the layout
        // exactly over the thumbnail. It then grows back to scale 1 and offset 0 over 600 ms with
        // deceleration.
        mTopLevelLayout.setPivotX(0);
        mTopLevelLayout.setPivotY(0);
        mTopLevelLayout.setScaleX(mWidthScale);
        mTopLevelLayout.setScaleY(mHeightScale);
        mTopLevelLayout.setTranslationX(mLeftDelta);
        mTopLevelLayout.setTranslationY(mTopDelta);

        mTopLevelLayout.animate().setDuration(ANIM_DURATION)
                .scaleX(1)
                .scaleY(1)
                .translationX(0)
                .translationY(0)
                .setInterpolator(sDecelerator)
                .withEndAction(new Runnable() {
                    public void run() {
                    }
                });
    }

    public void runExitAnimation(Runnable endAction) {

        // After a rotation the saved thumbnail position no longer matches the screen, so the
        // layout shrinks about its centre with no offset.
        if (getResources().getConfiguration().orientation != mOriginalOrientation) {
            mTopLevelLayout.setPivotX(mTopLevelLayout.getWidth() / 2);
            mTopLevelLayout.setPivotY(mTopLevelLayout.getHeight() / 2);
            mLeftDelta = 0;
            mTopDelta = 0;
        }
        // Shrinks to scale 0 and runs endAction only when the animation ends.
        mTopLevelLayout.animate().setDuration(ANIM_DURATION)
                .scaleX(0)
                .scaleY(0)
                .translationX(mLeftDelta + thumbnailWidth / 2)
                .translationY(mTopDelta + thumbnailHeight / 5)
                .withEndAction(endAction);
    }

    private void getFrom() {
        Intent intent = getIntent();
        if (intent != null) {
            from = intent.getStringExtra("from");
        }

        Log.e(tag, "From: " + from);
    }

    private void init() {

        // Registers this screen for updateContactQuality callbacks; without a ConnectionManager
        // instance the percentage keeps its initial 0%.
        connectionManager = ConnectionManager.shareInstance(this);
        if (connectionManager != null) {
            connectionManager.setUpdateSignalListener(this);
        }

        contactQualityEPOCPlus = (SignalQualityEpoc) findViewById(R.id.contactQualityEPOCPlus);
        contactQualityInsight = (SignalQualityInsight) findViewById(R.id.contactQualityInsight);

        tv_ContactQuality_Instructional = (MontserratLightTextView) findViewById(R.id.tv_ContactQuality_Instructional);
        tv_ContactQuality_Instructional.setText(Html.fromHtml(getResources().getString(R.string.contact_quality_guide)));
        tv_ContactQuality_Instructional.setOnClickListener(this);

        tv_ContactQuality_Percent = (MontserratLightTextView) findViewById(R.id.tv_ContactQuality_Percent);
        String sourceString = "0%";
        tv_ContactQuality_Percent.setText(Html.fromHtml(sourceString));

        tv_ContactQuality_Begin = (MontserratRegularTextView) findViewById(R.id.tv_ContactQuality_Begin);
        // onClick later compares this label text, so the choice made here also decides what the
        // button does.
        if (from.contains("Instructions")) {
            tv_ContactQuality_Begin.setText(getResources().getString(R.string.begin));
        } else {
            tv_ContactQuality_Begin.setText(getResources().getString(R.string.close_contact_quality));
        }

        btn_ContactQuality_Begin = (RelativeLayout) findViewById(R.id.btn_ContactQuality_Begin);
        btn_ContactQuality_Begin.setOnClickListener(this);

    }

    @Override
    public void updateContactQuality(int[] status) {
        update(status);

    }

    private void update(int[] status) {
        // Clamps each value to 0..3 in place, so the caller's array is changed too.
        for (int k = 0; k < status.length; k++) {
            if (status[k] > 3) {
                status[k] = 3;
            }
            if (status[k] < 0) {
                status[k] = 0;
            }
        }

        // EPOC+ is checked first, so if both flags are set, the EPOC+ view and score are used.
        if (HeadsetUtils.isEpocPlusConnected) {
            contactQualityEPOCPlus.setVisibility(View.VISIBLE);
            contactQualityInsight.setVisibility(View.GONE);
        } else if (HeadsetUtils.isInsightConnected) {
            contactQualityEPOCPlus.setVisibility(View.GONE);
            contactQualityInsight.setVisibility(View.VISIBLE);
        }

        int total = 0;
        // Refers to the same array as status, not a copy, so it holds the clamped values.
        int[] tempStatus = status;


        int percent = 0;

        int tempCalibrate = 0;
        if (HeadsetUtils.isEpocPlusConnected) {

            int size = EPOC_SIZE;
            // Maximum score: 14 counted channels out of 16, 3 points each.
            total = 14 * 3;

            // Channels 10 and 11 are not counted in the EPOC+ score
            for (int i = 0; i < size; i++) {
                if (i != 10 && i != 11) {
                    tempCalibrate += tempStatus[i];
                }
            }

            // Only arrays longer than 6 are drawn on the EPOC+ diagram, although the sum above
            // reads 16 entries.
            if (status.length > 6) {
                contactQualityEPOCPlus.setStatus(status);
            }

        } else if (HeadsetUtils.isInsightConnected) {

            int size = INSIGHT_SIZE;
            // Maximum score: 5 counted channels out of 6, 3 points each.
            total = 5 * 3;

            // Channel 5 is not counted in the Insight score
            for (int i = 0; i < size; i++) {
                if (i != 5) {
                    tempCalibrate += tempStatus[i];
                }
            }

            if (status.length == 6) {
                contactQualityInsight.setStatus(status);
            }
        }

        // The percentage is computed only when a headset is connected and its type is known.
        if (HeadsetUtils.isHeadsetConnected && (HeadsetUtils.isEpocPlusConnected || HeadsetUtils.isInsightConnected)) {
            // Integer division truncates: EPOC+ with all 14 channels at 3 gives 42*100/42 = 100,
            // and Insight with five channels at 2 gives 10*100/15 = 66.
            percent = (tempCalibrate * 100 / total);
            String sourceString = percent + "%";
            tv_ContactQuality_Percent.setText(Html.fromHtml(sourceString));

        } else {
            String sourceString = "0%";
            tv_ContactQuality_Percent.setText(Html.fromHtml(sourceString));
            // With no known headset type, the diagram is picked by array length: exactly 6 entries
            // means Insight, and more than 6 means EPOC+.
            if (tempStatus.length == 6) {
                contactQualityInsight.setStatus(tempStatus);
            } else {
                if (tempStatus.length > 6) {
                    contactQualityEPOCPlus.setStatus(tempStatus);
                }

            }
        }


    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tv_ContactQuality_Instructional:
                // Opens the instructions on top without finishing, so going back returns here.
                intent = new Intent(this, Instructions.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                break;

            case R.id.btn_ContactQuality_Begin:
                // Only the exact label text BEGIN goes on to the home pager and closes this
                // screen.
                if (tv_ContactQuality_Begin != null && tv_ContactQuality_Begin.getText().toString().equals("BEGIN")) {
                    intent = new Intent(this, ViewPager_HomeScreen.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                } else {
                    // Any other label zooms out toward the thumbnail and finishes only after the
                    // animation ends.
                    runExitAnimation(new Runnable() {
                        public void run() {
                            // *Now* go ahead and exit the activity
                            finish();
                        }
                    });
                }

                break;

            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void finish() {
        super.finish();
        // Outside the Instructions flow the closing transition is turned off, so no system
        // animation plays after the zoom-out.
        if (!from.equals("Instructions")) {
            overridePendingTransition(0, 0);
        }

    }


}
