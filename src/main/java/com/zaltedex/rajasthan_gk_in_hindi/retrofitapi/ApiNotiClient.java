/*
 * Lazily builds and caches one Retrofit instance for a second base URL, with "v1/" appended and
 * Gson converting bodies. When api.base is set, it overrides ApiClient too, so the two clients
 * then differ only by suffix.
 */
package com.zaltedex.rajasthan_gk_in_hindi.retrofitapi;

import android.util.Base64;

import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiNotiClient {

    // Base URL is stored Base64-encoded and decoded at class load; the "api.base" system property
    // (a local server stand-in) takes its place when set
    public static final String notiBaseUrl = System.getProperty("api.base", decodeNotiBase64("aHR0cHM6Ly9pbXJhbmFwcHMuY29tL2ltcmFuX2FwcHMvYWxlcnRzL2FwcF9ub3RpX2FwaXMv")) + "v1/";
    private static Retrofit notiRetrofit = null;

    public static Retrofit getNotiClient() {
        new GsonBuilder()
                .setLenient()
                .create();
        // The first call builds the instance and later calls return that same object, so its base
        // URL and converter are fixed once built.
        if (notiRetrofit == null) {
            notiRetrofit = new Retrofit.Builder()
                    .baseUrl(notiBaseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return notiRetrofit;
    }

    /**
     * The default argument to getProperty is evaluated first, so this decode runs at class load
     * even when api.base is set.
     */
    public static String decodeNotiBase64(String encodedString) {
        byte[] decodedBytes = Base64.decode(encodedString, Base64.DEFAULT);
        return new String(decodedBytes, StandardCharsets.UTF_8);
    }

}
