/*
 * The two possible outcomes of MasterCSAPI.quit: quit or cancel.
 */
package com.yd.master.callback;

public interface CSMasterQuitCallBack {
    void quit();

    void cancel();
}
