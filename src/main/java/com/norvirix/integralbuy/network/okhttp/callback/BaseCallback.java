/*
 * Reads a response as JSON into a BaseBean through Gson and routes it by return code to subclass
 * hooks. onResponse passes the data on code 1, ends the login on 401 and reports any other code
 * through onFail. onError maps exception types to fixed failure codes and messages. Subclasses
 * must implement onDataResponse and may override onFail.
 */
package com.norvirix.integralbuy.network.okhttp.callback;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.network.RetCode;
import com.norvirix.integralbuy.network.model.bean.BaseBean;
import com.norvirix.integralbuy.utils.XAppUtils;
import com.norvirix.integralbuy.utils.old.LoginManager;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 正常返回带实体的模版
 *
 * @param <T> 范型为
 *            继承自{@link com.norvirix.integralbuy.network.model.bean.BaseBean}泛型中的T类型
 *            即data的类型
 */
public abstract class BaseCallback<T> extends Callback<BaseBean> {

    /**
     * Holds the full generic type BaseBean<T>, which Gson needs because erasure hides T at
     * runtime.
     */
    private TypeToken<BaseBean<T>> typeToken;

    public BaseCallback(TypeToken<BaseBean<T>> typeToken) {
        this.typeToken = typeToken;
    }

    @Override
    public BaseBean parseNetworkResponse(Response response) throws Exception {
        // The body is read into a string once, so the same text can be both logged and parsed.
        String json = response.body().string();
        XAppUtils.Log(this.getClass().toString(), json);
        return new Gson().fromJson(json, typeToken.getType());
    }

    @Override
    public void onError(Call call, Exception e) {
        XAppUtils.Log("NetResponseError", e.toString());
        // Parse errors map to -100; timeouts and refused connections share
        // RetCode.ConnectException; everything else maps to -1.
        if (e instanceof JsonSyntaxException)
            onFail(-100, "解析异常");
        else if (e instanceof SocketTimeoutException)
            onFail(RetCode.ConnectException, "连接超时");
        else if (e instanceof ConnectException)
            onFail(RetCode.ConnectException, "无法连接服务器");
        else {
            onFail(-1, "未知异常");
            XAppUtils.Log("NetResponseError", e.toString());
        }
    }

    @Override
    public void onResponse(BaseBean response) {
        if (null == response) {
            // A null bean becomes a plain Exception, so it falls to the last branch of onError and
            // reaches onFail as -1.
            onError(null, new Exception("数据错误"));
            return;
        }
        int rectCode = response.getRetcode();
        // The cast is unchecked; the TypeToken given to the constructor decides the real type of
        // the data.
        if (rectCode == 1)
            onDataResponse((T) response.getData(), response.getRetmsg());
        else if (rectCode == 401) {
            // exitLogin runs before onFail, so the subclass is notified after the login has been
            // cleared.
            LoginManager.getInstance().exitLogin();
            onFail(rectCode, response.getRetmsg());
        }
        else onFail(rectCode, response.getRetmsg());
    }

    /**
     * Empty by default, so failures are dropped unless a subclass overrides this.
     */
    public void onFail(int retCode, String retMsg) {
    }

    public abstract void onDataResponse(T data, String retMsg);

}
