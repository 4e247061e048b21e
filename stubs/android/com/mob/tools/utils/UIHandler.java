/*
 * Stand-in for MobTech's tools (shipped with ShareSDK, which can't be had here): hands a message
 * to its callback on the main thread.
 */
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {

    public static boolean sendMessage(Message msg, Handler.Callback callback) {
        return new Handler(Looper.getMainLooper(), callback).sendMessage(msg);
    }
}
