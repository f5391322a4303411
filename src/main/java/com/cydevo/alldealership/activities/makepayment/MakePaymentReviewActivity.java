/*
 * Shows a read-only review of a card payment passed in from the previous screen, posts it to the
 * payment API and records each outcome in a private JSON history file. onCreate binds the views,
 * reads the intent extras into fields and fills the disabled inputs. A tap on submit runs
 * onClickSubmit, which builds the request parameters and hands them to postPayment. The network
 * layer then calls back onApiResponse, which appends an entry to the history through readFile and
 * writeFile and shows the success or failure popup. The success popup opens the receipt screen
 * from the server's returned data.
 */
package com.cydevo.alldealership.activities.makepayment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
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

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import callbacks.ApiCallback;

import errors.ResponseError;

import network.NetworkRequest;
import network.NetworkUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import retrofit2.Response;

import utils.AppDialogs;
import utils.ImageLoader;

import config.AppConfig;

/**
 * Acts as its own ApiCallback, so the payment request reports back to onApiResponse on this
 * instance. The state that submit and the response share lives in the fields below.
 */
public class MakePaymentReviewActivity extends AppCompatActivity implements ApiCallback {

    @BindView(R.id.background)
    AppCompatImageView ivBackground;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.submit_btn)
    Button submitBtn;
    @BindView(R.id.name)
    TextInputEditText etName;
    @BindView(R.id.email)
    TextInputEditText etEmail;
    @BindView(R.id.order)
    TextInputEditText etOrder;
    @BindView(R.id.date)
    TextInputEditText etDate;
    @BindView(R.id.amount)
    TextInputEditText etAmount;
    @BindView(R.id.card_number)
    TextInputEditText cardNumber;
    @BindView(R.id.card_exp)
    TextInputEditText cardExp;
    @BindView(R.id.card_cvv)
    TextInputEditText cardCVV;
    @BindView(R.id.transaction_fee)
    TextInputEditText etTransactionFee;
    @BindView(R.id.total_amount)
    TextInputEditText etTotalAmount;
    @BindView(R.id.name_layout)
    TextInputLayout nameLayout;
    @BindView(R.id.email_layout)
    TextInputLayout emailLayout;
    @BindView(R.id.order_layout)
    TextInputLayout orderLayout;
    @BindView(R.id.card_number_layout)
    TextInputLayout cardNumberLayout;
    @BindView(R.id.amount_layout)
    TextInputLayout amountLayout;
    @BindView(R.id.card_exp_layout)
    TextInputLayout cardExpLayout;
    @BindView(R.id.card_cvv_layout)
    TextInputLayout cardCvvLayout;
    @BindView(R.id.tv_transaction_note)
    TextView tvTransactionNote;


    /**
     * Set to this activity at the start of onCreate. Any helper that takes a Context depends on it
     * being set before it runs.
     */
    private Context context;
    private String customerName;
    private String customerEmail;
    private String orderNumber;
    private String selectedDate;
    /**
     * Display amount from the intent extras. onClickSubmit drops its first character to get the
     * number that is sent.
     */
    private String amount;
    /**
     * Stays empty unless paymentSupport is set, because onCreate reads the fee extras only in that
     * branch.
     */
    private String transactionFee = "";
    private String transactionAmount = "";
    private String transactionNote;
    private String ccNumber;
    private String expiryDate;
    private String cvv;
    /**
     * One dialog shared by both popups. Each popup calls setContentView again, which replaces
     * whatever layout it held before.
     */
    Dialog paymentDialog;
    /**
     * Holds the payment history for one response. When the file has content it is rebuilt from the
     * file, and then the new entry is added to it.
     */
    private List<HashMap<String, String>> paymentList;
    /**
     * Created once in onCreate and filled from the server response, one key per history field,
     * before it is added to paymentList.
     */
    private HashMap<String, String> paymentMap;
    /**
     * Params from the latest payment response. The success popup listeners read it to fill the
     * receipt screen.
     */
    private ItemData paymentData;
    /**
     * Taken from AppConfig in onCreate. It decides whether the fee and total are shown, sent,
     * stored and passed on to the receipt.
     */
    private boolean paymentSupport = false;

    /* Writes the string to a file */
    private void writeFile(String data, Context context, String fileName) {
        // MODE_PRIVATE replaces the file rather than appending, so callers must pass the whole
        // serialized list each time. The try-with-resources block closes the writer even when the
        // write fails.
        try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(fileName, Context.MODE_PRIVATE))) {
            outputStreamWriter.write(data);
        } catch (IOException e) {
            // A failed write is only logged, so the caller goes on to show its popup either way.
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    // Sets background and title, clears field errors on edit and makes all fields read-only
    private void setupFields() {
        loadBackground();
        setToolbarTitle();

        // A single watcher serves every input. It finds the field that changed by comparing the
        // Editable's identity with each field's getEditableText().
        TextWatcher textWatcher = new TextWatcher() {

            public void afterTextChanged(Editable s) {
                if (s == etName.getEditableText()) {
                    clearLayoutError(nameLayout);
                } else if (s == etEmail.getEditableText()) {
                    clearLayoutError(emailLayout);
                } else if (s == etOrder.getEditableText()) {
                    clearLayoutError(orderLayout);
                } else if (s == etAmount.getEditableText()) {
                    clearLayoutError(amountLayout);
                } else if (s == cardNumber.getEditableText()) {
                    clearLayoutError(cardNumberLayout);
                } else if (s == cardExp.getEditableText()) {
                    clearLayoutError(cardExpLayout);
                } else if (s == cardCVV.getEditableText()) {
                    clearLayoutError(cardCvvLayout);
                } else if (s == etTransactionFee.getEditableText()) {
                    clearLayoutError(cardCvvLayout);
                } else if (s == etTotalAmount.getEditableText()) {
                    clearLayoutError(cardCvvLayout);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };

        // Because the fields are disabled below, the watcher fires only on programmatic setText
        // calls, such as those that fill the fields in onCreate.
        etName.addTextChangedListener(textWatcher);
        etEmail.addTextChangedListener(textWatcher);
        etOrder.addTextChangedListener(textWatcher);
        etAmount.addTextChangedListener(textWatcher);
        cardNumber.addTextChangedListener(textWatcher);
        cardExp.addTextChangedListener(textWatcher);
        cardCVV.addTextChangedListener(textWatcher);
        etTransactionFee.addTextChangedListener(textWatcher);
        etTotalAmount.addTextChangedListener(textWatcher);

        // Every input is disabled, so the user reviews the values here and cannot change them.
        etDate.setEnabled(false);
        etName.setEnabled(false);
        etEmail.setEnabled(false);
        etOrder.setEnabled(false);
        etAmount.setEnabled(false);
        cardNumber.setEnabled(false);
        cardExp.setEnabled(false);
        cardCVV.setEnabled(false);
        etTransactionFee.setEnabled(false);
        etTotalAmount.setEnabled(false);
    }

    /**
     * Dismissing this popup leaves the user on the review screen, where submit can be pressed
     * again.
     */
    private void showFailedPopup(String message) {
        // Loading the layout first is needed so that the findViewById calls below find the close
        // icon, the background and the message view inside the dialog.
        paymentDialog.setContentView(R.layout.popup_payment_failed);
        Window window = paymentDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // Filling the whole window, together with the transparent background set later, lets the
        // popup's own background image cover the screen behind it.
        window.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        ImageView ivClose = paymentDialog.findViewById(R.id.iv_close);
        ImageView ivBackground =  paymentDialog.findViewById(R.id.iv_back_ground);
        TextView tvMessage = paymentDialog.findViewById(R.id.tv_message);
        tvMessage.setText(message);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentDialog.dismiss();
            }
        });

        ivBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentDialog.dismiss();
            }
        });

        paymentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        paymentDialog.show();
    }

    /**
     * Both the close icon and the background tap lead to the receipt screen with the same data
     * from paymentData.
     */
    private void showSuccessPopup(String message) {
        paymentDialog.setContentView(R.layout.popup_payment_success);
        Window window = paymentDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        ImageView ivClose = paymentDialog.findViewById(R.id.iv_close);
        ImageView ivBackground =  paymentDialog.findViewById(R.id.iv_back_ground);
        TextView tvMessage = paymentDialog.findViewById(R.id.tv_message);
        tvMessage.setText(message);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Receipt extras come from the server's response params in paymentData, not from
                // the values the user entered.
                Intent intent = new Intent(context, MakePaymentReceiptActivity.class);
                intent.putExtra("confirmationNo", paymentData.getConfirmationNumber());
                intent.putExtra("name", paymentData.getCustomerName());
                intent.putExtra("email", paymentData.getCustomerEmail());
                intent.putExtra("order", paymentData.getRoNumber());
                intent.putExtra("selectedDate", paymentData.getRoDate());
                intent.putExtra("cardNo", paymentData.getCcNumber());
                intent.putExtra("expDate", paymentData.getExpiryDate());
                intent.putExtra("cvv", paymentData.getCvv());
                // With paymentSupport, "amount" carries the pre-fee amount and "transactionAmount"
                // carries the server's total. Without it, only the total goes out as "amount".
                if (paymentSupport) {
                    intent.putExtra("amount", paymentData.getAmountBeforeTransactionFee());
                    intent.putExtra("transactionFee", paymentData.getTransactionFeeAmount());
                    intent.putExtra("transactionAmount", paymentData.getAmount());
                } else {
                    intent.putExtra("amount", paymentData.getAmount());
                }
                startActivity(intent);
                // Finishing here takes the review screen off the back stack, so going back from
                // the receipt does not return to a payment that has already been submitted.
                finish();
                paymentDialog.dismiss();
            }
        });

        ivBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MakePaymentReceiptActivity.class);
                intent.putExtra("confirmationNo", paymentData.getConfirmationNumber());
                intent.putExtra("name", paymentData.getCustomerName());
                intent.putExtra("email", paymentData.getCustomerEmail());
                intent.putExtra("order", paymentData.getRoNumber());
                // These local fee values are put first. When paymentSupport is set, the putExtra
                // calls below use the same keys, so the server's values replace them.
                intent.putExtra("transactionFee", transactionFee);
                intent.putExtra("transactionAmount", transactionAmount);
                intent.putExtra("selectedDate", paymentData.getRoDate());
                intent.putExtra("cardNo", paymentData.getCcNumber());
                intent.putExtra("expDate", paymentData.getExpiryDate());
                intent.putExtra("cvv", paymentData.getCvv());
                if (paymentSupport) {
                    intent.putExtra("amount", paymentData.getAmountBeforeTransactionFee());
                    intent.putExtra("transactionFee", paymentData.getTransactionFeeAmount());
                    intent.putExtra("transactionAmount", paymentData.getAmount());
                } else {
                    intent.putExtra("amount", paymentData.getAmount());
                }
                startActivity(intent);
                finish();
                paymentDialog.dismiss();
            }
        });

        paymentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        paymentDialog.show();
    }

    /**
     * Removes both the error text and the space it reserved under the field.
     */
    private void clearLayoutError(TextInputLayout inputLayout) {
        inputLayout.setError(null);
        inputLayout.setErrorEnabled(false);
    }

    // Handles the make payment API response and stores it in the local payment list
    @Override
    public void onApiResponse(int status, Response response, AppDialogs.RequestType requestType, ResponseError responseError) {
        // Only POST_MAKE_PAYMENT is handled. Any other request type passes through without action.
        switch (requestType) {

            case POST_MAKE_PAYMENT:
                // Hidden before anything else, so the progress dialog shown in postPayment closes
                // on every path through this case, including the null-body and exception paths.
                AppDialogs.hideProgressDialog();
                try {
                    MakePaymentModel makePaymentModel = (MakePaymentModel) response.body();
                    Log.d("makePayment", "object: " + response);
                    Log.d("makePayment", "object: " + response.body());
                    if (makePaymentModel != null) {
                        Log.d("makePayment", "object: " + makePaymentModel.getErrorCode());
                        Log.d("makePayment", "object: " + makePaymentModel.getErrorMessage());
                        // Stored before the error code is checked, because both popups and the
                        // history entry read paymentData.
                        paymentData = makePaymentModel.getParams();

                        // An error code of 0 counts as success. Any other code still records a
                        // history entry but shows the failure popup.
                        if (makePaymentModel.getErrorCode() == 0) {

                            // readFile returns "" when the file is missing, so on the first
                            // payment this check fails and paymentList stays the list created in
                            // onCreate.
                            String paymentListDataJsonString = readFile(context, "paymentList");

                            if (paymentListDataJsonString != null && !paymentListDataJsonString.equals("")) {
                                paymentList = new ArrayList<>();
                                try {
                                    JSONArray paymentListJson = new JSONArray(paymentListDataJsonString);
                                    Log.i("volley", "Response Body in jsonObject: " + paymentListJson.length() + " entries");
                                    // The Gson result replaces the fresh list. A JSONException
                                    // leaves paymentList as that empty list, so earlier entries
                                    // are not carried into the file written below.
                                    paymentList = new Gson().fromJson(paymentListJson.toString(), new TypeToken<List<Map<String, Object>>>() {
                                    }.getType());
                                    Log.i("volley", "paymentList: " + paymentList.size() + " entries");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            paymentMap.put("ErrorCode", String.valueOf(makePaymentModel.getErrorCode()));
                            paymentMap.put("ErrorMessage", makePaymentModel.getErrorMessage());
                            paymentMap.put("TransactionDate", paymentData.getTransactionDate());
                            paymentMap.put("TransactionDateString", paymentData.getTransactionDateString());
                            paymentMap.put("CustomerName", paymentData.getCustomerName());
                            paymentMap.put("CustomerEmail", paymentData.getCustomerEmail());
                            paymentMap.put("RoNumber", paymentData.getRoNumber());
                            paymentMap.put("RoDate", paymentData.getRoDate());
                            paymentMap.put("Amount", paymentData.getAmount());
                            paymentMap.put("ConfirmationNumber", paymentData.getConfirmationNumber());
                            // The card number and CVV are stored as returned by
                            // BaseActivity.maskCardNumber and maskCvv, not as the values the
                            // server sent back.
                            paymentMap.put("CCNumber", BaseActivity.maskCardNumber(paymentData.getCcNumber()));
                            paymentMap.put("ExpiryDate", paymentData.getExpiryDate());
                            paymentMap.put("CVV", BaseActivity.maskCvv(paymentData.getCvv()));
                            // The fee breakdown keys are added only when paymentSupport is set, so
                            // history entries can differ in which keys they carry.
                            if (paymentSupport) {
                                paymentMap.put("AmountBeforeTransactionFee", paymentData.getAmountBeforeTransactionFee());
                                paymentMap.put("TransactionFeeAmount", paymentData.getTransactionFeeAmount());
                                paymentMap.put("TransactionFeePercent", paymentData.getTransactionFeePercent());
                            }

                            paymentList.add(paymentMap);

                            Log.d("makePayment", "paymentList: " + paymentList.size() + " entries");
                            // The whole list is serialized again and overwrites the file through
                            // writeFile. For example, a file with two entries comes back with
                            // three.
                            JSONArray paymentListJsonArray = new JSONArray(paymentList);
                            String makePaymentData = paymentListJsonArray.toString();
                            writeFile(makePaymentData, context, "paymentList");

                            showSuccessPopup(makePaymentModel.getErrorMessage());
                        } else {
                            // The failure branch repeats the same read, append and write steps, so
                            // declined payments also appear in the stored history with their error
                            // code and message.
                            String paymentListDataJsonString = readFile(context, "paymentList");

                            if (paymentListDataJsonString != null && !paymentListDataJsonString.equals("")) {
                                paymentList = new ArrayList<>();
                                try {
                                    JSONArray paymentListJson = new JSONArray(paymentListDataJsonString);
                                    Log.i("volley", "Response Body in jsonObject: " + paymentListJson.length() + " entries");
                                    paymentList = new Gson().fromJson(paymentListJson.toString(), new TypeToken<List<Map<String, Object>>>() {
                                    }.getType());
                                    Log.i("volley", "paymentList: " + paymentList.size() + " entries");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            paymentMap.put("ErrorCode", String.valueOf(makePaymentModel.getErrorCode()));
                            paymentMap.put("ErrorMessage", makePaymentModel.getErrorMessage());
                            paymentMap.put("TransactionDate", paymentData.getTransactionDate());
                            paymentMap.put("TransactionDateString", paymentData.getTransactionDateString());
                            paymentMap.put("CustomerName", paymentData.getCustomerName());
                            paymentMap.put("CustomerEmail", paymentData.getCustomerEmail());
                            paymentMap.put("RoNumber", paymentData.getRoNumber());
                            paymentMap.put("RoDate", paymentData.getRoDate());
                            paymentMap.put("Amount", paymentData.getAmount());
                            paymentMap.put("ConfirmationNumber", paymentData.getConfirmationNumber());
                            paymentMap.put("CCNumber", BaseActivity.maskCardNumber(paymentData.getCcNumber()));
                            paymentMap.put("ExpiryDate", paymentData.getExpiryDate());
                            paymentMap.put("CVV", BaseActivity.maskCvv(paymentData.getCvv()));
                            if (paymentSupport) {
                                paymentMap.put("AmountBeforeTransactionFee", paymentData.getAmountBeforeTransactionFee());
                                paymentMap.put("TransactionFeeAmount", paymentData.getTransactionFeeAmount());
                                paymentMap.put("TransactionFeePercent", paymentData.getTransactionFeePercent());
                            }

                            paymentList.add(paymentMap);

                            Log.d("makePayment", "paymentList: " + paymentList.size() + " entries");
                            JSONArray paymentListJsonArray = new JSONArray(paymentList);
                            String makePaymentData = paymentListJsonArray.toString();
                            writeFile(makePaymentData, context, "paymentList");

                            // The server's error message becomes the popup text.
                            showFailedPopup(makePaymentModel.getErrorMessage());
                        }
                    } else {
                        // A null body, which can come with a non-success HTTP status, gives a
                        // generic transaction error and records nothing.
                        Toast.makeText(context, getString(R.string.transaction_error), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, getString(R.string.error_something_wrong), Toast.LENGTH_LONG).show();
                }
        }
    }

    @OnClick
    public void onClickSubmit(View v) {
        // Expects the expiry in "MM/YY" form. For example "08/27" gives expMonth "08" and expYear
        // "27".
        String[] exp = expiryDate.split("/");
        String expMonth = exp[0];
        String expYear = exp[1];

        // Splits the full name on single spaces. The last word becomes the last name and the words
        // before it make the first name.
        String[] name = customerName.split(" ");
        String firstName = "", lastName = "";

        // For three words "A B C", lastName is "C" and the loop builds "A B ", which is trimmed
        // later. With a single word, both names stay empty.
        if (name.length > 1) {
            lastName = name[name.length - 1];
            for (int i = 0; i < name.length - 1; i++) {
                firstName += name[i] + " ";
            }
            Log.d("makePayment", "firstName: " + firstName);
            Log.d("makePayment", "lastName: " + lastName);
        }

        Log.d("Payment",selectedDate);
        // Removes the first character of the display amount. For example "$125.00" gives "125.00".
        String paymentAmount = amount.substring(1);
        Log.d("Payment", paymentAmount);

        // The configured fee percent is sent alongside the amounts, so the server gets the rate as
        // well as the computed fee.
        String transactionFeePercent = AppConfig.instance.getTransactionFee();

        HashMap<String, String> params = new HashMap<>();

        // With fee support, "Amount" is the total including the fee, and the pre-fee amount goes
        // in its own key. Without it, "Amount" is the entered amount.
        if (paymentSupport) {
            // Like the amount, the fee and total strings from the previous screen lose their first
            // character before they are sent.
            String feeAmount = transactionFee.substring(1);
            String totalAmount = transactionAmount.substring(1);

            params.put("AmountBeforeTransactionFee", paymentAmount);
            params.put("TransactionFeeAmount", feeAmount);
            params.put("TransactionFeePercent", transactionFeePercent);
            params.put("Amount", totalAmount);
        } else {
            params.put("Amount", paymentAmount);
        }

        params.put("CCNumber", ccNumber);
        params.put("CVV", cvv);
        params.put("CustomerEmail", customerEmail);
        params.put("CustomerFirstName", firstName.trim());
        params.put("CustomerLastName", lastName.trim());
        params.put("ExpMonth", expMonth);
        params.put("ExpYear", expYear);
        params.put("ExpiryDate", expiryDate);
        params.put("RoDate", selectedDate);
        params.put("RoNumber", orderNumber);

        // The endpoint template passes through BaseActivity.replaceServerId with this context
        // before the request is made.
        String postUrl = BaseActivity.replaceServerId("https://api.payments.example/app/v1/pymt/ProcCC.aspx?a=SERVERID", context);
        Log.d("Payment", String.valueOf(params.keySet()));
        Log.d("Payment", postUrl);
        postPayment(params, postUrl);
    }

    // Posts the payment params when a network connection is available
    private void postPayment(HashMap<String, String> params, String url) {
        // Without a connection, no request is queued and no progress dialog appears, so no
        // callback arrives to hide one.
        if (NetworkUtils.getInstance().isConnected(context)) {
            Log.d("ok", "URL " + url);
            // Queues the POST with this activity as the callback and POST_MAKE_PAYMENT as the
            // request type. That request type is what onApiResponse switches on.
            new NetworkRequest().execute(AppController.getInstance().getApiService().postMakePayment(url, params), null, AppDialogs.RequestType.POST_MAKE_PAYMENT, MakePaymentReviewActivity.this);
            // The dialog is not cancelable, which is the false argument. It stays up until
            // onApiResponse hides it.
            AppDialogs.showProgressDialog(context, getString(R.string.please_wait), false);
        } else {
            Toast.makeText(context, getString(R.string.error_no_internet), Toast.LENGTH_LONG).show();
        }
    }

    //reads a String from a file
    private String readFile(Context context, String fileName) {
        // Starts empty, so a missing or unreadable file gives "" rather than null, and callers
        // treat that as no stored history.
        String ret = "";

        try (InputStream inputStream = context.openFileInput(fileName)) {

            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                // Lines are joined without separators. This keeps a single-line JSON array intact,
                // but any line breaks in the file are dropped.
                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }

                ret = stringBuilder.toString();
            }
        } catch (FileNotFoundException e) {
            // A missing file is the normal case before the first payment. It is only logged.
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }

        return ret;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters. context must be set before setupFields loads the background,
        // and ButterKnife.bind must run before any bound view is touched.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.make_payment_review_activity);
        context = MakePaymentReviewActivity.this;
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.svg_back_arrow_half);
        // The dialog, the list and the map are created before any request can be sent, because
        // onApiResponse and the popups use them without checks.
        paymentDialog = new Dialog(context);
        paymentList= new ArrayList<>();
        paymentMap = new HashMap<>();
        setupFields();
        // Read before the extras are handled, since it chooses whether the fee extras are read and
        // the fee fields are shown.
        paymentSupport = AppConfig.instance.getPaymentSupport();

        // Without extras, the fields stay empty and the submit state stays null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            customerName = getIntent().getExtras().getString("name");
            customerEmail = getIntent().getExtras().getString("email");
            orderNumber = getIntent().getExtras().getString("order");
            selectedDate = getIntent().getExtras().getString("selectedDate");
            amount = getIntent().getExtras().getString("amount");
            ccNumber = getIntent().getExtras().getString("cardNo");
            expiryDate = getIntent().getExtras().getString("expDate");
            cvv = getIntent().getExtras().getString("cvv");
            Log.d("Payment",selectedDate);
            // These setText calls run after setupFields has attached the watcher, so each one
            // triggers afterTextChanged and clears that field's layout error.
            etName.setText(customerName);
            etEmail.setText(customerEmail);
            etOrder.setText(orderNumber);
            etDate.setText(selectedDate);
            etAmount.setText(amount);
            cardNumber.setText(ccNumber);
            cardExp.setText(expiryDate);
            cardCVV.setText(cvv);
            if (paymentSupport) {
                transactionFee = getIntent().getExtras().getString("transactionFee");
                transactionAmount = getIntent().getExtras().getString("transactionAmount");
                etTransactionFee.setVisibility(View.VISIBLE);
                etTotalAmount.setVisibility(View.VISIBLE);
                etTransactionFee.setText(transactionFee);
                etTotalAmount.setText(transactionAmount);
                String transactionFeePercent = AppConfig.instance.getTransactionFee();
                // Builds the note as first string, percent, "%", then second string. For example a
                // percent of "3" gives "<note 1> 3% <note 2>".
                transactionNote = getString(R.string.transaction_fee_note_1) + " " +
                        transactionFeePercent + "% "+ getString(R.string.transaction_fee_note_2);
                tvTransactionNote.setText(transactionNote);
            } else {
                // GONE rather than INVISIBLE, so the hidden fee and total fields take up no space
                // in the layout.
                etTransactionFee.setVisibility(View.GONE);
                etTotalAmount.setVisibility(View.GONE);
            }
        }
    }

    //Make this activity goto the previous one when the back button in the toolbar is pressed
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in onCreate, arrives as android.R.id.home and is handled
        // as a back press. Returning true consumes the event.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadBackground() {
        // Loads the background image by file name through ImageLoader into the bound background
        // view.
        ImageLoader.loadImage(context, ivBackground, "Background.png");
    }

    private void setToolbarTitle() {
        tvToolbarTitle.setText(getString(R.string.review));
    }

    /**
     * Wraps the base context with FontContextWrapper before the activity is attached, so every
     * later resource lookup goes through the wrapped context.
     */
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(FontContextWrapper.wrap(newBase));
    }
}
