/*
 * Binds the views and click handlers of MakePaymentInvoiceActivity by resource ID, and undoes that
 * binding. The constructor looks up each required view in source and casts it to the field's type;
 * the quoted description names the field in the error if a view is missing. It then wires the date
 * icon, Submit and Scan to onClickDateLayout, onClickSubmit and onClickScan. unbind nulls the
 * bound fields, detaches the three listeners and may run only once.
 */
package com.cydevo.alldealership.activities.makepayment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.cydevo.dwaynelane.R;

public class MakePaymentInvoiceActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null target marks that the bindings are already cleared.
     */
    private MakePaymentInvoiceActivity target;

    /**
     * These three click sources are kept so unbind can remove their listeners.
     */
    private View viewSubmit;
    private View viewScan;
    private View viewDate;

    /**
     * source is the root view the IDs are searched under; every listed ID must be present in it.
     */
    public MakePaymentInvoiceActivity_ViewBinding(final MakePaymentInvoiceActivity target, View source) {
        this.target = target;

        View view;
        target.ivBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'ivBackground'", AppCompatImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvToolbarTitle'", TextView.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.name, "field 'etName'", TextInputEditText.class);
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'etEmail'", TextInputEditText.class);
        target.etOrder = Utils.findRequiredViewAsType(source, R.id.order, "field 'etOrder'", TextInputEditText.class);
        target.etDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'etDate'", TextInputEditText.class);
        target.etAmount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'etAmount'", TextInputEditText.class);
        target.nameLayout = Utils.findRequiredViewAsType(source, R.id.name_layout, "field 'nameLayout'", TextInputLayout.class);
        target.emailLayout = Utils.findRequiredViewAsType(source, R.id.email_layout, "field 'emailLayout'", TextInputLayout.class);
        target.orderLayout = Utils.findRequiredViewAsType(source, R.id.order_layout, "field 'orderLayout'", TextInputLayout.class);
        target.dateLayout = Utils.findRequiredViewAsType(source, R.id.date_layout, "field 'dateLayout'", TextInputLayout.class);
        target.amountLayout = Utils.findRequiredViewAsType(source, R.id.amount_layout, "field 'amountLayout'", TextInputLayout.class);
        target.etTransactionFee = Utils.findRequiredViewAsType(source, R.id.transaction_fee, "field 'etTransactionFee'", TextInputEditText.class);
        target.etTotalAmount = Utils.findRequiredViewAsType(source, R.id.total_amount, "field 'etTotalAmount'", TextInputEditText.class);
        target.tvTransactionNote = Utils.findRequiredViewAsType(source, R.id.tv_transaction_note, "field 'tvTransactionNote'", TextView.class);
        // This view serves both as the ivDate field and as the click source for onClickDateLayout,
        // so it is looked up once and then cast.
        view = Utils.findRequiredView(source, R.id.iv_date, "field 'ivDate' and method 'onClickDateLayout'");
        target.ivDate = Utils.castView(view, R.id.iv_date, "field 'ivDate'", ImageView.class);
        viewDate = view;
        // The debouncing listener lets a rapid double tap reach the handler only once, so the
        // picker does not open twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickDateLayout(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onClickSubmit'");
        target.submitBtn = Utils.castView(view, R.id.submit_btn, "field 'submitBtn'", Button.class);
        viewSubmit = view;
        // With debouncing, a double tap on Submit opens the card reader only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickSubmit(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.scan_btn, "field 'scanBtn' and method 'onClickScan'");
        target.scanBtn = Utils.castView(view, R.id.scan_btn, "field 'scanBtn'", Button.class);
        viewScan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickScan(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        MakePaymentInvoiceActivity target = this.target;
        // A second call fails at this point, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBackground = null;
        target.toolbar = null;
        target.tvToolbarTitle = null;
        target.etName = null;
        target.etEmail = null;
        target.etOrder = null;
        target.etDate = null;
        target.etAmount = null;
        target.nameLayout = null;
        target.emailLayout = null;
        target.orderLayout = null;
        target.dateLayout = null;
        target.amountLayout = null;
        target.etTransactionFee = null;
        target.etTotalAmount = null;
        target.tvTransactionNote = null;
        target.ivDate = null;
        target.submitBtn = null;
        target.scanBtn = null;

        // The anonymous listeners capture target. Detaching them stops the views from keeping the
        // activity reachable after unbind.
        viewDate.setOnClickListener(null);
        viewDate = null;
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
        viewScan.setOnClickListener(null);
        viewScan = null;
    }
}
