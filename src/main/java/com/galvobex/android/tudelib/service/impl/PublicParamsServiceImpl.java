/*
 * Lets HttpCall.addCommonParams fill a RequestParams subclass, then turns what it collected into
 * JSON text that keeps the insertion order.
 */
package com.galvobex.android.tudelib.service.impl;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.galvobex.android.tudelib.network.HttpCall;
import com.galvobex.android.tudelib.service.PublicParamsService;
import com.loopj.android.http.RequestParams;

import java.util.List;
import java.util.Map;

/**
 * The parameters HttpCall adds to every request, as a JSON object of strings.
 */
@Route(path = "/lib/service/publicparams")
public class PublicParamsServiceImpl implements PublicParamsService {

    @Override
    public void init(Context context) {
    }

    @Override
    public String getPublicParams(Context context) {
        CommonParams params = new CommonParams();
        HttpCall.addCommonParams(context, params);
        return params.toJson().toJSONString();
    }

    private static class CommonParams extends RequestParams {

        JSONObject toJson() {
            // true makes fastjson keep keys in insertion order.
            JSONObject json = new JSONObject(true);
            for (Map.Entry<String, Object> entry : urlParamsWithObjects.entrySet()) {
                Object value = entry.getValue();
                // add() keeps each key's values in a list.
                if (value instanceof List && !((List) value).isEmpty()) {
                    // A list such as ["a", "b"] gives "a"; an empty list stays a list and is
                    // written as "[]".
                    value = ((List) value).get(0);
                }
                // String.valueOf turns a null value into the text "null", so every value is a
                // string.
                json.put(entry.getKey(), String.valueOf(value));
            }
            return json;
        }
    }
}
