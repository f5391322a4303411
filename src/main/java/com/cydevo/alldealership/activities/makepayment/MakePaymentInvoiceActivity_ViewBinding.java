package com.cydevo.alldealership.activities.makepayment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.cydevo.dwaynelane.R;

import binding.ViewClickListener;
import binding.ViewFinder;

/**
 * Binds each annotated field of MakePaymentInvoiceActivity by its view id and routes clicks on the
 * date icon, Submit and Scan to the matching handlers.
 */
public class MakePaymentInvoiceActivity_ViewBinding implements Unbinder {
    private MakePaymentInvoiceActivity target;

    private View viewSubmit;
    private View viewScan;
    /**
     * Clickable views are kept so their listeners stay reachable from this binder.
     */
    private View viewDate;

    public MakePaymentInvoiceActivity_ViewBinding(final MakePaymentInvoiceActivity target, View source) {
        this.target = target;

        View view;
        // Field names must match MakePaymentInvoiceActivity exactly, since they are assigned
        // directly.
        target.ivBackground = ViewFinder.findViewAsType(source, R.id.background, "field 'ivBackground'", AppCompatImageView.class);
        target.toolbar = ViewFinder.findViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvToolbarTitle = ViewFinder.findViewAsType(source, R.id.toolbar_title, "field 'tvToolbarTitle'", TextView.class);
        target.etName = ViewFinder.findViewAsType(source, R.id.name, "field 'etName'", TextInputEditText.class);
        target.etEmail = ViewFinder.findViewAsType(source, R.id.email, "field 'etEmail'", TextInputEditText.class);
        target.etOrder = ViewFinder.findViewAsType(source, R.id.order, "field 'etOrder'", TextInputEditText.class);
        target.etDate = ViewFinder.findViewAsType(source, R.id.date, "field 'etDate'", TextInputEditText.class);
        target.etAmount = ViewFinder.findViewAsType(source, R.id.amount, "field 'etAmount'", TextInputEditText.class);
        target.nameLayout = ViewFinder.findViewAsType(source, R.id.name_layout, "field 'nameLayout'", TextInputLayout.class);
        target.emailLayout = ViewFinder.findViewAsType(source, R.id.email_layout, "field 'emailLayout'", TextInputLayout.class);
        target.orderLayout = ViewFinder.findViewAsType(source, R.id.order_layout, "field 'orderLayout'", TextInputLayout.class);
        target.dateLayout = ViewFinder.findViewAsType(source, R.id.date_layout, "field 'dateLayout'", TextInputLayout.class);
        target.amountLayout = ViewFinder.findViewAsType(source, R.id.amount_layout, "field 'amountLayout'", TextInputLayout.class);
        target.etTransactionFee = ViewFinder.findViewAsType(source, R.id.transaction_fee, "field 'etTransactionFee'", TextInputEditText.class);
        target.etTotalAmount = ViewFinder.findViewAsType(source, R.id.total_amount, "field 'etTotalAmount'", TextInputEditText.class);
        target.tvTransactionNote = ViewFinder.findViewAsType(source, R.id.tv_transaction_note, "field 'tvTransactionNote'", TextView.class);
        // The picker opens from the date icon, not the date field. etDate is disabled, so this is
        // the only way to change the date.
        view = ViewFinder.findView(source, R.id.iv_date, "field 'ivDate' and method 'onClickDateLayout'");
        target.ivDate = ViewFinder.castView(view, R.id.iv_date, "field 'ivDate'", ImageView.class);
        viewDate = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void handleClick(View clicked) {
                target.onClickDateLayout(clicked);
            }
        });
        // Submit and Scan both go through validateAndScan. They differ only in the flag each
        // handler passes.
        view = ViewFinder.findView(source, R.id.submit_btn, "field 'submitBtn' and method 'onClickSubmit'");
        target.submitBtn = ViewFinder.castView(view, R.id.submit_btn, "field 'submitBtn'", Button.class);
        viewSubmit = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void handleClick(View clicked) {
                target.onClickSubmit(clicked);
            }
        });
        view = ViewFinder.findView(source, R.id.scan_btn, "field 'scanBtn' and method 'onClickScan'");
        target.scanBtn = ViewFinder.castView(view, R.id.scan_btn, "field 'scanBtn'", Button.class);
        viewScan = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void handleClick(View clicked) {
                target.onClickScan(clicked);
            }
        });
    }
}
