/*
 * A HashMap of request parameters whose addParams returns the map itself, so puts can be chained.
 * A repeated key keeps the last value.
 */
package com.norvirix.integralbuy.utils;

import java.util.HashMap;

public class ParamsMap extends HashMap<String, String> {


    public ParamsMap addParams(String k, String v) {
        put(k, v);
        return this;
    }
}
