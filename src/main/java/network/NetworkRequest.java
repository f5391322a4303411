/*
 * Puts the call on Retrofit's queue and returns at once, and the matching callback later runs on
 * the main thread through AppController's executor.
 */
package network;

import callbacks.ApiCallback;

import errors.ResponseError;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import utils.AppDialogs;

/**
 * Queues a portal call and hands its outcome to the screen that asked, as ApiCallback describes.
 */
public class NetworkRequest {

    /**
     * @param tag unused; the screens pass null
     */
    public <T> void execute(Call<T> call, Object tag, final AppDialogs.RequestType requestType, final ApiCallback callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // Any HTTP reply counts as status 1, even a 500 whose body is null.
                callback.onApiResponse(1, response, requestType, null);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Network and TLS failures, and a body Gson cannot parse, arrive here as status 0.
                callback.onApiResponse(0, null, requestType, new ResponseError(t));
            }
        });
    }
}
