/*
 * Saves and reads article text in a private preferences file named after the package plus
 * ".Article", using the key type + "." + ID. For example, type "news" with ID "3" uses the key
 * "news.3".
 */
package com.zennelor.neurofeedback;

import android.content.Context;
import android.content.SharedPreferences;

public class JSonManager {
    public static String getArticle(Context mContext, String type, String ID){
        SharedPreferences prefs = mContext.getSharedPreferences(mContext.getPackageName()+".Article", Context.MODE_PRIVATE);
        // Returns an empty string when nothing is stored under that key.
        return prefs.getString(type+"."+ID, "");
    }

    public static void setArticle(Context mContext, String type, String ID, String Source){
        SharedPreferences prefs = mContext.getSharedPreferences(mContext.getPackageName()+".Article",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(type+"."+ID, Source);
        // commit writes to disk synchronously before it returns.
        editor.commit();
    }
}
