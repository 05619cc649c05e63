/*
 * Stand-in for the QuickGame publisher SDK (sign-in, billing, analytics and sharing), which no
 * registry serves. It signs in a local guest, answers every payment as unpaid, shares through the
 * system's plain-text share, and logs each other call with its values under one tag.
 */
package com.quickgame.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.quickgame.android.sdk.bean.QGOrderInfo;
import com.quickgame.android.sdk.bean.QGRoleInfo;
import com.quickgame.android.sdk.bean.QGUserData;
import com.quickgame.android.sdk.model.QGUserHolder;

import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

public class QuickGameManager {
    static final String TAG = "QuickGameSDK";
    private static final QuickGameManager instance = new QuickGameManager();
    private final FirebaseManager firebaseManager = new FirebaseManager();
    private SDKCallback callback;
    private String guestUid;

    public interface SDKCallback {
        void onLoginFinished(QGUserData userData, QGUserHolder userHolder);

        void onInitFinished(boolean isSuccess, String message);

        void onLogout();

        void onGooglePlaySub(String goodsId, String sdkOrder, boolean isAutoRenewing, boolean isAcknowledged);
    }

    public interface QGPaymentCallback {
        void onPaySuccess(String orderId, String orderNo, String goodsId, String extraParams);

        void onPayFailed(String orderId, String orderNo, String errorMessage);

        void onPayCancel(String orderId, String orderNo, String errorMessage);
    }

    public interface RegisterCallback {
        void succeed(String s, String s1);
    }

    public static class FirebaseManager {
        public void logCustomEvent(String name, Bundle params) {
            log("logCustomEvent", name, params);
        }
    }

    public static QuickGameManager getInstance() {
        return instance;
    }

    static void log(String name, Object... values) {
        Log.d(TAG, name + " " + Arrays.deepToString(values));
    }

    public void init(Activity activity, String productCode, SDKCallback callback) {
        log("init", productCode);
        this.callback = callback;
        callback.onInitFinished(true, "init " + productCode);
    }

    public String getChannelId() {
        return "stand-in";
    }

    /**
     * Signs in the device's guest: its uid is made at the first login, each login gets a new token.
     */
    public void login(Activity activity) {
        if (guestUid == null) {
            guestUid = UUID.randomUUID().toString();
        }
        String token = UUID.randomUUID().toString();
        log("login", guestUid);
        callback.onLoginFinished(new QGUserData(guestUid, token), new QGUserHolder(1));
    }

    public void logout(Activity activity) {
        log("logout");
        callback.onLogout();
    }

    public void showFloatView(Activity activity) {
        log("showFloatView");
    }

    public void submitRoleInfo(String uid, QGRoleInfo roleInfo) {
        log("submitRoleInfo", uid, roleInfo);
    }

    /**
     * No billing here: every order is answered as unpaid.
     */
    public void pay(Activity activity, QGOrderInfo orderInfo, QGRoleInfo roleInfo, QGPaymentCallback paymentCallback) {
        log("pay", orderInfo, roleInfo);
        paymentCallback.onPayFailed(orderInfo.getProductOrderId(), "", "unpaid: no billing service");
    }

    /**
     * No Facebook here: the url goes to the system's plain-text share; no result comes back.
     */
    public void facebookSharePost(Activity activity, String url, FacebookCallback<Sharer.Result> shareCallback) {
        log("facebookSharePost", url);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, url);
        activity.startActivity(send);
    }

    public FirebaseManager getFirebaseManager(Activity activity) {
        return firebaseManager;
    }

    public void appsFlyerEvent(String name, Map<String, Object> values) {
        log("appsFlyerEvent", name, values);
    }

    public void logEvent(String name) {
        log("logEvent", name);
    }

    public void logInitiateCheckoutEvent(String contentType, String contentId, String currencyName, int numItems,
                                         boolean paymentInfoAvailable, String currency, double totalPrice) {
        log("logInitiateCheckoutEvent", contentType, contentId, currencyName, numItems, paymentInfoAvailable,
                currency, totalPrice);
    }

    public void logPurchaseEvent(String goodsId, String currency, double price) {
        log("logPurchaseEvent", goodsId, currency, price);
    }

    public void onCreate(Activity activity) {
        log("onCreate");
    }

    public void onStart(Activity activity) {
        log("onStart");
    }

    public void onResume(Activity activity) {
        log("onResume");
    }

    public void onPause(Activity activity) {
        log("onPause");
    }

    public void onStop(Activity activity) {
        log("onStop");
    }

    public void onDestroy(Activity activity) {
        log("onDestroy");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult", requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult", requestCode, permissions, grantResults);
    }
}
