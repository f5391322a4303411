/*
 * Connects the receipt activity's annotated fields to views found by id in a source hierarchy, and
 * attaches the another-payment button to onClickSubmit. The constructor resolves every view at
 * once, and a missing view or wrong type fails with a message naming the field. unbind reverses
 * the work: it nulls each field, removes the button's listener and refuses a second call. The
 * button's own reference is kept so the listener can be removed after the activity's field is
 * cleared.
 */
package com.cydevo.alldealership.activities.makepayment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.cydevo.dwaynelane.R;

public class MakePaymentReceiptActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; unbind checks this to reject a repeated call.
   */
  private MakePaymentReceiptActivity target;

  /**
   * Kept apart from target.anotherPaymentBtn because unbind nulls that field before it removes the
   * listener.
   */
  private View viewAnotherPaymentBtn;

  /**
   * Runs from ButterKnife.bind in onCreate, before setupInputs reads any of these fields.
   */
  public MakePaymentReceiptActivity_ViewBinding(final MakePaymentReceiptActivity target, View source) {
    this.target = target;

    View view;
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'ivBackground'", AppCompatImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.etConfirmation = Utils.findRequiredViewAsType(source, R.id.confirmation, "field 'etConfirmation'", TextInputEditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.name, "field 'etName'", TextInputEditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'etEmail'", TextInputEditText.class);
    target.etOrder = Utils.findRequiredViewAsType(source, R.id.order, "field 'etOrder'", TextInputEditText.class);
    target.etDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'etDate'", TextInputEditText.class);
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'etAmount'", TextInputEditText.class);
    target.cardNumber = Utils.findRequiredViewAsType(source, R.id.card_number, "field 'cardNumber'", TextInputEditText.class);
    target.cardExp = Utils.findRequiredViewAsType(source, R.id.card_exp, "field 'cardExp'", TextInputEditText.class);
    target.cardCVV = Utils.findRequiredViewAsType(source, R.id.card_cvv, "field 'cardCVV'", TextInputEditText.class);
    target.confirmationLayout = Utils.findRequiredViewAsType(source, R.id.confirmation_layout, "field 'confirmationLayout'", TextInputLayout.class);
    target.nameLayout = Utils.findRequiredViewAsType(source, R.id.name_layout, "field 'nameLayout'", TextInputLayout.class);
    target.emailLayout = Utils.findRequiredViewAsType(source, R.id.email_layout, "field 'emailLayout'", TextInputLayout.class);
    target.orderLayout = Utils.findRequiredViewAsType(source, R.id.order_layout, "field 'orderLayout'", TextInputLayout.class);
    target.amountLayout = Utils.findRequiredViewAsType(source, R.id.amount_layout, "field 'amountLayout'", TextInputLayout.class);
    target.cardNumberLayout = Utils.findRequiredViewAsType(source, R.id.card_number_layout, "field 'cardNumberLayout'", TextInputLayout.class);
    target.cardExpLayout = Utils.findRequiredViewAsType(source, R.id.card_exp_layout, "field 'cardExpLayout'", TextInputLayout.class);
    target.cardCvvLayout = Utils.findRequiredViewAsType(source, R.id.card_cvv_layout, "field 'cardCvvLayout'", TextInputLayout.class);
    // Found once as a plain View, then cast for the field, so the button serves both the field
    // binding and the click method.
    view = Utils.findRequiredView(source, R.id.another_payment_btn, "field 'anotherPaymentBtn' and method 'onClickSubmit'");
    target.anotherPaymentBtn = Utils.castView(view, R.id.another_payment_btn, "field 'anotherPaymentBtn'", Button.class);
    viewAnotherPaymentBtn = view;
    // The debouncing listener ignores repeated clicks until it re-enables itself, so a fast double
    // tap calls onClickSubmit once and starts one invoice screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSubmit(v);
      }
    });
    target.etTransactionFee = Utils.findRequiredViewAsType(source, R.id.transaction_fee, "field 'etTransactionFee'", TextInputEditText.class);
    target.etTotalAmount = Utils.findRequiredViewAsType(source, R.id.total_amount, "field 'etTotalAmount'", TextInputEditText.class);
  }

  @Override
  public void unbind() {
    MakePaymentReceiptActivity target = this.target;
    // A second unbind finds target already null and throws instead of repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind call fails the check above.
    this.target = null;

    target.ivBackground = null;
    target.toolbar = null;
    target.tvToolbarTitle = null;
    target.etConfirmation = null;
    target.etName = null;
    target.etEmail = null;
    target.etOrder = null;
    target.etDate = null;
    target.etAmount = null;
    target.cardNumber = null;
    target.cardExp = null;
    target.cardCVV = null;
    target.confirmationLayout = null;
    target.nameLayout = null;
    target.emailLayout = null;
    target.orderLayout = null;
    target.amountLayout = null;
    target.cardNumberLayout = null;
    target.cardExpLayout = null;
    target.cardCvvLayout = null;
    target.anotherPaymentBtn = null;
    target.etTransactionFee = null;
    target.etTotalAmount = null;

    // Removes the listener, which holds a reference to the activity, before dropping the view
    // reference.
    viewAnotherPaymentBtn.setOnClickListener(null);
    viewAnotherPaymentBtn = null;
  }
}
