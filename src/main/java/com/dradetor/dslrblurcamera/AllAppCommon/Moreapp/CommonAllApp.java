/*
 * Plain mutable holder pairing a display name and a package name with an int logo, one entry per
 * row in the banner adapters.
 */
package com.dradetor.dslrblurcamera.AllAppCommon.Moreapp;

public class CommonAllApp {

    String AppName;
    String PackageName;
    /**
     * Used as a drawable resource id by setImageResource in the adapters.
     */
    int Logo;

    public CommonAllApp(String AppName, String PackageName,int logo) {

        this.AppName = AppName;
        this.PackageName = PackageName;
        this.Logo = logo;
    }


    public String getAppName() {
        return AppName;
    }

    public void setAppName(String AppName) {
        this.AppName = AppName;
    }

    public String getPackageName() {
        return PackageName;
    }

    public void setPackageName(String PackageName) {
        this.PackageName = PackageName;
    }

    public int getLogo() {
        return Logo;
    }

    public void setLogo(int logo) {
        Logo = logo;
    }
}
