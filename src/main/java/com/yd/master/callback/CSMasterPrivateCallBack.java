/*
 * A completion signal with a single method and no data.
 */
package com.yd.master.callback;

public interface CSMasterPrivateCallBack {
    void onFinish();
}
