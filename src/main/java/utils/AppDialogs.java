/*
 * Holds at most one ProgressDialog across all screens, in a static field. Showing creates a dialog
 * if none exists, and hiding dismisses it and clears the field, so the next show builds a fresh
 * dialog on the context passed in.
 */
package utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The progress dialog shown while a portal call runs, and the kinds of call.
 */
public class AppDialogs {

    public enum RequestType {
        GET_PAYMENT_USER,
        POST_MAKE_PAYMENT
    }

    private static ProgressDialog progressDialog;

    /** Drops any progress dialog left open and prepares a new one for this screen. */
    public static void init(Context context) {
        hideProgressDialog();
        progressDialog = new ProgressDialog(context);
    }

    /**
     * The context is used only when no dialog exists, so an existing dialog stays tied to the
     * screen that created it.
     */
    public static void showProgressDialog(Context context, String message, boolean cancelable) {
        if (progressDialog == null) {
            init(context);
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public static void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing.
        progressDialog = null;
    }
}
