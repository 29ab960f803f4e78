/*
 * Carries app metadata as a response model over Object: package name, display name, version string
 * and code, and minimum and target SDK levels. Each field is written by its setter and returned as
 * stored by its getter.
 */
package app.model;

import com.alralin.nounsdk.proguard.ft.ResponseModel;

/**
 * Adds app fields to ResponseModel over Object; all have both setters and getters.
 */
public class AppInfo2 extends ResponseModel<Object> {

    /**
     * The int fields default to 0 when never set, so a 0 SDK level or version code cannot be told
     * apart from a missing value.
     */
    private int minSdk;
    private int versionCode;
    private int targetSdk;
    /**
     * The String fields stay null until set.
     */
    private String packageName;
    private String appName;
    private String appVersion;


    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public void setTargetSdk(int targetSdk) {
        this.targetSdk = targetSdk;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setMinSdk(int minSdk) {
        this.minSdk = minSdk;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public int getTargetSdk() {
        return targetSdk;
    }

    public int getMinSdk() {
        return minSdk;
    }
}
