// Stand-in for the Cocos engine's JavaScript bridge: there is no script engine here, so each
// JavaScript line the Java side hands the game is logged (tag CocosJavascriptJavaBridge) for a run
// or a test to read.
package com.cocos.lib;

import android.util.Log;

public class CocosJavascriptJavaBridge {
    public static final String TAG = "CocosJavascriptJavaBridge";

    public static int evalString(String value) {
        Log.i(TAG, value);
        return 0;
    }
}
