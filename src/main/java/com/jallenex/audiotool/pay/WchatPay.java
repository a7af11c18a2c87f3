/*
 * Turns prepay JSON from the gateway into a WeChat Pay request.
 */
package com.jallenex.audiotool.pay;

import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付
 */
public class WchatPay {

    /**
     * 由支付网关下发的预支付 JSON 生成微信支付请求
     */
    public static PayReq InitPayReq(String json) throws JSONException {
        // Every key except package is required: getString throws JSONException when one is
        // missing, so a half-filled PayReq is never returned.
        JSONObject jo = new JSONObject(json);
        PayReq req = new PayReq();
        req.appId = jo.getString("appid");
        req.partnerId = jo.getString("partnerid");
        req.prepayId = jo.getString("prepayid");
        // package falls back to "Sign=WXPay" when it is absent.
        req.packageValue = jo.optString("package", "Sign=WXPay");
        req.nonceStr = jo.getString("noncestr");
        req.timeStamp = jo.getString("timestamp");
        req.sign = jo.getString("sign");
        return req;
    }
}
