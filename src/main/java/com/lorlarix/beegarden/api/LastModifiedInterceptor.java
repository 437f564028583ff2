/*
 * Watches responses and, for the app configuration endpoint, saves the Last-Modified header in
 * Preferences under config_last_modified_time.
 */
package com.lorlarix.beegarden.api;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lorlarix.beegarden.utils.Preferences;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Intercept for the Last-modified of config request.
 */

public class LastModifiedInterceptor implements Interceptor {

    @Override
    @NonNull
    public Response intercept(@NonNull Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // Substring match on the path of the request that produced the final response, which after
        // redirects may differ from the one sent.
        if (response.request().url().encodedPath().contains("api/appConfigure/appConfigurInfo")) {
            String config_last_modified_time = response.header("Last-Modified");
            // A missing or empty header leaves any previously saved value in place.
            if (!TextUtils.isEmpty(config_last_modified_time)) {
                Preferences.putString("config_last_modified_time", config_last_modified_time);
            }
        }
        return response;
    }
}
