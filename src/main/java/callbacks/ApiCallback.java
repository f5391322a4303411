package callbacks;

import errors.ResponseError;

import retrofit2.Response;

import utils.AppDialogs;

/**
 * Receives the outcome of a call queued by NetworkRequest, on the main thread.
 */
public interface ApiCallback {

    /**
     * status is 1 when the portal answered (response is set, its body may be null) and 0 when the
     * call failed (response is null and error tells why).
     */
    void onApiResponse(int status, Response response, AppDialogs.RequestType requestType, ResponseError error);
}
