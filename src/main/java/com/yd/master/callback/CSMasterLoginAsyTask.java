/*
 * Joins a base url and an api path by plain concatenation, then posts the form through
 * CSHttpRequestAsyTask, e.g. URL_SWITCH plus "/h5/api/tj.php"; no slash is added or removed.
 */
package com.yd.master.callback;

import com.yd.master.http.CSHttpRequestAsyTask;

import java.util.Map;

/**
 * Posts to an api address under a base url.
 */
public class CSMasterLoginAsyTask {

    public static CSMasterLoginAsyTask newInstance() {
        return new CSMasterLoginAsyTask();
    }

    public void doPost(String url, Map<String, Object> params, String apiAddress, CSMasterHttpCallBack callBack) {
        CSHttpRequestAsyTask.newInstance().doPost(url + apiAddress, params, callBack);
    }
}
