/*
 * Builds one Retrofit-backed ApiService on first use, with its base URL from string resources, and
 * hands every later caller the same one.
 */
package com.calvivan.dj.services;

import android.content.Context;

import com.calvivan.dj.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/** Creates the one ApiService; String results are read as plain text, the rest by Gson. */
public class ApiClient {

    private static ApiService apiService;

    /**
     * The context is read only on the first call; later callers' contexts are ignored.
     */
    public static synchronized ApiService getApiService(Context context) {
        if (apiService == null) {
            // Retrofit tries converters in the order added, so Scalars must come before Gson,
            // which would otherwise claim every type.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(context.getString(R.string.base_url))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            apiService = retrofit.create(ApiService.class);
        }
        return apiService;
    }
}
