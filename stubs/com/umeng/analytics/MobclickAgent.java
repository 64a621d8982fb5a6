/*
 * Stand-in for the Umeng analytics SDK, written for this project.
 * The real SDK reports to an online analytics server and cannot be had from a
 * package registry; this class only logs each call so that the app's code runs.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    public static void updateOnlineConfig(Context context) {
        Log.i("MobclickAgent", "updateOnlineConfig(" + context + ")");
    }

    public static void onResume(Context context) {
        Log.i("MobclickAgent", "onResume(" + context + ")");
    }

    public static void onPause(Context context) {
        Log.i("MobclickAgent", "onPause(" + context + ")");
    }
}
