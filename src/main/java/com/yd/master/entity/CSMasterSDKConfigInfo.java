/*
 * Wraps the single error code that ConfigUtil.loadConfig returns.
 */
package com.yd.master.entity;

/**
 * The result of reading assets/sdk.properties: error code 0 when it was read and holds every key
 * the channel needs.
 */
public class CSMasterSDKConfigInfo {
    /**
     * Code 1 means the file could not be opened; code 2 means a required key is absent.
     */
    public static final int ERROR_NO_FILE = 1;
    public static final int ERROR_MISSING_KEY = 2;

    private final int errorCode;

    public CSMasterSDKConfigInfo(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
