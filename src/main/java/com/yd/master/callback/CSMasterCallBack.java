/*
 * Result callback: onSuccess carries the value, onFailed a code and message.
 */
package com.yd.master.callback;

import com.yd.master.entity.CSMasterErrorInfo;

public interface CSMasterCallBack<T> {
    void onSuccess(T t);

    void onFailed(CSMasterErrorInfo errorInfo);
}
