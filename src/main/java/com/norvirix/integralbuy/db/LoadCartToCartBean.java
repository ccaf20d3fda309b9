package com.norvirix.integralbuy.db;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * One local cart row sent to the server (cartsJson) after login.
 */
@Data
@AllArgsConstructor
public class LoadCartToCartBean implements Serializable {

    @Expose
    private int shopid;
    @Expose
    private int sid;
    @Expose
    private int buycount;
}
