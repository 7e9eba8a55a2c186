package com.zennelor.comparison;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnScrollChangedListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import com.zennelor.home.OnScrollChangedInterface;
import com.zennelor.home.ViewPager_HomeScreen;
import com.zennelor.insightapp.R;
import com.zennelor.sessiondetails.RetryUploadData;
import com.zennelor.user.UserDetails;
import com.zennelor.utils.ElsClient;
import com.zennelor.utils.Utilities;
import com.zennelor.widget.CustomScrollViewForComparison;
import com.zennelor.widget.Fonts.MontserratLightTextView;
import com.zennelor.widget.ProcessDialog;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_PieChart_Compare extends Activity implements
		OnClickListener, OnScrollChangedInterface {

	String tag = "PieChart_Compare";
	RelativeLayout rl_piechart_topbar;
	CustomScrollViewForComparison sv_piechart;
	boolean isScrollDown;

	/**
	 * Reads histogram.<type>.histogram as an object path. A missing key or a wrong type lands in
	 * the catch before the loop, so the result is then empty.
	 */
	private ArrayList<Float> getHistogram(JSONObject reportObj, String type) {
		ArrayList<Float> tempArray = new ArrayList<Float>();
		try {
			if (!reportObj.has("histogram"))
				return tempArray;

			JSONArray engagementHistogram = reportObj
					.getJSONObject("histogram").getJSONObject(type)
					.getJSONArray("histogram");

			if (engagementHistogram.length() == 0)
				return tempArray;

			for (int i = 0; i < engagementHistogram.length(); i++) {
				// optInt turns non-numeric entries into 0 instead of throwing.
				tempArray.add((float) engagementHistogram.optInt(i));
			}
		} catch (Exception e) {
			Log.e(tag, "Err get histogram: " + e.toString());
		}
		return tempArray;
	}

	/**
	 * Unlike getHistogram, "histogram" here is an array holding one entry per record, picked by
	 * indexRecord. An out-of-range index gives an empty list.
	 */
	private ArrayList<Float> getHistogramRecent(JSONObject reportObj,
			String type, int indexRecord) {
		ArrayList<Float> tempArray = new ArrayList<Float>();
		try {
			if (!reportObj.has("histogram"))
				return tempArray;

			JSONArray engagementHistogram = reportObj.getJSONArray("histogram")
					.getJSONObject(indexRecord).getJSONObject(type)
					.getJSONArray("histogram");

			if (engagementHistogram.length() == 0)
				return tempArray;

			for (int i = 0; i < engagementHistogram.length(); i++) {
				tempArray.add((float) engagementHistogram.optInt(i));
			}
		} catch (Exception e) {
			Log.e(tag, "Err get histogram Recent: " + e.toString());
		}
		return tempArray;
	}

	/**
	 * Bins 0-5 count as low, 6-11 as medium and 12 onward as high, returned as {high, medium, low}
	 * percentages. For example, a total of 20 with 5 in bins 12+ gives temp[0] = 25.0. An all-zero
	 * histogram gives NaN in every slot, because the sums are divided as floats.
	 */
	private float[] getPieChartScoreFromHisto(ArrayList<Float> listRaw) {
		// level: High Intensity, Medium Intensity, Low Intensity
		float[] temp = { 0, 0, 0 };
		if (listRaw == null || listRaw.size() == 0)
			return temp;

		int numSum = 0, numSum_0_5 = 0, numSum_6_11 = 0, numSum_12_15 = 0;

		for (int i = 0; i < listRaw.size(); i++) {
			// Compound assignment narrows each Float back to int, which keeps the counts exact
			// because the entries come from optInt.
			numSum += listRaw.get(i);
			if (i <= 5) {
				numSum_0_5 += listRaw.get(i);
			} else if (i >= 6 && i <= 11) {
				numSum_6_11 += listRaw.get(i);
			} else {
				numSum_12_15 += listRaw.get(i);
			}
		}
		temp[0] = numSum_12_15 * 100.0F / numSum;
		temp[1] = numSum_6_11 * 100.0F / numSum;
		temp[2] = numSum_0_5 * 100.0F / numSum;

		return temp;
	}

	/**
	 * Formats seconds as zero-padded hh:mm:ss. For example, 3725 gives "01:02:05". Hours of 100 or
	 * more print in full.
	 */
	private String getDuration(int duration) {
		int seconds, minutes, hours;
		String second, minute, hour;

		hours = duration / 3600;
		minutes = (duration - hours * 3600) / (60);
		seconds = duration - hours * 3600 - minutes * 60;

		if (seconds < 10)
			second = "0" + seconds;
		else
			second = "" + seconds;
		if (minutes < 10)
			minute = "0" + minutes;
		else
			minute = "" + minutes;
		if (hours < 10)
			hour = "0" + hours;
		else
			hour = "" + hours;
		return hour + ":" + minute + ":" + second;
	}

	ProcessDialog processDialog;
	private Handler handlerDelete;
	String actionName;
	int startIndex, endIndex;

	private void dialogConfirmDelete(final String markerVersion,
			final String sessionId) {
		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_requirement);

		// The button ids do not match their roles. btnOk is labelled CANCEL and only dismisses,
		// while btnSettings is labelled DELETE and runs the deletion.
		Button btnDelete = (Button) dialog.findViewById(R.id.btnOk);
		Button btnCancel = (Button) dialog.findViewById(R.id.btnSettings);
		btnCancel.setText("DELETE");
		btnDelete.setText("CANCEL");

		MontserratLightTextView tvNotice = (MontserratLightTextView) dialog.findViewById(R.id.tvNotice);
		tvNotice.setText("Are you sure you want to delete?");

		btnDelete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

				if (processDialog != null) {
					processDialog.showDialogLoading("Deleting...");
				}

				// The network delete runs off the UI thread, and its result goes back through
				// handlerDelete: message 0 on EC_OK, 1 otherwise.
				new Thread() {
					public void run() {
						super.run();

						int temp;
						// Only marker version "3.0" deletes a range, using actionName, startIndex
						// and endIndex, which must be set before this dialog is shown.
						if (markerVersion.equals("3.0")) {
							temp = ElsClient.deleteRecordingVer3(
									UserDetails.userID, sessionId, 1001,
									actionName, startIndex, endIndex);
						} else {
							temp = ElsClient.deleteRecordingVer2(
									UserDetails.userID, sessionId);
						}

						if (temp == ElsClient.EC_OK) {
							handlerDelete.sendMessage(handlerDelete
									.obtainMessage(0));
						} else {
							handlerDelete.sendMessage(handlerDelete
									.obtainMessage(1));
						}

					}
				}.start();

			}
		});
		dialog.show();
	}

	public void broadcastDeleteFromCompare() {
		Intent intent = new Intent();

		// The action strings in these broadcasts must match the ones the receivers register for.
		intent.setAction("deleteRecordFromCompare");
		this.sendBroadcast(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On every resume, CSV chunk files are removed. The folder is created first so the delete
		// always has a directory to work on.
		File root = Environment.getExternalStorageDirectory();

		String path = root.getAbsolutePath() + "/MyZennelorApp/Chunks/";
		File historyFolder = new File(path);
		if (!historyFolder.exists())
			historyFolder.mkdirs();
		Utilities.deleteCSVFiles(historyFolder);
	}

	public void broadcastIsHistoryEmpty(boolean isHistoryEmpty) {
		Intent intent = new Intent();

		intent.setAction("isHistoryEmpty");
		intent.putExtra("isHistoryEmpty", isHistoryEmpty);
		this.sendBroadcast(intent);
	}

	// ---------------------- Logout ---------------------------
	Handler handlersLogout;
	private Handler handlerLogout;

	private void dialogConfirmToLogout() {
		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_requirement);

		Button btnDelete = (Button) dialog.findViewById(R.id.btnOk);
		Button btnCancel = (Button) dialog.findViewById(R.id.btnSettings);
		btnCancel.setText("Cancel");
		btnDelete.setText("Log out");

		MontserratLightTextView tvNotice = (MontserratLightTextView) dialog.findViewById(R.id.tvNotice);
		tvNotice.setText("Are you sure you want to log out?");

		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// btnDelete is the "Log out" button here.
		btnDelete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

				if (RetryUploadData.isUploading) {
					// Message 1 is sent before cancelling, and message 0 is sent only once the
					// upload has stopped.
					handlerLogout.sendMessage(handlerLogout.obtainMessage(1));
					int temp = ElsClient.cancelUploadData(UserDetails.userID);
					Log.e(tag, "Cancel Upload: " + temp);

					// Poll until the retrying upload has stopped before logging out
					handlersLogout.postDelayed(new Runnable() {

						@Override
						public void run() {
							if (!RetryUploadData.isUploading) {
								handlerLogout.sendMessage(handlerLogout
										.obtainMessage(0));
							} else {
								Log.e(tag, "waiting for terminate retrying upload");
								// Polls once a second for as long as the upload flag stays set.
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

	// ---------------------- End Logout --------------------------

	@Override
	public void onScrollDown() {
		isScrollDown = true;
		// Posting defers the lookup until the scroll view has been laid out. Each call registers
		// one more listener on the observer.
		sv_piechart.post(new Runnable() {

			@Override
			public void run() {
				ViewTreeObserver twoTVObserver = sv_piechart
						.getViewTreeObserver();
				twoTVObserver
						.addOnScrollChangedListener(new OnScrollChangedListener() {

							@Override
							public void onScrollChanged() {
								if (!ViewPager_HomeScreen.isOnPageScroll) {
									// The top bar reappears only while scrolling down, once the
									// scroll is within half of the bar's height, and never while
									// the pager is moving between pages.
									if (rl_piechart_topbar.getVisibility() != View.VISIBLE
											&& isScrollDown
											&& sv_piechart.getScrollY() <= rl_piechart_topbar
													.getHeight() / 2) {
										rl_piechart_topbar
												.setVisibility(View.VISIBLE);
									}
								}
							}
						});
			}
		});
	}

	@Override
	public void onScrollUp() {
		isScrollDown = false;
		if (!ViewPager_HomeScreen.isOnPageScroll) {
			sv_piechart.post(new Runnable() {

				@Override
				public void run() {
					ViewTreeObserver twoTVObserver = sv_piechart
							.getViewTreeObserver();
					twoTVObserver
							.addOnScrollChangedListener(new OnScrollChangedListener() {
								@Override
								public void onScrollChanged() {
									if (!ViewPager_HomeScreen.isOnPageScroll) {
										// The reverse of onScrollDown: the bar hides when
										// scrolling up past half of its height.
										if (!isScrollDown
												&& rl_piechart_topbar
														.getVisibility() == View.VISIBLE
												&& sv_piechart.getScrollY() > rl_piechart_topbar
														.getHeight() / 2) {
											rl_piechart_topbar
													.setVisibility(View.GONE);
										}
									}
								}
							});
				}
			});
		}
	}
}
