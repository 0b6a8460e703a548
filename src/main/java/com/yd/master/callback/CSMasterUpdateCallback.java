/*
 * Answer to onCheckUpdate, telling whether an update was found.
 */
package com.yd.master.callback;

public interface CSMasterUpdateCallback {
    void checkFinish(boolean hasUpdate);
}
