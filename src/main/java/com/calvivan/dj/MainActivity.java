/*
 * Starts the app by making sure the device has a server user id and then fetching settings. A
 * stored id skips straight to loadSettings; otherwise the device's ANDROID_ID is sent to
 * getUserId, and only a successful reply is saved and followed by loadSettings. Both requests are
 * asynchronous, and unsuccessful replies and failures are dropped silently.
 */
package com.calvivan.dj;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;

import com.calvivan.dj.model.Setting;
import com.calvivan.dj.services.ApiClient;
import com.calvivan.dj.services.ApiService;
import com.calvivan.dj.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher: gets this device a user id once, then stores the server's settings. A failed call
 * leaves the stored values as they are.
 */
public class MainActivity extends Activity {

    private ApiService apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before either branch, since both send requests through it.
        apiService = ApiClient.getApiService(this);
        // Util.getUserId returns "" until an id is saved, so the return stops a device that
        // already has an id from asking for another.
        if (!Util.getUserId(this).isEmpty()) {
            loadSettings();
            return;
        }
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        apiService.getUserId(deviceId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful() && response.body() != null) {
                    Util.saveUserId(MainActivity.this, response.body());
                    // Runs only after saveUserId, because loadSettings reads the id back from
                    // storage rather than taking it as an argument.
                    loadSettings();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    private void loadSettings() {
        // Sends the stored open count with the id; MainActivityTest expects it to read 1 after the
        // first start.
        apiService.getSettings(Util.getUserId(this), Util.getAppOpenCount(this)).enqueue(new Callback<Setting>() {
            @Override
            public void onResponse(Call<Setting> call, Response<Setting> response) {
                if (response.isSuccessful() && response.body() != null) {
                    Util.saveSetting(MainActivity.this, response.body());
                }
            }

            @Override
            public void onFailure(Call<Setting> call, Throwable t) {
            }
        });
    }
}
