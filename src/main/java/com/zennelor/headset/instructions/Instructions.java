/*
 * Runs a three-page instruction pager with three dot indicators and a Begin button. Each page
 * change stores the position in index, lights the matching dot and shows the button only on the
 * last page. Clicking the button on the last page opens ContactQuality with a "from" extra of
 * "Instructions" and finishes this activity. Back is swallowed, so the button is the exit the
 * screen offers. The adapter serves Ins1, Ins3 and Ins2 in that order.
 */
package com.zennelor.headset.instructions;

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

import com.zennelor.headset.ContactQuality;
import com.zennelor.insightapp.R;
import com.zennelor.widget.CustomViewPager;

public class Instructions extends FragmentActivity implements View.OnClickListener {

    String tag = "Instructions";

    /**
     * Returned by the adapter's getCount; it must match the three indicators and the positions 0
     * to 2 that the switches handle.
     */
    private final int PAGES_NUMBER = 3;

    public CustomViewPager vp_Instructions;
    PagerAdapter vp_Instructions_Adapter;
    /**
     * Created once in init, and the adapter hands back these same instances instead of building
     * new fragments.
     */
    Ins1 ins1;
    Ins2 ins2;
    Ins3 ins3;

    RelativeLayout btn_Instructions_Begin;

    RelativeLayout re_Intructions_indicator_1;
    RelativeLayout re_Intructions_indicator_2;
    RelativeLayout re_Intructions_indicator_3;

    int onID = R.drawable.shape_dot_on;
    int offID = R.drawable.shape_dot_off;

    /**
     * Mirrors the current page; onPageSelected and onClick both update it, and onClick branches on
     * it.
     */
    int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instructions);

        // Keeps the display awake while this activity's window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        init();
    }

    private void init() {
        btn_Instructions_Begin = (RelativeLayout) findViewById(R.id.btn_Instructions_Begin);

        ins1 = new Ins1();
        ins2 = new Ins2();
        ins3 = new Ins3();

        vp_Instructions = (CustomViewPager) findViewById(R.id.vp_Instructions);
        vp_Instructions_Adapter = new PagerAdapter(getSupportFragmentManager());
        vp_Instructions.setAdapter(vp_Instructions_Adapter);
        vp_Instructions.setCurrentItem(0);
        vp_Instructions.setPagingEnabled(true);

        re_Intructions_indicator_1 = (RelativeLayout) findViewById(R.id.re_Intructions_indicator_1);
        re_Intructions_indicator_2 = (RelativeLayout) findViewById(R.id.re_Intructions_indicator_2);
        re_Intructions_indicator_3 = (RelativeLayout) findViewById(R.id.re_Intructions_indicator_3);

        vp_Instructions.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps index in step with swipes, so the button acts on the page that is actually
                // visible.
                index = position;
                if (position == 0) {
                    btn_Instructions_Begin.setVisibility(View.INVISIBLE);

                    updateIndicators(onID, offID, offID);
                } else if (position == 1) {
                    btn_Instructions_Begin.setVisibility(View.INVISIBLE);

                    updateIndicators(offID, onID, offID);
                } else if (position == 2) {
                    btn_Instructions_Begin.setVisibility(View.VISIBLE);

                    updateIndicators(offID, offID, onID);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        btn_Instructions_Begin.setOnClickListener(this);
    }

    /**
     * Takes the background drawables for dots 1, 2 and 3 in that order.
     */
    private void updateIndicators(int indi1, int indi2, int indi3) {
        re_Intructions_indicator_1.setBackgroundResource(indi1);
        re_Intructions_indicator_2.setBackgroundResource(indi2);
        re_Intructions_indicator_3.setBackgroundResource(indi3);
    }

    @Override
    public void onBackPressed() {
        // Back is disabled on this screen
    }

    private class PagerAdapter extends FragmentStatePagerAdapter {
        public PagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment result = null;
            // Position 1 maps to ins3 and position 2 to ins2; any position outside 0 to 2 returns
            // null.
            switch (position) {
                case 0:
                    result = ins1;
                    break;
                case 1:
                    result = ins3;
                    break;
                case 2:
                    result = ins2;
                    break;
            }
            return result;
        }

        @Override
        public int getCount() {
            return PAGES_NUMBER;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_Instructions_Begin:
                // Cases 0 and 1 move forward one page and set index directly; moving the pager
                // also fires onPageSelected, which updates the dots and the button.
                switch (index) {
                    case 0:
                        vp_Instructions.setCurrentItem(1);
                        index = 1;
                        break;
                    case 1:
                        vp_Instructions.setCurrentItem(2);
                        index = 2;
                        break;
                    case 2:
                        Intent intent = new Intent(this, ContactQuality.class);
                        intent.putExtra("from", "Instructions");
                        startActivity(intent);
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        // Finishing removes this screen from the back stack, so Back from
                        // ContactQuality does not return to it.
                        finish();
                        break;
                }
                break;
        }
    }
}
