/*
 * Holds one flag, debug, that is set at construction and read through isDebug.
 */
package com.yd.master.entity;

/**
 * What a game hands to initApplication.
 */
public class CSMasterConfig {
    private final boolean debug;

    public CSMasterConfig(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }
}
