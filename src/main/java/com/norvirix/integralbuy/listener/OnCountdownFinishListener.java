/*
 * Callback interface whose single method, onFinish, is handed a value of type T.
 */
package com.norvirix.integralbuy.listener;

public interface OnCountdownFinishListener<T> {
    void onFinish(T data);
}
