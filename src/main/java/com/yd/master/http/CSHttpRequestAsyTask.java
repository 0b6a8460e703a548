/*
 * Sends a URL-encoded form by POST on a background thread and reports the outcome on the main
 * thread. doPost stores the url, params and callback, then starts the task. doInBackground encodes
 * the map, sends it and reads the whole body. It returns null on any I/O failure or on a status
 * other than 200. onPostExecute turns null into onCancel and anything else into onResponse. Every
 * request class in the SDK goes through here, and each one uses a new instance.
 */
package com.yd.master.http;

import android.os.AsyncTask;
import android.util.Log;

import com.yd.master.callback.CSMasterHttpCallBack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts a form in the background and hands the answer's text to the callback on the main thread;
 * a request that fails reaches onCancel.
 */
public class CSHttpRequestAsyTask extends AsyncTask<Void, Void, String> {

    private static final String TAG = "CSMasterHttp";
    /**
     * In milliseconds, applied separately to connecting and to each read, so a slow server can
     * take longer than 15 s overall.
     */
    private static final int TIMEOUT = 15000;

    private String url;
    private Map<String, Object> params;
    private CSMasterHttpCallBack callBack;

    public static CSHttpRequestAsyTask newInstance() {
        return new CSHttpRequestAsyTask();
    }

    /**
     * An AsyncTask instance can execute only once; a second call throws, which is why callers take
     * a new instance per request. execute must run on the main thread.
     */
    public void doPost(String url, Map<String, Object> params, CSMasterHttpCallBack callBack) {
        this.url = url;
        this.params = params;
        this.callBack = callBack;
        execute();
    }

    @Override
    protected String doInBackground(Void... voids) {
        HttpURLConnection connection = null;
        try {
            StringBuilder form = new StringBuilder();
            // A null map posts an empty body.
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    // Keys and values are URL-encoded as UTF-8, with values passed through
                    // String.valueOf: {a=1, b=x y} gives a=1&b=x+y, in the map's iteration order.
                    form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                }
            }
            if (CSMasterHttp.isDebug) {
                Log.i(TAG, "post " + url + " " + form);
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // Any status other than 200, including other 2xx codes, counts as a failure and ends
            // in onCancel.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            // Decoded as UTF-8 whatever charset the response declares.
            String result = body.toString("UTF-8");
            if (CSMasterHttp.isDebug) {
                Log.i(TAG, "answer " + url + " " + result);
            }
            return result;
        } catch (IOException e) {
            Log.e(TAG, "request failed " + url, e);
            return null;
        } finally {
            if (connection != null) {
                // Done in finally so both the success path and the failure path release the
                // connection.
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // A body that is empty is still not null, so it reaches onResponse.
        if (result == null) {
            callBack.onCancel();
        } else {
            callBack.onResponse(result);
        }
    }
}
