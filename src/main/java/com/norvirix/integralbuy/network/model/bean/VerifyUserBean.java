/*
 * Lombok data holder for two int and two String fields; not Serializable.
 */
package com.norvirix.integralbuy.network.model.bean;

import lombok.Data;

@Data
public class VerifyUserBean {

    private int uid;
    private int isbind;
    private String mobile;
    private String name;

}
