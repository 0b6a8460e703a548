/*
 * Receives getUserAge's answer: an age and whether it counts as adult.
 */
package com.yd.master.callback;

public interface CSGetAgeCallBack {
    void onResponse(int age, boolean adult);
}
