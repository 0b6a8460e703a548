/*
 * Receives a raw answer from CSHttpRequestAsyTask, or onCancel on failure.
 */
package com.yd.master.callback;

public interface CSMasterHttpCallBack {
    /** The answer's text, on the main thread. */
    void onResponse(String result);

    /** The request failed. */
    void onCancel();
}
