/*
 * Collects an invoice payment (name, email, order number, date and amount) and can prefill it from
 * a server lookup when the activity starts with a "roID" extra. onCreate binds the views, reads
 * the transaction-fee settings from AppConfig and attaches text watchers, so typing an amount
 * recomputes the fee and total when fees are on. Scan and Submit both run validateAndScan, which
 * opens the card.io reader. onActivityResult then bundles the card details and form fields into
 * extras for MakePaymentReviewActivity and closes this screen. selectedDate is written by the
 * default date, the server response and the date picker, and read at hand-off, so the last writer
 * wins.
 */
package com.cydevo.alldealership.activities.makepayment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.icu.text.SimpleDateFormat;
import android.icu.util.Calendar;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import fonts.FontContextWrapper;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.cydevo.alldealership.AppController;
import com.cydevo.alldealership.activities.dashboard.BaseActivity;
import com.cydevo.alldealership.model.ItemData;
import com.cydevo.alldealership.model.MakePaymentModel;
import com.cydevo.dwaynelane.R;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.Date;

import callbacks.ApiCallback;

import network.NetworkRequest;
import network.NetworkUtils;

import errors.ResponseError;

import retrofit2.Response;

import utils.AppDialogs;
import utils.DatePickerFragment;
import utils.FormValidator;
import utils.ImageLoader;

import config.AppConfig;

/**
 * Acts as the DatePickerDialog.OnDateSetListener for picker results and as the ApiCallback for the
 * invoice lookup response.
 */
public class MakePaymentInvoiceActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener,ApiCallback {

    /**
     * Assigned in onCreate before initViews runs, because setHeaderBackground loads the background
     * through it; onActivityResult also uses it for the review intent and the cancel toast.
     */
    private Context context;
    @BindView(R.id.background)
    AppCompatImageView ivBackground;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.name_layout)
    TextInputLayout nameLayout;
    @BindView(R.id.email_layout)
    TextInputLayout emailLayout;
    @BindView(R.id.order_layout)
    TextInputLayout orderLayout;
    @BindView(R.id.date_layout)
    TextInputLayout dateLayout;
    @BindView(R.id.amount_layout)
    TextInputLayout amountLayout;
    @BindView(R.id.name)
    TextInputEditText etName;
    @BindView(R.id.email)
    TextInputEditText etEmail;
    @BindView(R.id.order)
    TextInputEditText etOrder;
    @BindView(R.id.date)
    TextInputEditText etDate;
    @BindView(R.id.iv_date)
    ImageView ivDate;
    @BindView(R.id.amount)
    TextInputEditText etAmount;
    @BindView(R.id.transaction_fee)
    TextInputEditText etTransactionFee;
    @BindView(R.id.total_amount)
    TextInputEditText etTotalAmount;
    @BindView(R.id.scan_btn)
    Button scanBtn;
    @BindView(R.id.submit_btn)
    Button submitBtn;
    @BindView(R.id.tv_transaction_note)
    TextView tvTransactionNote;

    /**
     * onActivityResult matches this code to pick out results that come from the card reader.
     */
    private final int scanRequestCode = 1001;
    /**
     * The default date fills this zero-padded as MM-dd-yyyy, but onDateSet writes month and day
     * unpadded, and the server response stores whatever string it sends.
     */
    private String selectedDate;
    private String roId;
    private ItemData paymentItem;
    /**
     * Copied from AppConfig in onCreate. It decides whether the fee fields are shown, whether the
     * amount watcher computes fees, and whether fee extras go to the review screen.
     */
    private boolean transactionFeeEnabled = false;
    /**
     * A plain percentage: a config value of "3" is stored as 3 and divided by 100 when the fee is
     * computed.
     */
    private float transactionFeePercent;
    private float transactionFeeAmount;
    private float totalAmount;
    private String transactionFeeNote;

    /**
     * Must run after ButterKnife.bind, since every step touches bound views.
     */
    @SuppressLint("NewApi")
    private void initViews() {
        setHeaderBackground();
        setToolbarTitle();

        final TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // One watcher serves five fields. It tells them apart by comparing the Editable it
                // receives, by reference, with each field's own Editable, then clears only that
                // field's error.
                if (s == etName.getEditableText()) {
                    clearFieldError(nameLayout);
                } else if (s == etEmail.getEditableText()) {
                    clearFieldError(emailLayout);
                } else if (s == etOrder.getEditableText()) {
                    clearFieldError(orderLayout);
                } else if (s == etAmount.getEditableText()) {
                    clearFieldError(amountLayout);
                } else if (s == etDate.getEditableText()) {
                    clearFieldError(dateLayout);
                }
            }
        };
        etName.addTextChangedListener(textWatcher);
        etEmail.addTextChangedListener(textWatcher);
        etOrder.addTextChangedListener(textWatcher);
        etAmount.addTextChangedListener(textWatcher);
        etDate.addTextChangedListener(textWatcher);

        // Runs after the watchers are attached, so writing the default date into etDate also
        // clears any date error.
        setDefaultDate();
    }

    /**
     * Checks run in order and stop at the first failure, so only one error shows at a time: full
     * name, then email through FormValidator, then a non-empty amount, then a selected date. The
     * card reader opens only when all four pass; the order number is not checked here.
     */
    private void validateAndScan(boolean enableCameraScan, boolean requirePostalCode) {
        String name = etName.getText().toString().trim();
        String amount = etAmount.getText().toString().trim();
        // Splitting on a single space: "Ann" gives one part and fails, while "Ann Lee" gives two
        // and passes.
        String[] fullName = name.split(" ");

        if (name.equals("") || fullName.length <= 1) {
            nameLayout.setErrorEnabled(true);
            nameLayout.setError(getString(R.string.please_enter_full_name));
        } else if (FormValidator.validate(etEmail,
                emailLayout,
                getString(R.string.enter_valid_email),
                "VALIDATE_EMAIL")) {
            if (amount == null || amount.equals("")) {
                amountLayout.setErrorEnabled(true);
                amountLayout.setError(getString(R.string.please_enter_amount));
            } else {
                if (selectedDate == null || selectedDate.equals("")) {
                    dateLayout.setErrorEnabled(true);
                    dateLayout.setError(getString(R.string.please_select_date));
                } else {
                    // Expiry and CVV are always requested. Postal code follows the second
                    // argument, the first argument goes into the noCamera extra, and manual entry
                    // is suppressed.
                    Intent scanIntent = new Intent(this, CardIOActivity.class);

                    scanIntent.putExtra("io.card.payment.requireExpiry", true);
                    scanIntent.putExtra("io.card.payment.requireCVV", true);
                    scanIntent.putExtra("io.card.payment.requirePostalCode", requirePostalCode);

                    scanIntent.putExtra("io.card.payment.noCamera", enableCameraScan);
                    scanIntent.putExtra("io.card.payment.hideLogo", true);

                    scanIntent.putExtra("io.card.payment.suppressManual", true);
                    scanIntent.putExtra("io.card.payment.suppressConfirmation", false);
                    scanIntent.putExtra("io.card.payment.useCardIOLogo", false);
                    scanIntent.putExtra("io.card.payment.intentSenderIsPayPal", false);
                    // The result comes back through onActivityResult under scanRequestCode.
                    startActivityForResult(scanIntent, scanRequestCode);
                }
            }
        }
    }

    /**
     * The request is queued before the progress dialog appears. onApiResponse hides the dialog
     * under GET_PAYMENT_USER. With no connection only a toast is shown, and the form keeps its
     * default date.
     */
    private void fetchPaymentUser(String url) {
        AppDialogs.init(this);
        if (NetworkUtils.getInstance().isConnected(this)) {
            Log.d("ok", "URL " + url);
            new NetworkRequest().execute(AppController.getInstance().getApiService().getPaymentUser(url), null, AppDialogs.RequestType.GET_PAYMENT_USER, this);
            AppDialogs.showProgressDialog(this, getString(R.string.please_wait), false);
        } else {
            Toast.makeText(this, getString(R.string.error_no_internet), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Uses today's date, zero-padded as MM-dd-yyyy, and writes it to both selectedDate and the
     * date field.
     */
    private void setDefaultDate() {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
        selectedDate = dateFormat.format(date);
        etDate.setText(selectedDate);
    }

    /**
     * Clears the message and disables the error area, so the layout no longer reserves space for
     * an error.
     */
    private void clearFieldError(TextInputLayout layout) {
        layout.setError(null);
        layout.setErrorEnabled(false);
    }

    @Override
    public void onApiResponse(final int status, Response response, AppDialogs.RequestType requestType, ResponseError error) {
        switch (requestType) {
            case GET_PAYMENT_USER:
                AppDialogs.hideProgressDialog();
                if (status == 1) {
                    try {
                        final MakePaymentModel makePayment = (MakePaymentModel) response.body();
                        if (makePayment != null) {
                            Log.d("makePayment", "object: " + makePayment.getErrorCode());
                            if (makePayment.getErrorCode() == 0) {

                                paymentItem = makePayment.getParams();
                                if (paymentItem != null) {
                                    etName.setText(paymentItem.getCustomerName());
                                    // Setting the amount fires the amount watcher, so the fee and
                                    // total fields fill in from the server amount as well.
                                    etAmount.setText(paymentItem.getAmount());
                                    etOrder.setText(paymentItem.getRoNumber());
                                    // The server's date replaces the default and any date picked
                                    // earlier, whatever format the server uses.
                                    selectedDate = paymentItem.getRoDate();
                                    etDate.setText(selectedDate);
                                }

                            } else {
                                Toast.makeText(this, makePayment.getErrorMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(this, getString(R.string.payment_details_error), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(this, getString(R.string.error_something_wrong), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, getString(R.string.error_something_wrong), Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == scanRequestCode) {
            String cardNo = null;
            String expDate = null;
            String cvv = null;
            // Amounts are read from the fields and prefixed: an amount field of "100.00" becomes
            // "$100.00". A blank fee field still becomes "$".
            String amount = "$" + etAmount.getText().toString().trim();
            String transactionFee = "$" + etTransactionFee.getText().toString().trim();
            String transactionAmount = "$" +  etTotalAmount.getText().toString().trim();
            String name = etName.getText().toString().trim();
            String email = etEmail.getText().toString().trim();
            String order = etOrder.getText().toString().trim();
            if (data != null && data.hasExtra("io.card.payment.scanResult")) {
                CreditCard scanResult = data.getParcelableExtra("io.card.payment.scanResult");

                // The card number itself is kept out of the log
                Log.d("cardexp", "Card Number: received");
                if (scanResult.cardNumber != null) {
                    cardNo = scanResult.cardNumber;
                }

                if (scanResult.isExpiryValid()) {
                    // The Expiry has been collected
                    Log.d("cardexp", "Card Exp: " + scanResult.expiryMonth + "/" + scanResult.expiryYear);
                    // Joins the month and year with a slash; the month is not zero-padded.
                    expDate = scanResult.expiryMonth + "/" + scanResult.expiryYear;
                }

                if (scanResult.cvv != null) {
                    cvv = scanResult.cvv;
                }

                // If the card number, valid expiry, CVV or date is missing, nothing happens and
                // the user stays on the form without a message.
                if (cardNo != null && expDate != null && cvv != null && selectedDate != null && !selectedDate.equals("")) {
                    Intent reviewIntent = new Intent(context, MakePaymentReviewActivity.class);
                    reviewIntent.putExtra("name", name);
                    reviewIntent.putExtra("email", email);
                    reviewIntent.putExtra("order", order);
                    reviewIntent.putExtra("selectedDate", selectedDate);
                    reviewIntent.putExtra("amount", amount);
                    reviewIntent.putExtra("cardNo", cardNo);
                    reviewIntent.putExtra("expDate", expDate);
                    reviewIntent.putExtra("cvv", cvv);
                    // The fee and total strings are built in every case, but they are only sent
                    // when fees are enabled.
                    if (transactionFeeEnabled) {
                        reviewIntent.putExtra("transactionFee", transactionFee);
                        reviewIntent.putExtra("transactionAmount", transactionAmount);
                    }
                    startActivity(reviewIntent);
                    // Finishing removes this form from the back stack, so going back from the
                    // review screen skips it.
                    finish();

                }

            } else {
                Toast.makeText(context, "Scan was canceled.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The picker opens on the date the field shows. If it is closed without a pick, that date
     * stays selected.
     */
    @OnClick
    public void onClickDateLayout(View v) {
        selectedDate = etDate.getText().toString();
        DatePickerFragment dialog = new DatePickerFragment();
        Bundle extras = new Bundle();
        extras.putString("DATE", selectedDate);
        extras.putString("DATE_RESTRICTION", "DATE_RESTRICTION_MAX");
        dialog.setArguments(extras);
        dialog.show(getSupportFragmentManager(), "Select Date");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.make_payment_invoice_activity);
        context = this;
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.svg_back_arrow_half);
        initViews();
        transactionFeeEnabled = AppConfig.instance.getPaymentSupport();
        String transactionFeeValue = AppConfig.instance.getTransactionFee();
        // The fee and total fields cannot take focus or clicks, so only the amount watcher writes
        // to them.
        etTransactionFee.setFocusable(false);
        etTransactionFee.setFocusableInTouchMode(false);
        etTransactionFee.setClickable(false);
        etTotalAmount.setFocusable(false);
        etTotalAmount.setFocusableInTouchMode(false);
        etTotalAmount.setClickable(false);
        if (transactionFeeEnabled) {
            etTransactionFee.setVisibility(View.VISIBLE);
            etTotalAmount.setVisibility(View.VISIBLE);
            tvTransactionNote.setVisibility(View.VISIBLE);
            transactionFeePercent = Float.parseFloat(transactionFeeValue);
            // For a config value of "3", the note reads as the first note string, then "3% ", then
            // the second.
            transactionFeeNote = getString(R.string.transaction_fee_note_1) + " " + transactionFeeValue + "% " + getString(R.string.transaction_fee_note_2);
            tvTransactionNote.setText(transactionFeeNote);
        } else {
            etTransactionFee.setVisibility(View.GONE);
            etTotalAmount.setVisibility(View.GONE);
            tvTransactionNote.setVisibility(View.GONE);
        }

        // Disabling the field leaves the picker as the only way for the user to change the date.
        etDate.setEnabled(false);

        // A lookup runs only when a non-null "roID" extra is present; otherwise the form starts
        // empty apart from today's date.
        if(getIntent() != null && getIntent().getExtras() != null) {
            roId = getIntent().getExtras().getString("roID");
            if(roId != null) {
                // BaseActivity.replaceServerId fills the SERVERID placeholder in the query before
                // the request is sent.
                fetchPaymentUser(BaseActivity.replaceServerId("https://api.dealer-portal.example/app/v1/pymt/GetInvoice.aspx?a=SERVERID&ro=" + roId, context));
            }
        }

        // This watcher works in onTextChanged and also fills the fee and total. The shared watcher
        // from initViews handles this field's errors.
        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String enteredValue = s.toString();
                // allow at most two decimal places
                if (enteredValue.contains(".")) {
                    String decimals = enteredValue.substring(enteredValue.indexOf(".") + 1);
                    if (decimals.length() > 2) {
                        // Drops only the last character. setText re-enters this watcher, so a
                        // pasted "1.2345" shrinks to "1.234" and then to "1.23", and that call
                        // sets fee and total from the trimmed amount.
                        etAmount.setText(enteredValue.substring(0, enteredValue.length()-1));
                        etAmount.setSelection(etAmount.getText().length());
                        return;
                    }
                }

                if (transactionFeeEnabled && !enteredValue.isEmpty()) {
                    float inputAmount;
                    try {
                        inputAmount = Float.parseFloat(enteredValue);
                    } catch (NumberFormatException e) {
                        // incomplete number such as "."
                        etTransactionFee.setText("");
                        etTotalAmount.setText("");
                        return;
                    }
                    // Worked through with a 3 percent fee and an amount of "200": the fee is 0.03
                    // × 200 = 6, so the fee field shows "6.00" and the total shows "206.00".
                    transactionFeeAmount = (transactionFeePercent/100) * inputAmount;
                    totalAmount = inputAmount + transactionFeeAmount;
                    etTransactionFee.setText(String.format("%.2f", transactionFeeAmount));
                    etTotalAmount.setText(String.format("%.2f", totalAmount));
                } else if (enteredValue.isEmpty()) {
                    etTransactionFee.setText("");
                    etTotalAmount.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

        if (getSupportFragmentManager().findFragmentByTag("Select Date") != null) {
            selectedDate = (month + 1) + "-" + dayOfMonth + "-" + year;
            etDate.setText(selectedDate);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Handles the toolbar up arrow enabled in onCreate; any other item goes to the
            // superclass.
            case android.R.id.home:
                // toolbar back arrow clicked
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void setHeaderBackground() {
        ImageLoader.loadImage(context, ivBackground, "Background.png");
    }

    private void setToolbarTitle() {
        tvToolbarTitle.setText(getString(R.string.invoice3));
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(FontContextWrapper.wrap(base));
    }

    @OnClick
    public void onClickScan(View v) {
        // Scan requires a postal code and passes false into noCamera.
        validateAndScan(false, true);
    }

    @OnClick
    public void onClickSubmit(View v) {
        // Submit passes true into noCamera and does not require a postal code; the validation is
        // the same as Scan's.
        validateAndScan(true, false);
    }
}
