/*
 * Wraps one private SharedPreferences file named USER PREFS with string getters and setters, each
 * pair tied to a key held in a field of this class. Every getter returns an empty string when its
 * key has never been written. Every setter writes through the single editor created in the
 * constructor and commits at once.
 */
package com.dradetor.dslrblurcamera.AppUtils;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferances {
    public static final String USER_PREFS = "USER PREFS";
    public String Title = "title";
    String SetName="SetName";
    /**
     * Key names live in non-final instance fields, so reassigning one on an instance redirects
     * that instance's reads and writes to a different key.
     */
    public String isFirstTimeLoading="isFirstTimeLoading";
    public String DownloadURL="DownloadURL";
    public String BIT128="BIT128";
    public String CategoryName="CategoryName";
    public String PipId="PipId";
    public String SavedPath="SavedPath";
    public String GalleryFullViewPath="GalleryFullViewPath";
    String PipName="PipName";
    public SharedPreferences appSharedPref;
    /**
     * One editor is reused for every setter; commit() writes synchronously, so each setter blocks
     * the calling thread until the file is saved.
     */
    public SharedPreferences.Editor prefEditor;

    public String getTitle() {
        return appSharedPref.getString(Title, "");
    }

    public void setTitle(String t) {
        prefEditor.putString(Title, t).commit();
    }

    public Preferances(Context context) {
        this.appSharedPref = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        this.prefEditor = appSharedPref.edit();
    }

    public String getSetName() {
        return appSharedPref.getString(SetName, "");
    }

    public void setSetName(String t) {
        prefEditor.putString(SetName, t).commit();
    }

    public String getSavedPath() {
        return appSharedPref.getString(SavedPath, "");
    }

    public void setSavedPath(String t) {
        prefEditor.putString(SavedPath, t).commit();
    }

    public String getGalleryFullViewPath() {
        return appSharedPref.getString(GalleryFullViewPath, "");
    }

    public void setGalleryFullViewPath(String t) {
        prefEditor.putString(GalleryFullViewPath, t).commit();
    }


    public String getCategoryName() {
        return appSharedPref.getString(CategoryName, "");
    }

    public void setCategoryName(String t) {
        prefEditor.putString(CategoryName, t).commit();
    }

    public String getPipId() {
        return appSharedPref.getString(PipId, "");
    }

    public void setPipId(String t) {
        prefEditor.putString(PipId, t).commit();
    }


    public String getBIT128() {
        return appSharedPref.getString(BIT128, "");
    }

    public void setBIT128(String t) {
        prefEditor.putString(BIT128, t).commit();
    }

    public String getDownloadURL() {
        return appSharedPref.getString(DownloadURL, "");
    }

    public void setDownloadURL(String t) {
        prefEditor.putString(DownloadURL, t).commit();
    }


    /**
     * Reads the BIT128 key, so it returns the same value as getBIT128.
     */
    public String getText() {
        return appSharedPref.getString(BIT128, "");
    }

    /**
     * Stored as a string, so callers compare text rather than a boolean; an unset key reads as an
     * empty string.
     */
    public String getIsFirstTimeLoading() {
        return appSharedPref.getString(isFirstTimeLoading, "");
    }

    public void setIsFirstTimeLoading(String t) {
        prefEditor.putString(isFirstTimeLoading, t).commit();
    }

    public String getPipName() {
        return appSharedPref.getString(PipName, "");
    }

    public void setPipName(String t) {
        prefEditor.putString(PipName, t).commit();
    }

}
