package com.xiaomi.gamecenter.sdk.entry;

/** Stand-in for the Xiaomi game centre's purchase request. */
public class MiBuyInfo {
    /**
     * Setters only store; unlike the SDK's class, this stub has no getters.
     */
    private String cpOrderId;
    private String cpUserInfo;
    private int amount;

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setCpUserInfo(String cpUserInfo) {
        this.cpUserInfo = cpUserInfo;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
