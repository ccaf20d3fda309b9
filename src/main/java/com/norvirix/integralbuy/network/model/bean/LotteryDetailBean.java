/*
 * Details of one won issue, with the delivery address nested as an AddressBean; Lombok's @Data
 * generates the accessors.
 */
package com.norvirix.integralbuy.network.model.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 中奖详情; the times are epoch seconds as text, payee is "name,mobile".
 */
@Data
public class LotteryDetailBean implements Serializable {

    private int oid;
    private String cover;
    private String shopname;
    private int shopperiods;
    private int totalmember;
    private String bingocode;
    private int buycount;
    private String orderstatus;
    private String publishtime;
    private String addresstime;
    private String sendtime;
    private String receivetime;
    private String iaddress;
    private String payee;
    /**
     * AddressBean is Serializable too, which Java serialization of this bean needs while this
     * field is set.
     */
    private AddressBean address;
}
