/*
 * Holds the amounts chosen at payment time: the order total, an optional red packet, an optional
 * wallet balance and the third-party pay settings. getOtherPayment works out the part left for
 * third-party payment from the total and the two use switches. toString prints the same difference
 * without clamping it, so it can show a negative value that the getter would report as 0.
 */
package com.norvirix.integralbuy.network.model.bean;

import java.io.Serializable;

/**
 * 支付信息实体
 */
public class AccountBean implements Serializable {
    /**
     * 总额
     */
    public float totalPrice;
    /**
     * 使用红包id
     */
    public int redPacketId;
    /**
     * 是否使用红包
     */
    public boolean useRedPacket;
    /**
     * 红包面值
     */
    public float redPacketMoney;
    public String redPacketName;

    /**
     * 是否使用余额
     */
    public boolean useBalanceWallet;
    /**
     * 使用余额金额数目
     */
    public float balanceWallet;

    /**
     * 是否使用第三方付款
     */
    public boolean useOhterPayment;

    /**
     * 第三方付款方式
     */
    public int otherPayWay;

    /**
     * 不用红包或者余额的方式就是第三方付款
     */
    private float otherPayment;
    /**
     * 第三方支付方式
     */
    public int payType;

    /**
     * The stored value lasts only until the next getOtherPayment call, which recomputes the field
     * and overwrites it.
     */
    public void setOtherPayment(float otherPayment) {
        this.otherPayment = otherPayment;
    }

    public float getOtherPayment() {
        // Each deduction counts only when its switch is on; e.g. total 10, wallet 3 used and red
        // packet 5 unused gives 10 - 3 - 0 = 7.
        otherPayment = totalPrice - (useBalanceWallet ? balanceWallet : 0) - (useRedPacket ? redPacketMoney : 0);
        // Any result below 0.01, including negatives such as 10 - 6 - 5 = -1, is returned as 0,
        // while the field keeps the raw difference.
        if (otherPayment - 0.01f < 0) {
            return 0;
        }
        return otherPayment;
    }

    @Override
    public String toString() {
        return "AccountBean{" +
                "totalPrice=" + totalPrice +
                ", redPacketId=" + redPacketId +
                ", useRedPacket=" + useRedPacket +
                ", redPacketMoney=" + redPacketMoney +
                ", redPacketName='" + redPacketName + '\'' +
                ", useBalanceWallet=" + useBalanceWallet +
                ", balanceWallet=" + balanceWallet +
                ", useOhterPayment=" + useOhterPayment +
                ", otherPayWay=" + otherPayWay +
                ", payType=" + payType +
                ", otherPayment=" + (totalPrice - (useBalanceWallet ? balanceWallet : 0) - (useRedPacket ? redPacketMoney : 0)) +
                '}';
    }
}
