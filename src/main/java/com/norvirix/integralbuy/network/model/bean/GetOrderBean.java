/*
 * Order info made of an integral amount, a delivery address object and a token; setToken returns
 * this so it can be chained.
 */
package com.norvirix.integralbuy.network.model.bean;

import java.io.Serializable;

/**
 * 获取订单信息
 */
public class GetOrderBean implements Serializable {

    /**
     * integral : 8.7
     */

    private float integral;
    /**
     * Java serialization of this object also writes address, so AddressBean must be Serializable
     * for it to succeed.
     */
    private AddressBean address;

    private String token;

    public void setIntegral(float integral) {
        this.integral = integral;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    public float getIntegral() {
        return integral;
    }

    public AddressBean getAddress() {
        return address;
    }

    public String getToken() {
        return token;
    }

    public GetOrderBean setToken(String token) {
        this.token = token;
        return this;
    }
}
