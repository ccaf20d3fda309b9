/*
 * Runs requests through one shared OkHttpClient and posts each outcome to the main thread through
 * one Handler. RequestCall.execute creates the Call and passes it to execute, which enqueues it;
 * on OkHttp's background thread the Callback parses the body, and the result or the error goes to
 * sendSuccess or sendFail. Each posted Runnable carries the request's tag as its token, which lets
 * cancelTag remove pending deliveries as well as cancel the calls themselves.
 */
package com.norvirix.integralbuy.network.okhttp;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.norvirix.integralbuy.network.okhttp.builder.GetBuilder;
import com.norvirix.integralbuy.network.okhttp.builder.PostFormBuilder;
import com.norvirix.integralbuy.network.okhttp.builder.PostImageBuilder;
import com.norvirix.integralbuy.network.okhttp.callback.Callback;
import com.norvirix.integralbuy.network.okhttp.request.RequestCall;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Holds the one OkHttpClient of the app and hands each result to its Callback on the main thread.
 * A call cancelled by cancelTag reports nothing.
 */
public class OkHttpUtils {
    /**
     * volatile makes the double-checked locking in getInstance see a fully built instance from any
     * thread.
     */
    private static volatile OkHttpUtils mInstance;

    private final OkHttpClient mOkHttpClient = new OkHttpClient();
    private final Handler mDelivery = new Handler(Looper.getMainLooper());

    private OkHttpUtils() {
    }

    public static OkHttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                // Checked again inside the lock, since two threads can both pass the first null
                // test.
                if (mInstance == null) {
                    mInstance = new OkHttpUtils();
                }
            }
        }
        return mInstance;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static PostImageBuilder postImage() {
        return new PostImageBuilder();
    }

    public void execute(RequestCall requestCall, final Callback callback) {
        requestCall.getCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFail(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A cancelled call, or one with no callback, is not parsed; the finally block
                    // still closes the response.
                    if (callback == null || call.isCanceled()) {
                        return;
                    }
                    if (!response.isSuccessful()) {
                        // A non-2xx status is reported as an IOException carrying the code; for
                        // example, a 404 gives "request failed, response code 404".
                        sendFail(call, new IOException("request failed, response code " + response.code()), callback);
                        return;
                    }
                    // parseNetworkResponse runs here on OkHttp's thread; any exception it throws
                    // becomes an onError on the main thread.
                    sendSuccess(call, callback.parseNetworkResponse(response), callback);
                } catch (Exception e) {
                    sendFail(call, e, callback);
                } finally {
                    // Closing releases the connection even when the body was never read.
                    response.close();
                }
            }
        });
    }

    private void sendFail(final Call call, final Exception e, final Callback callback) {
        if (callback == null) {
            return;
        }
        // The request's tag is the message token, so removeCallbacksAndMessages(tag) in cancelTag
        // can drop this delivery before it runs.
        mDelivery.postAtTime(new Runnable() {
            @Override
            public void run() {
                // Checked again on the main thread, because cancelTag may run between posting and
                // running.
                if (!call.isCanceled()) {
                    callback.onError(call, e);
                }
            }
        }, call.request().tag(), SystemClock.uptimeMillis());
    }

    @SuppressWarnings("unchecked")
    private void sendSuccess(final Call call, final Object result, final Callback callback) {
        mDelivery.postAtTime(new Runnable() {
            @Override
            public void run() {
                if (!call.isCanceled()) {
                    callback.onResponse(result);
                }
            }
        }, call.request().tag(), SystemClock.uptimeMillis());
    }

    /**
     * Cancels every queued or running call whose request carries this tag, and drops the answers
     * already posted under it that have not run yet.
     */
    public void cancelTag(Object tag) {
        // A null tag removes nothing here, since removeCallbacksAndMessages(null) would clear
        // every pending delivery; no call matches a null tag below either.
        if (tag != null) {
            mDelivery.removeCallbacksAndMessages(tag);
        }
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
