/*
 * Parses a licence-agreement JSON reply once, at construction, into the licence link and an
 * accepted flag; the terms-of-use and privacy links are set only through their setters.
 */
package com.zennelor.user;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class EulaLicenceAgreement {
    String tag = "EulaLicenceAgreement";

    String eulaLink = "";
    String termsOfUseLink = "";
    String privacyPolicyLink = "";
    boolean isAcceped = false;
    String mJSon;

    public EulaLicenceAgreement(String jSon){
        mJSon = jSon;
        handleJSon(mJSon);
    }

    /**
     * Reads "license_url" before "accepted". On a JSON error the fields keep whatever was set so
     * far: a reply with license_url but no accepted keeps the link with isAcceped false.
     */
    private void handleJSon(String jSon) {
        try {
            JSONObject jsonObject = new JSONObject(jSon);
            setEulaLink(jsonObject.getString("license_url"));
            setAcceped(jsonObject.getBoolean("accepted"));

        } catch (JSONException e) {
            Log.e(tag, "handle json err: "+e.toString());
            e.printStackTrace();
        }
    }

    public String getEulaLink() {
        return eulaLink;
    }

    public void setEulaLink(String eulaLink) {
        this.eulaLink = eulaLink;
    }

    public String getTermsOfUseLink() {
        return termsOfUseLink;
    }

    public void setTermsOfUseLink(String termsOfUseLink) {
        this.termsOfUseLink = termsOfUseLink;
    }

    public String getPrivacyPolicyLink() {
        return privacyPolicyLink;
    }

    public void setPrivacyPolicyLink(String privacyPolicyLink) {
        this.privacyPolicyLink = privacyPolicyLink;
    }

    public boolean isAcceped() {
        return isAcceped;
    }

    public void setAcceped(boolean acceped) {
        isAcceped = acceped;
    }

}
