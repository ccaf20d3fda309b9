/*
 * Parses a paged JSON response in two stages and routes it by return code. parseNetworkResponse
 * reads retcode and retmsg with org.json into instance fields, then passes only the data text to
 * Gson. onResponse reads those fields back, so one instance should serve a single request at a
 * time. Code 1 delivers rows with page counts, 401 clears the login and shows a toast, and other
 * codes go to onFail.
 */
package com.norvirix.integralbuy.network.okhttp.callback;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.network.RetCode;
import com.norvirix.integralbuy.network.model.bean.BasePageBean;
import com.norvirix.integralbuy.utils.XAppUtils;
import com.norvirix.integralbuy.utils.old.LoginManager;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BasePageCallback<T> extends Callback<BasePageBean> {

    private TypeToken<BasePageBean<T>> typeToken;
    /**
     * Written by parseNetworkResponse and read later in onResponse; they keep their previous
     * values if parsing fails first.
     */
    private int retCode;
    private String retMsg;

    public BasePageCallback(TypeToken<BasePageBean<T>> typeToken) {
        this.typeToken = typeToken;
    }

    @Override
    public BasePageBean parseNetworkResponse(Response response) throws IOException, JSONException {
        String json = response.body().string();
        XAppUtils.Log(this.getClass().getName(), json);
        // Missing keys make getInt or getString throw JSONException; that is not a
        // JsonSyntaxException, so onError would report it as -1, not -100.
        JSONObject baseObject = new JSONObject(json);
        retCode = baseObject.getInt("retcode");
        retMsg = baseObject.getString("retmsg");
        // Only the data member goes to Gson; the BasePageBean<T> type describes that inner object,
        // not the whole response.
        String pageJson = baseObject.getString("data");
        return new Gson().fromJson(pageJson, typeToken.getType());
    }

    @Override
    public void onError(Call call, Exception e) {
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
    public void onResponse(BasePageBean response) {
        // A null page bean still reports the retcode and retmsg already read, rather than a
        // generic error.
        if (null == response) {
            onFail(retCode, retMsg);
            return;
        }
        if (retCode == 1) {
            onDataResponse((T) response.getRows(), response.getPage(), response.getTotal(), response.getRecords());
        } else if (retCode == 401) {
            LoginManager.getInstance().exitLogin();
            // Unlike BaseCallback, a 401 here shows a toast and never calls onFail.
            XAppUtils.Toast("登录失效，请重新登录！");
        } else {
            onFail(retCode, retMsg);
        }
    }

    /**
     * Empty by default; override it to receive failures.
     */
    public void onFail(int retCode, String retMsg) {
    }

    public abstract void onDataResponse(T data, int page, int total, int records);

}
