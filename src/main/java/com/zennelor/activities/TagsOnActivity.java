package com.zennelor.activities;

import java.io.Serializable;

/**
 * One tag of an activity, as read from the activity's "meta" tags. Saved with its Activities
 * entry, so it holds only primitive and String fields (the stream filter in Activities resolves no
 * other class).
 */
public class TagsOnActivity implements Serializable {
	int tagID;
	String tagName = "";
	String tagDescription = "";

	public void setTagID(int tagID) {
		this.tagID = tagID;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	/**
	 * The readable label, e.g. "Nature walk"; ActivityTags preselects it.
	 */
	public String getTagDescription() {
		return tagDescription;
	}

	public void setTagDescription(String tagDescription) {
		this.tagDescription = tagDescription;
	}
}
