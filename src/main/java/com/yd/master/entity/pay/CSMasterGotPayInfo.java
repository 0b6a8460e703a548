/*
 * An immutable order read from the platform answer; CSMasterGotPayOrderTask fills it from data's
 * order_id, amount and ext.
 */
package com.yd.master.entity.pay;

/**
 * The order that the platform server made.
 */
public class CSMasterGotPayInfo {
    private final String orderId;
    private final String amount;
    /**
     * Empty when the answer's data had no ext, because it is read with optString.
     */
    private final String ext;

    public CSMasterGotPayInfo(String orderId, String amount, String ext) {
        this.orderId = orderId;
        this.amount = amount;
        this.ext = ext;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getAmount() {
        return amount;
    }

    public String getExt() {
        return ext;
    }
}
