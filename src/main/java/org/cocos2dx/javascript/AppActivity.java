/*
 * Hosts the Cocos2d-x game as an Android activity and connects its JavaScript side to a
 * QuickGameManager SDK for login, payment, role data and analytics. The static jsbHelper takes a
 * JSON command and dispatches on its "act" field. It either returns a value at once or posts work
 * to the UI thread and returns an empty string. Results of asynchronous work go back to the script
 * by evaluating jsbHelper.event.emit calls for cbLogin, cbLogout and cbWillExit. Every static path
 * and callback reaches the activity through the static app field, so onCreate must run before any
 * of them, and the lifecycle methods forward each event to the SDK while keeping the system bars
 * hidden.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.jakewharton.processphoenix.ProcessPhoenix;
import com.quickgame.android.sdk.QuickGameManager;
import com.quickgame.android.sdk.bean.QGOrderInfo;
import com.quickgame.android.sdk.bean.QGRoleInfo;
import com.quickgame.android.sdk.bean.QGUserData;
import com.quickgame.android.sdk.model.QGUserHolder;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity {
    /**
     * Log tag shared by the activity and its inner callbacks; it is static so jsbHelper can use it
     * without an instance.
     */
    static String TAG = "MYapp";
    /**
     * Single shared instance set in onCreate; jsbHelper, the inner callbacks and every posted
     * runnable reach the activity only through it, so a call arriving before onCreate would
     * dereference null.
     */
    private static AppActivity app;

    /**
     * Assigned once in initSDK during onCreate; lifecycle forwarding, login, pay and event logging
     * all go through it.
     */
    private QuickGameManager sdkInstance;


    private String token = null;

    /**
     * SDK user id recorded on a successful login and sent with every submitRoleInfo in setData; it
     * stays empty until then.
     */
    private String sdkUid = "";
    /**
     * Amount of the most recent doPay call, kept so onPaySuccess can log the purchase with it.
     */
    private double price;
    /**
     * Passed to the SDK at init and sent back to the script in the cbLogin payload.
     */
    private String productcode = "YOUR_PRODUCT_CODE";
    /**
     * Bundle key written on every save and checked in onCreate to decide whether to restart the
     * process.
     */
    private final String TRIGGER_REBIRTH = "trigger_rebirth";


    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Requests 5, 6 and 5 bits for red, green and blue, no alpha, a 16-bit depth buffer and an
        // 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // onSaveInstanceState always stores this flag as true, so any re-creation from a saved
        // bundle restarts the whole process with the launch intent instead of resuming. A cold
        // start has a null bundle and skips this.
        if (savedInstanceState != null && savedInstanceState.getBoolean(TRIGGER_REBIRTH, false)) {
            ProcessPhoenix.triggerRebirth(this, getIntent());
        }
        // Set before super.onCreate and initSDK, because initSDK passes app to the SDK and
        // hideBottomUIMenu posts through it.
        app = this;
        super.onCreate(savedInstanceState);
        Window _window = getWindow();
        WindowManager.LayoutParams params = _window.getAttributes();
        // Hides the navigation bar in immersive mode through the window attributes before the SDK
        // starts.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        _window.setAttributes(params);
        initSDK();
        hideBottomUIMenu(app);
        //打开屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Only API 28 and later have the display cutout setting; SHORT_EDGES lets the game draw
        // into the cutout area on the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //适配异形屏
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Marks every saved state so that the next onCreate given this bundle triggers a process
        // rebirth; nothing else is saved.
        outState.putBoolean(TRIGGER_REBIRTH, true);
    }

    /**
     * Creates the SDK singleton, initialises it with app and productcode, then forwards onCreate;
     * it relies on app having been assigned earlier in onCreate.
     */
    private void initSDK() {
        // This callback receives the init, login and logout results and turns them into script
        // events.
        SampleSDKCallback callback = new SampleSDKCallback();
        sdkInstance = QuickGameManager.getInstance();
        sdkInstance.init(app, productcode, callback);
        sdkInstance.onCreate(this);
    }

    public void hideBottomUIMenu(final Activity activity) {
        // runOnUiThread runs the block at once when already on the UI thread, as from onCreate,
        // and otherwise posts it, so this method can be called from any thread.
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Window _window = getWindow();
                WindowManager.LayoutParams params = _window.getAttributes();
                params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE;
                _window.setAttributes(params);
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Lifecycle callbacks already run on the UI thread, so this forwards to the SDK
        // synchronously, right after the framework's onStart.
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sdkInstance.onStart(app);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // API 12 to 18 pass View.GONE as the visibility value. API 19 and later get the full
        // immersive-sticky set, so the bars hide again after a swipe. API 11 and lower match
        // neither branch.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
        // Forwarded after super.onResume and after the bars are hidden.
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sdkInstance.onResume(app);
            }
        });

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs only on gaining focus, so the flags are applied again each time the window returns
        // to the front, such as after a dialog closes.
        if (hasFocus) {
            runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            int ui = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                            // IMMERSIVE_STICKY exists from API 19; older devices fall back to
                            // LOW_PROFILE, which dims the bars rather than hiding them.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                ui |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                            } else {
                                ui |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
                            }
                            getWindow().getDecorView().setSystemUiVisibility(ui);
                        }
                    });
        }
    }

    @Override
    protected void onPause() {
        // Unlike the other forwards, the SDK hears about the pause before super.onPause runs.
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sdkInstance.onPause(app);
            }
        });
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Forwarded after the framework's onStop.
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sdkInstance.onStop(app);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first, and the SDK's onDestroy then runs synchronously on the UI
        // thread right after it.
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sdkInstance.onDestroy(app);
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Every activity result is passed to the SDK unfiltered, so results of screens it
                // launched reach it.
                sdkInstance.onActivityResult(requestCode, resultCode, data);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Every permission result is passed to the SDK unfiltered after the framework
                // handles it.
                sdkInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        });
    }

    /**
     * 复制字符串到剪切板
     */
    public int copyToClipboard(final String text) {
        // Returns 0 once the copy has run or been posted, and -1 only if an exception reaches this
        // try. On the UI thread the runnable runs inside the try, so a clipboard error gives -1;
        // from another thread it is posted and its errors are not seen here.
        try {
            Log.d("copy", "copyToClipboard " + text);

            app.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(
                                    Context.CLIPBOARD_SERVICE);
                            // 将文本内容放到系统剪贴板里。
                            ClipData clip = ClipData.newPlainText("Copied Text", text);
                            clipboard.setPrimaryClip(clip);
                        }
                    });
        } catch (Exception e) {
            Log.d(TAG, "copyToClipboard error");
            e.printStackTrace();
            return -1;
        }

        return 0;
    }

    public String getChannel() {
        // Starts empty and is returned unchanged if the package lookup fails. If the meta-data has
        // no leguChannel entry, getString yields null and that null is returned.
        String channel = "";
        try {
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);

            channel = appInfo.metaData.getString("leguChannel");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;

    }

    public String getMeta(String key) {
        Log.d("cocos getExtra", "key=" + key);
        // Any meta-data type is accepted and turned into text with toString, so an integer entry 5
        // returns "5"; a missing key or a failed lookup returns an empty string.
        String v = "";
        Object o = null;
        try {
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            o = appInfo.metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (o != null) {

            v = o.toString();
        } else {
            Log.d(TAG, "cocos getExtraobject is null");
        }

        Log.d(TAG, "cocos getExtrav=" + v);
        return v;
    }

    /**
     * Entry point for the script side. paras must be a JSON object with an "act" string; a missing
     * act throws JSONException to the caller. Query actions return their answer synchronously on
     * the calling thread. Command actions post work to the UI thread through app and return an
     * empty string at once, so the caller never waits for them.
     */
    public static String jsbHelper(String paras) throws JSONException {
        Log.d(TAG, "jsbHelper==" + paras);
        JSONObject dict = jsbhelper.JSONParse(paras);

        String act = dict.getString("act");

        // exit is posted so that finish and System.exit run on the UI thread.
        if (act.equals("exit")) {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    app.exit();
                }
            });
        } else if (act.equals("getChannel")) {
            return app.getChannel();

        } else if (act.equals("login")) {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The login result arrives later in SampleSDKCallback.onLoginFinished and
                    // reaches the script as cbLogin.
                    app.sdkInstance.login(AppActivity.app);
                }
            });

        } else if (act.equals("logout")) {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Logout is confirmed through onLogout, which emits cbLogout.
                    app.sdkInstance.logout(AppActivity.app);
                }
            });
        } else if (act.equals("setRoleData")) {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        } else if (act.equals("setData")) {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // dict is shared with the posted runnable; this thread does not read it again
                    // after posting.
                    app.setData(dict);
                }
            });
        } else if (act.equals("pay")) {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // doPay reads its fields from the same dict; the payment outcome goes to
                    // SamplePaymentCallback, not to this return value.
                    app.doPay(dict);
                }
            });

        } else if (act.equals("setNotify")) {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    app.setNotify(dict);
                }
            });
        } else if (act.equals("getExtra")) {
            // Requires a "key" string, otherwise getString throws JSONException out of jsbHelper.
            // For example {"act":"getExtra","key":"k"} returns the manifest meta-data value of k
            // as text.
            String key = dict.getString("key");
            return app.getMeta(key);
        } else if (act.equals("willExit")) {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // doExit only asks the script whether to exit by emitting cbWillExit; the
                    // actual exit comes through a later exit action.
                    app.doExit();
                }
            });
        } else if (act.equals("REYUN_create")) {
            //方法暂无
            Log.e("REYUN_create", "REYUN_create");
        } else if (act.equals("REYUN_login")) {
            //方法暂无
            Log.e("REYUN_login", "REYUN_login");
        } else if (act.equals("REYUN_reg")) {
            //方法暂无
            Log.e("REYUN_reg", "REYUN_reg");
        } else if (act.equals("REYUN_pay")) {
            //方法暂无
        } else if (act.equals("showUserCenter")) {
            //方法暂无
        } else if (act.equals("doReport")) {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // setExtraAdjustData only logs the payload.
                    app.setExtraAdjustData(dict);
                }
            });
        } else if (act.equals("switchLogin")) {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        } else if (act.equals("getNativeId")) {
            // The device queries from here on run synchronously on the calling thread and return
            // the Utils result directly.
            return Utils.getDeviceId(app);

        } else if (act.equals("getNativeIp")) {

            // Returns a JSON string with ip and ip6 fields, built by getIp.
            return app.getIp();
        } else if (act.equals("getNativePos")) {
            return Utils.getLocationByNetwork(app);
        } else if (act.equals("getManufacturer")) {
            return Utils.getManufacturer();
        } else if (act.equals("getModel")) {
            return Utils.getModel();
        } else if (act.equals("getCarrier")) {
            return Utils.getCarrier(app);
        } else if (act.equals("getNetwork")) {
            return Utils.getNetwork(app);
        } else if (act.equals("getOSVersion")) {
            return Utils.getOSVersion();
        } else if (act.equals("getAppVersion")) {
            return Utils.getAppVersionName(app);
        } else if (act.equals("getAppName")) {
            return Utils.getAppName(app);
        } else if (act.equals("facebookBind")) {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        } else if (act.equals("Support")) {
            // nothing to do
        } else if (act.equals("TutorialComplete")) {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String id = dict.getString("id");
                        String content = dict.getString("content");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (act.equals("copyStringToClipBoard")) {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // copystring is required; if it is missing, the exception is logged and
                        // nothing is copied. copyToClipboard runs here on the UI thread, so its
                        // copy happens inline.
                        String copystring = dict.getString("copystring");
                        app.copyToClipboard(copystring);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (act.equals("fbshare")) {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // url is required; a missing url is logged and no share starts. No share
                        // result is passed back to the script.
                        String url = dict.getString("url");
                        Log.d(TAG, "url==" + url);
                        app.sdkInstance.facebookSharePost(app, url, new FacebookCallback<Sharer.Result>() {
                            @Override
                            public void onSuccess(Sharer.Result result) {

                            }

                            /**
                             * Called when the share is cancelled
                             */
                            @Override
                            public void onCancel() {
                            }

                            /**
                             * Called when sharing fails
                             * @param error The error
                             */
                            @Override
                            public void onError(FacebookException error) {
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (act.equals("dataSumit")) {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String st = "";
                    try {
                        // eventName is required; enventSumit adds a prefix for one sink and passes
                        // the name unchanged to the others.
                        st = dict.getString("eventName");
                        app.enventSumit(st);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // Every action that did not return earlier, including an unknown act, yields an empty
        // string.
        return "";
    }

    public void enventSumit(String o) {

        // For example, o = "level_up" sends af_level_up to appsFlyerEvent, and level_up unchanged
        // to the Firebase custom event and to logEvent, each with no parameters.
        String name = "af_" + o;
        sdkInstance.appsFlyerEvent(name, null);
        sdkInstance.getFirebaseManager(app).logCustomEvent(o, new Bundle());
        sdkInstance.logEvent(o);


    }

    public void setData(JSONObject prms) {
        Log.e(TAG, "setdata prms:" + prms.toString());
        try {
            // val holds JSON text rather than a nested object, so it is parsed again. A missing
            // val gives an empty string, the parse throws JSONException, and nothing is submitted.
            // Fields missing inside val become empty strings through optString.
            JSONObject val = new JSONObject(prms.optString("val"));
            String roleName = val.optString("roleName");
            String roleId = val.optString("roleId");
            String roleLevel = val.optString("roleLevel");
            String roleCreateTime = val.optString("1");
            String serverId = val.optString("serverId");
            String zoneName = val.optString("zoneName");
            String vip = val.optString("vip");
            String eventName = prms.optString("key");

            // Role info is submitted with sdkUid from the last successful login, or with an empty
            // string before any login.
            QGRoleInfo roleInfo = new QGRoleInfo();
            roleInfo.setRoleId(roleId);
            roleInfo.setRoleLevel(roleLevel);
            roleInfo.setRoleName(roleName);
            roleInfo.setServerName(zoneName);
            roleInfo.setVipLevel(vip);
            roleInfo.setServerId(serverId);
            //提交玩家角色信息
            sdkInstance.submitRoleInfo(sdkUid,roleInfo);

            // Only the key createrole adds the registration events; enventSumit("create_role")
            // then also sends af_create_role.
            if (eventName.equals("createrole")) {
                //提交角色创建信息到af
                sdkInstance.appsFlyerEvent("af_register",null);
                sdkInstance.getFirebaseManager(app).logCustomEvent("sign_up",new Bundle());
                sdkInstance.logEvent("Completed Registration");
                app.enventSumit("create_role");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void doPay(final JSONObject params) {
        Log.e(TAG, "发起支付 params :" + params.toString());
        // Every field comes from optString, so missing ones become empty strings. unitPrice must
        // parse as a double: for "4.99" the order amount and price both become 4.99, while an
        // empty or non-numeric value makes Double.valueOf throw NumberFormatException before pay
        // is called.
        String callBackInfo = params.optString("callBackInfo");
        String serverId = params.optString("serverId");
        String unitPrice = params.optString("unitPrice");
        String uid = params.optString("uid");
        String proid = params.optString("proid");
        String vip = params.optString("vip");
        String level = params.optString("level");
        String userName = params.optString("userName");
        String zoneName = params.optString("zoneName");
        String itemName = params.optString("itemName");
        String ext = params.optString("ext");
        SamplePaymentCallback paymentCallback = new SamplePaymentCallback();
        QGOrderInfo orderInfo = new QGOrderInfo();
        orderInfo.setOrderSubject(itemName);//物品名字

        // callBackInfo is used as the product order id, proid as the goods id and ext as the
        // extras string.
        orderInfo.setProductOrderId(callBackInfo);
        orderInfo.setAmount(Double.valueOf(unitPrice));//支付金额
        orderInfo.setSuggestCurrency("USD");//货币类型
        orderInfo.setGoodsId(proid);
        orderInfo.setExtrasParams(ext);

        QGRoleInfo roleInfo = new QGRoleInfo();
        roleInfo.setRoleId(uid);
        roleInfo.setRoleLevel(level);//级别
        roleInfo.setRoleName(userName);
        roleInfo.setServerName(zoneName);
        roleInfo.setVipLevel(vip);

        roleInfo.setRoleId(uid);
        roleInfo.setRoleLevel(level);//级别
        roleInfo.setRoleName(userName);
        roleInfo.setServerName(zoneName);
        roleInfo.setVipLevel(vip);
        roleInfo.setServerId(serverId);
        // The result goes to SamplePaymentCallback; the checkout event below is logged right after
        // the request, whatever its outcome.
        sdkInstance.pay(app, orderInfo, roleInfo, paymentCallback);

        // Stored for onPaySuccess. A later doPay replaces it, so the success log uses the amount
        // of the most recent request.
        price = Double.valueOf(unitPrice);
        sdkInstance.logInitiateCheckoutEvent(itemName, proid, "元宝", 1, true, "USD", Double.valueOf(unitPrice));


    }

    public void doExit() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("state", "0");//可退出

            // Produces jsbHelper.event.emit('cbWillExit',{"state":"0"}); which jsbhelper.eval then
            // runs on the script side.
            String js = "jsbHelper.event.emit('cbWillExit'," + obj.toString() + ");";
            Log.d(TAG, js);
            jsbhelper.eval(app, js);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void exit() {
        // finish starts the activity teardown, then System.exit(0) ends the process at once
        // without waiting for that teardown.
        finish();
        System.exit(0);
    }

    public void setExtraAdjustData(final JSONObject params) {
        // Only logs the payload; nothing is sent anywhere.
        Log.e(TAG, "埋点信息=== :" + params.toString());
        try {
            params.optString("key");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public String getIp() {

        // Each address is looked up twice, once for the log and once for the JSON, which has the
        // form {"ip":…,"ip6":…}.
        Log.e("IP", "ipv4--==" + Utils.getIPAddress(app));
        Log.e("IP", "ipv6--==" + Utils.getIpv6IP());
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("ip", Utils.getIPAddress(app));
            obj.put("ip6", Utils.getIpv6IP());


        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("IP", "all ip--==" + obj.toString());
        return obj.toString();
    }


    /**
     * Ignores code and always returns ok.
     */
    public static String TGA(String code) throws JSONException {
        return "ok";
    }

    public void setNotify(JSONObject val) {

    }

    /**
     * SDK callback created in initSDK; it stores the login uid and reports login and logout to the
     * script as events.
     */
    private class SampleSDKCallback implements QuickGameManager.SDKCallback {

        @Override
        public void onLoginFinished(QGUserData userData, QGUserHolder userHolder) {
            // state code 1 means the login succeeded
            if (userHolder.getStateCode() == 1) {
                // sdkUid is stored before the event is posted, so any setData that runs after
                // cbLogin submits the new uid.
                app.sdkInstance.showFloatView(AppActivity.app);
                sdkUid = userData.getUid();
                String token = userData.getToken();
                // The AppsFlyer id is read here and sent in the cbLogin payload together with uid,
                // token and productcode.
                String afid = AppsFlyerLib.getInstance().getAppsFlyerUID(AppActivity.app);
                AppActivity.app.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            JSONObject obj = new JSONObject();
                            obj.put("state", "1");
                            obj.put("uid", sdkUid);
                            obj.put("afid", afid);
                            obj.put("token", token);
                            obj.put("productcode", productcode);

                            String js = "jsbHelper.event.emit('cbLogin'," + obj.toString() + ");";
                            Log.e(TAG, "jsbHelper.event.emit('cbLogin', state=1)");
                            jsbhelper.eval(app, js);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            } else {

                // Any state code other than 1 is reported as cbLogin with state 0 and no other
                // fields.
                AppActivity.app.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("state", "0");//登录是否成功

                            String js = "jsbHelper.event.emit('cbLogin'," + obj.toString() + ");";
                            Log.e(TAG, js);
                            jsbhelper.eval(app, js);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        @Override
        public void onInitFinished(boolean isSuccess, String message) {
            if (isSuccess) {
                // The init result is only logged; the script is not told.
                Log.d(TAG, "channelId:" + sdkInstance.getChannelId() + "init success->");
            } else {
                Log.d(TAG, "init fail");
            }
        }

        @Override
        public void onLogout() {
            // Always reports state 1 in cbLogout.
            AppActivity.app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("state", "1");
                        String js = "jsbHelper.event.emit('cbLogout'," + obj.toString() + ");";
                        Log.e(TAG, js);
                        jsbhelper.eval(app, js);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.d(TAG, "logout");
                }
            });

        }

        @Override
        public void onGooglePlaySub(String goodsId, String sdkOrder, boolean isAutoRenewing,  boolean isAcknowledged) {
            // Subscription results are only logged.
            Log.d(TAG, "goodsId=" + goodsId + "&&sdkOrder=" + sdkOrder);
        }


    }

    /**
     * A new instance is created for each doPay call.
     */
    private class SamplePaymentCallback implements QuickGameManager.QGPaymentCallback {

        @Override
        public void onPaySuccess(String orderId, String orderNo, String goodsId, String extraParams) {
            Log.d(TAG, "pay success");
            // Logs the purchase in USD with price from the most recent doPay.
            sdkInstance.logPurchaseEvent(goodsId, "USD", price);
        }

        @Override
        public void onPayFailed(String orderId, String orderNo, String errorMessage) {
            // Failures and cancellations are only logged; the script side gets no event.
            Log.d(TAG, "pay fail:" + errorMessage);
        }

        @Override
        public void onPayCancel(String orderId, String orderNo, String errorMessage) {
            Log.d(TAG, "pay cancel:" + errorMessage);
        }
    }


    private class SampleRigisterCallback implements QuickGameManager.RegisterCallback {
        @Override
        public void succeed(String s, String s1) {

        }
    }
}
