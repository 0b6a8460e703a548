/*
 * Passed to initCSSDK; it declares no methods, so it carries nothing.
 */
package com.yd.master.callback;

public interface CSMasterInitCallBack {
}
