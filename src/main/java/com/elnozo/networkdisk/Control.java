package com.elnozo.networkdisk;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.elnozo.networkdisk.ad.ResumeSplashHolder;
import com.elnozo.networkdisk.utils.ActivityLifecycleUtils;
import com.elnozo.networkdisk.utils.AppSharedPreferences;
import com.qw.soul.permission.SoulPermission;

/**
 * The app's Application: reach for it anywhere through getInstance(). It feeds every activity's
 * lifecycle to ActivityLifecycleUtils and the resume splash ad, and keeps what the WeChat reply
 * activities hand back until Dart asks for it.
 */
public class Control extends Application {

    /**
     * Null until onCreate runs; every getInstance() caller relies on the application having
     * started.
     */
    private static Control instance;

    /**
     * Both start empty, so Dart reads "" until a WeChat reply activity stores a value.
     */
    private String wxCode = "";
    private String wxPayStatus = "";

    public static Control getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else here, so code run from the SDK init or the callbacks can
        // already reach getInstance().
        instance = this;
        SoulPermission.init(this);
        // Registered in onCreate, so the callbacks see every activity, MainActivity included.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Every activity added here is removed again on destroy.
                ActivityLifecycleUtils.INSTANCE.addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                ResumeSplashHolder.Companion.resumedSplash(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                ResumeSplashHolder.Companion.pausedListenSplash(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityLifecycleUtils.INSTANCE.removeActivity(activity);
            }
        });
    }

    /**
     * The preference file that the Dart side writes through AppSharedPreferences (isVip, userToken,
     * requestUrl, ...).
     */
    public SharedPreferences getPreferences() {
        return AppSharedPreferences.getInstance(this).getSharedPreferences();
    }

    /** Stored by Dart as "1" once the user accepts the user agreement and privacy policy. */
    public boolean isAgreeAgreement() {
        // Anything other than "1", including no stored value, counts as not agreed.
        return "1".equals(getPreferences().getString("isAgreeAgreement", "0"));
    }

    /** The S3 region Dart stored, or us-east-1 when none is stored. */
    public String getRegionName() {
        return getPreferences().getString("regionName", "us-east-1");
    }

    /** The app's folder name under external storage. */
    public String getAppName() {
        return getString(R.string.app_name);
    }

    public String getWxCode() {
        return wxCode;
    }

    public void setWxCode(String wxCode) {
        this.wxCode = wxCode;
    }

    public String getWxPayStatus() {
        return wxPayStatus;
    }

    public void setWxPayStatus(String wxPayStatus) {
        this.wxPayStatus = wxPayStatus;
    }
}
