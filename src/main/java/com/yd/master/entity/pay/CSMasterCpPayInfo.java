/*
 * An immutable order request from a game; CSMasterPayChannel copies all three fields into the
 * order form.
 */
package com.yd.master.entity.pay;

/**
 * What a game orders: the price is a whole number, and ext is handed back with the order.
 */
public class CSMasterCpPayInfo {
    private final String productName;
    /**
     * Kept as a string and sent unchanged in the price field; nothing here checks that it is
     * numeric.
     */
    private final String price;
    private final String ext;

    public CSMasterCpPayInfo(String productName, String price, String ext) {
        this.productName = productName;
        this.price = price;
        this.ext = ext;
    }

    public String getProductName() {
        return productName;
    }

    public String getPrice() {
        return price;
    }

    public String getExt() {
        return ext;
    }
}
