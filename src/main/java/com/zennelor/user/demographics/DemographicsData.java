package com.zennelor.user.demographics;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Demographics of the profile screen. The static part holds the picker lists, the country names
 * with their ISO codes and the cloud's attribute ids of the five demographic attributes (which
 * differ between the development and the production server). An instance is one attribute to
 * send: its id and its value.
 */
public class DemographicsData {

    /**
     * Picker lists. The profile screen sends "Left" and "Right" as they are and turns the three
     * language labels into the codes "1", "2" and "3", so those labels must stay as written.
     */
    public static String[] handednessData = {"Left", "Right", "Ambidextrous"};
    public static String[] languageData = {"Native language only", "Bilingual", "Multilingual"};
    public static String[] musicData = {"None", "Beginner", "Intermediate", "Advanced", "Professional"};
    public static String[] eduData = {"Primary school", "Secondary school", "Vocational training",
            "Bachelor's degree", "Master's degree", "Doctorate"};
    public static String[] occupationData = {"Student", "Employed", "Self-employed", "Unemployed",
            "Homemaker", "Retired", "Other"};

    /**
     * Country names in English, sorted, and each name's ISO 3166 two-letter code. Both are filled
     * by addCountries from the same source, so every name in countryData is a key of countries.
     */
    public static String[] countryData = new String[0];
    public static Map<String, String> countries = new TreeMap<String, String>();

    /**
     * Attribute ids on the cloud of "Handedness", "Language Count", "Musical skills", "Education"
     * and "Profession". They stay 0 until one of the setDemographicIDs methods runs.
     */
    public static int handednessDemographicID;
    public static int languageDemographicID;
    public static int musicalDemographicID;
    public static int educationDemographicID;
    public static int occupationDemographicID;

    int id;
    String attName = "";

    /**
     * Fills countries and countryData from the country codes Java knows. Calling it again gives
     * the same content.
     */
    public static void addCountries() {
        countries.clear();
        for (String iso : Locale.getISOCountries()) {
            String name = new Locale("", iso).getDisplayCountry(Locale.ENGLISH);
            // A code without a name of its own is shown as the code itself and is left out.
            if (!name.equals("") && !name.equals(iso)) {
                countries.put(name, iso);
            }
        }
        countryData = countries.keySet().toArray(new String[countries.size()]);
    }

    /**
     * Attribute ids of the development server.
     */
    public static void setDemographicIDsDev() {
        handednessDemographicID = 21;
        languageDemographicID = 22;
        musicalDemographicID = 23;
        educationDemographicID = 24;
        occupationDemographicID = 25;
    }

    /**
     * Attribute ids of the production server.
     */
    public static void setDemographicIDsProduct() {
        handednessDemographicID = 11;
        languageDemographicID = 12;
        musicalDemographicID = 13;
        educationDemographicID = 14;
        occupationDemographicID = 15;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAttName() {
        return attName;
    }

    public void setAttName(String attName) {
        this.attName = attName;
    }
}
