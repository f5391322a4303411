/*
 * Plain holder that Gson fills from the portal's JSON. Each field takes the value of the key named
 * in its @SerializedName, and a key absent from the reply leaves the field null. Every value,
 * amounts and dates included, stays a string, so callers parse or format it themselves. The
 * getters are the only way to read the data.
 */
package com.cydevo.alldealership.model;

import com.google.gson.annotations.SerializedName;

/**
 * An invoice or a payment as the portal sends it, under the portal's JSON names.
 */
public class ItemData {

    @SerializedName("TransactionDate")
    private String transactionDate;
    @SerializedName("TransactionDateString")
    private String transactionDateString;
    @SerializedName("CustomerName")
    private String customerName;
    @SerializedName("CustomerEmail")
    private String customerEmail;
    @SerializedName("RoNumber")
    private String roNumber;
    @SerializedName("RoDate")
    private String roDate;
    @SerializedName("Amount")
    private String amount;
    @SerializedName("ConfirmationNumber")
    private String confirmationNumber;
    /**
     * BaseActivity.maskCardNumber and maskCvv give the display forms of the card number and CVV.
     */
    @SerializedName("CCNumber")
    private String ccNumber;
    @SerializedName("ExpiryDate")
    private String expiryDate;
    @SerializedName("CVV")
    private String cvv;
    /**
     * The three fee values are separate strings as received, and nothing here checks that the base
     * amount plus the fee equals Amount.
     */
    @SerializedName("AmountBeforeTransactionFee")
    private String amountBeforeTransactionFee;
    @SerializedName("TransactionFeeAmount")
    private String transactionFeeAmount;
    @SerializedName("TransactionFeePercent")
    private String transactionFeePercent;

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getTransactionDateString() {
        return transactionDateString;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerEmail() {
        return customerEmail;
    }

    public String getRoNumber() {
        return roNumber;
    }

    public String getRoDate() {
        return roDate;
    }

    public String getAmount() {
        return amount;
    }

    public String getConfirmationNumber() {
        return confirmationNumber;
    }

    public String getCcNumber() {
        return ccNumber;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getCvv() {
        return cvv;
    }

    public String getAmountBeforeTransactionFee() {
        return amountBeforeTransactionFee;
    }

    public String getTransactionFeeAmount() {
        return transactionFeeAmount;
    }

    public String getTransactionFeePercent() {
        return transactionFeePercent;
    }
}
