/*
 * Runs a meditation neurofeedback session. Once a headset is connected and capture is pressed, it
 * opens a recording marker and starts two looping music tracks. A 10 ms handler loop then samples
 * the relaxation metric every 100 ticks, cross-fades the tracks with it and moves a circle drawn
 * by CircleView one pixel per tick, while a background thread keeps redrawing the circle at the
 * current radius. Finishing, by the button or by a headset-disconnect broadcast, closes the marker
 * and drives handlerRecording through its messages: an offline file and report, a local database
 * row and broadcast, an optional download and comparison, then NeurofeedbackReport.
 */
package com.zennelor.neurofeedback;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.zennelor.charts.data.AffData;
import com.zennelor.charts.data.GetAffData;
import com.zennelor.connectionmanager.ConnectionManager;
import com.zennelor.databaseoffline.DatabaseOffline;
import com.zennelor.headset.HeadsetUtils;
import com.zennelor.home.Home_Fragment;
import com.zennelor.insightapp.R;
import com.zennelor.sdk.SWIGTYPE_p_int;
import com.zennelor.sdk.edkJava;
import com.zennelor.sessiondetails.SessionData;
import com.zennelor.user.UserDetails;
import com.zennelor.utils.ElsClient;
import com.zennelor.utils.Utilities;
import com.zennelor.widget.Fonts.MontserratLightTextView;
import com.zennelor.widget.InformationWithGotItButton;
import com.zennelor.widget.ProcessDialog;

import java.io.File;
import java.util.Random;

/**
 * The UI-thread handlers, the drawing thread and the recording threads all share this activity's
 * fields, chiefly circleRadius, score, the capture indices and sessionData.
 */
public class Meditation extends Activity{
    String tag = "Meditation";
    RelativeLayout rl_neurofeedback_meditation_training_back;
    TextView btn_neuro_meditation_finish;
    /**
     * The time label shows countTime formatted by Utilities.convertTimeRecording; finishing reads
     * its text back into curDuration before resetting it.
     */
    TextView tv_neuro_meditation_time, btn_text_capture_neuro_meditation;

    ProcessDialog processDialog;
    SoundManager soundManager;
    private MediaPlayer mediaPlayerFocus;
    private MediaPlayer mediaPlayerNoFocus;

    Button btn_Metric, btn_Contact;
    /**
     * Attempts made by the CREATE_OFFLINE loop, which stops at 4.
     */
    int countRetry;
    /**
     * width is half the screen width in pixels and is also the starting circle radius; height is
     * only stored.
     */
    int width, height;

    private CircleView circleView;
    final float K = 4;
    /**
     * score is the relaxation metric times 100 and is resampled every 100 ticks; preScore holds
     * the sample before it, and their order picks the circle's direction.
     */
    float score;
    float prevRalaxationData = 0;
    float currentRelaxationData = 0;
    float preScore;
    float radiusSame;

    /**
     * Gates circleUpdate, which stops reposting itself once this is false, and the finish and
     * disconnect handling; true only between capture and finish.
     */
    boolean isStartTraining = false;
    SessionData sessionData;

    Handler handlerScores = new Handler();
    /**
     * Current circle radius in pixels, starting at width; circleUpdate changes it on the UI thread
     * and the drawing thread reads it.
     */
    int circleRadius = 0;

    int timeTransition = 0;
    float newCircleRadius = 0, curScale = 1;

    /**
     * Counts 10 ms circle ticks; reaching 100 triggers a new metric sample and resets it to 0.
     */
    int countCheck = 0;
    int timeWaitToSame = 80;
    boolean isSame = false;
    boolean isSignal = true;
    /**
     * Bounces between 0 and 150 in steps of 10, one step per sample: from 100 it climbs to 150,
     * flips, falls to 0 and flips again. Both ends are reached exactly because every value stays a
     * multiple of 10.
     */
    int signalRadius = 100;

    Handler handlerTiming = new Handler();
    /**
     * Seconds elapsed since capture; reset on each start and stored as the session duration in the
     * database.
     */
    int countTime = 0;
    /**
     * dateCollected is the UTC start time set by startRecording; curDuration is the label text at
     * finish.
     */
    String dateCollected, curDuration;

    DialogNeuroFeedback dialogNeuroFeedback;

    /**
     * Message codes for handlerRecording.
     */
    final int SHOW_DIALOG_PROCESS = 0;
    final int HIDE_DIALOG_PROCESS = 1;
    final int CREATE_OFFLINE = 2;
    final int GEN_REPORT_OFFLINE = 3;
    final int DOWNLOAD_FILE = 4;

    /**
     * Result of UserDetails.createTempOfflineFile; null until an attempt returns a file.
     */
    File fileOffline;

    /**
     * Exit flag for the CREATE_OFFLINE loop; after four failed attempts it is set too, so it marks
     * the loop as done rather than as successful.
     */
    boolean isCreateOfflineSuccess = false;
    boolean isGenReport = false;
    /**
     * Folder where affective files are searched for and downloaded.
     */
    final String destPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MyZennelorApp/Chunks/";

    int indexMarkerStart, indexMarkerEnd;
    /**
     * Marker indices returned through SWIG int pointers; the capture pair bounds the recording
     * used for the report, the database row and the download.
     */
    int indexCaptureStart, indexCaptureEnd;
    float nextScale = 0;
    /**
     * Posts signalMeditation once per second to show the score and contact value.
     */
    Handler handlerScoreMeditation = new Handler();
    /**
     * volume is the raw relaxation metric used as the focus-track volume; preVolume is the value
     * applied at the previous sample.
     */
    float volume = 0, preVolume = 0;
    /**
     * volatile because the drawing thread reads it while onDestroy clears it on the UI thread.
     */
    volatile boolean isCircleRunning = true;

    /**
     * Binds the views, creates both looping players, sizes the circle from the screen, and starts
     * the score display and the drawing thread even before training begins. It also wires the
     * capture, finish and back controls and registers for the headset-disconnect broadcast.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.neuro_meditation);

        // Keeps the display on so the session is not interrupted by the screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        rl_neurofeedback_meditation_training_back = (RelativeLayout) findViewById(R.id.rl_neurofeedback_meditation_training_back);
        btn_neuro_meditation_finish = (TextView) findViewById(R.id.btn_neuro_meditation_finish);
        tv_neuro_meditation_time = (TextView) findViewById(R.id.tv_neuro_meditation_time);
        btn_text_capture_neuro_meditation = (TextView) findViewById(R.id.btn_text_capture_neuro_meditation);
        processDialog = new ProcessDialog(Meditation.this);
        btn_Metric = (Button) findViewById(R.id.btn_Metric);
        btn_Contact = (Button) findViewById(R.id.btn_Contact);

        // Starts before training, so the metric button shows 0 until the first sample sets score.
        handlerScoreMeditation.postDelayed(signalMeditation, 10);

        soundManager = new SoundManager(this);
        // Both tracks loop and start together; the volume set at each sample cross-fades them, so
        // the listener hears one or the other as relaxation changes.
        mediaPlayerFocus = MediaPlayer.create(Meditation.this, R.raw.mus_focus);
        mediaPlayerFocus.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayerFocus.setLooping(true);

        mediaPlayerNoFocus = MediaPlayer.create(Meditation.this, R.raw.mus_no_focus);
        mediaPlayerNoFocus.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayerNoFocus.setLooping(true);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        // Halving the width makes the starting radius span the screen: a 1080 px wide screen gives
        // width 540 and a 540 px radius.
        width = displayMetrics.widthPixels / 2;

        Log.d("MeditationWidth", width + "");

        circleRadius = width;

        Log.d("circleRadius", circleRadius + "");

        dialogNeuroFeedback = new DialogNeuroFeedback(this, 0);

        circleView = (CircleView) findViewById(R.id.cView);
        circleView.setCircleRadius(circleRadius);
        // Started once here and stopped only by onDestroy, so the circle is drawn while idle too.
        movingCircle();

        btn_text_capture_neuro_meditation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Uses the static connection flag; without a headset nothing is recorded and only
                // the information dialog appears.
                if (HeadsetUtils.isHeadsetConnected == false) {
                    InformationWithGotItButton informationWithGotItButton = new InformationWithGotItButton(Meditation.this);
                    informationWithGotItButton.showDialog("Please turn on and connect to your headset to start a recording.");
                } else {
                    // Prevents a second start while training; curScale is reset for the new
                    // session.
                    if (!isStartTraining) {
                        curScale = 1;
                        Utilities.isRecording = true;
                        Utilities.isNeurofeedbackTraining = true;
                        btn_text_capture_neuro_meditation.setVisibility(View.GONE);
                        rl_neurofeedback_meditation_training_back.setVisibility(View.GONE);
                        btn_neuro_meditation_finish.setVisibility(View.VISIBLE);
                        tv_neuro_meditation_time.setVisibility(View.VISIBLE);
                        isStartTraining = true;
                        // Called before the players and loops start, so dateCollected and
                        // indexCaptureStart mark the capture's beginning.
                        startRecording();

                        mediaPlayerFocus.start();
                        mediaPlayerNoFocus.start();

                        countTime = 0;
                        // The first tick comes after 10 ms, then updateTiming reposts every
                        // second; updateCircle runs every 10 ms.
                        handlerTiming.postDelayed(updateTime, 10);
                        handlerScores.postDelayed(updateCircle, 10);
                    }
                }
            }
        });

        // Acts only while training; the duration is read from the label before the label is reset
        // to 00:00:00, so the order of these two steps matters.
        btn_neuro_meditation_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (isStartTraining) {
                    curDuration = tv_neuro_meditation_time.getText().toString();
                    Utilities.isNeurofeedbackTraining = false;
                    Utilities.isRecording = false;
                    btn_text_capture_neuro_meditation.setVisibility(View.VISIBLE);
                    rl_neurofeedback_meditation_training_back.setVisibility(View.VISIBLE);
                    btn_neuro_meditation_finish.setVisibility(View.GONE);
                    tv_neuro_meditation_time.setVisibility(View.GONE);
                    isStartTraining = false;
                    tv_neuro_meditation_time.setText("00:00:00");

                    try {
                        handlerScores.removeCallbacks(updateCircle);
                        handlerTiming.removeCallbacks(updateTime);
                        // The score display loop is stopped as well, so the metric and contact
                        // buttons keep their last values.
                        handlerScoreMeditation.removeCallbacks(signalMeditation);
                    } catch (Exception e) {

                    }

                    // The players are stopped here; they stay allocated until onDestroy.
                    mediaPlayerFocus.stop();
                    mediaPlayerNoFocus.stop();

                    // Marker and report work is moved off the UI thread by stopRecording, which
                    // first shows the "Stopping" dialog.
                    stopRecording();
                }
            }
        });

        // This control is hidden during training and shown again afterwards, so it is only
        // reachable while idle; it stops the loops and closes the screen with a slide animation.
        rl_neurofeedback_meditation_training_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    handlerTiming.removeCallbacks(updateTime);
                    handlerScores.removeCallbacks(updateCircle);
                    handlerScoreMeditation.removeCallbacks(signalMeditation);

                } catch (Exception e) {

                }
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        });

        // Unregistered in onDestroy, where a missing registration is tolerated.
        registerReceiver(broadcastDisconnectHeadset, new IntentFilter("DisconnectNeurofeedbackTraining"));
    }

    private Runnable updateTime = new Runnable() {
        @Override
        public void run() {
            updateTiming();
        }
    };

    /**
     * Adds one second, shows it, and reposts itself every 1000 ms until removed by finish,
     * disconnect or the back control.
     */
    private void updateTiming() {
        countTime++;
        tv_neuro_meditation_time.setText(Utilities.convertTimeRecording(countTime));
        handlerTiming.postDelayed(updateTime, 1000);
    }

    private Runnable signalMeditation = new Runnable() {

        @Override
        public void run() {
            updateScoreMeditation();

        }
    };

    /**
     * The cast truncates the score, so 72.9 is shown as 72; the contact value is read from
     * Home_Fragment.percent. Reposts itself every second.
     */
    private void updateScoreMeditation() {
        btn_Metric.setText("" + (int) score);
        btn_Contact.setText("" + Home_Fragment.percent);
        handlerScoreMeditation.postDelayed(signalMeditation, 1000);
    }

    private Runnable updateCircle = new Runnable() {
        @Override
        public void run() {
            circleUpdate();
        }
    };

    /**
     * Runs every 10 ms while training and moves circleRadius by at most one pixel per tick.
     * Because score and preScore only change every 100 ticks, one direction holds for about a
     * second. The inner radius follows the outer one only while the radius is at most width/2;
     * above that it is pinned at width/2.
     */
    private void circleUpdate() {
        if (isStartTraining) {

            // Every 100 ticks, sample the relaxation score and cross-fade the two music tracks
            if (countCheck == 100) {
                if(isSignal){
                    signalRadius += 10;
                } else {
                    signalRadius -= 10;
                }

                // Flips direction when the value reaches an end of its 0 to 150 range.
                if(signalRadius == 150 || signalRadius == 0){
                    isSignal =! isSignal;
                }

                preScore = score;
                // preScore takes the old score before the new sample, so the comparisons below
                // always see the last two samples.
                score = 100 * edkJava.IS_PerformanceMetricGetRelaxationScore(ConnectionManager.hEstate);
                preVolume = volume;
                // The metric is read a second time, unscaled, for the volume.
                volume = edkJava.IS_PerformanceMetricGetRelaxationScore(ConnectionManager.hEstate);

                // While both the last and current samples exceed 0.65, the volume ramps from the
                // last applied value instead of following the metric: last 0.70 with current 0.90
                // gives 0.75, and the next high sample gives 0.80, capped at 1.
                if(preVolume > 0.65 && volume > 0.65){
                    volume = Math.min(1f, preVolume + (float) 0.05);
                }

                mediaPlayerFocus.setVolume(volume, volume);
                // The two volumes always sum to 1: a metric of 0.3 plays the focus track at 0.3
                // and the other at 0.7.
                mediaPlayerNoFocus.setVolume(1 - volume, 1 - volume);

                Log.d("Pre Meditation", preScore + "");
                Log.d("Score Meditation", score + "");
                Log.d("Pre Circle Meditation", circleRadius + "");
                countCheck = 0;
            }

            // At or above 65 the target radius is width*(100-score)/70: with width 540, a score of
            // 65 gives 270 (width/2) and 80 gives about 154, so higher relaxation means a smaller
            // circle.
            if (score >= 65) {
                // Concentric range: both radii move together, and only once CircleView reports it
                // is stable.
                if ((circleRadius <= width / 2) && (circleRadius >= 0)) {
                    if (circleView.isStable()) {
                        if (preScore < score) {
                            if (circleRadius > 0) {
                                circleRadius--;
                                circleView.setCircleRadius(circleRadius);
                                circleView.setSmallRadius(circleRadius);
                            }
                            Log.d("Case Meditation", ">65, Concentric, Score Increase");
                        } else if ((preScore > score) && (circleRadius < width * (100 - score) / 70)) {
                            circleRadius++;
                            circleView.setCircleRadius(circleRadius);
                            circleView.setSmallRadius(circleRadius);
                            Log.d("Case Meditation", ">65, Concentric, Score Decrease");
                        } else if ((preScore > score) || (circleRadius > width * (100 - score) / 70)) {
                            if (circleRadius > 0) {
                                circleRadius--;
                                circleView.setCircleRadius(circleRadius);
                                circleView.setSmallRadius(circleRadius);
                            }
                        }
                    } else {
                        Log.d("Case Meditation", "Need Time");
                    }
                } else {
                    // Above width/2 a high score shrinks the radius one pixel per tick: from 540
                    // to 270 takes 270 ticks, about 2.7 s.
                    if (circleRadius > width / 2) {
                        circleRadius--;
                        circleView.setCircleRadius(circleRadius);
                        circleView.setSmallRadius(width / 2);
                    }
                    Log.d("Case Meditation", "Smaller, Not Concentric ");
                }
            } else if (score < 65) {
                if (circleRadius <= width / 2) {
                    if (circleView.isStable()) {
                        if (preScore > score) {
                            circleRadius++;
                            circleView.setCircleRadius(circleRadius);
                            circleView.setSmallRadius(circleRadius);
                            Log.d("Case Meditation", "<65, Concentric, Score Decrease");
                        } else if ((preScore < score) && (circleRadius > 0)) {
                            circleRadius--;
                            circleView.setCircleRadius(circleRadius);
                            circleView.setSmallRadius(circleRadius);
                            Log.d("Case Meditation", "<65, Concentric, Score Increase");
                        }
                    } else {
                        Log.d("Case Meditation", "Need Time");
                    }
                } else if ((circleRadius > width / 2) && (circleRadius < width)) {
                    circleRadius++;
                    circleView.setCircleRadius(circleRadius);
                    circleView.setSmallRadius(width / 2);
                    Log.d("Case Meditation", "Bigger, Not Concentric");
                }
            }
            // Reposted only while training, so the loop ends by itself after finish.
            countCheck++;
            handlerScores.postDelayed(updateCircle, 10);
        }
    }

    private float getRan() {
        float minX = 0.0f;
        float maxX = 100.0f;

        Random rand = new Random();

        float finalX = rand.nextFloat() * (maxX - minX) + minX;
        return finalX;
    }

    private void scaleView(VideoView videoView, float from, float to) {
        ObjectAnimator.ofFloat(videoView, "scaleX", from, to).setDuration(1000).start();
        ObjectAnimator.ofFloat(videoView, "scaleY", from, to).setDuration(1000).start();
    }

    /**
     * The back key does nothing; the screen is left through the back control, the report or the
     * no-data dialog.
     */
    @Override
    public void onBackPressed() {
        return;
    }

    /**
     * The loop runs until onDestroy. An interrupt is only logged and the loop continues.
     */
    public void movingCircle() {
        Thread tCircle = new Thread() {
            @Override
            public void run() {
                super.run();
                // CircleView.newMovingCircle is called from this background thread about every 10
                // ms with the current radius.
                while (isCircleRunning) {
                    circleView.newMovingCircle(circleRadius);
                    try {
                        sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        tCircle.start();
    }

    public void circleDraw(final float newcircleRadius) {
        Thread tCircle = new Thread() {
            @Override
            public void run() {
                super.run();
                while (true) {
                    if (nextScale * circleRadius > circleRadius) {
                        circleRadius = circleRadius + 1;
                        circleView.setCircleRadius(circleRadius);
                        Log.d("CircleRadius:", circleRadius + "");
                    } else {
                        circleRadius = circleRadius - 1;
                        circleView.setCircleRadius(circleRadius);
                        Log.d("CircleRadius:", circleRadius + "");
                    }
                    try {
                        sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        tCircle.start();
    }

    /**
     * Created on the UI thread, so every message below runs there, in the order sent.
     * stopRecording sends SHOW_DIALOG_PROCESS, then CREATE_OFFLINE and GEN_REPORT_OFFLINE; the
     * report path sends DOWNLOAD_FILE, and every finishing path ends in HIDE_DIALOG_PROCESS.
     */
    private Handler handlerRecording = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_DIALOG_PROCESS:
                    if (processDialog != null) {
                        processDialog.showDialogLoading("Stopping");
                    }
                    break;

                case HIDE_DIALOG_PROCESS:
                    if (processDialog != null) {
                        processDialog.hideDialog();
                    }

                    // Last step: opens the report with sessionData and the meditation record type,
                    // then closes this screen.
                    Intent in = new Intent(Meditation.this, NeurofeedbackReport.class);
                    in.putExtra("DataObject", sessionData);
                    in.putExtra("RecordType", "neurofeedback-meditation");
                    in.putExtra("AfterGenReport", "AfterGenReport");
                    startActivity(in);
                    overridePendingTransition(R.anim.right_in,R.anim.left_out);
                    finish();
                    break;

                // Resets the retry state and tries up to four times on a worker thread to create
                // the temporary offline file and register it with ElsClient; success also flags
                // the session as having a record.
                case CREATE_OFFLINE:

                    fileOffline = null;
                    countRetry = 0;
                    isCreateOfflineSuccess = false;

                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            while (!isCreateOfflineSuccess) {
                                // Tries made with countRetry 0 to 3; on reaching 4 the loop ends.
                                if (countRetry == 4) {
                                    isCreateOfflineSuccess = true;
                                    break;
                                }
                                fileOffline = UserDetails.createTempOfflineFile(UserDetails.userID, ConnectionManager.sessionID);
                                if (fileOffline != null) {
                                    Log.e(tag, "file temp Offline: " + fileOffline.getAbsolutePath().toString());
                                    if (ElsClient.saveOfflineInfo(UserDetails.userID, fileOffline.getAbsolutePath().toString(), false) == ElsClient.EC_OK) {
                                        Log.e(tag, "save temp file ok");
                                        isCreateOfflineSuccess = true;
                                        ConnectionManager.isSessionHasRecord = true;
                                    } else
                                        Log.e(tag, "save temp file error");
                                }
                                countRetry++;
                            }
                        }
                    };
                    thread.start();
                    break;

                // Builds a fresh SessionData on a worker thread from the offline report for the
                // capture indices; the array is read as engagement, focus, interest, relaxation,
                // stress and excitement for indices 0 to 5.
                case GEN_REPORT_OFFLINE:
                    isGenReport = false;
                    sessionData = new SessionData();
                    Thread threadGenReportOffLine = new Thread() {
                        @Override
                        public void run() {
                            super.run();

                            int[] temp = ElsClient.genReportOffline(UserDetails.userID, ConnectionManager.sessionID, "neurofeedback-meditation", indexCaptureStart, indexCaptureEnd);
                            Log.e(tag, "report offline >>> engagement: " + temp[0]);
                            Log.e(tag, "report offline >>> focus     : " + temp[1]);
                            Log.e(tag, "report offline >>> interest  : " + temp[2]);
                            Log.e(tag, "report offline >>> relaxation: " + temp[3]);
                            Log.e(tag, "report offline >>> stress    : " + temp[4]);
                            Log.e(tag, "report offline >>> excitement: " + temp[5]);

                            sessionData.setSessionID(ConnectionManager.sessionID);
                            sessionData.setCurrentDateTime(Utilities.convertUTCToDateInHome(dateCollected));
                            sessionData.setCurrentDuration(curDuration);

                            sessionData.setCurrentInterestScore(temp[2]);
                            sessionData.setCurrentExcitementScore(temp[5]);
                            sessionData.setCurrentEngagementScore(temp[0]);
                            sessionData.setCurrentFocusScore(temp[1]);
                            sessionData.setCurrentStressScore(temp[4]);
                            sessionData.setCurrentRelaxationScore(temp[3]);
                            sessionData.setAction("neurofeedback-meditation");
                            sessionData.setStartIndex(indexCaptureStart);
                            sessionData.setEndIndex(indexCaptureEnd);
                            sessionData.setMarkerVersion("3.0");

                            // GetAffData and the database run on the UI thread; a non-empty
                            // relaxation list is required before the session is saved.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    GetAffData getAffData = new GetAffData(Meditation.this, ConnectionManager.sessionID, sessionData.getAction(),
                                            sessionData.getStartIndex(), sessionData.getEndIndex(), sessionData.getMarkerVersion());
                                    getAffData.run(Meditation.this);

                                    if (checkIfDetectionisOk(getAffData)) {
                                        DatabaseOffline databaseOffline = new DatabaseOffline(Meditation.this);
                                        // Each user has a database named "DataBase" plus the user
                                        // ID, opened and closed around the insert.
                                        databaseOffline.openDatabase("DataBase" + UserDetails.userID);
                                        String tag1 = "neurofeedback-meditation";
                                        String tag2 = "";
                                        databaseOffline.innsertSession("DataBase" + UserDetails.userID, sessionData.getSessionID(), tag1, tag2,
                                                dateCollected, countTime, sessionData.getCurrentInterestScore(), sessionData.getCurrentExcitementScore(),
                                                sessionData.getCurrentEngagementScore(), sessionData.getCurrentFocusScore(), sessionData.getCurrentStressScore(),
                                                sessionData.getCurrentRelaxationScore(), "neurofeedback-meditation", indexCaptureStart, indexCaptureEnd, "3.0");
                                        databaseOffline.closeDatabase();

                                        broadcastAddNewRecordIntoHistoryList("neurofeedback-meditation", sessionData.getSessionID(), tag1, tag2, dateCollected,
                                                countTime, sessionData.getCurrentInterestScore(), sessionData.getCurrentExcitementScore(),
                                                sessionData.getCurrentEngagementScore(), sessionData.getCurrentFocusScore(), sessionData.getCurrentStressScore(),
                                                sessionData.getCurrentRelaxationScore(), "neurofeedback-meditation", indexCaptureStart, indexCaptureEnd, "3.0");
                                        isGenReport = true;
                                        // Continues the chain only after the row is saved and
                                        // broadcast.
                                        handlerRecording.sendMessage(handlerRecording.obtainMessage(DOWNLOAD_FILE));
                                    } else {
                                        if (processDialog != null) {
                                            processDialog.hideDialog();
                                        }
                                        // After 500 ms the loops are stopped and a non-cancelable
                                        // dialog reports that nothing was saved; its button closes
                                        // the screen.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                try{
                                                handlerTiming.removeCallbacks(updateTime);
                                                handlerScores.removeCallbacks(updateCircle);
                                                handlerScoreMeditation.removeCallbacks(signalMeditation);}
                                                catch (Exception e)
                                                {

                                                }
                                                new FeedbackNoRecordingDataDialog(Meditation.this).showDialog("No metrics were captured due to low contact quality. This recording will not be saved in your history. Please try again.");
                                            }
                                        }, 500);
                                    }
                                }
                            });
                        }
                    };
                    threadGenReportOffLine.start();
                    break;

                // Online mode downloads or reuses the version 3 affective file with empty start
                // and end times; offline mode sets an empty JSON string and goes straight to the
                // report.
                case DOWNLOAD_FILE:
                    if (Utilities.isOnlineMode) {
                        downloadAffectivFile(ConnectionManager.sessionID, "neurofeedback-meditation", "", "",
                                indexCaptureStart, indexCaptureEnd, destPath, 3);
                    } else {
                        sessionData.setjSon("");
                        handlerRecording.sendMessage(handlerRecording.obtainMessage(HIDE_DIALOG_PROCESS));
                    }
                    break;
            }
        }
    };

    /**
     * True only if the relaxation series has at least one value.
     */
    private boolean checkIfDetectionisOk(GetAffData getAffData) {
        AffData affData = getAffData.affData;
        if (affData.listRawRelaxation.size() == 0) {
            return false;
        }
        return true;
    }

    /**
     * Full-screen translucent information dialog that cannot be cancelled; its button dismisses it
     * and closes the activity without animation.
     */
    public class FeedbackNoRecordingDataDialog {
        Dialog dialog;
        Context mContext;

        public FeedbackNoRecordingDataDialog(Context context) {
            mContext = context;

            dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.information_dialog);
            dialog.setCancelable(false);
        }


        /**
         * Fills the message and button label before showing; any exception while doing so is
         * ignored.
         */
        public void showDialog(String text) {
            if (dialog != null) {
                try {
                    MontserratLightTextView tv_detail = (MontserratLightTextView) dialog.findViewById(R.id.tvInfo);
                    tv_detail.setText(text);
                    Button btn_infodialog_Ok = (Button) dialog.findViewById(R.id.btn_infodialog_Ok);

                    btn_infodialog_Ok.setText("Got it!");

                    btn_infodialog_Ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            finish();
                            overridePendingTransition(0, 0);
                        }
                    });
                    dialog.show();
                } catch (Exception e) {
                }
            }
        }

        public void hideDialog() {
            try {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Ends the current unnamed marker, then starts one named "neurofeedback-meditation" and keeps
     * its index as indexCaptureStart. Each index comes through a SWIG int pointer that is
     * allocated, read and freed in turn.
     */
    private void startRecording() {
        dateCollected = Utilities.getUTCTime();

        SWIGTYPE_p_int indexEnd = edkJava.new_int_p();
        ElsClient.markerActionDataEnd(UserDetails.userID, "", indexEnd);
        indexMarkerEnd = edkJava.int_p_value(indexEnd);
        edkJava.delete_int_p(indexEnd);
        Log.d(tag, "indexMarkerEnd: " + indexMarkerEnd);

        SWIGTYPE_p_int indexNewRecordStart = edkJava.new_int_p();
        ElsClient.markerActionDataStart(UserDetails.userID, "neurofeedback-meditation", indexNewRecordStart);
        indexCaptureStart = edkJava.int_p_value(indexNewRecordStart);
        edkJava.delete_int_p(indexNewRecordStart);
        Log.d(tag, "indexCaptureStart: " + indexCaptureStart);
    }

    /**
     * Shows the "Stopping" dialog, then on a worker thread ends the named marker as
     * indexCaptureEnd and opens a new unnamed one. The indices are set before CREATE_OFFLINE and
     * GEN_REPORT_OFFLINE are sent, so their handlers read the final values; each handler starts
     * its own thread, so both jobs run side by side.
     */
    private void stopRecording() {
        handlerRecording.sendMessage(handlerRecording.obtainMessage(SHOW_DIALOG_PROCESS));
        Thread tRecording = new Thread() {
            @Override
            public void run() {
                super.run();

                Utilities.isRecording = false;

                SWIGTYPE_p_int indexEnd = edkJava.new_int_p();
                ElsClient.markerActionDataEnd(UserDetails.userID, "neurofeedback-meditation", indexEnd);
                indexCaptureEnd = edkJava.int_p_value(indexEnd);
                edkJava.delete_int_p(indexEnd);
                Log.d(tag, "indexCaptureEnd: " + indexCaptureEnd);

                SWIGTYPE_p_int indexNewRecordStart = edkJava.new_int_p();
                ElsClient.markerActionDataStart(UserDetails.userID, "", indexNewRecordStart);
                indexMarkerStart = edkJava.int_p_value(indexNewRecordStart);
                edkJava.delete_int_p(indexNewRecordStart);
                Log.d(tag, "indexNewRecordStart: " + indexNewRecordStart);

                Log.d(tag, "Recording >>> End capture");

                handlerRecording.sendMessage(handlerRecording.obtainMessage(CREATE_OFFLINE));
                handlerRecording.sendMessage(handlerRecording.obtainMessage(GEN_REPORT_OFFLINE));
            }
        };
        tRecording.start();
    }

    /**
     * Sends an implicit broadcast with the action "addnewsession"; receivers must read the exact
     * extra keys, including "sesionID".
     */
    public void broadcastAddNewRecordIntoHistoryList(String type, String sessionID, String tag1, String tag2, String collectionDate, int duration,
                                                     int interestscore, int excitementscore, int engagementscore, int focusscore, int stressscore,
                                                     int relaxationscore, String action, int startIndex, int endIndex, String markerVersion) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.setAction("addnewsession");
        intent.putExtra("sesionID", sessionID);
        intent.putExtra("tag1", tag1);
        intent.putExtra("tag2", tag2);
        intent.putExtra("collectionDate", collectionDate);
        intent.putExtra("duration", duration);

        intent.putExtra("interestscore", interestscore);
        intent.putExtra("excitementscore", excitementscore);
        intent.putExtra("engagementscore", engagementscore);
        intent.putExtra("focusscore", focusscore);
        intent.putExtra("stressscore", stressscore);
        intent.putExtra("relaxationscore", relaxationscore);
        intent.putExtra("action", action);
        intent.putExtra("startIndex", startIndex);
        intent.putExtra("endIndex", endIndex);
        intent.putExtra("markerVersion", markerVersion);

        sendBroadcast(intent);
    }

    /**
     * Skips the download when a matching file is already in destPath and goes straight to
     * getCompare. Otherwise it downloads on a worker thread and compares only on EC_OK; on failure
     * it finishes without setting the JSON. The comparison age window is the user's age plus or
     * minus 5, so 30 gives 25 to 35.
     */
    private void downloadAffectivFile(final String sessionID, final String action, final String startTime, final String endTime, final int startIndex, final int endIndex, final String destPath, final int version) {
        boolean isExisting = checkIfAffectivExisted(sessionID, version, startIndex, endIndex);
        if (!isExisting) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    int isOk = ElsClient.downloadAffectivFile(UserDetails.userID, sessionID, action, startTime, endTime, startIndex, endIndex, destPath);
                    Log.e(tag, "Downfile : " + isOk);
                    if (isOk == ElsClient.EC_OK) {
                        getCompare(sessionID, UserDetails.age - 5, UserDetails.age + 5, action, startIndex, endIndex);
                    } else {
                        handlerRecording.sendMessage(handlerRecording.obtainMessage(HIDE_DIALOG_PROCESS));
                    }
                }
            };
            thread.start();
        } else {
            getCompare(sessionID, UserDetails.age - 5, UserDetails.age + 5, action, startIndex, endIndex);
        }
    }

    /**
     * Creates destPath if it is absent, then scans its files. Version 2 matches on the session ID
     * and "affectiv"; version 3 also needs "_start_end", such as "_120_480" for indices 120 and
     * 480. An unreadable folder gives null and the result false.
     */
    private boolean checkIfAffectivExisted(String sessionID, int version, int startIndex, int endIndex) {

        boolean isExisted = false;
        File pendingUpload = new File(destPath);
        if (!pendingUpload.exists()) {
            pendingUpload.mkdirs();
        }
        File[] files = pendingUpload.listFiles();

        if (version == 2 && files != null) {
            for (File f : files) {
                if (f.getAbsolutePath().toString().contains(sessionID) && f.getAbsolutePath().toString().contains("affectiv")) {
                    isExisted = true;
                    break;
                }
            }
        }

        if (version == 3 && files != null) {
            for (File f : files) {
                if (f.getAbsolutePath().toString().contains(sessionID) && f.getAbsolutePath().toString().contains("affectiv")
                        && f.getAbsolutePath().toString().contains("_" + startIndex + "_" + endIndex)) {
                    isExisted = true;
                    break;
                }
            }
        }
        return isExisted;
    }

    /**
     * Fetches the comparison JSON on a worker thread, stores it in sessionData and ends with the
     * report step.
     */
    private void getCompare(final String sessionID, final int minAge, final int maxAge, final String action, final int startIndex, final int endIndex) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                String temp = ElsClient.getCompareSession(UserDetails.userID, sessionID, minAge, maxAge, action, startIndex, endIndex);
                sessionData.setjSon(temp);
                handlerRecording.sendMessage(handlerRecording.obtainMessage(HIDE_DIALOG_PROCESS));
            }
        };
        thread.start();
    }

    /**
     * Shows a toast at once, then after 1.5 s does the same as the finish button if training is
     * still running, so the partial recording is stopped and processed.
     */
    private BroadcastReceiver broadcastDisconnectHeadset = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(Meditation.this, "Headset is disconnected!", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isStartTraining) {
                        curDuration = tv_neuro_meditation_time.getText().toString();
                        Utilities.isNeurofeedbackTraining = false;
                        Utilities.isRecording = false;
                        btn_text_capture_neuro_meditation.setVisibility(View.VISIBLE);
                        rl_neurofeedback_meditation_training_back.setVisibility(View.VISIBLE);
                        btn_neuro_meditation_finish.setVisibility(View.GONE);
                        tv_neuro_meditation_time.setVisibility(View.GONE);
                        isStartTraining = false;
                        tv_neuro_meditation_time.setText("00:00:00");

                        try {
                            handlerScores.removeCallbacks(updateCircle);
                            handlerTiming.removeCallbacks(updateTime);
                            handlerScoreMeditation.removeCallbacks(signalMeditation);

                        } catch (Exception e) {

                        }
                        mediaPlayerFocus.stop();
                        mediaPlayerNoFocus.stop();
                        stopRecording();
                    }
                }
            }, 1500);
        }
    };

    /**
     * Stops the drawing thread after its current sleep and unregisters the receiver, ignoring the
     * exception raised when it is not registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isCircleRunning = false;
        try {
            unregisterReceiver(broadcastDisconnectHeadset);
        } catch (IllegalArgumentException e) {
        }
        // The players are created only in onCreate, so they are released here, not in onStop,
        // and both references are null after this.
        mediaPlayerFocus.release();
        mediaPlayerNoFocus.release();
        mediaPlayerFocus = null;
        mediaPlayerNoFocus = null;
    }
}
