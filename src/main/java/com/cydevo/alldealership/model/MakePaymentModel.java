/*
 * Gson maps the portal's whole reply here, and callers check getErrorCode before relying on
 * getParams.
 */
package com.cydevo.alldealership.model;

import com.google.gson.annotations.SerializedName;

/**
 * The portal's answer to GetInvoice and ProcCC: ErrorCode 0 on success, else the reason in
 * ErrorMessage; Params holds the invoice or payment.
 */
public class MakePaymentModel {

    /**
     * An int, so an ErrorCode missing from the JSON reads as 0, the same as success.
     */
    @SerializedName("ErrorCode")
    private int errorCode;
    @SerializedName("ErrorMessage")
    private String errorMessage;
    /**
     * Null when the reply sends "Params": null, as a failed lookup does.
     */
    @SerializedName("Params")
    private ItemData params;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public ItemData getParams() {
        return params;
    }
}
