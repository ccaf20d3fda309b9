/*
 * Serializable Lombok data holder for voucher-list fields, except one long field whose getter and
 * setter are hand-written under a different property name.
 */
package com.norvirix.integralbuy.network.model.bean;

import java.io.Serializable;

import lombok.AccessLevel;
import lombok.Data;
import lombok.Getter;
import lombok.Setter;

@Data
public class VoucherListBean implements Serializable {

    private String cover;
    private String ordercode;
    private int addtime;
    private int mid;
    private String tname;
    private int tmoney;
    private int bid;
    private int bsn;
    private int minamount;
    private int userenddate;
    private int useenddatetmp;
    private int usetime;
    // exposed through getUsestartdate/setUsestartdate
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    private long usestartdatetmp;

    /**
     * The property name drops the field's tmp suffix; this is the only long field here, the other
     * numeric fields are int.
     */
    public long getUsestartdate() {
        return usestartdatetmp;
    }

    public void setUsestartdate(long usestartdatetmp) {
        this.usestartdatetmp = usestartdatetmp;
    }

}
