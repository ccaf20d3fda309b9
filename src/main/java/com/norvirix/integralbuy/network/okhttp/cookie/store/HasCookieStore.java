package com.norvirix.integralbuy.network.okhttp.cookie.store;

/**
 * Provide one CookieStore retrieve method
 * 提供获取CookieStore接口
 */
public interface HasCookieStore {
	/**
	 * Lets a caller reach the cookie store without knowing which class holds it.
	 */
	CookieStore getCookieStore();
}
