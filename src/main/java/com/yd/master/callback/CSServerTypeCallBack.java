/*
 * Answer to onGetServerType: a single boolean server type.
 */
package com.yd.master.callback;

public interface CSServerTypeCallBack {
    void onResponse(boolean serverType);
}
