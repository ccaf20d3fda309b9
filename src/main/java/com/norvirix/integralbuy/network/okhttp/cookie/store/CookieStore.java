/*
 * Declares a cookie store keyed by HttpUrl: add cookies, look them up, list all, remove one, or
 * clear all.
 */
package com.norvirix.integralbuy.network.okhttp.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 *
 * A Cookie Storage Class
 * 存储Cookie
 */

public interface CookieStore {

	void add(HttpUrl uri, List<Cookie> cookie);

	List<Cookie> get(HttpUrl uri);

	List<Cookie> getCookies();

	boolean remove(HttpUrl uri, Cookie cookie);

	boolean removeAll();
}
