/*
 * Drives AppActivity under Robolectric and checks it only through what it leaves behind: log
 * lines, started intents, window flags and the clipboard. The QuickGame stub logs each SDK call
 * under the QuickGameSDK tag as its name followed by its values in brackets. The bridge stub logs
 * each script text under its own class name, and sdk() and emitted() read those two streams. Each
 * test starts from an activity that launch() has carried through setup(). call() clears the log
 * before handing one JSON text to AppActivity.jsbHelper, so the lists then hold that call's output
 * alone. Many checks compare exact strings, so a change to the order of SDK calls or to a stub's
 * toString format breaks them.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.appsflyer.AppsFlyerLib;
import com.jakewharton.processphoenix.PhoenixActivity;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * The controller is kept so tests can drive later lifecycle steps and saveInstanceState on the
     * same activity.
     */
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void launch() {
        // setup() runs create, start, post-create and resume, so the launch-time SDK lines, such
        // as "onCreate []", are already logged when a test begins.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Messages are returned in the order they were logged for that tag.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * The SDK stub formats each line as name plus Arrays.deepToString of its values: log("init",
     * "X") gives "init [X]".
     */
    private static List<String> sdk() {
        return logs("QuickGameSDK");
    }

    private static List<String> emitted() {
        return logs("Cocos2dxJavascriptJavaBridge");
    }

    /**
     * Clearing first makes index 0 of sdk() and emitted() the first line this call produced.
     * Without it, launch output would precede it.
     */
    private static String call(String json) throws JSONException {
        ShadowLog.clear();
        return AppActivity.jsbHelper(json);
    }

    @Test
    public void launchShowsTheGameViewAndInitsTheSdk() {
        // Child 0 of the content frame is the view that AppActivity's onCreateView handed to
        // setContentView.
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(content instanceof Cocos2dxGLSurfaceView);
        assertTrue(sdk().contains("init [YOUR_PRODUCT_CODE]"));
        // The expected line joins the channel id from the SDK's getChannelId with the init outcome
        // text, in the form AppActivity logs them.
        assertTrue(logs("MYapp").contains("channelId:stand-ininit success->"));
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Each flag is tested with a bitwise AND, so other flags set alongside it do not matter.
        assertTrue((params.systemUiVisibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        assertTrue((params.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // Short-edges cutout mode lets the game draw into a display cutout along the short edges.
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, params.layoutInDisplayCutoutMode);
    }

    @Test
    public void lifecycleReachesTheSdkAndKeepsTheBarsHidden() {
        View decor = activity.getWindow().getDecorView();
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
        // The flags are wiped by hand so that the next assertion proves onWindowFocusChanged(true)
        // puts immersive sticky back.
        decor.setSystemUiVisibility(0);
        activity.onWindowFocusChanged(true);
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
        Intent data = new Intent("result");
        // RESULT_OK is -1, which is why the expected line reads "onActivityResult [7, -1, ...]".
        activity.onActivityResult(7, Activity.RESULT_OK, data);
        // deepToString renders the arrays, so {"p"} and {0} appear as [p] and [0].
        activity.onRequestPermissionsResult(3, new String[]{"p"}, new int[]{0});
        controller.pause().stop().destroy();
        List<String> sdk = sdk();
        // contains is used rather than an exact list, because the log also holds the init and
        // launch lines in between.
        for (String event : new String[]{"onCreate []", "onStart []", "onResume []", "onPause []", "onStop []",
                "onDestroy []", "onActivityResult [7, -1, " + data + "]", "onRequestPermissionsResult [3, [p], [0]]"}) {
            assertTrue(event, sdk.contains(event));
        }
    }

    @Test
    public void recreationFromSavedStateTriggersRebirth() {
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        // AppActivity must store trigger_rebirth in its saved state for the recreation below to
        // take the rebirth path.
        assertTrue(saved.getBoolean("trigger_rebirth"));
        AppActivity reborn = Robolectric.buildActivity(AppActivity.class).create(saved).get();
        // The rebirth path is expected to start ProcessPhoenix's PhoenixActivity, carrying the
        // activity's own intent as the restart intent.
        Intent phoenix = shadowOf(reborn).getNextStartedActivity();
        assertEquals(PhoenixActivity.class.getName(), phoenix.getComponent().getClassName());
        Intent restart = (Intent) phoenix.getParcelableArrayListExtra("phoenix_restart_intents").get(0);
        assertEquals(reborn.getIntent(), restart);
    }

    /**
     * Returns the payload of the cbLogin emit. For "evalString
     * jsbHelper.event.emit('cbLogin',{...});" the substring from the first '{' to the last '}' is
     * the JSON object.
     */
    private JSONObject login() throws JSONException {
        assertEquals("", call("{\"act\":\"login\"}"));
        String js = emitted().get(0);
        assertTrue(js, js.startsWith("evalString jsbHelper.event.emit('cbLogin',"));
        return new JSONObject(js.substring(js.indexOf('{'), js.lastIndexOf('}') + 1));
    }

    @Test
    public void loginEmitsCbLogin() throws JSONException {
        JSONObject login = login();
        assertEquals("1", login.getString("state"));
        assertFalse(login.getString("uid").isEmpty());
        assertFalse(login.getString("token").isEmpty());
        // afid must be the AppsFlyer UID for this same context.
        assertEquals(AppsFlyerLib.getInstance().getAppsFlyerUID(activity), login.getString("afid"));
        assertEquals("YOUR_PRODUCT_CODE", login.getString("productcode"));
    }

    @Test
    public void logoutEmitsCbLogout() throws JSONException {
        assertEquals("", call("{\"act\":\"logout\"}"));
        assertTrue(sdk().contains("logout []"));
        assertEquals("evalString jsbHelper.event.emit('cbLogout',{\"state\":\"1\"});", emitted().get(0));
    }

    /**
     * The role travels as a JSON string inside "val", not as a nested object. After both levels of
     * unescaping, val reads {"roleName":"Hero","roleId":"r1",...}. The constant ends with the
     * outer closing brace, so callers append it after a comma.
     */
    private static final String ROLE = "\"val\":\"{\\\"roleName\\\":\\\"Hero\\\",\\\"roleId\\\":\\\"r1\\\","
            + "\\\"roleLevel\\\":\\\"3\\\",\\\"serverId\\\":\\\"s1\\\",\\\"zoneName\\\":\\\"Zone\\\",\\\"vip\\\":\\\"2\\\"}\"}";

    @Test
    public void createRoleSubmitsTheRoleAndRegistrationEvents() throws JSONException {
        // Login runs first so its uid is known. setData must then submit the role under that uid.
        String uid = login().getString("uid");
        call("{\"act\":\"setData\",\"key\":\"createrole\"," + ROLE);
        // The exact order is role submission, then the registration events, then the role-creation
        // events. zoneName lands in serverName and vip in vipLevel.
        assertEquals(List.of("submitRoleInfo [" + uid + ", QGRoleInfo{roleId=r1, roleLevel=3, roleName=Hero, "
                        + "serverName=Zone, vipLevel=2, serverId=s1}]",
                "appsFlyerEvent [af_register, null]", "logCustomEvent [sign_up, Bundle[{}]]",
                "logEvent [Completed Registration]", "appsFlyerEvent [af_create_role, null]",
                "logCustomEvent [create_role, Bundle[{}]]", "logEvent [create_role]"), sdk());
    }

    @Test
    public void setDataRules() throws JSONException {
        // levelup submits the role and sends no events, so exactly one SDK line is logged.
        call("{\"act\":\"setData\",\"key\":\"levelup\"," + ROLE);
        assertEquals(1, sdk().size());
        assertTrue(sdk().get(0).startsWith("submitRoleInfo"));
        // A createrole call without val, or with a val that is not JSON, sends nothing and throws
        // nothing out of jsbHelper.
        call("{\"act\":\"setData\",\"key\":\"createrole\"}");
        assertTrue(sdk().isEmpty());
        call("{\"act\":\"setData\",\"key\":\"createrole\",\"val\":\"not json\"}");
        assertTrue(sdk().isEmpty());
    }

    @Test
    public void payReachesTheSdkAndItsCallback() throws JSONException {
        // Field mapping checked below: itemName goes to orderSubject, callBackInfo to
        // productOrderId, unitPrice "4.99" to amount 4.99, proid to goodsId and ext to
        // extrasParams, with currency USD.
        call("{\"act\":\"pay\",\"callBackInfo\":\"order-7\",\"serverId\":\"s1\",\"unitPrice\":\"4.99\",\"uid\":\"r1\","
                + "\"proid\":\"gem\",\"vip\":\"2\",\"level\":\"3\",\"userName\":\"Hero\",\"zoneName\":\"Zone\","
                + "\"itemName\":\"Gems\",\"ext\":\"x\"}");
        // The checkout event is logged after pay, with a quantity of 1 and payment info marked
        // available.
        assertEquals(List.of("pay [QGOrderInfo{orderSubject=Gems, productOrderId=order-7, amount=4.99, "
                        + "suggestCurrency=USD, goodsId=gem, extrasParams=x}, QGRoleInfo{roleId=r1, roleLevel=3, "
                        + "roleName=Hero, serverName=Zone, vipLevel=2, serverId=s1}]",
                "logInitiateCheckoutEvent [Gems, gem, 元宝, 1, true, USD, 4.99]"), sdk());
        // The stub answers every order through onPayFailed, and AppActivity is expected to log
        // that message with a "pay fail:" prefix.
        assertTrue(logs("MYapp").contains("pay fail:unpaid: no billing service"));
    }

    @Test
    public void dataSumitSendsTheEvent() throws JSONException {
        // The eventName is sent to AppsFlyer with an af_ prefix, then as a Firebase custom event
        // and a plain logEvent under its raw name.
        call("{\"act\":\"dataSumit\",\"eventName\":\"level_up\"}");
        assertEquals(List.of("appsFlyerEvent [af_level_up, null]", "logCustomEvent [level_up, Bundle[{}]]",
                "logEvent [level_up]"), sdk());
    }

    @Test
    public void missingFieldsSendNothing() throws JSONException {
        // Each act lacks its required field and must return "", call no SDK method, start no share
        // and leave the clipboard unset.
        for (String act : new String[]{"dataSumit", "fbshare", "copyStringToClipBoard"}) {
            assertEquals("", call("{\"act\":\"" + act + "\"}"));
            assertTrue(sdk().isEmpty());
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());
    }

    @Test
    @SuppressWarnings("removal")
    public void willExitAsksAndExitEndsTheProcess() throws JSONException {
        call("{\"act\":\"willExit\"}");
        // willExit only asks the script, emitting cbWillExit with state "0" and nothing else.
        assertEquals(List.of("evalString jsbHelper.event.emit('cbWillExit',{\"state\":\"0\"});"), emitted());
        // A one-element array lets the anonymous SecurityManager record the exit code.
        final int[] status = {-1};
        // The installed manager turns System.exit into a SecurityException after recording the
        // code, so the test JVM survives the exit act. checkPermission is left empty so that no
        // other check fails. On Java 18 and later, installing a SecurityManager this way needs
        // java.security.manager=allow.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit");
            }
        });
        try {
            assertThrows(SecurityException.class, () -> call("{\"act\":\"exit\"}"));
        } finally {
            // The manager is removed even if the assertion fails, so later tests run without it.
            System.setSecurityManager(null);
        }
        assertEquals(0, status[0]);
        // The activity must already be finishing by the time exit is reached.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void manifestValues() throws JSONException {
        // getChannel and getExtra with key leguChannel both read "default" from the app's manifest
        // values. An absent key answers "", and getExtra without a key throws JSONException out of
        // jsbHelper.
        assertEquals("default", call("{\"act\":\"getChannel\"}"));
        assertEquals("default", call("{\"act\":\"getExtra\",\"key\":\"leguChannel\"}"));
        assertEquals("", call("{\"act\":\"getExtra\",\"key\":\"absent\"}"));
        assertThrows(JSONException.class, () -> call("{\"act\":\"getExtra\"}"));
    }

    @Test
    public void deviceAndAppFactsComeFromAndroid() throws JSONException {
        // The shadows seed the carrier name and a network fix, so the answers below come from
        // Utils and not from the host.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("Op");
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(1.5);
        location.setLongitude(-2.25);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        assertEquals("Op", call("{\"act\":\"getCarrier\"}"));
        assertEquals("1.5,-2.25", call("{\"act\":\"getNativePos\"}"));
        assertEquals(Build.MANUFACTURER, call("{\"act\":\"getManufacturer\"}"));
        assertEquals(Build.MODEL, call("{\"act\":\"getModel\"}"));
        assertEquals(Build.VERSION.RELEASE, call("{\"act\":\"getOSVersion\"}"));
        // "1.0" and "Game" must match the versionName and label the built app declares.
        assertEquals("1.0", call("{\"act\":\"getAppVersion\"}"));
        assertEquals("Game", call("{\"act\":\"getAppName\"}"));
        // The address values depend on the host's interfaces, so only the presence of both keys is
        // checked.
        JSONObject ip = new JSONObject(call("{\"act\":\"getNativeIp\"}"));
        assertTrue(ip.has("ip") && ip.has("ip6"));
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1d");
        assertEquals("a1d", call("{\"act\":\"getNativeId\"}"));
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, true);
        // mTypeName is set directly so that getTypeName on this NetworkInfo answers "WIFI".
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        assertEquals("WIFI", call("{\"act\":\"getNetwork\"}"));
    }

    @Test
    public void copyStringToClipBoardFillsTheClipboard() throws JSONException {
        call("{\"act\":\"copyStringToClipBoard\",\"copystring\":\"invite-42\"}");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void fbshareSharesTheUrl() throws JSONException {
        // The share is checked twice: as the SDK line, and as the ACTION_SEND intent the SDK stub
        // starts with the url as its text.
        call("{\"act\":\"fbshare\",\"url\":\"https://example.org/p\"}");
        assertEquals(List.of("facebookSharePost [https://example.org/p]"), sdk());
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://example.org/p", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void reportsAreOnlyLogged() throws JSONException {
        assertEquals("", call("{\"act\":\"doReport\",\"key\":\"k\"}"));
        // doReport only logs the whole call text under MYapp with a prefix, and returns "".
        assertTrue(logs("MYapp").contains("埋点信息=== :{\"act\":\"doReport\",\"key\":\"k\"}"));
        for (String act : new String[]{"REYUN_create", "REYUN_login", "REYUN_reg"}) {
            assertEquals("", call("{\"act\":\"" + act + "\"}"));
            // Each REYUN act logs exactly its own name under a tag equal to that name.
            assertEquals(List.of(act), logs(act));
        }
        assertTrue(sdk().isEmpty());
    }

    @Test
    public void actsWithoutActionDoNothing() throws JSONException {
        for (String act : new String[]{"setRoleData", "setNotify", "switchLogin", "facebookBind", "Support",
                "showUserCenter", "REYUN_pay", "TutorialComplete", "unknown"}) {
            assertEquals("", call("{\"act\":\"" + act + "\"}"));
            // Exactly one log line of any tag is written per call, so these acts call no SDK
            // method and emit no script.
            assertEquals(1, ShadowLog.getLogs().size());
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A call without act throws JSONException.
        assertThrows(JSONException.class, () -> call("{}"));
    }

    @Test
    public void tgaAnswersOk() throws JSONException {
        // TGA is a separate static entry point, and it answers "ok" for this code.
        assertEquals("ok", AppActivity.TGA("code"));
    }
}
