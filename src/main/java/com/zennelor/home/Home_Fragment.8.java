package com.zennelor.home;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zennelor.activities.Activities;
import com.zennelor.baseline.Activity_Baseline_Relax;
import com.zennelor.charts.data.GetAffData;
import com.zennelor.connectionmanager.ConnectionManager;
import com.zennelor.headset.UpdateBatteryInterface;
import com.zennelor.headset.UpdateSignalInterface;
import com.zennelor.insightapp.R;
import com.zennelor.sdk.SWIGTYPE_p_double;
import com.zennelor.sdk.SWIGTYPE_p_int;
import com.zennelor.sdk.edkJava;
import com.zennelor.sessiondetails.RetryUploadData;
import com.zennelor.sessiondetails.SessionData;
import com.zennelor.tags.ActivityTags;
import com.zennelor.user.UserDetails;
import com.zennelor.utils.ElsClient;
import com.zennelor.utils.Utilities;
import com.zennelor.widget.CustomScrollview;
import com.zennelor.widget.Fonts.MontserratLightTextView;
import com.zennelor.widget.Fonts.MontserratRegularTextView;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Home screen fragment that starts and stops recordings, places data markers, fetches comparison
 * data for past sessions and decides which baseline screen to open. Background threads report back
 * by sending numbered messages to the handlers.
 */
public class Home_Fragment extends Fragment implements View.OnClickListener, UpdateSignalInterface, UpdateBatteryInterface, OnScrollChangedInterface {
    String tag = "Home_Fragment";

    boolean isBaselineTest;

    public static ArrayList<Activities> basicActivitiesList = new ArrayList<Activities>();

	int metricPos;
    private ImageView imgv_brainviz;

	RelativeLayout relativeDateTime;

	LinearLayout chartParent;

	CustomScrollview customScrollView;
	private RelativeLayout re_home_top_buttons;

    MontserratRegularTextView tv_home_date;
    private ViewPager_HomeScreen vp_home_activity = (ViewPager_HomeScreen) getActivity();

    private String activityTitle = "Be mindful";
    boolean isBrainVizMode = true;

    private Handler handler = new Handler();
	boolean isStartUpdateDateTime;

	private Animation alphaAnimation;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the catch covers that case.
        try {
            getActivity().unregisterReceiver(recordingReceiver);
            getActivity().unregisterReceiver(listOfHistoryReceiver);
            handler.removeCallbacks(runnable);
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Maps one performance metric to 0..1. Types 0 to 5 pick Interest, Engagement, Excitement,
     * Stress, Relaxation or Focus; any other type calls no model getter.
     */
    private float getScaleData(int type) {
		double emotionalScore = 0.0;
		double rawEmotion;
		double maxScale;
		double minScale;
		double avescale;
		double rangescale;
		SWIGTYPE_p_double raw = edkJava.new_double_p();
		SWIGTYPE_p_double min = edkJava.new_double_p();
		SWIGTYPE_p_double max = edkJava.new_double_p();

		switch (type) {
		case 0: // Interest
			edkJava.IS_PerformanceMetricGetInterestModelParams(ConnectionManager.hEstate, raw, min, max);
			break;
		case 1: // Engagement
			edkJava.IS_PerformanceMetricGetEngagementBoredomModelParams(ConnectionManager.hEstate, raw, min, max);
			break;
		case 2: // Excitement
			edkJava.IS_PerformanceMetricGetInstantaneousExcitementModelParams(ConnectionManager.hEstate, raw, min, max);
			break;
		case 3: // Stress
			edkJava.IS_PerformanceMetricGetStressModelParams(ConnectionManager.hEstate, raw, min, max);
			break;
		case 4: // Relaxation
			edkJava.IS_PerformanceMetricGetRelaxationModelParams(ConnectionManager.hEstate, raw, min, max);
			break;
		case 5: // Focus
			edkJava.IS_PerformanceMetricGetFocusModelParams(ConnectionManager.hEstate, raw, min, max);
			break;
		}

		rawEmotion = edkJava.double_p_value(raw);
		minScale = edkJava.double_p_value(min);
		maxScale = edkJava.double_p_value(max);
		avescale = (maxScale + minScale) / 2;
		rangescale = (maxScale - minScale);
		// Sigmoid scaling of the raw value around the middle of the model's range
		if (rangescale != 0) {
			// Example: min 0, max 10, raw 7.5 gives mid 5, range 10 and damper 0.25, so the score
			// is 1/(1+e^-1), about 0.73. Raw at max gives about 0.88, at min about 0.12, and at
			// mid exactly 0.5.
			double damper = (rawEmotion - avescale) / rangescale;
			emotionalScore = 1 / (1 + Math.exp(-4 * damper));
		}

		return (float) emotionalScore;
	}

	private static float MAX(float x, float y) {
		return (x >= y) ? x : y;
	}

	private static float MIN(float x, float y) {
		return (x <= y) ? x : y;
	}

    boolean isFlashing,isFlashingTextBanner;

    /**
     * The flag stops the animation from restarting on every call. The text banner has its own
     * flag, although both share alphaAnimation.
     */
    private void StartFlashing(View v) {
        if (!isFlashing) {
            isFlashing = true;
            v.setAnimation(alphaAnimation);
            v.startAnimation(alphaAnimation);
        }
    }

    private void StopFlashing(View v) {
        if (isFlashing) {
            v.clearAnimation();
            isFlashing = false;
        }
    }

    private void StartFlashingTextBanner(View v) {
        if (!isFlashingTextBanner) {
            isFlashingTextBanner = true;
            v.setAnimation(alphaAnimation);
            v.startAnimation(alphaAnimation);
        }
    }

    private void StopFlashingTextBanner(View v) {
        if (isFlashingTextBanner) {
            v.clearAnimation();
            isFlashingTextBanner = false;
        }
    }

    int indexMarkerStart,indexMarkerEnd;
    public static int indexCaptureStart=0,indexCaptureEnd=0;

    /**
     * Marker order matters: first close the untagged marker that covers the idle stretch, then
     * open a marker carrying the current tags. indexCaptureStart is static and is the start index
     * of the recorded range.
     */
    private void startRecording() {
        relativeDateTime.setVisibility(View.VISIBLE);
        chartParent.setVisibility(View.VISIBLE);

        setMetricName(metricPos);
        Log.e(tag, "isBrainVizMode??? " + isBrainVizMode);
        if (!isBrainVizMode) {
            imgv_brainviz.performClick();
        }


        imgv_brainviz.setVisibility(View.GONE);

        vp_home_activity.mViewPager.setPagingEnabled(false);
        isStartUpdateDateTime = true;

        dateCollected = Utilities.getUTCTime();
        Log.e(tag, "time" + dateCollected);
        tv_home_date.setText(Utilities.convertUTCToDateInHome(dateCollected));

        SWIGTYPE_p_int indexEnd = edkJava.new_int_p();
        ElsClient.markerActionDataEnd(UserDetails.userID, "", indexEnd);
        indexMarkerEnd = edkJava.int_p_value(indexEnd);
        Log.e(tag, "Index Marker Record Stop: " + indexMarkerEnd);

        SWIGTYPE_p_int indexNewRecordStart = edkJava.new_int_p();
        ElsClient.markerActionDataStart(UserDetails.userID, getCurTags(ActivityTags.tags), indexNewRecordStart);
        indexCaptureStart = edkJava.int_p_value(indexNewRecordStart);
        Log.e(tag, "Index Marker Record Start: " + indexCaptureStart);
        Log.e(tag, getCurTags(ActivityTags.tags));
    }

    /**
     * Joins tags with commas. Every tag gets a leading comma, and replaceFirst removes only the
     * first one, so {"a","b"} gives "a,b". An empty array gives "".
     */
    private String getCurTags(String[] tags) {
        String tmp = "";

        if (tags.length > 0) {
            for (int i = 0; i < tags.length; i++) {
                tmp += "," + tags[i];
            }
        }
        return tmp.replaceFirst(",", "");
    }

    /**
     * This mirrors startRecording: close the tagged marker, then reopen an untagged one. Message 1
     * is sent before the thread starts.
     */
    private void stopRecording() {

        vp_home_activity.mViewPager.setPagingEnabled(true);
        handlerRecording.sendMessage(handlerRecording.obtainMessage(1));

        Thread t = new Thread() {
            public void run() {
                super.run();
                isStartUpdateDateTime = false;
                Utilities.isRecording = false;

                SWIGTYPE_p_int indexEnd = edkJava.new_int_p();
                ElsClient.markerActionDataEnd(UserDetails.userID, getCurTags(ActivityTags.tags), indexEnd);
                indexCaptureEnd = edkJava.int_p_value(indexEnd);
                Log.e(tag, "Index Marker Record Stop: " + indexCaptureEnd);

                SWIGTYPE_p_int indexNewRecordStart = edkJava.new_int_p();
                ElsClient.markerActionDataStart(UserDetails.userID, "", indexNewRecordStart);
                indexMarkerStart = edkJava.int_p_value(indexNewRecordStart);
                Log.e(tag, "Index Marker Record Start: " + indexMarkerStart);
                Log.e(tag, "Recording >>> End capture");

                // Both messages go to the same handler queue, so 4 is always handled before 2.
                handlerRecording.sendMessage(handlerRecording.obtainMessage(4));

                handlerRecording.sendMessage(handlerRecording.obtainMessage(2));
            }

        };
        t.start();
    }

	/**
	 * Returns false only when all six raw metric lists are empty. One non-empty list is enough to
	 * pass.
	 */
	private boolean checkIfDetectionisOk(GetAffData getAffData) {

	    return !((getAffData.affData.listRawEngagement.size() == 0) && (getAffData.affData.listRawExcitement.size() == 0)
                && (getAffData.affData.listRawInterest.size() == 0) && (getAffData.affData.listRawFocus.size() == 0)
                && (getAffData.affData.listRawStress.size() == 0) && (getAffData.affData.listRawRelaxation.size() == 0));
	}

	/**
	 * Message 2 is sent before the cache check. If a matching file is already in destPath, the
	 * download is skipped and the comparison is requested at once.
	 */
	private void downloadAffectivFile(String sessionID, String action, String startTime, String endTime, int startIndex,
			int endIndex, String destPath, int version) {
		handlerHistoryView.sendMessage(handlerHistoryView.obtainMessage(2));
		if (!checkIfAffectivExisted(sessionID, version, startIndex, endIndex)) {
			Thread t = new Thread() {
				public void run() {
					super.run();
					int isOk = ElsClient.downloadAffectivFile(UserDetails.userID, sessionID, action, startTime, endTime,
							startIndex, endIndex, destPath);
					Log.e(tag, "Downfile : " + isOk);
					if (isOk == ElsClient.EC_OK) {
						// The comparison uses an age window of five years either side, e.g. age 30
						// gives 25..35. A failed download sends message 3 and requests no
						// comparison.
						getCompare(sessionID, UserDetails.age - 5, UserDetails.age + 5, action, startIndex, endIndex);
					} else {
						handlerHistoryView.sendMessage(handlerHistoryView.obtainMessage(3));
					}
				}
			};
			t.start();
		} else {
			getCompare(sessionID, UserDetails.age - 5, UserDetails.age + 5, action, startIndex, endIndex);
		}

	}

    final String destPath;

	/**
	 * Creates destPath if it is missing. Only versions 2 and 3 can match, so any other version
	 * always returns false and leads to a download.
	 */
	private boolean checkIfAffectivExisted(String sessionID, int version, int startIndex, int endIndex) {
		boolean isExisted = false;

		File pendingUpload = new File(destPath);
		if (!pendingUpload.exists())
			pendingUpload.mkdirs();

		if (version == 2) {
			if (pendingUpload != null) {
				for (File f : pendingUpload.listFiles()) {
					if (f.getAbsolutePath().toString().contains(sessionID)
							&& f.getAbsolutePath().toString().contains("affectiv")) {
						isExisted = true;
						break;
					}
				}
			}
		}
		// Version 3 files are also keyed by range, so the path must contain "_start_end", e.g.
		// "_120_480".
		if (version == 3) {
			if (pendingUpload != null) {
				for (File f : pendingUpload.listFiles()) {
					if (f.getAbsolutePath().toString().contains(sessionID)
							&& f.getAbsolutePath().toString().contains("affectiv")
							&& f.getAbsolutePath().toString().contains("_" + startIndex + "_" + endIndex)) {
						isExisted = true;
						break;
					}
				}
			}
		}
		return isExisted;
	}

	SessionData sessionData;

	/**
	 * The result is stored in sessionData on the worker thread before message 4 is sent, so the
	 * handler sees the filled data.
	 */
	private void getCompare(final String sessionID, final int minAge, final int maxAge, final String action,
			final int startIndex, final int endIndex) {
		Thread t = new Thread() {
			public void run() {
				super.run();
				String temp = ElsClient.getCompareSession(UserDetails.userID, sessionID, minAge, maxAge, action,
						startIndex, endIndex);
				sessionData.setjSon(temp);
				handlerHistoryView.sendMessage(handlerHistoryView.obtainMessage(4));
			}
		};
		t.start();
	}

    String sessionID,dateCollected;

	public void broadcastLogout() {
		Intent intent = new Intent();
		intent.setAction("logout");
		getActivity().sendBroadcast(intent);
	}

	public void broadcastNewToken(boolean isInternetConnected) {
		Intent intent = new Intent();
		intent.setAction("newToken");
		intent.putExtra("isInternetConnected", isInternetConnected);
		getActivity().sendBroadcast(intent);
	}

	/**
	 * Receivers must read the session extra under the key "sesionID". The type argument is not
	 * used; the "type" extra is always the string "null".
	 */
	public void broadcastAddNewRecordIntoHistoryList(String type, String sessionID, String tag1, String tag2,
			String collectionDate, int duration, int interestscore,
			int excitementscore, int engagementscore,
			int focusscore, int stressscore, int relaxationscore, String action,  int startIndex,
			int endIndex, String markerVersion) {
		Intent intent = new Intent();
		intent.setAction("addnewsession");
		intent.putExtra("sesionID", sessionID);
		intent.putExtra("tag1", tag1);
		intent.putExtra("tag2", tag2);
		intent.putExtra("collectionDate", collectionDate);
		intent.putExtra("duration", duration);
		intent.putExtra("interestscore",interestscore);
		intent.putExtra("excitementscore",excitementscore);
		intent.putExtra("engagementscore",engagementscore);

		intent.putExtra("type", "null");
		intent.putExtra("focusscore",focusscore);
		intent.putExtra("stressscore",stressscore);
		intent.putExtra("relaxationscore",relaxationscore);

		intent.putExtra("action", action);
		intent.putExtra("startIndex", startIndex);
		intent.putExtra("endIndex", endIndex);
		intent.putExtra("markerVersion", markerVersion);

		getActivity().sendBroadcast(intent);
	}

	private void createHeadset() {
		isBaselineTest = false;
		handlerSwap.sendMessage(handlerSwap.obtainMessage(3));

	}

    /**
     * The top buttons reappear only if no page scroll is under way and the view has scrolled back
     * within half their height. For example, a height of 200 needs scrollY of 100 or less.
     */
    @Override
    public void onScrollDown() {
        isScrollDown = true;
        if (!ViewPager_HomeScreen.isOnPageScroll) {

            customScrollView.post(new Runnable() {
                public void run() {
                    ViewTreeObserver vto = customScrollView.getViewTreeObserver();
                    vto.addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

                        public void onScrollChanged() {
                            if (!ViewPager_HomeScreen.isOnPageScroll && re_home_top_buttons.getVisibility() != View.VISIBLE
                                    && isScrollDown && customScrollView.getScrollY() <= re_home_top_buttons.getHeight() / 2) {
                                    re_home_top_buttons.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            });
        }
    }

	/**
	 * An empty session ID means creation failed (message 2). Otherwise the collection time is
	 * stamped and message 5 is sent. sessionID is written on this thread and read elsewhere.
	 */
	private void createSessionOnline(final int experimentID) {

		Thread t = new Thread() {
			public void run() {
				super.run();
				// online session
				String[] session = new String[1];
				sessionID = ElsClient.createSessionOnline(UserDetails.userID, experimentID, session);
				if (sessionID.equals("")) {
					handlerSwap.sendMessage(handlerSwap.obtainMessage(2));

				}else{
					dateCollected = Utilities.getUTCTime();
					handlerSwap.sendMessage(handlerSwap.obtainMessage(5));
				}

			}
		};
		t.start();
	}

	private void createSessionOffline(final int experimentID) {

		Thread t = new Thread() {
			public void run() {
				super.run();
				// offline session
				String[] session = new String[1];
				sessionID = ElsClient.createSessionOffline(UserDetails.userID, experimentID, session);
				if (sessionID.equals("")) {
					handlerSwap.sendMessage(handlerSwap.obtainMessage(2));
				} else {
					dateCollected = Utilities.getUTCTime();
					handlerSwap.sendMessage(handlerSwap.obtainMessage(5));
				}
			}
		};
		t.start();
	}

	/**
	 * Picks the baseline date. Offline mode uses only the stored local date. Online mode prefers
	 * the server date, falls back to local when the server returns "", and stores the server date
	 * when local is empty or older.
	 */
	private void getBaseline() {
		Thread t = new Thread() {
			public void run() {
				super.run();
				String baselineDay = "";
				if (!Utilities.isOnlineMode) {
					baselineDay = UserDetails.fetchBaselineDate(getActivity(), UserDetails.userID);
				} else {
					baselineDay = ElsClient.getLastBaselineTest(UserDetails.userID);
					if (baselineDay.equals("")) {
						baselineDay = UserDetails.fetchBaselineDate(getActivity(), UserDetails.userID);
					} else {

						String baselineDayLocal = UserDetails.fetchBaselineDate(getActivity(), UserDetails.userID);
						if (baselineDayLocal.equals("")) {
							UserDetails.storeBaselineDate(getActivity(), UserDetails.userID, baselineDay);
						} else {
							try {
								// Dates are compared as dd/MM/yyyy. Equal dates keep the local
								// value. A parse failure is logged and the server value is kept
								// without being stored.
								DateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
								Date serverDate = sdf.parse(baselineDay);
								Date localDate = sdf.parse(baselineDayLocal);
								if (serverDate.after(localDate)) {
									UserDetails.storeBaselineDate(getActivity(), UserDetails.userID, baselineDay);
								} else {
									baselineDay = baselineDayLocal;
								}
							} catch (Exception e) {
								Log.e(tag, "err: " + e.toString());
							}

						}
					}
				}

				// Both branches read the first entry of basicActivitiesList, so the list must not
				// be empty here. Message 4 is sent only after the next screen has been started.
				isBaselineTest = ElsClient.isBaselineTest(baselineDay, Utilities.getToday());
				if (isBaselineTest) {
					Intent i = new Intent(getContext(), ActivityTags.class);
					i.putExtra("ActivityObject", basicActivitiesList.get(0));
					i.putExtra("sessionID", sessionID);
                    i.putExtra("dateCollected", dateCollected);
					Bundle bundle = new Bundle();
					activityTitle = basicActivitiesList.get(0).getActivityName();
					bundle.putString("activityTitle", activityTitle);
					i.putExtras(bundle);
					i.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					startActivity(i);
					vp_home_activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);

				} else {
					Intent i = new Intent(getContext(), Activity_Baseline_Relax.class);
					i.putExtra("ActivityObject", basicActivitiesList.get(0));
					i.putExtra("sessionID", sessionID);
                    i.putExtra("dateCollected", dateCollected);
					Bundle bundle = new Bundle();
					activityTitle = basicActivitiesList.get(0).getActivityName();
					bundle.putString("activityTitle", activityTitle);
					i.putExtras(bundle);
					i.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					startActivity(i);
					vp_home_activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
				}
				handlerSwap.sendMessage(handlerSwap.obtainMessage(4));
			}
		};
		t.start();
	}

    boolean isScrollDown;

	private void dialogConfirmToLogout() {
		final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_requirement);
		// btnOk serves as the logout button and btnSettings as cancel; only their labels change.
		Button btnDelete = (Button) dialog.findViewById(R.id.btnOk);
		Button btnCancel = (Button) dialog.findViewById(R.id.btnSettings);
		btnCancel.setText("Cancel");
		btnDelete.setText("Log out");
		MontserratLightTextView tvNotice = (MontserratLightTextView) dialog.findViewById(R.id.tvNotice);
		tvNotice.setText("Are you sure you want to log out?");
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		btnDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// While an upload is running, message 1 is shown and the upload is cancelled.
				// Logout (message 0) is then held back, with the flag polled every 1000 ms until
				// the upload stops.
				if (RetryUploadData.isUploading) {
					handlerLogout.sendMessage(handlerLogout.obtainMessage(1));
					int temp = ElsClient.cancelUploadData(UserDetails.userID);
					Log.e(tag, "Cancel Upload: " + temp);
					handlersLogout.postDelayed(new Runnable() {
						public void run() {
							if (!RetryUploadData.isUploading) {
								handlerLogout.sendMessage(handlerLogout.obtainMessage(0));
							} else {
								Log.e(tag, "waiting for terminate retrying upload");
								handlersLogout.postDelayed(this, 1000);
							}
						}
					}, 1000);
				} else {
					handlerLogout.sendMessage(handlerLogout.obtainMessage(0));
				}

			}
		});
		dialog.show();
	}

    private Handler handlerRecording;
    private BroadcastReceiver recordingReceiver;

    private Handler handlerHistoryView;
    private BroadcastReceiver listOfHistoryReceiver;

    private Handler handlerSwap;
    private Handler handlerLogout;

    Handler handlersLogout;

    final Runnable runnable;
}
