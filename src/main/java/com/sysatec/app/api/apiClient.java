/*
 * Builds a new Retrofit instance per call, with Gson decoding and a callback executor that posts
 * each callback to the main looper, so callbacks such as MainActivity's can touch views directly.
 */
package com.sysatec.app.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sysatec.app.R;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The Retrofit client for apiRest, at the api_url resource; callbacks run on the main thread. */
public class apiClient {

    public static Retrofit getClient(Context context) {
        return new Retrofit.Builder().baseUrl(context.getString(R.string.api_url)).addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        new Handler(Looper.getMainLooper()).post(command);
                    }
                }).build();
    }
}
