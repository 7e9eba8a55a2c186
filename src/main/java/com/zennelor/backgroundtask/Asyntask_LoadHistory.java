/*
 * Fetches one page of the user's session history on a background thread and turns each shown score
 * entry into an Object_History_Item. For each shown entry it also removes the matching offline
 * copy from the local database. doInBackground takes page number and page size, replaces bare NaN
 * values with null, and parses each session in its own try block, walking its activityScores from
 * last to first. All marker versions share one loop: version 3.0 rows take their tags and times
 * from each entry's marker, while other versions reuse the session's tags and collection date. It
 * returns null when the reply is empty or lacks "results".
 */
package com.zennelor.backgroundtask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zennelor.databaseoffline.DatabaseOffline;
import com.zennelor.home.Object_History_Item;
import com.zennelor.user.UserDetails;
import com.zennelor.utils.ElsClient;
import com.zennelor.utils.Utilities;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Asyntask_LoadHistory extends AsyncTask<Integer, Void, ArrayList<Object_History_Item>> {
	String tag = "Asyntask_LoadHistory";
	
	JSONObject jObj;
	JSONArray jArr;
	int page_number;
	int page_size;
	ArrayList<Object_History_Item> arrObjectHistoryItem = new ArrayList<Object_History_Item>();
	Object_History_Item object_history_item;
	Context mContext;
	
	/**
	 * The context is used only to open DatabaseOffline, once for each shown row, so it must stay
	 * usable until doInBackground ends.
	 */
	public Asyntask_LoadHistory(Context context) {
		this.mContext = context;
	}
	
	@Override
	protected ArrayList<Object_History_Item> doInBackground(Integer... params) {		
		// params[0] is the page number and params[1] the page size; passing fewer than two values
		// throws ArrayIndexOutOfBoundsException.
		page_number = params[0];
		page_size = params[1];
		String jsonResult = ElsClient.getListHistory(UserDetails.userID, page_number, page_size, ElsClient.mAlias, ElsClient.PROTOCOL);
		jsonResult = jsonResult.replaceAll("([:\\[,]\\s*)NaN(?=\\s*[,}\\]])", "$1null");
		if (!jsonResult.equals("")&&jsonResult.contains("results")) {
			// A malformed session is logged and skipped, and parsing goes on with the next one.
			try {
				jObj = new JSONObject(jsonResult);
				jArr = jObj.getJSONArray("results");
				for (int i =0; i<jArr.length(); i++) {
					try {
					JSONObject historyObj = jArr.getJSONObject(i);
					// Convert UTC To Date
					String date_time = historyObj.getString("collection_date");
					
					String dateCollection = date_time;
					
					date_time = Utilities.convertUTCToDateInHome(date_time);
					new StringTokenizer(date_time, ".");
					String name = historyObj.getString("experiment_name");
					String sessionID = historyObj.getString("session_guid");
					JSONArray Tags = historyObj.getJSONArray("tags");
					// Same gate as the tag-filtered task: untagged sessions with marker_version
					// "2.0" are skipped, and all others are parsed.
					if (Tags.length()!=0 || !historyObj.getString("marker_version").equals("2.0")) {
						ArrayList<String> arrayTags = new ArrayList<String>();
						for (int j=0; j<Tags.length(); j++) {
							JSONObject tagObj = Tags.getJSONObject(j);
							arrayTags.add(tagObj.getString("description"));
						}
						JSONObject jsonObj = new JSONObject(historyObj.getString("report_json"));
						boolean isContainKey = jsonObj.has("activityScores");
						if (isContainKey) {
							JSONArray jsonArray = jsonObj.getJSONArray("activityScores");
							if (jsonArray.length()!=0) {
								// Every version walks all score entries. A non-3.0 session with
								// three entries therefore gives three rows sharing the session's
								// tags and date.
								for (int k=jsonArray.length()-1; k>=0; k--) {
									// An entry is shown when it has no detection_status or when
									// any status is at or above
									// Utilities.THRESHOLD_DISABLE_DETECT. An entry that fails this
									// is skipped and never touches the offline database.
									JSONObject j = jsonArray.getJSONObject(k);
									if (j.has("marker"))
										j.getJSONObject("marker").getString("name");
									// Handle for Detection Status: show only when some detection is enabled
									if (!j.has("detection_status") ||
											j.getJSONObject("detection_status").getInt("engagement") >= Utilities.THRESHOLD_DISABLE_DETECT ||
											j.getJSONObject("detection_status").getInt("valence") >= Utilities.THRESHOLD_DISABLE_DETECT ||
											j.getJSONObject("detection_status").getInt("meditation") >= Utilities.THRESHOLD_DISABLE_DETECT ||
											j.getJSONObject("detection_status").getInt("frustration") >= Utilities.THRESHOLD_DISABLE_DETECT ||
											j.getJSONObject("detection_status").getInt("focus") >= Utilities.THRESHOLD_DISABLE_DETECT ||
											j.getJSONObject("detection_status").getInt("excitement") >= Utilities.THRESHOLD_DISABLE_DETECT) {
										// SHOW
										object_history_item = new Object_History_Item();
										object_history_item.setMarkerVersion(historyObj.getString("marker_version"));
										object_history_item.setEngagementScore(j.getInt("engagement"));
										if (j.has("focus"))
											object_history_item.setFocusScore(j.getInt("focus"));
										else object_history_item.setFocusScore(0);
										object_history_item.setInterestScore(j.getInt("valence"));
										object_history_item.setRelaxationScore(j.getInt("meditation"));
										object_history_item.setStressScore(j.getInt("frustration"));
										object_history_item.setExcitementScore(j.getInt("excitement"));
										String strDuration = Utilities.convertTimeRecording(j.getInt("duration"));
										// Only 3.0 entries need a marker with name, start_time,
										// end_time and sample range. A missing key throws and
										// drops the session's remaining entries, while rows added
										// before it stay.
										if (historyObj.getString("marker_version").equals("3.0")) {
											ArrayList<String> arrayTagss = new ArrayList<String>();
											String nameObj = j.getJSONObject("marker").getString("name");

											// Skip neurofeedback actions whose own detection is disabled
											if (j.has("detection_status") && ((nameObj.equals("neurofeedback-focus") &&
													j.getJSONObject("detection_status").getInt("focus") < Utilities.THRESHOLD_DISABLE_DETECT) ||
													(nameObj.equals("neurofeedback-meditation") &&
															j.getJSONObject("detection_status").getInt("meditation") < Utilities.THRESHOLD_DISABLE_DETECT))) {
												// Moves to the next entry before the row is added
												// and before the offline check, so the offline copy
												// of a skipped neurofeedback action is kept.
												continue;
											}
											String[] parts = nameObj.split(",");
											for (int l=0; l<parts.length; l++) {
												// The marker name parts are stored as tags exactly
												// as they appear.
												arrayTagss.add(parts[l]);
											}
											// date_time and dateCollection are overwritten for
											// each 3.0 entry, so the title and date set below come
											// from the marker's start_time. Rows of other versions
											// keep the session's collection_date.
											date_time = Utilities.convertUTCToDateInHome(j.getJSONObject("marker").getString("start_time"));
											object_history_item.setArrTags(arrayTagss);
											object_history_item.setAction(j.getJSONObject("marker").getString("name"));
											object_history_item.setStartTime(j.getJSONObject("marker").getString("start_time"));
											dateCollection = j.getJSONObject("marker").getString("start_time");

											object_history_item.setEndTime(j.getJSONObject("marker").getString("end_time"));
											object_history_item.setStartSample(j.getJSONObject("marker").getInt("start_sample"));
											object_history_item.setEndSample(j.getJSONObject("marker").getInt("end_sample"));
										} else {
											object_history_item.setArrTags(arrayTags);
										}
										object_history_item.setTv_title(date_time);
										object_history_item.setDateRecord(Utilities.convertStringToDate(dateCollection));
										object_history_item.setTv_time(strDuration);
										object_history_item.setName(name);
										object_history_item.setSessionID(sessionID);
										arrObjectHistoryItem.add(object_history_item);
										// Check database in offline, if this action or session is exist then remove it
										DatabaseOffline databaseOffline = new DatabaseOffline(mContext);
										databaseOffline.openDatabase("Database"+UserDetails.userID);
										if (historyObj.getString("marker_version").equals("3.0")) {
											if (databaseOffline.checkIfActionIsExisted("Database"+UserDetails.userID, sessionID, j.getJSONObject("marker").getInt("start_sample"), j.getJSONObject("marker").getInt("end_sample"))) {
												databaseOffline.deleteSessionAction("Database"+UserDetails.userID, sessionID, j.getJSONObject("marker").getInt("start_sample"), j.getJSONObject("marker").getInt("end_sample"));
											}
										} else if (databaseOffline.checkIfSessionIsExisted("Database"+UserDetails.userID, sessionID)) {
											databaseOffline.deleteSession("Database"+UserDetails.userID, sessionID);
										}
										databaseOffline.closeDatabase();
									}
								}
							}
						}
					}
					} catch (JSONException e) {
						Log.e(tag, "Err: "+e.toString());
					}
				}
			} catch (JSONException e) {
				Log.e(tag, "Err: "+e.toString());
			}
			// If the page JSON itself fails to parse, this is the list of rows gathered so far,
			// possibly empty, and never null.
			return arrObjectHistoryItem;
		}
		else
			return null;
	}
	
	
	@Override
	protected void onPostExecute(ArrayList<Object_History_Item> result) {
		super.onPostExecute(result);
	}
	
}
