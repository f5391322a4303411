/*
 * Wraps the Throwable from Retrofit's onFailure, and getCause returns that original failure.
 */
package errors;

/**
 * Why a call to the portal got no answer: the network or TLS failure it met.
 */
public class ResponseError extends Exception {

    public ResponseError(Throwable cause) {
        super(cause);
    }
}
