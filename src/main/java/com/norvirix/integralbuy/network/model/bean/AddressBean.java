package com.norvirix.integralbuy.network.model.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 收货地址; province, city and district are codes of the app's city database.
 */
@Data
public class AddressBean implements Serializable {

    private int aid;
    private String name;
    private String mobile;
    private int province;
    private int city;
    private int district;
    private String address;
    private int isdefault;
}
