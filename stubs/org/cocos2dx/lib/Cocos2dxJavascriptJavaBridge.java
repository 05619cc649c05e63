/*
 * Stand-in for the Cocos2d-x engine's script bridge, which no registry serves. No script engine
 * runs here, so each script text it is given is logged instead of evaluated.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String value) {
        Log.d("Cocos2dxJavascriptJavaBridge", "evalString " + value);
    }
}
