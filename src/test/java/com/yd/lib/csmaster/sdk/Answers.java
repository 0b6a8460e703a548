/*
 * Collects every answer the SDK gives through its callback interfaces into one list, in arrival
 * order, so a test can wait for the n-th answer and read it. CopyOnWriteArrayList lets callbacks
 * add from other threads while the test thread reads the size.
 */
package com.yd.lib.csmaster.sdk;

import com.yd.master.callback.CSGetAgeCallBack;
import com.yd.master.callback.CSMasterCallBack;
import com.yd.master.callback.CSMasterQuitCallBack;
import com.yd.master.callback.CSMasterUpdateCallback;
import com.yd.master.callback.CSServerTypeCallBack;
import com.yd.master.entity.CSMasterErrorInfo;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the SDK answers a game, in order: a success's value, a failure's code, and the other
 * callbacks' values.
 */
@SuppressWarnings("rawtypes")
class Answers extends CopyOnWriteArrayList<Object> implements CSMasterCallBack, CSGetAgeCallBack,
        CSServerTypeCallBack, CSMasterUpdateCallback, CSMasterQuitCallBack {

    @Override
    public void onSuccess(Object value) {
        add(value);
    }

    @Override
    public void onFailed(CSMasterErrorInfo errorInfo) {
        // Only the code is kept, so tests compare plain ints such as -100204.
        add(errorInfo.getCode());
    }

    @Override
    public void onResponse(int age, boolean adult) {
        // An age of 18 with adult true becomes "18 adult".
        add(age + (adult ? " adult" : " minor"));
    }

    @Override
    public void onResponse(boolean serverType) {
        add(serverType);
    }

    @Override
    public void checkFinish(boolean hasUpdate) {
        add(hasUpdate);
    }

    @Override
    public void quit() {
        add("quit");
    }

    @Override
    public void cancel() {
        add("cancel");
    }

    /** The n-th answer, counted from 1, once the main looper has handed it on; null if none came. */
    Object await(int n) throws InterruptedException {
        ExampleGame.await(this, n);
        // get(n - 1) turns the 1-based count into a list index; after a timeout the size check
        // returns null instead of throwing.
        return size() >= n ? get(n - 1) : null;
    }
}
