package com.xiaomi.gamecenter.sdk;

/** Stand-in for the Xiaomi game centre's billing answer. */
public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
