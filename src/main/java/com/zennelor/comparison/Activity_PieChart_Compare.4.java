package com.zennelor.comparison;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.zennelor.charts.Charts;
import com.zennelor.charts.data.GetAffData;
import com.zennelor.home.OnScrollChangedInterface;
import com.zennelor.insightapp.R;
import com.zennelor.sessiondetails.SessionData;
import com.zennelor.utils.Pyze;
import com.zennelor.widget.Fonts.MontserratLightTextView;

/**
 * Compares a session's six metrics as pie charts or as a line chart. In the line chart, playback
 * steps a 20-sample window through the recorded data.
 */
public class Activity_PieChart_Compare extends Activity implements View.OnClickListener,OnScrollChangedInterface{
    private ImageView imgv_play;
    private ImageView imgv_piechart_mode;
    private SeekBar seekbar;
    ListPopupWindow listPopup;
    private RelativeLayout rl_piechart_back;	
    private RelativeLayout rl_pie_All,rl_piechart_graph;	
    private Button btn_menu;
    private Button btn_piechart_delete;

    TextView tv_play_stop;
    TextView tv_row1_num_interest,tv_row1_num_excitement,tv_row2_num_engagement,tv_row2_num_focus,tv_row3_num_stress,tv_row3_num_relaxation,tv_desc_content;
    RelativeLayout rl_row1_interest,rl_row1_excitement,rl_row2_engagement,rl_row2_focus,rl_row3_stress,rl_row3_relaxation,rl_piechart_topbar;

    private float[][] tempdata;
    public MontserratLightTextView tv_playback_time;
    public SessionData sessionData;
    private Handler handlerPlayback;
    LinearLayout liSeekBar;
    int index;
    int size;

    boolean isDrawInterest,isDrawExcitement,isDrawEngagement,isDrawFocus,isDrawStress,isDrawRelaxation;
    String markerVersion;
    int modeComparePlayback;

    boolean isDrag;
    int indexSeekbar;
    public boolean isGraphMode;
    boolean isPlaying, isPause;

    public boolean interest_check;
    public boolean excitement_check;
    public boolean engagement_check;
    public boolean focus_check;
    public boolean stress_check;
    public boolean relaxation_check;

    private Charts chart_comparescreen;

    String sessionId;
    boolean isZoomIn;
    public RelativeLayout seperator_compare;

    /**
     * This code is sent to the detail screen as MetricType and to setData and
     * checkQualityPiechart.
     */
    int curMetricType; // 0:interest, 1:excitement, 2:engagement, 3:focus, 4:stress, 5:relaxation
    
    public GetAffData getAffData;
    String tag = "PieChart_Compare";
    final Runnable runnablePlayback;

    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
        case R.id.rl_piechart_back:
            // Pending ticks are removed before finish() so the runnable does not touch views of a
            // closing screen.
            handlerPlayback.removeCallbacks(runnablePlayback);
            imgv_play.setBackgroundResource(R.drawable.img_play_white);
            tv_play_stop.setText("PLAY");
            index = 0;
            seekbar.setProgress(0);
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
            break;

        case R.id.rl_play_stop:
        	if (isPlaying){

                seekbar.setEnabled(true);
                isPlaying = false;
                tv_play_stop.setText("PLAY");
                imgv_play.setBackgroundResource(R.drawable.img_play_white);
                handlerPlayback.removeCallbacks(runnablePlayback);
                // isZoomIn is left as the opposite of isPlaying, so the zoom button restarts
                // playback after a stop.
                isZoomIn =true;

            }else {
                seekbar.setEnabled(true);

            	isZoomIn = false;
            	Log.e(tag, "Size"+chart_comparescreen.getFrameSize());
                // The chart is cleared only when its frame size is not already 20. Resuming a
                // 20-frame playback therefore keeps the points already on screen.
                if(chart_comparescreen.getFrameSize()!=20){
                	chart_comparescreen.clear();

                }
                chart_comparescreen.setDrawFirstCircle(true);
                chart_comparescreen.reDraw();

                liSeekBar.setVisibility(View.VISIBLE);
                // Progress can reach size - 1. At the top the window reads up to index size - 2;
                // with size 100, the last window is 79 to 98.
                seekbar.setMax(size - 1);
                if (size >= 20) {
                	
                	chart_comparescreen.setFrameSize(20);
                	
                	// A new listener is set on every start, replacing the one set before. The same
                	// code is repeated in the zoom-in branch, so change both together.
                	seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                		@Override
                		public void onStopTrackingTouch(SeekBar seekBar) {
                			indexSeekbar = seekBar.getProgress();
                		}

                		@Override
                		public void onStartTrackingTouch(SeekBar seekBar) {
                			// Grabbing the bar stops playback first, so the runnable does not add
                			// points while the drag is also adding them.
                			handlerPlayback.removeCallbacks(runnablePlayback);
                			imgv_play.setBackgroundResource(R.drawable.img_play_white);
                			tv_play_stop.setText("PLAY");
                			isDrag =true;
                			isPlaying = false;
                			isPause = false;
                		}

                		@Override
                		public void onProgressChanged(SeekBar seekBar, int progress,
                				boolean fromUser) {  

                			// The bar treats 20 as its lowest usable position, because a window
                			// needs 20 earlier samples. Any lower progress is pushed back to 20.
                			// That call fires this listener again and redraws the window 0 to 19.
                			if (progress >= 20) {
                				float interestData = 0,engagementData = 0,excitementData = 0,stressData = 0,relaxationData = 0,focusData = 0;
                				for (int j = 0; j < 20; j++) {
                					if (isDrawInterest) {
                                        // Each slot j reads the sample at progress - 20 + j, so
                                        // the window covers the 20 samples just before progress.
                                        // For example, progress 35 reads indices 15 to 34. Each
                                        // value is multiplied by 100 before charting.
                                        interestData = getAffData.affData.listRawInterest.get((progress - 20 + j)).floatValue() * 100f;
                                    }
                					if (isDrawEngagement) {
                                        engagementData = getAffData.affData.listRawEngagement.get((progress - 20 + j)).floatValue() *100f;
                                    }
                					if (isDrawExcitement) {
                                        excitementData = getAffData.affData.listRawExcitement.get((progress - 20 + j)).floatValue() *100f;
                                    }
                					if (isDrawStress) {
                                        stressData = getAffData.affData.listRawStress.get((progress - 20 + j)).floatValue() *100f;
                                    }
                					if (isDrawRelaxation) {
                                        relaxationData = getAffData.affData.listRawRelaxation.get((progress - 20 + j)).floatValue() *100f;
                                    }
                					if (isDrawFocus) {
                                        focusData = getAffData.affData.listRawFocus.get((progress - 20 + j)).floatValue() *100f;
                                    }
									// The chart row order is interest, engagement, excitement,
									// focus, stress, relaxation. This is not the curMetricType
									// order, where excitement is 1 and engagement is 2. A metric
									// whose isDraw flag is false stays 0 in every row.
									float[] data = {interestData, engagementData, excitementData, focusData, stressData,
											relaxationData};
									chart_comparescreen.addData(data);



                        }
                			}else {
                				seekbar.setProgress(20);
                			}
                		}
                	});
                }
                else{
                	// With fewer than 20 samples the whole session fits in one frame. The bar is
                	// disabled and index jumps to size, so playback has no samples left to step
                	// through.
                	chart_comparescreen.setFrameSize(size);
                	seekbar.setEnabled(false);
                	index = size;
                }

                // After this block the frame size is always min(size, 20), whichever branch ran
                // above.
                if(size < 20){
                	chart_comparescreen.setFrameSize(size);

                }else{
                	chart_comparescreen.setFrameSize(20);	
                }
                /**
                 * START PLAYING CHARTS 
                 */
                isPause = false;
                isPlaying = true;
                imgv_play.setBackgroundResource(R.drawable.img_stop_white);
                tv_play_stop.setText("STOP");
                // The first playback tick is posted 100 ms from now. Both stop paths remove it
                // with removeCallbacks.
                handlerPlayback.postDelayed(runnablePlayback, 100L);
            	
			}

        	break;

        case R.id.rl_pie_current:
        	/**
        	 * Detail Pie chart
        	 */
        	Intent i = new Intent(this, Activity_Piechart_Detail.class);
        	Bundle bd = new Bundle();
        	bd.putInt("MetricType", curMetricType);//(0:interest, 1:excitement, 2:engagement, 3: focus, 4:stress, 5: relaxtion)
        	bd.putSerializable("sessionData", sessionData);
        	// dataType selects which result the detail screen shows: "current", "best" or
        	// "recent". MetricType is the last row tapped.
        	bd.putString("dataType", "current");
        	i.putExtras(bd);
        	startActivity(i);
        	overridePendingTransition(R.anim.right_in, R.anim.left_out);
        	break;
    	
        case R.id.pie_best_chart:
        	/**
        	 * Detail Pie chart
        	 */
        	Intent iBest = new Intent(this, Activity_Piechart_Detail.class);
        	Bundle bdBest = new Bundle();
        	bdBest.putInt("MetricType", curMetricType);//(0:interest, 1:excitement, 2:engagement, 3: focus, 4:stress, 5: relaxtion)
        	bdBest.putSerializable("sessionData", sessionData);
        	bdBest.putString("dataType", "best");
        	iBest.putExtras(bdBest);
        	startActivity(iBest);
        	overridePendingTransition(R.anim.right_in, R.anim.left_out);
        	break;
        case R.id.pie_recent_chart:
        	/**
        	 * Detail Pie chart
        	 */
        	Intent iRecent = new Intent(this, Activity_Piechart_Detail.class);
        	Bundle bdRecent = new Bundle();
        	bdRecent.putInt("MetricType", curMetricType);//(0:interest, 1:excitement, 2:engagement, 3: focus, 4:stress, 5: relaxtion)
        	bdRecent.putSerializable("sessionData", sessionData);
        	bdRecent.putString("dataType", "recent");
        	iRecent.putExtras(bdRecent);
        	startActivity(iRecent);
        	overridePendingTransition(R.anim.right_in, R.anim.left_out);
        	break;
		case R.id.rl_row3_stress:
			curMetricType = 4;
			tv_desc_content.setText(Html.fromHtml(getResources().getString(
					R.string.Stress_description)));
			
            // The flag flips before it is tested. When it becomes false, only this metric stays on
            // the chart and the other rows are greyed. When it becomes true, all metrics are shown
            // again.
            stress_check =!stress_check;
			enableStressMetricsColor();
        	if (stress_check == false){
        		chart_comparescreen.setEnableAllGraph(false);
        		// The series is enabled only if it has data to draw. Otherwise the chart stays
        		// empty after setEnableAllGraph(false).
        		if (isDrawStress) {
        			chart_comparescreen.setEnableStress(true);
                }
            	disableInterestMetricsColor();
            	disableExcitementMetricsColor();
            	disableEngagementMetricsColor();
				disableFocusMetricsColor();
            	disableRelaxationMetricsColor();
            	setActiveMetricsClicked();
            }
            else{
            	enableAllMetrics();
            }
            chart_comparescreen.reDraw();
			// The argument is the curMetricType code of this row (4 is stress). The same code goes
			// to checkQualityPiechart.
			setData(4);
			checkQualityPiechart(isDrawStress, stress_check, 4);
			break;
		case R.id.rl_row1_excitement:
			curMetricType = 1;
			tv_desc_content.setText(Html.fromHtml(getResources().getString(
					R.string.Excitement_description)));
			
            excitement_check = !excitement_check;
			enableExcitementMetricsColor();
        	if (excitement_check == false){
        		chart_comparescreen.setEnableAllGraph(false);
        		if (isDrawExcitement) {
        			chart_comparescreen.setEnableExcitement(true);
                }
            	disableInterestMetricsColor();
            	disableEngagementMetricsColor();
            	disableFocusMetricsColor();
            	disableStressMetricsColor();
            	disableRelaxationMetricsColor();
            	setActiveMetricsClicked();
            }
            else{
            	enableAllMetrics();
            }
            chart_comparescreen.reDraw();
			setData(1);
			checkQualityPiechart(isDrawExcitement, excitement_check, 1);
			break;
		case R.id.rl_row2_engagement:
			curMetricType = 2;
			tv_desc_content.setText(Html.fromHtml(getResources().getString(
					R.string.Engagement_description)));
			
            engagement_check= !engagement_check;
			enableEngagementMetricsColor();
            if(engagement_check == false){
            	chart_comparescreen.setEnableAllGraph(false);
            	if (isDrawEngagement) {
            		chart_comparescreen.setEnableEngagement(true);
                }
            	disableInterestMetricsColor();
            	disableExcitementMetricsColor();
            	disableFocusMetricsColor();
            	disableStressMetricsColor();
            	disableRelaxationMetricsColor();
            	setActiveMetricsClicked();
            }
            else{
            	enableAllMetrics();
            }
            chart_comparescreen.reDraw();
			setData(2);
			checkQualityPiechart(isDrawEngagement, engagement_check, 2);
			break;
		case R.id.rl_row2_focus:
			curMetricType = 3;
			tv_desc_content.setText(Html.fromHtml(getResources().getString(
					R.string.Focus_description)));
			
            focus_check = !focus_check;
			enableFocusMetricsColor();
        	if (focus_check == false){
				chart_comparescreen.setEnableAllGraph(false);
				if (isDrawFocus) {
					chart_comparescreen.setEnableFocus(true);
                }
            	disableInterestMetricsColor();
            	disableExcitementMetricsColor();
            	disableEngagementMetricsColor();
            	disableStressMetricsColor();
            	disableRelaxationMetricsColor();
            	setActiveMetricsClicked();
            }
            else{
            	enableAllMetrics();
            }
            chart_comparescreen.reDraw();
			setData(3);
			checkQualityPiechart( isDrawFocus ,focus_check , 3);
			break;
		case R.id.rl_row1_interest:
			curMetricType = 0;
			tv_desc_content.setText(Html.fromHtml(getResources().getString(
					R.string.Interest_description)));
			
			
			interest_check = !interest_check;
			enableInterestMetricsColor();
            if (interest_check == false){
            	chart_comparescreen.setEnableAllGraph(false);
            	if (isDrawInterest) {
            		chart_comparescreen.setEnableInterest(true);
                }
            	disableExcitementMetricsColor();
            	disableEngagementMetricsColor();
            	disableFocusMetricsColor();
            	disableStressMetricsColor();
            	disableRelaxationMetricsColor();
            	setActiveMetricsClicked();
            }
            else{
            	enableAllMetrics();
            }
            chart_comparescreen.reDraw();
			setData(0);
			checkQualityPiechart(isDrawInterest, interest_check, 0);
			break;
		case R.id.rl_row3_relaxation:
			curMetricType = 5;
			tv_desc_content.setText(Html.fromHtml(getResources().getString(
					R.string.Relaxation_description)));

			
            relaxation_check = !relaxation_check;
			enableRelaxationMetricsColor();
            if (relaxation_check == false){
            	chart_comparescreen.setEnableAllGraph(false);
            	if (isDrawRelaxation) {
					chart_comparescreen.setEnableRelaxation(true);
                }
            	disableInterestMetricsColor();
            	disableExcitementMetricsColor();
            	disableEngagementMetricsColor();
            	disableFocusMetricsColor();
            	disableStressMetricsColor();
            	setActiveMetricsClicked();
            }
            else{
            	enableAllMetrics();
            }
            chart_comparescreen.reDraw();
            setData(5);
			checkQualityPiechart( isDrawRelaxation, relaxation_check, 5);
			break;
    	
        case R.id.btn_piechart_menu:
        	// Nothing happens until the popup exists, and nothing happens while it is already
        	// showing.
        	if (listPopup!=null) {
                if(listPopup.isShowing()==false){
                	RelativeLayout rl =(RelativeLayout)findViewById(R.id.rl_piechart_topbar);
                	rl.setBackgroundResource(R.color.menu_setting);
                	// The menu button stays unclickable while the popup is open, and the delete
                	// and mode buttons are hidden. Whatever closes the popup has to restore them.
                	btn_menu.setClickable(false);
                    listPopup.show();
                    btn_menu.setBackgroundResource(R.drawable.img_home_menu);
                    btn_piechart_delete.setVisibility(View.GONE);
                    imgv_piechart_mode.setVisibility(View.GONE);
                }
            }
            	break;
    	case R.id.btn_piechart_delete:
    		dialogConfirmDelete(markerVersion,sessionId);
    		
    		break;

    	case R.id.btn_piechart_zoomin:
    		// When isZoomIn is true this repeats the play branch. Otherwise it stops playback and
    		// shows the whole session statically: 60 frames from tempdata, with the current scores
    		// written back into the six rows.
    		if (isZoomIn) {
    			seekbar.setEnabled(true);

    			isPause = false;
    			if(chart_comparescreen.getFrameSize()!=20){
                	chart_comparescreen.clear();

                }
                chart_comparescreen.setDrawFirstCircle(true);
                chart_comparescreen.reDraw();

                liSeekBar.setVisibility(View.VISIBLE);
                seekbar.setMax(size - 1);
                if (size >= 20) {

                	chart_comparescreen.setFrameSize(20);
                	
                	seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                		@Override
                		public void onStopTrackingTouch(SeekBar seekBar) {
                			indexSeekbar = seekBar.getProgress();
                		}

                		@Override
                		public void onStartTrackingTouch(SeekBar seekBar) {
                			handlerPlayback.removeCallbacks(runnablePlayback);
                			tv_play_stop.setText("PLAY");
                			imgv_play.setBackgroundResource(R.drawable.img_play_white);
                			isDrag =true;
                			isPlaying = false;
                			isPause = false;

                		}

                		@Override
                		public void onProgressChanged(SeekBar seekBar, int progress,
                				boolean fromUser) {

                			if (progress >= 20) {
                				float interestData = 0,engagementData = 0,excitementData = 0,stressData = 0,relaxationData = 0,focusData = 0;
                				for (int j = 0; j < 20; j++) {
                					if (isDrawInterest) {
                						interestData = getAffData.affData.listRawInterest.get((progress - 20 + j)).floatValue() * 100f;
                                    }
                					if (isDrawEngagement) {
                						engagementData = getAffData.affData.listRawEngagement.get((progress - 20 + j)).floatValue() *100f;
                                    }
                					if (isDrawExcitement) {
                						excitementData = getAffData.affData.listRawExcitement.get((progress - 20 + j)).floatValue() *100f;
                                    }
                					if (isDrawStress) {
                						stressData = getAffData.affData.listRawStress.get((progress - 20 + j)).floatValue() *100f;
                                    }
                					if (isDrawRelaxation) {
                						relaxationData = getAffData.affData.listRawRelaxation.get((progress - 20 + j)).floatValue() *100f;
                                    }
                					if (isDrawFocus) {
                						focusData = getAffData.affData.listRawFocus.get((progress - 20 + j)).floatValue() *100f;
                                    }


                					float[] data = {interestData, engagementData, excitementData, focusData, stressData,
                							relaxationData};
                					chart_comparescreen.addData(data);

                				}
                			}else {
                				seekbar.setProgress(20);
                			}
                		}
                	});
                }
                else{
                	chart_comparescreen.setFrameSize(size);
                	seekbar.setEnabled(false);
                }
                if(size < 20){
                	chart_comparescreen.setFrameSize(size);
                   
                }else{
                	chart_comparescreen.setFrameSize(20);

                }
                /**
                 * START PLAYING CHARTS 
                 */
                isPause = false;
                isPlaying = true;
                imgv_play.setBackgroundResource(R.drawable.img_stop_white);
                tv_play_stop.setText("STOP");
                handlerPlayback.postDelayed(runnablePlayback, 100L);
            	
            }else {
                isPause = true;
                isPlaying = false;
                handlerPlayback.removeCallbacks(runnablePlayback);
                tv_playback_time.setText(sessionData.getCurrentDuration());
                seekbar.setProgress(0);
                liSeekBar.setVisibility(View.GONE);
                chart_comparescreen.clear();
                chart_comparescreen.setDrawFirstCircle(false);
				// The static view uses a 60-frame width instead of the 20-frame playback window.
				chart_comparescreen.setFrameSize(60);
                chart_comparescreen.addStaticData(tempdata);
                // The "" + prefix turns each score into a String for setText.
                tv_row1_num_interest.setText(""+sessionData.getCurrentInterestScore());
                tv_row1_num_excitement.setText(""+sessionData.getCurrentExcitementScore());
                tv_row2_num_engagement.setText(""+sessionData.getCurrentEngagementScore());
                tv_row2_num_focus.setText(""+sessionData.getCurrentFocusScore());
                tv_row3_num_stress.setText(""+sessionData.getCurrentStressScore());
                tv_row3_num_relaxation.setText(""+sessionData.getCurrentRelaxationScore());
                imgv_play.setBackgroundResource(R.drawable.img_play_white);
                tv_play_stop.setText("PLAY");
            }
    		// The flag flips after either branch, so the next press takes the other branch.
    		isZoomIn = (isZoomIn) ? false : true;
    		break;
        case R.id.imgv_playback_piechart_mode:

            // isGraphMode is still the old mode here and is flipped at the end.
            // modeComparePlayback is 1 for the graph and 0 for the pies.
            if(isGraphMode == false) {
            	checkQualityGraph();
            	modeComparePlayback = 1;
                // The seek bar appears with the graph only during playback, because it has no use
                // on a static chart.
                if(true == isPlaying){
                	liSeekBar.setVisibility(View.VISIBLE);
                }
                seperator_compare.setVisibility(View.GONE);
                Pyze.clickPlaybackGraph(getApplication());
                imgv_piechart_mode.setBackgroundResource(R.drawable.img_piechart_black);
                rl_piechart_graph.startAnimation(AnimationUtils.loadAnimation(this,R.anim.fade_in));
				// The fade-out runs only on a view that is on screen, so a hidden layout is never
				// animated.
				if (rl_pie_All.isShown()) {
					rl_pie_All.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out));
				}
                rl_pie_All.setVisibility(View.GONE);
                rl_piechart_graph.setVisibility(View.VISIBLE);
            } else {
                modeComparePlayback = 0;
                Pyze.clickPlaybackPieChart(getApplication());
                seperator_compare.setVisibility(View.VISIBLE);
                liSeekBar.setVisibility(View.GONE);
                imgv_piechart_mode.setBackgroundResource(R.drawable.img_graph_black);
				if (rl_piechart_graph.isShown()) {
					rl_piechart_graph.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out));
				}
                rl_pie_All.setVisibility(View.VISIBLE);
                rl_piechart_graph.setVisibility(View.GONE);
            }
            isGraphMode = (isGraphMode) ? false : true;

            break;
		default:
			break;
    	}
    }
}
