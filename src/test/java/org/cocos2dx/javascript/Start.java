package org.cocos2dx.javascript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start, with Robolectric as the Android host: launches AppActivity, hands it the game
 * script's calls from the file named by -Dcalls (one JSON object a line), prints each call and
 * what it returned, then pauses, stops and destroys the activity. Surefire's default includes
 * leave it out of the tests; the README's start command names it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.isBlank()) {
                continue;
            }
            System.out.println("call: " + line);
            try {
                System.out.println("returned: \"" + AppActivity.jsbHelper(line) + "\"");
            } catch (Exception e) {
                System.out.println("threw: " + e);
            }
            ShadowLooper.idleMainLooper();
        }
        controller.pause().stop().destroy();
    }
}
