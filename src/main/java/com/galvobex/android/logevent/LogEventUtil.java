package com.galvobex.android.logevent;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends one analytics event through LogEventApi.
 */
public class LogEventUtil {

    /**
     * The map's entries go out as query parameters next to the common ones. The request runs in
     * the background and its answer is not read.
     */
    public static void cmallLogEvent(HashMap<String, String> log) {
        LogEventApi.getLogEventService().logEvent(log).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }
}
