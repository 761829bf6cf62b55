/*
 * Sends one logged event as a GET whose query parameters are the map's entries.
 */
package com.galvobex.android.logevent;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface LogEventService {

    @GET("/app/qn")
    public Call<Object> logEvent(@QueryMap HashMap<String, String> log);

}
