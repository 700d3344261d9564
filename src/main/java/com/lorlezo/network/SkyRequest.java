/*
 * Sends the app's POST requests through Volley and turns each reply into a SkyRequestEvent
 * callback: onSuccess with parsed data, or onError with a SkyRequestError. State lives in static
 * fields. init loads both endpoint URLs from string resources and builds a started queue, while
 * getNews and getNotif load their URL lazily and submit through the MySingleton queue instead. The
 * private helpers form a second path: sendRequest posts through the init queue or, when offline,
 * replays a cached reply. makeListener and makeErrorListener wrap responseHandler and
 * errorHandler, which map server bodies and Volley failures to result objects or numbered errors.
 */
package com.lorlezo.network;

import android.content.Context;
import android.net.ConnectivityManager;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.lorlezo.Model.NewsList;
import com.lorlezo.bolorhuu.skydealler.R;
import com.lorlezo.cache.MySingleton;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network request helper class.
 *
 */
public class SkyRequest {

    /**
     * Queue built by init, which sendRequest adds to; it stays null until init runs.
     */
    private static RequestQueue requestQueue;
    /**
     * Shared context that sendRequest reads for the connectivity check and the cache lookup, so
     * init or setContext must run before it.
     */
    private static Context context;
    private static String notifUrl;
    private static String newsUrl;

    /**
     * get singleton context
     */
    public static Context getContext() {
        return context;
    }

    /**
     * set singleton instance of context
     */
    public static void setContext(Context context) {
        SkyRequest.context = context;
    }

    /**
     * init network request module: loads the news and notification URLs, stores the context
     * and starts the request queue, once.
     */
    public static void init(Context context) {
        // Runs only while no queue exists, so a second call keeps the first context and URLs;
        // dispose does not reset the field, so init will not rebuild a stopped queue.
        if (requestQueue == null) {
            newsUrl = context.getResources().getString(R.string.base);
            notifUrl = context.getResources().getString(R.string.notif);
            SkyRequest.context = context;
            requestQueue = Volley.newRequestQueue(context);
            requestQueue.start();
        }
    }

    /**
     * stops the request queue if it was created
     */
    public static void dispose() {
        // Does nothing before init, and the stopped queue object stays in the field.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * Posts to the news URL with no parameters and, on success, delivers one NewsList per element
     * of the returned JSON array.
     */
    public static void getNews(final SkyRequestEvent<List<NewsList>> event,
                                           Context mContext) {

        // Lets getNews work without init by reading the URL from resources on first use.
        if (newsUrl == null)
            newsUrl = mContext.getResources().getString(R.string.base);

        String requestUrl = newsUrl;

        Response.Listener<NetworkResponse> listener = new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                System.out.println("???? result" + response);
                try {
                    // A String result counts as a failed reply; any result that is neither a
                    // String nor a JSONArray fails the cast below and lands in the catch as a
                    // parse error.
                    if (response.getResult() instanceof String) {
                        System.out.println("???? result 123 "
                                + response.getResult());
                        event.onError(SkyRequestError.parseError());
                    } else {
                        JSONArray resultObject = (JSONArray) response
                                .getResult();
                        System.out.println("???? resultObject ndmjksb"
                                + resultObject);


                        JSONParse p = new JSONParse();
                        List<NewsList> newsList = new ArrayList<NewsList>();

                        // Items are converted in array order. A non-object element makes
                        // getJSONObject throw, so the whole list is dropped and onError gets a
                        // parse error, while an empty array reaches onSuccess as an empty list.
                        for (int i = 0; i < resultObject.length(); i++) {
                            NewsList news = p
                                    .convertJsonToNews(resultObject
                                            .getJSONObject(i));
                            newsList.add(news);
                        }

                        event.onSuccess(newsList);
                    }

                } catch (Exception e) {
                    event.onError(SkyRequestError.parseError());
                }
            }
        };

        // Volley failures go to errorHandler; if that throws, the caller still receives a parse
        // error.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("realresultObject = 123145" + error);
                try {
                    errorHandler(event, error);
                } catch (Exception e) {
                    event.onError(SkyRequestError.parseError());
                }
            }
        };

        NetworkRequest request = new NetworkRequest(Request.Method.POST,
                requestUrl, null, listener, errorListener);
        // Volley's DefaultRetryPolicy with a 25000 ms timeout, zero retries and a backoff
        // multiplier of 1, so a slow server gives one timeout error rather than repeated posts.
        request.setRetryPolicy(new DefaultRetryPolicy(25000, 0, 1.f));
        request.setShouldCache(false);

        // Make the request
        MySingleton.getInstance(mContext).addToRequestQueue(request);
    }

    /**
     * Registers a device token with the notification URL; the JSON text of the reply is passed on
     * without being parsed.
     */
    public static void getNotif(final SkyRequestEvent<String> event
        , Context mContext , String device_token) {

        if (notifUrl == null)
            notifUrl = mContext.getResources().getString(R.string.notif);

        String requestUrl = notifUrl;
        Response.Listener<NetworkResponse> listener = new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                System.out.println("???? result" + response);
                try {
                    // Same rule as getNews: a String result means failure.
                    if (response.getResult() instanceof String) {
                        System.out.println("???? result"
                                + response.getResult());
                        event.onError(SkyRequestError.parseError());
                    } else {
                        // A JSON object reply is success; its text goes to onSuccess.
                        JSONObject resultObject = (JSONObject) response
                                .getResult();
                        System.out.println("???? resultObject"
                                + resultObject);
                        event.onSuccess(resultObject.toString());

                    }
                } catch (Exception e) {
                    event.onError(SkyRequestError.parseError());
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("realresultObject = 123145" + error);
                try {
                    errorHandler(event, error);
                } catch (Exception e) {
                    event.onError(SkyRequestError.parseError());
                }
            }
        };
        NetworkRequest request = new NetworkRequest(Request.Method.POST,
                requestUrl, null, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(25000, 0, 1.f));
        request.setShouldCache(false);

        // Both values go out as request parameters, and the device type is always the string "2".
        request.addParameter("device_token", device_token);
        request.addParameter("device_type", "2");
        // Make the request
        MySingleton.getInstance(mContext).addToRequestQueue(request);

    }

    /**
     * Offline replay. The cached body must be a JSON object, which is wrapped in a NetworkResponse
     * and handed to the same listener a live reply would reach; a cached array or malformed text
     * ends in a parse error instead.
     */
    private static void parseCachedData(String json,
                                        Response.Listener<NetworkResponse> listener,
                                        final SkyRequestEvent event) {

        try {
            JSONObject parser = new JSONObject(json);
            NetworkResponse networkResponse = new NetworkResponse();
            networkResponse.setResult(parser);
            listener.onResponse(networkResponse);

        } catch (Exception e) {
            event.onError(SkyRequestError.parseError());
        }
    }

    private static void parseRequestError(SkyRequestError error) {
        error.getErrorCode();
        NetworkErrorCodes.AUTHENTICATION_ERROR.getValue();
    }

    /**
     * True only when an active network exists and reports itself both available and connected; a
     * null active network gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * Reads a server reply shaped as a JSON object holding either a non-null result field or an
     * error_code with a message. With a parser the result is parsed; without one its text is
     * delivered. Any exception, including a non-object reply or a missing error_code, ends in
     * error 903 carrying the exception message.
     */
    @SuppressWarnings("unchecked")
    private static void responseHandler(SkyRequestEvent event,
                                        NetworkResponse response, JSONParsable jsonParser,
                                        boolean isResultArray) {
        try {
            JSONObject obj = (JSONObject) response.getResult();
            if (!obj.isNull("result")) {

                if (jsonParser != null) {
                    // With isResultArray set, the runtime type of result decides the path: an
                    // object goes to parse(JSONObject), an array to parse(JSONArray), and anything
                    // else is delivered as a string. For example, {"result":[{...},{...}]} yields
                    // the parser's collection.
                    if (isResultArray) {
                        try {
                            if (obj.get("result") instanceof JSONObject) {
                                System.out.println("Instance was JSONObject");
                                event.onSuccess(jsonParser.parse(obj
                                        .getJSONObject("result")));
                            } else if (obj.get("result") instanceof JSONArray) {
                                event.onSuccess(jsonParser.parse(obj
                                        .getJSONArray("result")));
                                System.out.println("Instance was JSONArray");
                            } else {
                                event.onSuccess(obj.getString("result"));
                                System.out.println("Instance was String");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Inside this branch a JSON failure is reported as onSuccess with
                            // null, not as an error.
                            event.onSuccess(null);
                        }
                    } else {
                        // Without isResultArray, result is always read as an object, so an array
                        // there throws and becomes error 903.
                        if (obj.has("lte_data_usage")) {
                            System.out.println("lte_data_usage is here");
                            if (obj.get("lte_data_usage") instanceof JSONObject) {
                                System.out
                                        .println("lte_data_usage was JSONObject");
                            } else {
                                event.onSuccess(jsonParser.parse(obj
                                        .getJSONObject("result")));
                            }
                        } else {
                            event.onSuccess(jsonParser.parse(obj
                                    .getJSONObject("result")));
                        }
                    }
                } else
                    event.onSuccess(obj.getString("result"));
            } else {

                // Reached when result is missing or JSON null. An error_code equal to the
                // authentication code is passed through, and any other code is replaced by 901;
                // both keep the server message. For example, {"error_code":5,"message":"m"} gives
                // 901 unless 5 is the authentication value.
                if (obj.getInt("error_code") == NetworkErrorCodes.AUTHENTICATION_ERROR
                        .getValue()) {
                    event.onError(new SkyRequestError(obj.getInt("error_code"),
                            obj.getString("message"), 3));
                } else
                    event.onError(new SkyRequestError(
                            901,
                            obj.getString("message"), 3));
            }

        } catch (Exception e) {
            e.printStackTrace();
            event.onError(new SkyRequestError(
                    903, e.getMessage(),
                    3));
        }
    }

    /**
     * Builds a Volley listener that forwards every response to responseHandler with the given
     * parser and array flag.
     */
    private static Response.Listener makeListener(
            final SkyRequestEvent event, final JSONParsable jsonParser,
            final boolean isResultArray) {
        return new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                responseHandler(event, response, jsonParser, isResultArray);
            }
        };
    }

    /**
     * Builds a Volley error listener that forwards every failure to errorHandler.
     */
    private static Response.ErrorListener makeErrorListener(
            final SkyRequestEvent event) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                errorHandler(event, error);
            }
        };
    }

    /**
     * Turns a Volley failure into error 904, with the Volley message when it is non-empty and a
     * fixed fallback text otherwise. If building or delivering that error throws, error 905 is
     * sent with the exception message.
     */
    private static void errorHandler(SkyRequestEvent event, VolleyError error) {
        try {
            error.printStackTrace();
            if (error.getMessage() != null
                    && !error.getMessage().equalsIgnoreCase("")) {
                event.onError(new SkyRequestError(
                        904, error.getMessage(),
                        3));
            } else {
                event.onError(new SkyRequestError(
                        904,
                        "Дахин оролдоно уу", 3));
            }

        } catch (Exception e) {
            e.printStackTrace();
            event.onError(new SkyRequestError(
                    905, e.getMessage(),
                    3));
        }
    }

    /**
     * When online, adds each params entry to a request of the given method and queues it on the
     * init queue with a 250000 ms timeout and no retries. When offline, it replays a cached entry
     * through parseCachedData or reports no internet. params must not be null, and init must have
     * set context and requestQueue first.
     */
    private static void sendRequest(SkyRequestEvent event, String url,
                                    HashMap<String, String> params, int method,
                                    Response.Listener listener,
                                    Response.ErrorListener errorListener) {
        if (isNetworkAvailable(context)) {
            NetworkRequest request = new NetworkRequest(method, url, null,
                    listener, errorListener);
            request.setShouldCache(false);

            for (Map.Entry<String, String> param : params.entrySet()) {
                request.addParameter(param.getKey(), param.getValue());
            }

            request.setRetryPolicy(new DefaultRetryPolicy(250000, 0, 1.f));

            requestQueue.add(request);
        } else {
            // no network connection
            Cache cache = MySingleton.getInstance(context).getRequestQueue()
                    .getCache();
            // The lookup key is the bare URL, so the parameters play no part in which cached body
            // is replayed.
            Cache.Entry entry = cache.get(url);
            if (entry != null) {
                try {
                    // Cached bytes are decoded as UTF-8; a failure there is reported as error 906.
                    String data = new String(entry.data, "UTF-8");
                    parseCachedData(data, listener, event);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    event.onError(new SkyRequestError(
                            906, e
                            .getMessage(), 3));
                }
            } else {
                event.onError(SkyRequestError.noInternet());
            }
        }
    }


    /**
     * Callback for a sky request: onSuccess is triggered after a successful
     * response and onError after an error response.
     */
    public interface SkyRequestEvent<T> {

        /**
         * do something after success
         */
         void onSuccess(T resultObject);

        /**
         * do something after error
         */
         void onError(SkyRequestError error);
    }
}
