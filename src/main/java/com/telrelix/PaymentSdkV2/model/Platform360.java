/*
 * Connects the payment SDK to the Qihoo Matrix game-center SDK for login, payment and exit. pay
 * reads the charge point from configuration and calls realpay. realpay logs in through Matrix only
 * when no access token is cached and exchanges the token for user data on a worker thread. It then
 * opens the Matrix payment screen and maps its error_code to callback codes 100 for success, 101
 * for failure and 102 for cancel. Token, user info and order details are static, so every instance
 * shares them, including the one payqihoo creates.
 */
package com.telrelix.PaymentSdkV2.model;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.fxlib.util.FJHttp;
import com.fxlib.util.android.FALog;
import com.telrelix.PaymentSdkV2.Logic.PaymentCallback;
import com.telrelix.PaymentSdkV2.PaymentJoy;
import com.telrelix.gamecenter.sdk.offline.api.SdkAPI;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.json.JSONObject;

public class Platform360 extends PlatformAdapter {

    public static void onCreateOfApplication(Context context){}
    public static void attachBaseContextOfApplication(Context base){}

    @Override
    public void onCreate(PaymentCallback callback) {
        // Initialisation does no work here and reports code 100 at once.
        callback.onCallback(100, "初始化成功", null);
    }

    /**
     * Account-server reply for the current token. A later payment with a cached token reads the
     * user id from it without logging in again; it stays null until the first token exchange
     * succeeds.
     */
    public static JSONObject userInfo;

    @Override
    protected void pay(PaymentCallback callback) {
        // Any is_landscape value other than "true" (case ignored) means portrait.
        isLandScape = getDefaultConfig(getActivity(), "is_landscape", "false").equalsIgnoreCase("true");
        try {
            // Debug builds use the fixed uid "111111111", and so does any case where SdkAPI.getUid
            // throws.
            if (FALog.DEBUG)
                yunweiUid = "111111111";
            else
                yunweiUid = SdkAPI.getUid();
        } catch (Exception e) {
            e.printStackTrace();
            yunweiUid = "111111111";
        }

        this.callback1 = callback;

        gameName = getPaymentMap().get("GAME_NAME");
        chargeIndex = getPaymentMap().get("CHARGE_POINT");
        // The key is "charges.chargePoint_" plus CHARGE_POINT, so CHARGE_POINT 3 reads
        // charges.chargePoint_3.
        JSONObject chargePoint = getPaymentConfig().optJSONObject("charges.chargePoint_" + chargeIndex);
        goodsName = chargePoint.optString("goodsName");
        goodsPrice = chargePoint.optString("goodsPrice");
        goodsInputid = chargePoint.optString("goodsInputid");
        FALog.e("goodInputid:" + goodsInputid);

        realpay(getActivity(), yunweiUid, gameName, chargeIndex, goodsPrice, goodsName, isLandScape, this.callback1);
    }

    /**
     * Stores its arguments in the static fields that getPayIntent and the payment result handler
     * read later, so they are set before login or payment starts.
     */
    public void realpay(final Context context, String yunweiUid, String gameName, String chargeIndex, String goodsPrice,
            String goodsName, boolean isLandScape, final PaymentCallback callback) {
        Platform360.yunweiUid = yunweiUid;
        Platform360.gameName = gameName;
        Platform360.chargeIndex = chargeIndex;
        Platform360.goodsPrice = goodsPrice;
        Platform360.goodsName = goodsName;
        Platform360.isLandScape = isLandScape;
        this.callback1 = callback;
        // Converts the price string to whole fen by truncation: "6" gives 600 and "12.5" gives
        // 1250. A non-numeric price throws here, before any login.
        goodsPriceFen = (int)(100f * Float.parseFloat(goodsPrice));
        FALog.i("goodsPriceFen" + goodsPriceFen);

        // Login runs only when no token is cached. An empty string counts as no token, which is
        // how a failed token exchange forces a fresh login on the next payment.
        if ((accessToken == null) || (accessToken.equals(""))) {
            Intent login360 = getLoginIntent(context, isLandScape);
            Matrix.execute(context, login360, new IDispatcherCallback() {

                public void onFinished(String data) {
                    FALog.i("360 login data received");
                    try {
                        JSONObject res = new JSONObject(data);
                        int errno = res.optInt("errno", -1);
                        switch (errno) {
                        case 0:
                            // Kept in the static field so that later realpay calls skip the login
                            // screen.
                            accessToken = res.getJSONObject("data").getString("access_token");
                            // The account request runs on a new thread, so the token exchange,
                            // loginSuccAndPay and any failure callback all happen away from the
                            // thread that delivered the login result.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        String info = FJHttp.request("http://account.example/single_qihoo/login",
                                                "access_token=" + accessToken, "post");
                                        FALog.D("token换取用户数据:" + info);
                                        userInfo = new JSONObject(info);
                                        qihoouserid = userInfo.getString("id");
                                        loginSuccAndPay(context);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // A missing id or a bad reply lands here. Clearing the
                                        // token makes the next payment show the login screen
                                        // instead of reusing this token.
                                        accessToken = "";
                                        callback.onCallback(102, "登录验证失败", null);
                                    }
                                }
                            }).start();
                            break;
                        case -1:// 用户取消登录
                            callback.onCallback(102, "登录取消", null);
                            break;
                        default:
                            callback.onCallback(102, "登录失败", null);
                            break;
                        }
                    } catch (Exception e) {
                        callback.onCallback(102, "登录失败", null);
                    }
                }
            });
        } else {
            // With a cached token the stored userInfo supplies the id. If userInfo is null or has
            // no id, the exception reports code 102 rather than starting a new login.
            try {
                qihoouserid = userInfo.getString("id");
                loginSuccAndPay(context);
            } catch (Exception e) {
                e.printStackTrace();
                callback.onCallback(102, "登录失败", null);
            }
        }
    }

    private Intent getPayIntent(Context con) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", isLandScape);
        bundle.putString("amount", "" + goodsPriceFen);
        bundle.putString("rate", "10");
        bundle.putString("product_name", goodsName);
        bundle.putString("product_id", "id_" + chargeIndex);
        bundle.putString("notify_uri", "http://account.example/single_qihoo/notify");
        bundle.putString("app_name", gameName);
        bundle.putString("app_user_name", yunweiUid);
        bundle.putString("app_user_id", yunweiUid);
        bundle.putString("qihoo_user_id", qihoouserid);
        bundle.putString("app_ext_1", "1");
        bundle.putString("app_ext_2", "2");
        // The order id joins the game id, the channel id and the current milliseconds with
        // underscores.
        bundle.putString("app_order_id",
                PaymentJoy.getgameid() + "_" + PaymentJoy.getcid() + "_" + System.currentTimeMillis());

        Intent pay = new Intent(con, ContainerActivity.class);
        pay.putExtras(bundle);
        return pay;
    }

    /**
     * Opens the Matrix payment screen with the extras built from the static fields and turns its
     * JSON result into callback1 codes, so realpay must set callback1 and the order fields first.
     */
    private void loginSuccAndPay(Context con) {
        Intent pay = getPayIntent(con);
        pay.putExtra("function_code", 1025);
        Matrix.invokeActivity(con, pay, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                FALog.i("360 pay data:" + data);
                // An empty or null result produces no callback at all.
                if (!TextUtils.isEmpty(data)) {
                    boolean isCallbackParseOk = false;
                    try {
                        JSONObject jsonRes = new JSONObject(data);
                        // Without an error_code the default -1 reports a cancel with code 102.
                        int errorCode = -1;
                        if (jsonRes.has("error_code")) {
                            errorCode = jsonRes.getInt("error_code");
                        }
                        // Set only once the JSON has parsed, so only a parse failure reaches the
                        // data-format callback below. An error code outside the listed cases also
                        // produces no callback.
                        isCallbackParseOk = true;

                        switch (errorCode) {
                        case 0:// 充值成功
                            // The values go in unquoted, so chargeIndex 3 and goodsPrice 6 give
                            // {"chargeIndex":3,"goodsPrice":6}.
                            callback1.onCallback(100, "支付成功", "{\"chargeIndex\":" + chargeIndex + ",\"goodsPrice\":" + goodsPrice + "}");
                            break;
                        case 1:// 充值失败
                            callback1.onCallback(101, "支付失败", null);
                            break;
                        case -1:// 充值取消
                            callback1.onCallback(102, "支付取消", null);
                            break;
                        case 4010201:// Token过期
                            callback1.onCallback(101, "Token过期", null);
                            break;
                        case -2:// 充值进行中
                            callback1.onCallback(101, "支付进行中", null);
                            break;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!isCallbackParseOk) {
                        callback1.onCallback(101, "数据格式错误", null);
                    }
                }
            }
        });
    }

    /**
     * Builds the login extras for ContainerActivity with the same orientation flag the payment
     * screen uses.
     */
    private Intent getLoginIntent(Context context, boolean isLandScape) {
        Intent login = new Intent(context, ContainerActivity.class);
        login.putExtra("screen_orientation", isLandScape);
        login.putExtra("function_code", 257);
        login.putExtra("login_show_close_icon", true);
        login.putExtra("support_offline", false);
        login.putExtra("show_autologin_switch", true);
        login.putExtra("hide_wellcom", true);
        login.putExtra("autologin_noui", false);
        login.putExtra("show_dlg_on_failed_autologin", true);

        return login;
    }

    @Override
    public void exitGame(PaymentCallback callback) {
        // Posted to the UI thread, so the Matrix exit screen opens there whatever thread called
        // exitGame.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                String channelId = getPaymentMap().get("CHANNEL_ID");
                Log.e("1111", channelId);
                // Re-read into a local here, leaving the static isLandScape used by payments
                // unchanged.
                boolean isLandScape = getDefaultConfig(getActivity(), "is_landscape", "false").equalsIgnoreCase("true");
                Bundle bundle = new Bundle();
                bundle.putBoolean("screen_orientation", isLandScape);
                bundle.putInt("function_code", 2050);
                Intent logoutIntent = new Intent(getActivity(), ContainerActivity.class);
                logoutIntent.putExtras(bundle);
                Matrix.invokeActivity(getActivity(), logoutIntent, new IDispatcherCallback() {
                    @Override
                    public void onFinished(String result) {
                        try {
                            JSONObject jsonRes = new JSONObject(result);
                            int which = jsonRes.optInt("which", -1);
                            // which 0 leaves the game running. Every other value, including a
                            // missing which read as -1, falls through to the shutdown case.
                            switch (which) {
                            case 0:
                            	   break;
                            default:
                            case 1:
                                // Matrix is destroyed and the online log sent before the activity
                                // finishes, because nothing runs after System.exit.
                                Matrix.destroy(getActivity());
                                SdkAPI.addOnlineLog();
                                getActivity().finish();
                                System.exit(0);
                                break;
                            }
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Creates a fresh instance for each call. Only callback1 belongs to that instance; the token,
     * user info and order fields stay in the shared statics.
     */
    public static void payqihoo(Context context, String yunweiUid, String gameName, String chargeIndex, String goodsPrice, String goodsName, boolean isLandScape,PaymentCallback callback){
        new Platform360().realpay(context, yunweiUid, gameName, chargeIndex, goodsPrice, goodsName, isLandScape, callback);
    }

    private PaymentCallback callback1;
    private static String goodsInputid = "";
    private static String accessToken = "";
    private static String gameName = "";
    private static String chargeIndex = "";
    private static String goodsName = "";
    private static String goodsPrice = "";
    private static String yunweiUid = "";
    private static String qihoouserid = "";
    private static int goodsPriceFen;
    private static boolean isLandScape = false;
}
