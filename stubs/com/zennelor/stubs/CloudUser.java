/*
 * Stand-in for the cloud part of the native library "edk": one account of the cloud with its
 * profile, demographic attributes, licence acceptance and joined protocols, and the JSON the cloud
 * answers about it (user detail, licence agreement).
 */
package com.zennelor.stubs;

import com.zennelor.user.demographics.DemographicsData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

final class CloudUser {
    final int id;
    String username;
    String password;
    String firstName = "";
    String lastName = "";
    String email = "";
    /** M, F or U. */
    String sex = "U";
    /** yyyy-MM-dd. */
    String dateOfBirth;
    String city = "";
    String state = "";
    String country = "";
    String iso = "";
    /** Demographic attribute id -> value. */
    final Map<Integer, String> attributes = new LinkedHashMap<>();
    boolean licenseAccepted;
    final Set<Integer> protocols = new HashSet<>();
    /** Tag uses reported with EC_UpdateTags, on top of the uses counted from recordings. */
    final Map<String, Integer> reportedTagUses = new LinkedHashMap<>();

    CloudUser(int id, String username, String password, String dateOfBirth) {
        this.id = id;
        this.username = username;
        this.password = password;
        this.dateOfBirth = dateOfBirth;
    }

    int age() {
        return Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(dateOfBirth.substring(0, 4));
    }

    /**
     * "1990-1-1" or "1990-01-01" -> "1990-01-01"; null when it is not a date of a living person.
     */
    static String normalizeDate(String date) {
        if (date == null)
            return null;
        String[] parts = date.trim().split("-");
        if (parts.length != 3)
            return null;
        try {
            int y = Integer.parseInt(parts[0]);
            int m = Integer.parseInt(parts[1]);
            int d = Integer.parseInt(parts[2]);
            int thisYear = Calendar.getInstance().get(Calendar.YEAR);
            if (y < 1900 || y > thisYear || m < 1 || m > 12 || d < 1 || d > 31)
                return null;
            return String.format("%04d-%02d-%02d", y, m, d);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** M, F or U from what the app sends. */
    static String normalizeSex(String sex) {
        return "M".equals(sex) || "F".equals(sex) ? sex : "U";
    }

    /** Attribute names as the cloud has them; the ids are the ones the app's DemographicsData holds. */
    static String attributeName(int attributeId) {
        if (attributeId == DemographicsData.handednessDemographicID)
            return "Handedness";
        if (attributeId == DemographicsData.languageDemographicID)
            return "Language Count";
        if (attributeId == DemographicsData.musicalDemographicID)
            return "Musical skills";
        if (attributeId == DemographicsData.educationDemographicID)
            return "Education";
        if (attributeId == DemographicsData.occupationDemographicID)
            return "Profession";
        return "Attribute " + attributeId;
    }

    JSONObject detailJson() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("id", id);
        o.put("oidc_user", new JSONObject().put("username", username));
        o.put("user", new JSONObject().put("first_name", firstName).put("last_name", lastName).put("email", email));
        o.put("brain_bias", JSONObject.NULL);
        o.put("resident_country", country.isEmpty() ? JSONObject.NULL
                : new JSONObject().put("name", country).put("iso", iso));
        o.put("state", state);
        o.put("city", city);
        o.put("photo_url", "");
        o.put("date_of_birth", dateOfBirth);
        o.put("sex", sex);
        JSONArray attr = new JSONArray();
        for (Map.Entry<Integer, String> e : attributes.entrySet())
            attr.put(new JSONObject().put("id", e.getKey()).put("name", attributeName(e.getKey())).put("value", e.getValue()));
        o.put("attributes", attr);
        o.put("country", country.isEmpty() ? JSONObject.NULL : new JSONObject().put("name", country));
        return o;
    }

    /** The service has no licence document of its own to link, so license_url is empty. */
    JSONObject licenseJson() throws JSONException {
        return new JSONObject().put("license_url", "").put("accepted", licenseAccepted);
    }
}
