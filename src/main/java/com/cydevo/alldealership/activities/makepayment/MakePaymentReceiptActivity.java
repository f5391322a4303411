/*
 * Shows a payment receipt built from intent extras in read-only fields. onCreate inflates the
 * layout and binds the views, then sets up the toolbar with a back arrow and restores a saved list
 * from a private file. It then calls setupInputs and fills the fields from the extras. The fee and
 * total fields are shown and filled only when AppConfig reports payment support, and are hidden
 * otherwise. The bound button opens the invoice screen and closes this one, and the toolbar's home
 * arrow acts as Back.
 */
package com.cydevo.alldealership.activities.makepayment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import fonts.FontContextWrapper;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.cydevo.alldealership.activities.dashboard.BaseActivity;
import com.cydevo.dwaynelane.R;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import utils.ImageLoader;

import config.AppConfig;

public class MakePaymentReceiptActivity extends AppCompatActivity {
    @BindView(R.id.background)
    AppCompatImageView ivBackground;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.confirmation)
    TextInputEditText etConfirmation;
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

    @BindView(R.id.confirmation_layout)
    TextInputLayout confirmationLayout;
    @BindView(R.id.name_layout)
    TextInputLayout nameLayout;
    @BindView(R.id.email_layout)
    TextInputLayout emailLayout;
    @BindView(R.id.order_layout)
    TextInputLayout orderLayout;
    @BindView(R.id.amount_layout)
    TextInputLayout amountLayout;
    @BindView(R.id.card_number_layout)
    TextInputLayout cardNumberLayout;
    @BindView(R.id.card_exp_layout)
    TextInputLayout cardExpLayout;
    @BindView(R.id.card_cvv_layout)
    TextInputLayout cardCvvLayout;

    @BindView(R.id.another_payment_btn)
    Button anotherPaymentBtn;
    @BindView(R.id.transaction_fee)
    TextInputEditText etTransactionFee;
    @BindView(R.id.total_amount)
    TextInputEditText etTotalAmount;

    private Context context;
    /**
     * Copies of the intent extras kept after onCreate; savedListFileName names the private file
     * that readSavedList opens.
     */
    private String confirmationNumber, name, email, order, selectedDate, amount, cardNo, cardExpiry, cardCvv, savedListFileName;
    private String transactionFee = "", transactionAmount = "";
    /**
     * Starts as an empty list in onCreate and is replaced only when the stored file yields a
     * non-null list.
     */
    private List<HashMap<String, String>> savedList;
    /**
     * Copied from AppConfig in onCreate; it decides whether the fee and total fields are shown.
     */
    private boolean paymentSupport = false;

    /**
     * Needs the views bound and context set, so onCreate calls it only after ButterKnife.bind and
     * the context assignment; loadBackground passes context to the image loader.
     */
    private void setupInputs() {
        loadBackground();
        setToolbarTitle();

        // Clear error
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // One watcher serves every field, so it picks the field by comparing identity with
                // each field's Editable and clears the error on the matching layout.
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
        };

        // Programmatic setText in onCreate also fires these listeners, so filling the receipt
        // clears any shown errors.
        etName.addTextChangedListener(textWatcher);
        etEmail.addTextChangedListener(textWatcher);
        etOrder.addTextChangedListener(textWatcher);
        etAmount.addTextChangedListener(textWatcher);
        cardNumber.addTextChangedListener(textWatcher);
        cardExp.addTextChangedListener(textWatcher);
        cardCVV.addTextChangedListener(textWatcher);
        etTransactionFee.addTextChangedListener(textWatcher);
        etTotalAmount.addTextChangedListener(textWatcher);

        // Receipt fields are read-only
        etConfirmation.setEnabled(false);
        // Disabled fields block user edits but still accept setText, so onCreate can fill them
        // after this runs.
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
     * The generated binding attaches this handler to the another-payment button through a
     * debouncing listener, not this annotation's empty id list.
     */
    @OnClick
    public void onClickSubmit(View v) {
        // finish() after starting the invoice screen removes the receipt from the back stack, so
        // Back from the invoice doesn't return here.
        Intent goToInvoiceIntent = new Intent(context, MakePaymentInvoiceActivity.class);
        startActivity(goToInvoiceIntent);
        finish();
    }

    /**
     * Returns the list read from the file, or the argument unchanged if the file can't be opened
     * or read, or holds something other than an ArrayList. The stack trace is printed and no
     * exception escapes. The map contents are not type-checked here.
     */
    private ArrayList<HashMap<String, String>> readSavedList(ArrayList<HashMap<String, String>> list) {
        try (FileInputStream fis = this.openFileInput(savedListFileName);
             ObjectInputStream ois = new ObjectInputStream(fis)) {
            list = (ArrayList<HashMap<String, String>>) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    private void clearLayoutError(TextInputLayout inputLayout) {
        // Removing the text and then disabling the error drops the space the layout keeps for the
        // error line.
        inputLayout.setError(null);
        inputLayout.setErrorEnabled(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.make_payment_receipt_activity);

        // Stored before setupInputs runs, since loadBackground uses this field.
        context = this;

        // Must come before any view access; every @BindView field is null until this call.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // The home arrow enabled here is handled in onOptionsItemSelected as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.svg_back_arrow_half);

        // Read savedList
        savedList = new ArrayList<>();
        // Failure returns the passed list rather than null, so a null here means only that the
        // file held a serialized null; the empty list is then kept.
        if (readSavedList((ArrayList<HashMap<String, String>>) savedList) != null) {
            savedList = readSavedList((ArrayList<HashMap<String, String>>) savedList);
        }

        setupInputs();

        paymentSupport = AppConfig.instance.getPaymentSupport();

        // Without extras, every field stays empty and the fee and total fields keep the visibility
        // they have in the layout.
        if (getIntent() != null && getIntent().getExtras() != null) {
            confirmationNumber = getIntent().getExtras().getString("confirmationNo");
            name = getIntent().getExtras().getString("name");
            email = getIntent().getExtras().getString("email");
            order = getIntent().getExtras().getString("order");
            selectedDate = getIntent().getExtras().getString("selectedDate");
            amount = getIntent().getExtras().getString("amount");
            cardNo = getIntent().getExtras().getString("cardNo");
            cardExpiry = getIntent().getExtras().getString("expDate");
            cardCvv = getIntent().getExtras().getString("cvv");

            etConfirmation.setText(confirmationNumber);
            etName.setText(name);
            etEmail.setText(email);
            etOrder.setText(order);
            etDate.setText(selectedDate);
            etAmount.setText(amount);
            // The card number shows only its last four digits; for example "4111111111111111"
            // becomes "**** **** **** 1111". The CVV shows as "***", and a missing one as empty.
            cardNumber.setText(BaseActivity.maskCardNumber(cardNo));
            cardExp.setText(cardExpiry);
            cardCVV.setText(BaseActivity.maskCvv(cardCvv));

            // The fee and total extras are read only in this branch, so without payment support
            // they stay "" and their fields are removed from layout with GONE.
            if (paymentSupport) {
                transactionFee = getIntent().getExtras().getString("transactionFee");
                transactionAmount = getIntent().getExtras().getString("transactionAmount");
                etTransactionFee.setVisibility(View.VISIBLE);
                etTotalAmount.setVisibility(View.VISIBLE);
                etTransactionFee.setText(transactionFee);
                etTotalAmount.setText(transactionAmount);
            } else {
                etTransactionFee.setVisibility(View.GONE);
                etTotalAmount.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The id the action bar gives the up arrow enabled in onCreate.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        // Other items go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every Context this activity hands out is wrapped by FontContextWrapper.
        super.attachBaseContext(FontContextWrapper.wrap(newBase));
    }

    /**
     * Load background image
     */
    private void loadBackground() {
        // Load background image
        ImageLoader.loadImage(context, ivBackground, "Background.png");
    }

    /**
     * Set page toolbar title
     */
    private void setToolbarTitle() {
        // Set toolbar title
        tvToolbarTitle.setText(getString(R.string.receipt));
    }
}
