/*
 * A Volley request that sends its parameters as a form body. On Volley's worker thread, the raw
 * bytes are decoded with the response's charset and wrapped in a NetworkResponse, which
 * deliverResponse then passes to the listener. The result is set to the raw string first and
 * replaced only when the body tokenizes to an array or an object.
 */
package com.lorlezo.network;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * A Volley request whose parameters go out as the form body and whose body comes back parsed:
 * a JSONArray or JSONObject when it is JSON, else the body's String.
 */
public class NetworkRequest extends Request<NetworkResponse> {
    private final Response.Listener<NetworkResponse> listener;
    private final Map<String, String> params;

    public NetworkRequest(int method, String url, Map<String, String> params,
                          Response.Listener<NetworkResponse> listener,
                          Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        // A null map becomes an empty HashMap, so addParameter has a map to put into.
        this.params = params == null ? new HashMap<String, String>() : params;
    }

    public void addParameter(String key, String value) {
        params.put(key, value);
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(com.android.volley.NetworkResponse response) {
        // The charset comes from the Content-Type header, with UTF-8 used when the header names
        // none.
        String body = new String(response.data,
                Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
        NetworkResponse networkResponse = new NetworkResponse();
        networkResponse.setResult(body);
        try {
            // Only the first JSON value is read: a body of 42 or a quoted string stays a String,
            // and a body of [1] followed by junk still becomes the array.
            Object json = new JSONTokener(body).nextValue();
            if (json instanceof JSONArray || json instanceof JSONObject) {
                networkResponse.setResult(json);
            }
        } catch (Exception e) {
            // not JSON: the String stays
        }
        return Response.success(networkResponse, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }
}
