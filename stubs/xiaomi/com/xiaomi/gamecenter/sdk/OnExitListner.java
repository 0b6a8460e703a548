package com.xiaomi.gamecenter.sdk;

/** Stand-in for the Xiaomi game centre's exit answer. */
public interface OnExitListner {
    void onExit(int code);
}
