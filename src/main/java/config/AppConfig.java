/*
 * An immutable pair of settings behind a global static field, replaced whole and never changed in
 * place.
 */
package config;

/**
 * Payment settings of this build. AppController fills {@link #instance} at start from
 * res/values/settings.xml.
 */
public class AppConfig {

    /**
     * Public and not final, so tests replace it before launching a screen. It is null until
     * AppController.onCreate runs.
     */
    public static AppConfig instance;

    private final boolean paymentSupport;
    private final String transactionFee;

    public AppConfig(boolean paymentSupport, String transactionFee) {
        this.paymentSupport = paymentSupport;
        this.transactionFee = transactionFee;
    }

    /** Whether a percentage transaction fee is added to each payment. */
    public boolean getPaymentSupport() {
        return paymentSupport;
    }

    /** The transaction fee in percent, as written in the settings (for example "3"). */
    public String getTransactionFee() {
        return transactionFee;
    }
}
