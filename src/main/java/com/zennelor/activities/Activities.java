/*
 * Parses a JSON reply of activities into Activities objects with their tags and sorts them into
 * Home_Fragment's focus and stress lists. It also persists the full list with Java serialization
 * to a per-user file on external storage. handlejSonActivities rebuilds the shared static
 * activitiesList and then calls saveListActivities. loadListActivities reads the file back through
 * a stream limited to the expected classes, and parses Utilities.activitiesjSon instead when the
 * file is absent. The file holds an int count followed by that many serialized objects, so save
 * and load must keep that order.
 */
package com.zennelor.activities;

import android.os.Environment;
import android.util.Log;

import com.zennelor.home.Home_Fragment;
import com.zennelor.user.UserDetails;
import com.zennelor.utils.Utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activities implements Serializable {
	static String tag = "Activities";
	
	/**
	 * Shared by the whole process; handlejSonActivities clears and refills this same list, so any
	 * holder of the reference sees the new contents after each parse.
	 */
	static ArrayList<Activities> activitiesList = new ArrayList<Activities>();
	
	int activityID;
	String activityName = "";
	String activityDescription = "";
	String activityCreationDate = "";
	String activityModificationDate = "";
	String activityDetection = "";
	String activityDetectionLabel = "";
	/**
	 * Starts empty and stays empty when meta has an empty tags array, so getTagsList returns null
	 * only after setTagsList is given null.
	 */
	ArrayList<TagsOnActivity> tagsList =  new ArrayList<TagsOnActivity>();
	String activityImage = "";
	String activityImageV2 = "";
	String activityType = "";


	/**
	 * Each result needs id, name, description, creation_date, modification_date and meta. A
	 * missing key throws and the catch logs it; activities added before the failure stay in the
	 * lists, but the save step is skipped.
	 */
	public static void handlejSonActivities(String jSon) {
		try {
			// Clearing first makes a reparse replace the lists rather than append to them.
			activitiesList.clear();
			Home_Fragment.focusActivitiesList.clear();
			Home_Fragment.stressActivitiesList.clear();
			JSONObject jObj = null;
			JSONArray jArr = null;
			jObj = new JSONObject(jSon);        
			jArr =jObj.getJSONArray("results");
			if (jArr.length()!=0) {

				for (int i = 0; i < jArr.length(); i++) {	        			
					Activities data = new Activities();
					data.setActivityID(jArr.getJSONObject(i).getInt("id"));
					data.setActivityName(jArr.getJSONObject(i).getString("name"));
					data.setActivityDescription(jArr.getJSONObject(i).getString("description"));
					data.setActivityCreationDate(jArr.getJSONObject(i).getString("creation_date"));
					data.setActivityModificationDate(jArr.getJSONObject(i).getString("modification_date"));
					// meta is read as text and parsed again into its own object, which must hold
					// detection, detection_label, image, type and a tags array.
					JSONObject metaJson =new JSONObject(jArr.getJSONObject(i).getString("meta"));
					data.setActivityDetection(metaJson.getString("detection"));
					data.setActivityDetectionLabel(metaJson.getString("detection_label"));
					data.setActivityImage(metaJson.getString("image"));
					String linkImage = metaJson.getString("image");
					// Inserts "v2/" before the file name built from the id. For id 12,
					// ".../img/12.jpg" becomes ".../img/v2/12.jpg"; a link that does not contain
					// "12.jpg" is kept unchanged.
					String linkImageV2 = linkImage.replace(data.getActivityID()+".jpg", "v2/"+data.getActivityID()+".jpg");
					data.setActivityImageV2(linkImageV2);
					data.setActivityType(metaJson.getString("type"));

	        		// PARSING TAGS Of Activities
	        		JSONArray tagsArray = metaJson.getJSONArray("tags");
	        		if (tagsArray.length()!=0) {
	        			ArrayList<TagsOnActivity> tagsList = new ArrayList<TagsOnActivity>();
	        			for (int j=0; j<tagsArray.length(); j++) {
	        				TagsOnActivity tagsOnActivity = new TagsOnActivity();
	        				tagsOnActivity.setTagID(tagsArray.getJSONObject(j).getInt("id"));
	        				tagsOnActivity.setTagName(tagsArray.getJSONObject(j).getString("tag"));
	        				tagsOnActivity.setTagDescription(tagsArray.getJSONObject(j).getString("description"));
	        				tagsList.add(tagsOnActivity);
	        			}
	        			data.setTagsList(tagsList);
	        		}
	        		// END / PARSING
	        		activitiesList.add(data);
					// Only the exact values "focus" and "stress" feed Home_Fragment's lists; any
					// other value, including other letter case, leaves the activity only in
					// activitiesList.
					if (data.getActivityDetection().equals("focus")){
						Home_Fragment.focusActivitiesList.add(data);
					} else if (data.getActivityDetection().equals("stress")) {
						Home_Fragment.stressActivitiesList.add(data);
					}
				}
			}
			// Also runs when results is empty, so an empty reply overwrites the saved file with a
			// count of zero.
			saveListActivities(activitiesList);
		} catch (Exception e) {
			Log.e(tag, "Err: "+e.toString());
		}
	}

	public ArrayList<TagsOnActivity> getTagsList() {
		return tagsList;
	}

	public void setTagsList(ArrayList<TagsOnActivity> tagsOnList) {
		this.tagsList = tagsOnList;
	}

	public int getActivityID() {
		return activityID;
	}

	public void setActivityID(int activityID) {
		this.activityID = activityID;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getActivityDescription() {
		return activityDescription;
	}

	public void setActivityDescription(String activityDescription) {
		this.activityDescription = activityDescription;
	}

	public String getActivityCreationDate() {
		return activityCreationDate;
	}

	public void setActivityCreationDate(String activityCreationDate) {
		this.activityCreationDate = activityCreationDate;
	}

	public String getActivityModificationDate() {
		return activityModificationDate;
	}

	public void setActivityModificationDate(String activityModificationDate) {
		this.activityModificationDate = activityModificationDate;
	}

	public String getActivityDetection() {
		return activityDetection;
	}

	public void setActivityDetection(String activityDetection) {
		this.activityDetection = activityDetection;
	}

	public String getActivityDetectionLabel() {
		return activityDetectionLabel;
	}

	public void setActivityDetectionLabel(String activityDetectionLabel) {
		this.activityDetectionLabel = activityDetectionLabel;
	}

	public String getActivityImage() {
		return activityImage;
	}

	public void setActivityImage(String activityImage) {
		this.activityImage = activityImage;
	}

	public String getActivityImageV2() {
		return activityImageV2;
	}

	public void setActivityImageV2(String activityImageV2) {
		this.activityImageV2 = activityImageV2;
	}

	public String getActivityType() {
		return activityType;
	}

	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}




	/**
	 * Writes the size as an int and then each activity, with its tags, to <external
	 * storage>/MyZennelorApp/Data/Activity/<userID>.dat. The directory is not created here. Any
	 * exception is dropped, which can leave no file or a partly written one.
	 */
	public static void saveListActivities(ArrayList<Activities> listExperiment) {
		try {
			File root = Environment.getExternalStorageDirectory();
			String path = root.getAbsolutePath()+ "/MyZennelorApp/Data/Activity/";
			FileOutputStream fileOutput = new FileOutputStream(path+UserDetails.userID+".dat");
			try {
			ObjectOutputStream objectOutput = new ObjectOutputStream(fileOutput);
			objectOutput.writeInt(listExperiment.size());
			for (Activities r:listExperiment) {
				objectOutput.writeObject(r);
			}
			objectOutput.close();
			} finally {
				fileOutput.close();
			}
		} catch (Exception e) {
		}
	}


	/**
	 * Clears the given list first. When the file is absent, handlejSonActivities fills
	 * activitiesList and saves it, so the given list stays empty unless it is activitiesList
	 * itself. A read error is dropped and keeps the objects read before it.
	 */
	public static void loadListActivities(ArrayList<Activities> listExperiment) {
		try {	
			listExperiment.clear();
			File root = Environment.getExternalStorageDirectory();
			String path = root.getAbsolutePath()+ "/MyZennelorApp/Data/Activity/";
			File f = new File(path+UserDetails.userID+".dat");
			if (!f.exists()) {
				handlejSonActivities(Utilities.activitiesjSon);
			} else {
				FileInputStream fileInput = new FileInputStream(f);
				try {
				ObjectInputStream objectInput = openActivityStream(fileInput);
				// If the count is larger than the number of stored objects, readObject throws; the
				// outer catch then keeps only the objects already added.
				int count = objectInput.readInt();
	        	if (count!= 0) {
					for (int c=0; c<count; c++) {
						listExperiment.add((Activities)objectInput.readObject());
					}
				}
				objectInput.close();
				} finally {
					fileInput.close();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Resolves only Activities, TagsOnActivity and ArrayList. Any other class named in the stream
	 * raises InvalidClassException before super.resolveClass loads it, and the load then ends in
	 * loadListActivities's catch.
	 */
	private static ObjectInputStream openActivityStream(InputStream in) throws IOException {
		return new ObjectInputStream(in) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				String name = desc.getName();
				if (!name.equals(Activities.class.getName())
						&& !name.equals(TagsOnActivity.class.getName())
						&& !name.equals(ArrayList.class.getName())) {
					throw new InvalidClassException(name, "Unexpected class in activity data");
				}
				return super.resolveClass(desc);
			}
		};
	}


}
