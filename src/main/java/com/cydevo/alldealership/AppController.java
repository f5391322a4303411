/*
 * Runs once when the process starts, before any screen opens. It stores itself for getInstance,
 * fills AppConfig.instance from the build's resources, then builds a single Retrofit ApiService
 * that parses replies with Gson and posts every callback to the main looper. Screens reach both
 * through static getters, so neither may be used before onCreate has run.
 */
package com.cydevo.alldealership;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.cydevo.dwaynelane.R;

import java.util.concurrent.Executor;

import config.AppConfig;

import network.ApiService;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app: reads its settings into AppConfig and builds the portal's ApiService at start.
 */
public class AppController extends Application {

    /**
     * Null until onCreate sets it.
     */
    private static AppController instance;
    private ApiService apiService;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Read before any screen can open, so screens always see this build's fee settings.
        AppConfig.instance = new AppConfig(getResources().getBoolean(R.bool.payment_support),
                getString(R.string.transaction_fee_percent));
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        apiService = new Retrofit.Builder()
                .baseUrl("https://api.dealer-portal.example/")
                .addConverterFactory(GsonConverterFactory.create())
                // The screens are touched on the main thread only, wherever Retrofit runs.
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build()
                .create(ApiService.class);
    }

    public static AppController getInstance() {
        return instance;
    }

    public ApiService getApiService() {
        return apiService;
    }
}
