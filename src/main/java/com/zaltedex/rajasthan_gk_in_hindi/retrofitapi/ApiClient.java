package com.zaltedex.rajasthan_gk_in_hindi.retrofitapi;

import android.util.Base64;

import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    // Base URL is stored Base64-encoded and decoded at class load; the "api.base" system property
    // (a local server stand-in) takes its place when set
    public static final String baseUrl = System.getProperty("api.base", decodeBase64("aHR0cHM6Ly9pbXJhbmFwcHMuY29tL2VkdWFwcHMvcmFqYXN0aGFuZ2sv")) + "api/v3/";
    /**
     * Shared instance. It stays null until getClient first builds it, then every later call reuses
     * it.
     */
    private static Retrofit retrofit = null;

    public static Retrofit getClient() {

        new GsonBuilder()
                .setLenient()
                .create();

        if (retrofit == null) {
            // Retrofit rejects a base URL that lacks a trailing slash, and the appended "api/v3/"
            // supplies one.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * Decodes with Base64.DEFAULT and reads the resulting bytes as UTF-8.
     */
    public static String decodeBase64(String encodedString) {
        byte[] decodedBytes = Base64.decode(encodedString, Base64.DEFAULT);
        return new String(decodedBytes, StandardCharsets.UTF_8);
    }
}
