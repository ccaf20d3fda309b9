// Stand-in for the IAppPay billing SDK's IAppPayOrderUtils (com.iapppay.sdk.main), which Maven
// Central does not serve. Written from the app's calls (RechargeActivity, AccountContentFragment).
// getTransdata builds the order string from the setters: "transdata=<JSON of the order>&sign=...
// &signtype=HMAC-SHA256". The app passes placeholder keys, not RSA keys, so the order is signed
// with an HMAC-SHA256 keyed by the given key (hex) where the billing service would take an RSA
// signature.
package com.iapppay.sdk.main;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class IAppPayOrderUtils {
    private String appid;
    private int waresid;
    private String cporderid;
    private String appuserid;
    private float price;
    private String notifyurl;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setWaresid(int waresid) {
        this.waresid = waresid;
    }

    /**
     * The app's own order code.
     */
    public void setCporderid(String cporderid) {
        this.cporderid = cporderid;
    }

    public void setAppuserid(String appuserid) {
        this.appuserid = appuserid;
    }

    /**
     * The amount in yuan.
     */
    public void setPrice(float price) {
        this.price = price;
    }

    /**
     * The address the billing service tells of the payment.
     */
    public void setNotifyurl(String notifyurl) {
        this.notifyurl = notifyurl;
    }

    public String getTransdata(String privateKey) {
        String transdata;
        try {
            JSONObject order = new JSONObject();
            order.put("appid", appid);
            order.put("waresid", waresid);
            order.put("cporderid", cporderid);
            // Float.toString keeps the amount as written (12.5, 0.1), without float noise.
            order.put("price", new BigDecimal(Float.toString(price)));
            order.put("appuserid", appuserid);
            order.put("notifyurl", notifyurl);
            transdata = order.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return "transdata=" + transdata + "&sign=" + sign(transdata, privateKey) + "&signtype=HMAC-SHA256";
    }

    private static String sign(String data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] digest = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
