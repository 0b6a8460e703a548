/*
 * Delivers an oaid string; activation reads one from the "oaid" preference.
 */
package com.yd.master.callback;

public interface CSOAIDCallBack {
    void getOAIDSuccess(String oaid);
}
