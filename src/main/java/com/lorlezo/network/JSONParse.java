/*
 * Maps one JSON news item onto a NewsList by copying id, title, description, picture and
 * created_at as strings. The stored context is not read by the conversion, and the request code
 * below builds it with the no-argument constructor.
 */
package com.lorlezo.network;

import android.content.Context;

import com.lorlezo.Model.NewsList;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONParse {
    private Context context;

    public JSONParse() {
    }

    public JSONParse(Context context) {
        this.context = context;
    }

    public NewsList convertJsonToNews(JSONObject jsonObject)
            throws JSONException {
        NewsList newsList = new NewsList();
        // Each key is copied only when it is present and not JSON null, so other setters are never
        // called; getString also turns numeric values into text.
        if (!jsonObject.isNull("id")) {
            newsList.setId(jsonObject.getString("id"));
        }
        if (!jsonObject.isNull("title")) {
            newsList.setTitle(jsonObject.getString("title"));
        }
        if (!jsonObject.isNull("description")) {
            newsList.setDescription(jsonObject.getString("description"));
        }
        if (!jsonObject.isNull("picture")) {
            newsList.setImage(jsonObject.getString("picture"));
        }
        if (!jsonObject.isNull("created_at")) {
            newsList.setDate(jsonObject.getString("created_at"));
        }
        return newsList;
    }
}
