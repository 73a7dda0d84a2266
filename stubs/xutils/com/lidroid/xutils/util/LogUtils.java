/* Stand-in for xUtils 2's LogUtils: each level logs only while its allow flag is on. */
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "xUtils";

    public static boolean allowD = true;
    public static boolean allowI = true;
    public static boolean allowW = true;
    public static boolean allowE = true;
    public static boolean allowWtf = true;

    public static void d(String content) {
        if (allowD) {
            Log.d(TAG, content);
        }
    }

    public static void w(String content) {
        if (allowW) {
            Log.w(TAG, content);
        }
    }
}
