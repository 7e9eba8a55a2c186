/*
 * Polls a headset engine from the thread that builds this object and turns its events into
 * connection, battery, contact-quality and recording actions. A self-reposting runnable posts
 * message 0 to handlerConnection, which drains one engine event per tick. When a user is added, it
 * either resumes a paused recording or creates a headset record and then a session on worker
 * threads, which report back through handlerSwap to start recording. When the user is removed, it
 * pauses or stops recording and saves an offline file for upload with retries. State is shared
 * through static fields such as sessionID, hEstate and the HeadsetUtils flags.
 */
package com.zennelor.connectionmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.zennelor.bluetooth.Zennelor;
import com.zennelor.headset.HeadsetUtils;
import com.zennelor.headset.UpdateBatteryInterface;
import com.zennelor.headset.UpdateSignalInterface;
import com.zennelor.sdk.CustomerSecurity;
import com.zennelor.sdk.IEE_Event_t;
import com.zennelor.sdk.IEE_InputChannels_t;
import com.zennelor.sdk.SWIGTYPE_p_int;
import com.zennelor.sdk.SWIGTYPE_p_void;
import com.zennelor.sdk.edkJava;
import com.zennelor.sessiondetails.RetryUploadData;
import com.zennelor.user.UserDetails;
import com.zennelor.utils.ElsClient;
import com.zennelor.utils.Pyze;
import com.zennelor.utils.Utilities;
import com.zennelor.widget.ProcessDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Callers normally reach one instance through shareInstance; the constructor itself is public, but
 * engine setup is guarded by a static flag.
 */
public class ConnectionManager {
	/**
	 * Created lazily with the context passed on the first call; mContext is later cast to
	 * Activity, so that first context must be an Activity.
	 */
	public static ConnectionManager INSTANCE;
	Context mContext;
	/**
	 * The no-argument Handler binds to the Looper of the constructing thread, so the manager must
	 * be built on a thread that has one, such as the main thread.
	 */
	private Handler handlerLoop = new Handler();
	/**
	 * Delay in milliseconds between two engine polls.
	 */
	final int timeLoop = 5;

	/**
	 * Engine state handle that every IEE_EmoStateUpdated event overwrites; battery and contact
	 * quality are read from it.
	 */
	public static SWIGTYPE_p_void hEstate;
	SWIGTYPE_p_void hEvent;
	SWIGTYPE_p_void hData;
	private int engineconnect;
	/**
	 * Static, so engine setup runs at most once per process even if a second manager is
	 * constructed.
	 */
	private static boolean isEngineConnect = false;
	File fileOffline;

	UpdateSignalInterface updateSignalListener;
	UpdateBatteryInterface updateBatteryInterface;

	public static String sessionID = "";
	public static String dateCollected = "";
	/**
	 * Reset to false each time a new headset record is created, and passed to saveOfflineInfo when
	 * the offline file is saved.
	 */
	public static boolean isSessionHasRecord = false;

	SWIGTYPE_p_int chargeLevel;
	SWIGTYPE_p_int maxChargeLevel;
	/**
	 * Armed when a user is added and consumed by the first state update, so the low-battery check
	 * runs once per connection.
	 */
	static boolean isPlaySoundForLowBattery = false;
	ProcessDialog processDialog;
	String tag = "ConnectionManager";
	/**
	 * True from user-added until user-removed; both connect methods ignore requests while it is
	 * set.
	 */
	private boolean lock = false;
	/**
	 * Contact quality per channel: 6 entries for Insight, 16 for EPOC+.
	 */
	int[] SignalData = new int[6];

	/**
	 * Message codes for handlerSwap; worker threads use them to hand results back to the handler's
	 * thread.
	 */
	final int CREATE_SESSION_ONLINE = 0;
	final int CREATE_SESSION_OFFLINE = 1;
	final int CREATE_SESSION_ONLINE_FAILED = 2;
	final int SHOW_DIALOG_SWAP = 3;
	final int HIDE_DIALOG_SWAP = 4;
	final int START_RECORDING = 5;
	/**
	 * Experiment passed to both online and offline session creation.
	 */
	int experimentID = Utilities.BASIC_EXPERIMENT_ID;
	/**
	 * Attempt counter for the loop in createFileOffline, reset on each call together with
	 * isCreateOfflineSuccess.
	 */
	int countRetry = 0;
	boolean isCreateOfflineSuccess = false;

	/**
	 * Returns the shared instance, creating it on first call; the context argument is used only
	 * that first time.
	 */
	public static ConnectionManager shareInstance(Context context) {
		if (INSTANCE == null)
			INSTANCE = new ConnectionManager(context);
		return INSTANCE;
	}

	public ConnectionManager(Context context) {
		mContext = context;
		engineConnect();
	}

	/**
	 * Order of setup: init device, create event, state and motion handles, allocate the two int
	 * pointers, connect, answer the challenge, enable cloud, then start polling, which needs the
	 * handles already created.
	 */
	private void engineConnect() {
		if (isEngineConnect == false) {
			isEngineConnect = true;
			Zennelor.IEE_EmoInitDevice(mContext);

			hEvent = edkJava.IEE_EmoEngineEventCreate();
			hEstate = edkJava.IEE_EmoStateCreate();
			hData = edkJava.IEE_MotionDataCreate();

			chargeLevel = edkJava.new_int_p();
			maxChargeLevel = edkJava.new_int_p();

			// The return code is only logged; setup continues whatever its value.
			engineconnect = edkJava.IEE_EngineConnect(Utilities.encryptArrayAppCode());
			Log.e(tag, "EngineConnect " + engineconnect);
			// answer the engine's security challenge
			double securityCode = edkJava.IEE_GetSecurityCode();
			// Only the log line depends on whether the checked code is accepted.
			double checkedSecurityCode = CustomerSecurity.zennelor_func(securityCode);
			if (edkJava.IEE_CheckSecurityCode(checkedSecurityCode) == edkJava.EDK_OK) {
				Log.e(tag, "engine success");
			}
			ElsClient.enableEngineCloud(mContext);
			// Starts the poll loop; the runnable reschedules itself and nothing in this class
			// removes it, so polling runs from here on.
			handlerLoop.postDelayed(runnable, timeLoop);
		}
	}

	public void setUpdateSignalListener(UpdateSignalInterface updateSignalListener) {
		this.updateSignalListener = updateSignalListener;
	}

	public void setUpdateBatteryInterface(UpdateBatteryInterface updateBatteryInterface) {
		this.updateBatteryInterface = updateBatteryInterface;
	}

	// - refresh headset list:
	public void refreshDevices() {
		// Rescans; getInsights and getEpocPlus read the results.
		Zennelor.IEE_RefreshScanDevice();
	}

	// - connect to Insight device
	public void connectToInsight(int position) {
		// Connects only when the scan found at least one Insight and no user is attached; position
		// indexes the list from getInsights. On success the two headset flags are set so that at
		// most one is true.
		int insightNumber = Zennelor.IEE_GetInsightDeviceCount();
		if (insightNumber != 0 && !lock) {
			if (Zennelor.IEE_ConnectInsightDevice(position)) {
				HeadsetUtils.isInsightConnected = true;
				HeadsetUtils.isEpocPlusConnected = false;
			}
		}
	}

	// - connect to EPOC device
	public void connectToEpocPlus(int position) {
		// Same rule as connectToInsight, with position indexing the list from getEpocPlus.
		int epocNumber = Zennelor.IEE_GetEpocPlusDeviceCount();
		if (epocNumber != 0 && !lock) {
			if (Zennelor.IEE_ConnectEpocPlusDevice(position, false)) {
				HeadsetUtils.isInsightConnected = false;
				HeadsetUtils.isEpocPlusConnected = true;
			}
		}
	}

	// - get scanned Insight device names:
	public List<String> getInsights() {
		// Returns an empty list when none are found; list order matches the positions that
		// connectToInsight accepts.
		int insightNumber = Zennelor.IEE_GetInsightDeviceCount();
		List<String> results = new ArrayList<String>();
		if (insightNumber > 0) {
			for (int i = 0; i < insightNumber; i++) {
				String insightName = Zennelor.IEE_GetInsightDeviceName(i);
				results.add(insightName);
			}
		}
		return results;
	}

	// - get scanned EPOC+ device names:
	public List<String> getEpocPlus() {
		// Empty when none are found; order matches the positions connectToEpocPlus takes.
		int epocNumber = Zennelor.IEE_GetEpocPlusDeviceCount();
		List<String> results = new ArrayList<String>();
		if (epocNumber > 0) {
			for (int i = 0; i < epocNumber; i++) {
				String epocName = Zennelor.IEE_GetEpocPlusDeviceName(i);
				results.add(epocName);
			}
		}
		return results;
	}

	/**
	 * Each tick posts one poll message and schedules the next tick timeLoop milliseconds later.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			handlerConnection.sendEmptyMessage(0);
			handlerLoop.postDelayed(this, timeLoop);
		}
	};

	Handler handlerConnection = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// One event is taken per tick, so a burst of events is worked through one per
				// poll.
				int state = edkJava.IEE_EngineGetNextEvent(hEvent);
				if (state == edkJava.EDK_OK) {
					IEE_Event_t eventType = edkJava
							.IEE_EmoEngineEventGetType(hEvent);
					if (eventType == IEE_Event_t.IEE_UserAdded) {
						HeadsetUtils.isHeadsetConnected = true;
						Log.e(tag, "User added");
						// Retry uploading data if failed in previous time
						RetryUploadData retryUpload = new RetryUploadData(
								mContext);

						isPlaySoundForLowBattery = true;
						// Blocks further connect calls until the matching user-removed event
						// clears it.
						lock = true;

						// enable data recording
						edkJava.IEE_DataAcquisitionEnable(0, true);
						if (HeadsetUtils.isInsightConnected) {
							// Needs mContext to be an Activity to reach the Application; another
							// Context type throws ClassCastException here.
							Pyze.connectDevice(
									((Activity) mContext).getApplication(),
									"Insight");
						} else if (HeadsetUtils.isEpocPlusConnected) {
							Pyze.connectDevice(
									((Activity) mContext).getApplication(),
									"EPOC+");
						}
						// Resume recording if it has been paused before
						if (Utilities.isRecording) {
							Log.e(tag, "Resume recording: "
									+ ElsClient.resumeRecording(UserDetails.userID));
						} else {
							// New-session path: createHeadset shows the dialog, then goes online
							// or offline through handlerSwap.
							isSessionHasRecord = false;
							createHeadset();
						}

					}
					// After the disconnect broadcast, exactly one of three branches runs:
					// neurofeedback broadcast, pause of an active recording, or stop plus offline
					// file save.
					if (eventType == IEE_Event_t.IEE_UserRemoved) {
						Log.e(tag, "User removed");
						isPlaySoundForLowBattery = false;
						HeadsetUtils.isHeadsetConnected = false;
						Intent intent = new Intent();
						intent.setAction("DisconnectHeadsetTags");
						mContext.sendBroadcast(intent);
						// Disconnect from Neurofeedback training if has
						if (Utilities.isNeurofeedbackTraining) {
							Intent intentDisconnectNeurofeedbackTraining = new Intent();
							intentDisconnectNeurofeedbackTraining
									.setAction("DisconnectNeurofeedbackTraining");
							mContext.sendBroadcast(intentDisconnectNeurofeedbackTraining);
						} else if (Utilities.isRecording) {
							Log.e(tag, "Pause recording: "
									+ ElsClient.pauseRecording(UserDetails.userID));
						} else {
							Log.e(tag, "Stop recording: "
									+ ElsClient.stopRecord(UserDetails.userID));
							Log.e(tag, "has record? " + isSessionHasRecord);
							createFileOffline();
						}
						
						// Array size follows the headset that was connected, so the flags must be
						// read here before they are cleared below; if neither flag is set the
						// previous array is kept.
						if (HeadsetUtils.isInsightConnected) {
							SignalData = new int[6];
						} else if (HeadsetUtils.isEpocPlusConnected) {
							SignalData = new int[16];
						}
						// set all the values be 0
						for (int i = 0; i < SignalData.length; i++) {
							SignalData[i] = 0;
						}
						// The listener gets all zeros so contact quality shows as lost.
						if (updateSignalListener != null)
							updateSignalListener.updateContactQuality(SignalData);
						HeadsetUtils.isInsightConnected = false;
						HeadsetUtils.isEpocPlusConnected = false;
						lock = false;
					}
					if (eventType == IEE_Event_t.IEE_EmoStateUpdated) {
						// Copies the event's state into the shared hEstate before any reads from
						// it.
						edkJava.IEE_EmoEngineEventGetEmoState(hEvent, hEstate);
						// get battery charge level
						edkJava.IS_GetBatteryChargeLevel(hEstate, chargeLevel,
								maxChargeLevel);

						// update battery level
						if (updateBatteryInterface != null)
							updateBatteryInterface
									.updateBattery(edkJava.int_p_value(chargeLevel));

						// The check runs 2 seconds later and reads chargeLevel at that moment, so
						// a newer update may have changed it; sound 7 plays when the level is 1 or
						// lower.
						if (isPlaySoundForLowBattery) {
							isPlaySoundForLowBattery = false;
							Handler handlers = new Handler();
							handlers.postDelayed(new Runnable() {

								@Override
								public void run() {
									if (edkJava.int_p_value(chargeLevel) <= 1) {
										Utilities.playSound(mContext, 7);
									}
								}
							}, 2 * 1000);
						}

						// Insight layout: indexes 0 to 4 hold Pz, T8, T7, AF4, AF3, and index 5 is
						// always 0. The call just below discards its result.
						if (HeadsetUtils.isInsightConnected) {
							IEE_InputChannels_t channelN = IEE_InputChannels_t.IEE_CHAN_AF3;
							edkJava.IS_GetContactQuality(hEstate, channelN);
							SignalData = new int[6];
							SignalData[0] = edkJava.IS_GetContactQuality(
									hEstate, IEE_InputChannels_t.IEE_CHAN_Pz)
									.swigValue();

							SignalData[1] = edkJava.IS_GetContactQuality(
									hEstate, IEE_InputChannels_t.IEE_CHAN_T8)
									.swigValue();

							SignalData[2] = edkJava.IS_GetContactQuality(
									hEstate, IEE_InputChannels_t.IEE_CHAN_T7)
									.swigValue();

							SignalData[3] = edkJava.IS_GetContactQuality(
									hEstate, IEE_InputChannels_t.IEE_CHAN_AF4)
									.swigValue();

							SignalData[4] = edkJava.IS_GetContactQuality(
									hEstate, IEE_InputChannels_t.IEE_CHAN_AF3)
									.swigValue();

							SignalData[5] = 0;
						} else if (HeadsetUtils.isEpocPlusConnected) {
							// EPOC+ layout by index: AF3, AF4, F7, F8, FC5, F3, F4, FC6, T7, T8,
							// CMS, DRL, P7, P8, O1, O2; listeners must read values by these
							// positions.
							SignalData = new int[16];
							for (int i = 0; i < SignalData.length; i++) {
								int index = i;
								switch (index) {
								case 0:
									IEE_InputChannels_t channelAF3 = IEE_InputChannels_t.IEE_CHAN_AF3;
									SignalData[i] = edkJava.IS_GetContactQuality(
											hEstate, channelAF3).swigValue();
									break;
								case 1:
									IEE_InputChannels_t channelAF4 = IEE_InputChannels_t.IEE_CHAN_AF4;
									SignalData[i] = edkJava.IS_GetContactQuality(
											hEstate, channelAF4).swigValue();
									break;
								case 2:
									IEE_InputChannels_t channelF7 = IEE_InputChannels_t.IEE_CHAN_F7;
									SignalData[i] = edkJava.IS_GetContactQuality(
											hEstate, channelF7).swigValue();
									break;
								case 3:
									IEE_InputChannels_t channelF8 = IEE_InputChannels_t.IEE_CHAN_F8;
									SignalData[i] = edkJava.IS_GetContactQuality(
											hEstate, channelF8).swigValue();
									break;
								case 4:
									IEE_InputChannels_t channelFC5 = IEE_InputChannels_t.IEE_CHAN_FC5;
									SignalData[i] = edkJava.IS_GetContactQuality(
											hEstate, channelFC5).swigValue();
									break;
								case 5:
									IEE_InputChannels_t channelF3 = IEE_InputChannels_t.IEE_CHAN_F3;
									SignalData[i] = edkJava.IS_GetContactQuality(
											hEstate, channelF3).swigValue();
									break;
								case 6:
									IEE_InputChannels_t channelF4 = IEE_InputChannels_t.IEE_CHAN_F4;
									SignalData[i] = edkJava.IS_GetContactQuality(
											hEstate, channelF4).swigValue();
									break;
								case 7:
									IEE_InputChannels_t channelFC6 = IEE_InputChannels_t.IEE_CHAN_FC6;
									SignalData[i] = edkJava.IS_GetContactQuality(
											hEstate, channelFC6).swigValue();
									break;
								case 8:
									IEE_InputChannels_t channelT7 = IEE_InputChannels_t.IEE_CHAN_T7;
									SignalData[i] = edkJava.IS_GetContactQuality(
											hEstate, channelT7).swigValue();
									break;
								case 9:
									IEE_InputChannels_t channelT8 = IEE_InputChannels_t.IEE_CHAN_T8;
									SignalData[i] = edkJava.IS_GetContactQuality(
											hEstate, channelT8).swigValue();
									break;
								case 10:
									IEE_InputChannels_t channelCMS = IEE_InputChannels_t.IEE_CHAN_CMS;
									SignalData[i] = edkJava.IS_GetContactQuality(
											hEstate, channelCMS).swigValue();
									break;
								case 11:
									IEE_InputChannels_t channelDRL = IEE_InputChannels_t.IEE_CHAN_DRL;
									SignalData[i] = edkJava.IS_GetContactQuality(
											hEstate, channelDRL).swigValue();
									break;
								case 12:
									IEE_InputChannels_t channelP7 = IEE_InputChannels_t.IEE_CHAN_P7;
									SignalData[i] = edkJava.IS_GetContactQuality(
											hEstate, channelP7).swigValue();
									break;
								case 13:
									IEE_InputChannels_t channelP8 = IEE_InputChannels_t.IEE_CHAN_P8;
									SignalData[i] = edkJava.IS_GetContactQuality(
											hEstate, channelP8).swigValue();
									break;
								case 14:
									IEE_InputChannels_t channelO1 = IEE_InputChannels_t.IEE_CHAN_O1;
									SignalData[i] = edkJava.IS_GetContactQuality(
											hEstate, channelO1).swigValue();
									break;
								case 15:
									IEE_InputChannels_t channelO2 = IEE_InputChannels_t.IEE_CHAN_O2;
									SignalData[i] = edkJava.IS_GetContactQuality(
											hEstate, channelO2).swigValue();
									break;

								default:
									break;
								}
							}
						}
						// Sent on every state update, so the listener sees fresh values at poll
						// rate.
						if (updateSignalListener != null)
							updateSignalListener.updateContactQuality(SignalData);
					}
				}
				break;

			default:
				break;
			}
		}

	};

	// CREATE HEADSET
	private void createHeadset() {
		// Shows the loading dialog first, then runs the network call off the calling thread; its
		// result picks online or offline session creation.
		handlerSwap.sendMessage(handlerSwap.obtainMessage(SHOW_DIALOG_SWAP));
		Thread th = new Thread() {
			public void run() {
				super.run();
				if (ElsClient.createHeadset(UserDetails.userID, 0) == ElsClient.EC_OK) {
					handlerSwap.sendMessage(handlerSwap
							.obtainMessage(CREATE_SESSION_ONLINE));
				} else {
					handlerSwap.sendMessage(handlerSwap
							.obtainMessage(CREATE_SESSION_OFFLINE));
				}
			};
		};
		th.start();

	}

	// CREATE SESSION ONLINE
	private void createSessionOnline(final int experimentID) {

		Thread thread = new Thread() {
			public void run() {
				super.run();
				String[] strArray = new String[1];
				// An empty sessionID means failure and routes to CREATE_SESSION_ONLINE_FAILED.
				// sessionID is written on this worker thread and later read on the handler thread
				// and in createFileOffline.
				sessionID = ElsClient.createSessionOnline(UserDetails.userID,
						experimentID, strArray);
				if (sessionID.equals("")) {
					handlerSwap
							.sendMessage(handlerSwap
									.obtainMessage(CREATE_SESSION_ONLINE_FAILED));
				} else {
					// Collection time is stamped only once a session exists.
					dateCollected = Utilities.getUTCTime();
					Log.e(tag, "sessionID online: " + sessionID);
					handlerSwap.sendMessage(handlerSwap
							.obtainMessage(START_RECORDING));
				}
			};
		};
		thread.start();

	}

	// CREATE SESSION OFFLINE
	private void createSessionOffline(final int experimentID) {
		Thread thread = new Thread() {
			public void run() {
				super.run();
				String[] strArray = new String[1];
				sessionID = ElsClient.createSessionOffline(UserDetails.userID,
						experimentID, strArray);
				// The offline path reports failure with the same code as online, so both show the
				// same toast.
				if (sessionID.equals("")) {
					handlerSwap
							.sendMessage(handlerSwap
									.obtainMessage(CREATE_SESSION_ONLINE_FAILED));
				} else {
					dateCollected = Utilities.getUTCTime();
					Log.e("sessionID offline: ", sessionID);
					handlerSwap.sendMessage(handlerSwap
							.obtainMessage(START_RECORDING));
				}
			};
		};
		thread.start();
	}
	

	// Handle create offline file
	private void createFileOffline() {
		// Makes at most four attempts: countRetry goes 0, 1, 2, 3, and at 4 the loop clears
		// sessionID and exits. An attempt counts whether the file is null or saving fails, and
		// attempts follow each other with no delay.
		fileOffline = null;
		countRetry = 0;
		isCreateOfflineSuccess = false;
		Thread thread = new Thread() {

			public void run() {
				while (!isCreateOfflineSuccess) {
					if (countRetry == 4) {
						sessionID = "";
						isCreateOfflineSuccess = true;
						break;
					}
					fileOffline = UserDetails
							.createOfflineFile(UserDetails.userID, sessionID);

					if (fileOffline != null) {
						Log.e(tag,
								"fileOffline: "
										+ fileOffline.getAbsolutePath()
												.toString());
						if (ElsClient.saveOfflineInfo(UserDetails.userID,
								fileOffline.getAbsolutePath().toString(),
								ConnectionManager.isSessionHasRecord) == ElsClient.EC_OK) {
							Log.e(tag, "save file ok");
							// upload file to server
							if (!RetryUploadData.isUploading) {
								RetryUploadData retry = new RetryUploadData(
										mContext);
							} else {
								// The path is built from sessionID, so this must come before
								// sessionID is cleared below. For example, user "42" and session
								// "abc" give <external storage>/MyZennelorApp/Temp/42_abc.txt.
								String fileName = UserDetails.userID + "_"
										+ sessionID + ".txt";
								File root = Environment
										.getExternalStorageDirectory();
								String virtualFilePath = root
										.getAbsolutePath() + "/MyZennelorApp/Temp/";
								String realFilePath = (virtualFilePath)
										+ fileName;
								RetryUploadData
										.addNewFileToBuffer(fileName, realFilePath);
							}
							// Cleared only after the file name above is built, since that name
							// uses it.
							sessionID = "";
							isCreateOfflineSuccess = true;

						} else {
							Log.e(tag, "save file error");
						}
					}
					countRetry++;
				}

			}
		};
		thread.start();

	}

	/**
	 * Runs on the thread that built the manager, so worker-thread results, toasts, dialogs and
	 * recording calls are handled there.
	 */
	private Handler handlerSwap = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case CREATE_SESSION_ONLINE:
				createSessionOnline(experimentID);
				break;
			case CREATE_SESSION_OFFLINE:
				createSessionOffline(experimentID);
				break;
			case CREATE_SESSION_ONLINE_FAILED:
				// Failure hides the dialog through another message and shows a toast; nothing
				// retries.
				handlerSwap
						.sendMessage(handlerSwap
								.obtainMessage(HIDE_DIALOG_SWAP));
				Toast.makeText(mContext,
						"Create new session failed! Please try again!",
						Toast.LENGTH_SHORT).show();
				break;
			case SHOW_DIALOG_SWAP:
				if (processDialog != null)
					processDialog.showDialogLoading("Preparing...");
				break;
			case HIDE_DIALOG_SWAP:
				if (processDialog != null)
					processDialog.hideDialog();
				break;
			case START_RECORDING:
				Log.e(tag, "Recording >>> start record: "
						+ ElsClient.startRecord(UserDetails.userID));
				// set marker index
				SWIGTYPE_p_int index = edkJava.new_int_p();

				ElsClient.markerActionDataStart(UserDetails.userID, "", index);
				Log.e(tag,
						"Index Marker Record Start: "
								+ edkJava.int_p_value(index));
				edkJava.delete_int_p(index);
				Handler handler = new Handler();

				// After 200 ms, a pending self-report for today's date is added to the new
				// session.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						// Add Likert
						String tmpLikertNameSaved = Utilities
								.getNameDataSelfReportForPendingUpload(
										mContext,
										UserDetails.userID,
										Utilities.getCurrewntDateToCheckSelfReport());
						int tmpLikertValueSaved = Utilities
								.getValueDataSelfReportForPendingUpload(
										mContext,
										UserDetails.userID,
										Utilities.getCurrewntDateToCheckSelfReport());
						// Pending only when both name and value have been set.
						if (tmpLikertNameSaved != ""
								&& tmpLikertValueSaved != 0) {
							Log.e(tag, "Saved Likert Name: "
									+ tmpLikertNameSaved);
							Log.e(tag, "Saved Likert Value: "
									+ tmpLikertValueSaved);
							Log.e(tag,
									"Add saved Likert:::: "
											+ ElsClient.addLikert(
													UserDetails.userID,
													sessionID,
													tmpLikertNameSaved,
													tmpLikertValueSaved));

							// Resets the stored report to empty and 0, and the skip count to 0, so
							// the same report is not added to a later session.
							Utilities
									.setDataSelfReportForPendingUpload(
											mContext,
											UserDetails.userID,
											Utilities
													.getCurrewntDateToCheckSelfReport(),
											"", 0);
							UserDetails.storeSkipNumberOfSelfCollectingData(
									mContext, UserDetails.userID, 0);

						}
					}
				}, 200);
				break;
			default:
				break;
			}
		}
	};
}
