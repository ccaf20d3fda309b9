/*
 * Serializable data holder whose accessors, equals, hashCode and toString come from Lombok; it
 * groups three int counts with two lists of the nested entity type.
 */
package com.norvirix.integralbuy.network.model.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class SuccessItemBean implements Serializable {

    private int failnum;
    private int shopnum;
    private int totaljoined;
    private List<ShopInfoEntity> failshop;
    private List<ShopInfoEntity> shopInfo;

    @Data
    public static class ShopInfoEntity implements Serializable {

        private int shopperiods;
        private String shopname;
        private String buycount;
        private String buycodes;
    }
}
