/*
 * Wraps a private SharedPreferences file named by USER_PREFS that holds two string flags. Getters
 * return "" for a key that was never written. One editor, created in the constructor, serves both
 * setters, and each setter commits at once.
 */
package com.dradetor.dslrblurcamera.AllAppCommon.Intro;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
    public SharedPreferences appSharedPref;
    public SharedPreferences.Editor prefEditor;

    public static final String USER_PREFS="USER PREFS";

    public SharedPrefs(Context context){
        this.appSharedPref=context.getSharedPreferences(USER_PREFS,
                Context.MODE_PRIVATE);
        this.prefEditor=appSharedPref.edit();
    }
    /**
     * The preference key. It is a public, non-final field, so a change to it affects both reads
     * and writes.
     */
    public String isFirstTimeLoading="isFirstTimeLoading";
    public String getIsFirstTimeLoading() {
        return appSharedPref.getString(isFirstTimeLoading,"");
    }

    public void setIsFirstTimeLoading(String isFirstTimeLoading) {
        prefEditor.putString(this.isFirstTimeLoading,isFirstTimeLoading);
        // commit writes synchronously, so SecondFragment's "True" is stored before the splash
        // activity starts.
        prefEditor.commit();
    }
    public String isFirstTimePermission="isFirstTimePermission";
    public String getIsFirstTimePermission(){
        return appSharedPref.getString(isFirstTimePermission,"");
    }
    public void setIsFirstTimePermission(String isFirstTimePermission){
        this.prefEditor.putString(this.isFirstTimePermission,isFirstTimePermission).commit();
    }
}
