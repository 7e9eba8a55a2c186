package com.zennelor.home;
import android.content.BroadcastReceiver;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zennelor.connectionmanager.ConnectionManager;
import com.zennelor.headset.HeadsetUtils;
import com.zennelor.headset.UpdateBatteryInterface;
import com.zennelor.headset.UpdateSignalInterface;
import com.zennelor.insightapp.R;
import com.zennelor.sdk.SWIGTYPE_p_int;
import com.zennelor.sdk.edkJava;
import com.zennelor.user.UserDetails;
import com.zennelor.utils.ElsClient;
import com.zennelor.utils.Utilities;
import com.zennelor.widget.Fonts.MontserratLightTextView;

/**
 * Home screen fragment with six metric tiles (interest, excitement, engagement, focus, stress,
 * relaxation), a contact-quality banner, a recording clock and a battery icon. It gets signal and
 * battery updates through the interfaces it implements.
 */
public class Home_Fragment extends Fragment implements View.OnClickListener, UpdateSignalInterface, UpdateBatteryInterface, OnScrollChangedInterface {
    /**
     * Static, so every instance shares one value. updateBattery plays the periodic sound only
     * while this is below 60.
     */
    public static int percentSen = 0;

    private RelativeLayout rl_row1_interest, rl_row1_excitement, rl_row2_engagement, rl_row2_focus, rl_row3_stress, rl_row3_relaxation, rl_home_lost_connection;
    private TextView tv_row1_num_interest, tv_row1_num_excitement, tv_row2_num_engagement, tv_row2_num_focus, tv_row3_num_stress, tv_row3_num_relaxation, tv_row1_interest, tv_row1_excitement, tv_row2_engagement, tv_row2_focus, tv_row3_stress, tv_row3_relaxation, tv_banner_connection;
    private Button btn_home_87, btn_home_battery;
    /**
     * A value of 0 means the metric has no reading. setColorActiveClicked also tests for exactly
     * 1, so there only 0 and 1 change a number's visibility.
     */
    private int interestActive, excitementActive, engagementActive, focusActive, stresstActive, relaxationActive;
    MontserratLightTextView tv_home_time;
    String tag = "Home_Fragment";
    /**
     * When a flag is false, setColorActiveClicked lets that metric's value drive the shared
     * contact banner. When it is true, only the tile's own colours are set.
     */
    private boolean interest_check = true, excitement_check = true, engagement_check = true, focus_check = true, stress_check = true, relaxation_check = true;
    private ViewPager_HomeScreen vp_home_activity = (ViewPager_HomeScreen) getActivity();

    private Handler handler = new Handler();

    /**
     * The six blocks run in a fixed order, and each block whose check flag is false shows or hides
     * the same banner. So the last such block decides the result. With interest unchecked at 0 and
     * relaxation unchecked at 1, the banner ends up hidden.
     */
    private void setColorActiveClicked() {
        if (interest_check == false) {
            // A zero value greys the tile, hides its number, puts the low-contact message in the
            // banner and flashes btn_home_87.
            if(interestActive == 0) {
                // Show warning red
                rl_home_lost_connection.setVisibility(View.VISIBLE);
                StopFlashingTextBanner(tv_banner_connection);
                tv_banner_connection.setText(getResources().getString(R.string.low_contact_quality));
                StartFlashing(btn_home_87);
                rl_row1_interest.setBackgroundResource(R.color.darkgray);
                tv_row1_num_interest.setVisibility(View.INVISIBLE);

                tv_row1_interest.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
                // Check valued == 0
                if (excitementActive == 0)
                    tv_row1_num_excitement.setVisibility(View.INVISIBLE);
                if (engagementActive == 0)
                    tv_row2_num_engagement.setVisibility(View.INVISIBLE);
                if (focusActive == 0)
                    tv_row2_num_focus.setVisibility(View.INVISIBLE);
                if (stresstActive == 0)
                    tv_row3_num_stress.setVisibility(View.INVISIBLE);
                if (relaxationActive == 0)
                    tv_row3_num_relaxation.setVisibility(View.INVISIBLE);

            } else {
                StopFlashing(btn_home_87);
                // Hide warning
                rl_home_lost_connection.setVisibility(View.INVISIBLE);
                // Valued != 0
                tv_row1_num_interest.setVisibility(View.VISIBLE);
                tv_row1_interest.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
                // Check valued == 1
                if (excitementActive == 1)
                    tv_row1_num_excitement.setVisibility(View.VISIBLE);
                if (engagementActive == 1)
                    tv_row2_num_engagement.setVisibility(View.VISIBLE);
                if (focusActive == 1)
                    tv_row2_num_focus.setVisibility(View.VISIBLE);
                if (stresstActive == 1)
                    tv_row3_num_stress.setVisibility(View.VISIBLE);
                if (relaxationActive == 1)
                    tv_row3_num_relaxation.setVisibility(View.VISIBLE);

                // This runs after the visibility updates, so the tile's active colours are applied
                // last.
                enableInterestMetricsColor();
            }
        } else {
            // Without the banner logic, zero greys the tile and any nonzero value uses the
            // metric's own colour.
            if(interestActive == 0) {
                rl_row1_interest.setBackgroundResource(R.color.darkgray);
                tv_row1_num_interest.setVisibility(View.INVISIBLE);

                tv_row1_interest.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
            } else {
                rl_row1_interest.setBackgroundResource(R.color.black_color);
                tv_row1_num_interest.setVisibility(View.VISIBLE);
                tv_row1_interest.setTextColor(ContextCompat.getColor(vp_home_activity.getApplicationContext(), R.color.interestColor));
            }
        }

        // The same rules as the interest block. If this block runs, it overwrites the banner state
        // the interest block left.
        if (excitement_check == false) {
            if(excitementActive == 0) {
                // Show warning red
                rl_home_lost_connection.setVisibility(View.VISIBLE);
                StopFlashingTextBanner(tv_banner_connection);
                tv_banner_connection.setText(getResources().getString(R.string.low_contact_quality));
                StartFlashing(btn_home_87);
                rl_row1_excitement.setBackgroundResource(R.color.darkgray);
                tv_row1_num_excitement.setVisibility(View.INVISIBLE);

                tv_row1_excitement.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
                // Check valued == 0
                if (interestActive == 0)
                    tv_row1_num_interest.setVisibility(View.INVISIBLE);
                if (engagementActive == 0)
                    tv_row2_num_engagement.setVisibility(View.INVISIBLE);
                if (focusActive == 0)
                    tv_row2_num_focus.setVisibility(View.INVISIBLE);
                if (stresstActive == 0)
                    tv_row3_num_stress.setVisibility(View.INVISIBLE);
                if (relaxationActive == 0)
                    tv_row3_num_relaxation.setVisibility(View.INVISIBLE);

            } else {
                StopFlashing(btn_home_87);
                // Hide warning
                rl_home_lost_connection.setVisibility(View.INVISIBLE);
                // Valued != 0
                tv_row1_num_excitement.setVisibility(View.VISIBLE);
                tv_row1_excitement.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
                // Check valued == 1
                if (interestActive == 1)
                    tv_row1_num_interest.setVisibility(View.VISIBLE);
                if (engagementActive == 1)
                    tv_row2_num_engagement.setVisibility(View.VISIBLE);
                if (focusActive == 1)
                    tv_row2_num_focus.setVisibility(View.VISIBLE);
                if (stresstActive == 1)
                    tv_row3_num_stress.setVisibility(View.VISIBLE);
                if (relaxationActive == 1)
                    tv_row3_num_relaxation.setVisibility(View.VISIBLE);

                enableExcitementMetricsColor();
            }
        } else {
            if(excitementActive == 0) {
                rl_row1_excitement.setBackgroundResource(R.color.darkgray);
                tv_row1_num_excitement.setVisibility(View.INVISIBLE);

                tv_row1_excitement.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
            } else {
                rl_row1_excitement.setBackgroundResource(R.color.black_color);
                tv_row1_num_excitement.setVisibility(View.VISIBLE);
                tv_row1_excitement.setTextColor(ContextCompat.getColor(vp_home_activity.getApplicationContext(), R.color.excitementColor));
            }
        }

        if (engagement_check == false) {
            if(engagementActive == 0) {
                // Show warning red
                rl_home_lost_connection.setVisibility(View.VISIBLE);
                StopFlashingTextBanner(tv_banner_connection);
                tv_banner_connection.setText(getResources().getString(R.string.low_contact_quality));
                StartFlashing(btn_home_87);
                rl_row2_engagement.setBackgroundResource(R.color.darkgray);
                tv_row2_num_engagement.setVisibility(View.INVISIBLE);

                tv_row2_engagement.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
                // Check valued == 0
                if (interestActive == 0)
                    tv_row1_num_interest.setVisibility(View.INVISIBLE);
                if (excitementActive == 0)
                    tv_row1_num_excitement.setVisibility(View.INVISIBLE);
                if (focusActive == 0)
                    tv_row2_num_focus.setVisibility(View.INVISIBLE);
                if (stresstActive == 0)
                    tv_row3_num_stress.setVisibility(View.INVISIBLE);
                if (relaxationActive == 0)
                    tv_row3_num_relaxation.setVisibility(View.INVISIBLE);

            } else {
                StopFlashing(btn_home_87);
                // Hide warning
                rl_home_lost_connection.setVisibility(View.INVISIBLE);
                // Valued != 0
                tv_row2_num_engagement.setVisibility(View.VISIBLE);
                tv_row2_engagement.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
                // Check valued == 1
                if (interestActive == 1)
                    tv_row1_num_interest.setVisibility(View.VISIBLE);
                if (excitementActive == 1)
                    tv_row1_num_excitement.setVisibility(View.VISIBLE);
                if (focusActive == 1)
                    tv_row2_num_focus.setVisibility(View.VISIBLE);
                if (stresstActive == 1)
                    tv_row3_num_stress.setVisibility(View.VISIBLE);
                if (relaxationActive == 1)
                    tv_row3_num_relaxation.setVisibility(View.VISIBLE);

                enableEngagementMetricsColor();
            }
        } else {
            if(engagementActive == 0) {
                rl_row2_engagement.setBackgroundResource(R.color.darkgray);
                tv_row2_num_engagement.setVisibility(View.INVISIBLE);
                tv_row2_engagement.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
            } else {
                rl_row2_engagement.setBackgroundResource(R.color.black_color);
                tv_row2_num_engagement.setVisibility(View.VISIBLE);
                tv_row2_engagement.setTextColor(ContextCompat.getColor(vp_home_activity.getApplicationContext(), R.color.engagementColor));
            }
        }

        if (focus_check == false) {
            if(focusActive == 0) {
                // Show warning red
                rl_home_lost_connection.setVisibility(View.VISIBLE);
                StopFlashingTextBanner(tv_banner_connection);
                tv_banner_connection.setText(getResources().getString(R.string.low_contact_quality));
                StartFlashing(btn_home_87);
                rl_row2_focus.setBackgroundResource(R.color.darkgray);
                tv_row2_num_focus.setVisibility(View.INVISIBLE);

                tv_row2_focus.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
                // Check valued == 0
                if (interestActive == 0)
                    tv_row1_num_interest.setVisibility(View.INVISIBLE);
                if (excitementActive == 0)
                    tv_row1_num_excitement.setVisibility(View.INVISIBLE);
                if (engagementActive == 0)
                    tv_row2_num_engagement.setVisibility(View.INVISIBLE);
                if (stresstActive == 0)
                    tv_row3_num_stress.setVisibility(View.INVISIBLE);
                if (relaxationActive == 0)
                    tv_row3_num_relaxation.setVisibility(View.INVISIBLE);

            } else {
                StopFlashing(btn_home_87);
                // Hide warning
                rl_home_lost_connection.setVisibility(View.INVISIBLE);
                // Valued != 0
                tv_row2_num_focus.setVisibility(View.VISIBLE);
                tv_row2_focus.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
                // Check valued == 1
                if (interestActive == 1)
                    tv_row1_num_interest.setVisibility(View.VISIBLE);
                if (excitementActive == 1)
                    tv_row1_num_excitement.setVisibility(View.VISIBLE);
                if (engagementActive == 1)
                    tv_row2_num_engagement.setVisibility(View.VISIBLE);
                if (stresstActive == 1)
                    tv_row3_num_stress.setVisibility(View.VISIBLE);
                if (relaxationActive == 1)
                    tv_row3_num_relaxation.setVisibility(View.VISIBLE);

                enableFocusMetricsColor();
            }
        } else {
            if(focusActive == 0) {
                rl_row2_focus.setBackgroundResource(R.color.darkgray);
                tv_row2_num_focus.setVisibility(View.INVISIBLE);
                tv_row2_focus.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
            } else {
                rl_row2_focus.setBackgroundResource(R.color.black_color);
                tv_row2_num_focus.setVisibility(View.VISIBLE);
                tv_row2_focus.setTextColor(ContextCompat.getColor(vp_home_activity.getApplicationContext(), R.color.focusColor));
            }
        }

        if (stress_check == false) {
            if(stresstActive == 0) {
                // Show warning red
                rl_home_lost_connection.setVisibility(View.VISIBLE);
                StopFlashingTextBanner(tv_banner_connection);
                tv_banner_connection.setText(getResources().getString(R.string.low_contact_quality));
                StartFlashing(btn_home_87);
                rl_row3_stress.setBackgroundResource(R.color.darkgray);
                tv_row3_num_stress.setVisibility(View.INVISIBLE);

                tv_row3_stress.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
                // Check valued == 0
                if (interestActive == 0)
                    tv_row1_num_interest.setVisibility(View.INVISIBLE);
                if (excitementActive == 0)
                    tv_row1_num_excitement.setVisibility(View.INVISIBLE);
                if (engagementActive == 0)
                    tv_row2_num_engagement.setVisibility(View.INVISIBLE);
                if (focusActive == 0)
                    tv_row2_num_focus.setVisibility(View.INVISIBLE);
                if (relaxationActive == 0)
                    tv_row3_num_relaxation.setVisibility(View.INVISIBLE);

            } else {
                StopFlashing(btn_home_87);
                // Hide warning
                rl_home_lost_connection.setVisibility(View.INVISIBLE);
                // Valued != 0
                tv_row3_num_stress.setVisibility(View.VISIBLE);
                tv_row3_stress.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
                // Check valued == 1
                if (interestActive == 1)
                    tv_row1_num_interest.setVisibility(View.VISIBLE);
                if (excitementActive == 1)
                    tv_row1_num_excitement.setVisibility(View.VISIBLE);
                if (engagementActive == 1)
                    tv_row2_num_engagement.setVisibility(View.VISIBLE);
                if (focusActive == 1)
                    tv_row2_num_focus.setVisibility(View.VISIBLE);
                if (relaxationActive == 1)
                    tv_row3_num_relaxation.setVisibility(View.VISIBLE);

                enableStressMetricsColor();
            }
        } else {
            if(stresstActive == 0) {
                rl_row3_stress.setBackgroundResource(R.color.darkgray);
                tv_row3_num_stress.setVisibility(View.INVISIBLE);

                tv_row3_stress.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
            } else {
                rl_row3_stress.setBackgroundResource(R.color.black_color);
                tv_row3_num_stress.setVisibility(View.VISIBLE);
                tv_row3_stress.setTextColor(ContextCompat.getColor(vp_home_activity.getApplicationContext(), R.color.stressColor));
            }
        }

        if (relaxation_check == false) {
            if(relaxationActive == 0) {
                // Show warning red
                rl_home_lost_connection.setVisibility(View.VISIBLE);
                StopFlashingTextBanner(tv_banner_connection);
                tv_banner_connection.setText(getResources().getString(R.string.low_contact_quality));
                StartFlashing(btn_home_87);

                rl_row3_relaxation.setBackgroundResource(R.color.darkgray);
                tv_row3_num_relaxation.setVisibility(View.INVISIBLE);

                tv_row3_relaxation.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));

                // Check valued == 0
                if (interestActive == 0)
                    tv_row1_num_interest.setVisibility(View.INVISIBLE);
                if (excitementActive == 0)
                    tv_row1_num_excitement.setVisibility(View.INVISIBLE);
                if (engagementActive == 0)
                    tv_row2_num_engagement.setVisibility(View.INVISIBLE);
                if (focusActive == 0)
                    tv_row2_num_focus.setVisibility(View.INVISIBLE);
                if (stresstActive == 0)
                    tv_row3_num_stress.setVisibility(View.INVISIBLE);
            } else {
                StopFlashing(btn_home_87);
                // Hide warning
                rl_home_lost_connection.setVisibility(View.INVISIBLE);
                // Valued != 0
                tv_row3_num_relaxation.setVisibility(View.VISIBLE);
                tv_row3_relaxation.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
                // Check valued == 1
                if (interestActive == 1)
                    tv_row1_num_interest.setVisibility(View.VISIBLE);
                if (excitementActive == 1)
                    tv_row1_num_excitement.setVisibility(View.VISIBLE);
                if (engagementActive == 1)
                    tv_row2_num_engagement.setVisibility(View.VISIBLE);
                if (focusActive == 1)
                    tv_row2_num_focus.setVisibility(View.VISIBLE);
                if (stresstActive == 1)
                    tv_row3_num_stress.setVisibility(View.VISIBLE);

                enableRelaxationMetricsColor();
            }
        } else {
            if(relaxationActive == 0) {
                rl_row3_relaxation.setBackgroundResource(R.color.darkgray);
                tv_row3_num_relaxation.setVisibility(View.INVISIBLE);

                tv_row3_relaxation.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
            } else {
                rl_row3_relaxation.setBackgroundResource(R.color.black_color);
                tv_row3_num_relaxation.setVisibility(View.VISIBLE);
                tv_row3_relaxation.setTextColor(ContextCompat.getColor(vp_home_activity.getApplicationContext(), R.color.relaxationColor));
            }
        }
    }

    // Set color active
    private void setColorActive() {
        // Unlike setColorActiveClicked, each tile here depends only on its own value. Any nonzero
        // value counts as active, not just 1.
        if (interestActive == 0) {
            rl_row1_interest.setBackgroundResource(R.color.darkgray);
            tv_row1_num_interest.setVisibility(View.INVISIBLE);

            tv_row1_interest.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
        } else
            enableInterestMetricsColor();

        if (excitementActive == 0) {
            rl_row1_excitement.setBackgroundResource(R.color.darkgray);
            tv_row1_num_excitement.setVisibility(View.INVISIBLE);

            tv_row1_excitement.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
        } else
            enableExcitementMetricsColor();

        if (engagementActive == 0) {
            rl_row2_engagement.setBackgroundResource(R.color.darkgray);
            tv_row2_num_engagement.setVisibility(View.INVISIBLE);

            tv_row2_engagement.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
        } else
            enableEngagementMetricsColor();

        if (focusActive == 0) {
            rl_row2_focus.setBackgroundResource(R.color.darkgray);
            tv_row2_num_focus.setVisibility(View.INVISIBLE);

            tv_row2_focus.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
        } else
            enableFocusMetricsColor();

        if (stresstActive == 0) {
            rl_row3_stress.setBackgroundResource(R.color.darkgray);
            tv_row3_num_stress.setVisibility(View.INVISIBLE);

            tv_row3_stress.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
        } else
            enableStressMetricsColor();

        if (relaxationActive == 0) {
            rl_row3_relaxation.setBackgroundResource(R.color.darkgray);
            tv_row3_num_relaxation.setVisibility(View.INVISIBLE);

            tv_row3_relaxation.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));
        } else
            enableRelaxationMetricsColor();

        // The banner depends on all six metrics together. It is shown only when every one of them
        // is 0.
        if (interestActive == 0 && excitementActive == 0 && engagementActive == 0
                && focusActive == 0 && stresstActive == 0 && relaxationActive == 0) {
            // Show warning red
            rl_home_lost_connection.setVisibility(View.VISIBLE);
            StopFlashingTextBanner(tv_banner_connection);
            tv_banner_connection.setText(getResources().getString(R.string.low_contact_quality));
            StartFlashing(btn_home_87);
            // The low-contact sound plays once per all-zero episode. The flag stays true until
            // some metric becomes nonzero and resets it, so repeated calls do not replay it.
            if (!isPlaySoundLowContact) {
                Log.e(tag, "Sound");
                isPlaySoundLowContact = true;
                Utilities.playSound(this.getContext(), 6);
            }
        } else {
            isPlaySoundLowContact = false;
            StopFlashing(btn_home_87);
        }
    }

    /**
     * These flags keep each sound to one play per trigger. isStartUpdateDateTime gates the clock
     * polling in updateBattery.
     */
    boolean isStartUpdateDateTime, isPlaySound, isPlaySoundLowContact;
    /**
     * This is the raw recording time before formatting. The %30 test below uses it, so it must
     * stay in the same units ElsClient returns.
     */
    int timeNoConvert;

    // Update recording time and battery level
    @Override
    public void updateBattery(int value) {
        // The recording time is polled on each battery callback, so the clock advances only as
        // often as battery updates arrive.
        if (isStartUpdateDateTime) {
            // This is a native int pointer from the SDK. The end of this block frees it with
            // delete_int_p, so each call allocates and releases exactly one.
            SWIGTYPE_p_int time = edkJava.new_int_p();
            timeNoConvert = ElsClient.getTimeRecording(UserDetails.userID, ConnectionManager.sessionID, time);
            tv_home_time.setText(Utilities.convertTimeRecording(timeNoConvert));
            if (!isPlaySound) {
                // The sound plays at every multiple of 30 of the raw time, 0 included, while
                // percentSen is below 60. isPlaySound stops repeated callbacks at the same time
                // from replaying it: times 29, 30, 30, 31 give a single sound at the first 30.
                if (timeNoConvert%30 == 0 && percentSen < 60) {
                    isPlaySound = true;
                    Utilities.playSound(getActivity(), 6);
                }
            }
            // This rearms the sound once the time moves off a multiple of 30.
            if (timeNoConvert%30 != 0) {
                isPlaySound = false;
            }
            edkJava.delete_int_p(time);
        }

        // If the button is null, only the clock update above takes effect.
        if (btn_home_battery != null) {
            // Values are clamped from above only. Anything below -1 matches no case and leaves the
            // icon as it was.
            if (value > 4)
                value = 4;
            // Level n maps to img_battery_{n+1}, and -1 maps to img_battery_0. For example, a
            // value of 2 shows img_battery_3. isBrainVizMode chooses between the plain and
            // graphmode drawable sets.
            if (HeadsetUtils.isHeadsetConnected)
                switch (value) {
                    case -1:
                        if (isBrainVizMode)
                            btn_home_battery.setBackgroundResource(R.drawable.img_battery_0);
                        else
                            btn_home_battery.setBackgroundResource(R.drawable.img_battery_0_graphmode);
                        break;
                    case 0:
                        if (isBrainVizMode)
                            btn_home_battery.setBackgroundResource(R.drawable.img_battery_1);
                        else
                            btn_home_battery.setBackgroundResource(R.drawable.img_battery_1_graphmode);
                        break;
                    case 1:
                        if (isBrainVizMode)
                            btn_home_battery.setBackgroundResource(R.drawable.img_battery_2);
                        else
                            btn_home_battery.setBackgroundResource(R.drawable.img_battery_2_graphmode);
                        break;
                    case 2:
                        if (isBrainVizMode)
                            btn_home_battery.setBackgroundResource(R.drawable.img_battery_3);
                        else
                            btn_home_battery.setBackgroundResource(R.drawable.img_battery_3_graphmode);
                        break;
                    case 3:
                        if (isBrainVizMode)
                            btn_home_battery.setBackgroundResource(R.drawable.img_battery_4);
                        else
                            btn_home_battery.setBackgroundResource(R.drawable.img_battery_4_graphmode);
                        break;
                    case 4:
                        if (isBrainVizMode)
                            btn_home_battery.setBackgroundResource(R.drawable.img_battery_5);
                        else
                            btn_home_battery.setBackgroundResource(R.drawable.img_battery_5_graphmode);
                        break;
                }
            else {
                if (isBrainVizMode)
                    btn_home_battery.setBackgroundResource(R.drawable.img_battery_0);
                else
                    btn_home_battery.setBackgroundResource(R.drawable.img_battery_0_graphmode);
            }
        }
    }

    /**
     * True selects the plain battery drawables and false the graphmode ones.
     */
    boolean isBrainVizMode = true;

    final Runnable runnable;

    private BroadcastReceiver logoutReceiver;

    @Override
    public void onStop() {
        super.onStop();
        // This drops any pending posts of runnable on handler, so it does not run while the
        // fragment is stopped.
        handler.removeCallbacks(runnable);
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered.
        // Catching it lets onStop finish in either case.
        try {
            getActivity().unregisterReceiver(logoutReceiver);
        } catch (IllegalArgumentException e) {

        }
    }
}
