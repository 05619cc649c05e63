package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge helpers between AppActivity and the game's script: parses the script's calls and runs
 * script text in the engine.
 */
public class jsbhelper {

    /**
     * Parses one call of the script; a text that is not a JSON object throws JSONException.
     */
    public static JSONObject JSONParse(String paras) throws JSONException {
        return new JSONObject(paras);
    }

    /**
     * Runs js in the engine; script code may only run on the engine's GL thread.
     */
    public static void eval(Cocos2dxActivity activity, final String js) {
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(js);
            }
        });
    }
}
