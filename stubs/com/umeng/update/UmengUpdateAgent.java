/*
 * Stand-in for the Umeng update SDK, written for this project.
 * The real SDK asks an online update server for a newer version and cannot be
 * had from a package registry; this class only logs the call so that the app's
 * code runs.
 */
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

    public static void forceUpdate(Context context) {
        Log.i("UmengUpdateAgent", "forceUpdate(" + context + ")");
    }
}
