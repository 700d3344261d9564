package com.lorlezo.network;

/**
 * What NetworkRequest hands its listener: a JSONArray or JSONObject, or the body's String when it
 * is not JSON.
 */
public class NetworkResponse {
    private Object result;

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
