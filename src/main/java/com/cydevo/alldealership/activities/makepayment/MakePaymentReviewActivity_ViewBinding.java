/*
 * Connects a MakePaymentReviewActivity to its inflated layout. The constructor looks up each view
 * by resource ID under source, casts it to the field's type and stores it in the activity. It then
 * puts a debounced click listener on the submit button that calls onClickSubmit. unbind clears
 * every field and removes that listener, and it may run only once per binding, because a second
 * call throws.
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

/**
 * Binds each view by ID into MakePaymentReviewActivity's fields and wires the submit button;
 * unbind reverses all of it.
 */
public class MakePaymentReviewActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses the null check to detect a second call.
   */
  private MakePaymentReviewActivity target;

  /**
   * Kept apart from target.submitBtn so that unbind can still remove the listener after it has
   * cleared the activity's fields.
   */
  private View viewSubmitBtn;

  /**
   * source is the root searched for every ID. Each lookup throws IllegalStateException naming the
   * field when the ID is missing or the view has another type, so a layout that drops or retypes
   * one of these views fails here, at bind time, rather than later with a null field.
   */
  public MakePaymentReviewActivity_ViewBinding(final MakePaymentReviewActivity target, View source) {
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
    target.cardNumber = Utils.findRequiredViewAsType(source, R.id.card_number, "field 'cardNumber'", TextInputEditText.class);
    target.cardExp = Utils.findRequiredViewAsType(source, R.id.card_exp, "field 'cardExp'", TextInputEditText.class);
    target.cardCVV = Utils.findRequiredViewAsType(source, R.id.card_cvv, "field 'cardCVV'", TextInputEditText.class);
    target.etTransactionFee = Utils.findRequiredViewAsType(source, R.id.transaction_fee, "field 'etTransactionFee'", TextInputEditText.class);
    target.etTotalAmount = Utils.findRequiredViewAsType(source, R.id.total_amount, "field 'etTotalAmount'", TextInputEditText.class);
    target.nameLayout = Utils.findRequiredViewAsType(source, R.id.name_layout, "field 'nameLayout'", TextInputLayout.class);
    target.emailLayout = Utils.findRequiredViewAsType(source, R.id.email_layout, "field 'emailLayout'", TextInputLayout.class);
    target.orderLayout = Utils.findRequiredViewAsType(source, R.id.order_layout, "field 'orderLayout'", TextInputLayout.class);
    target.cardNumberLayout = Utils.findRequiredViewAsType(source, R.id.card_number_layout, "field 'cardNumberLayout'", TextInputLayout.class);
    target.amountLayout = Utils.findRequiredViewAsType(source, R.id.amount_layout, "field 'amountLayout'", TextInputLayout.class);
    target.cardExpLayout = Utils.findRequiredViewAsType(source, R.id.card_exp_layout, "field 'cardExpLayout'", TextInputLayout.class);
    target.cardCvvLayout = Utils.findRequiredViewAsType(source, R.id.card_cvv_layout, "field 'cardCvvLayout'", TextInputLayout.class);
    target.tvTransactionNote = Utils.findRequiredViewAsType(source, R.id.tv_transaction_note, "field 'tvTransactionNote'", TextView.class);
    // Looked up once as a plain View, so the same reference serves the field, the listener and
    // unbind.
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onClickSubmit'");
    target.submitBtn = Utils.castView(view, R.id.submit_btn, "field 'submitBtn'", Button.class);
    viewSubmitBtn = view;
    // DebouncingOnClickListener ignores further clicks until the main looper has run after the
    // first one, so a quick double tap calls onClickSubmit only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSubmit(v);
      }
    });
  }

  @Override
  public void unbind() {
    MakePaymentReviewActivity target = this.target;
    // A second unbind fails fast instead of nulling the fields of an activity it no longer holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding drops its hold on the activity even if a later line throws.
    this.target = null;

    target.ivBackground = null;
    target.toolbar = null;
    target.tvToolbarTitle = null;
    target.etName = null;
    target.etEmail = null;
    target.etOrder = null;
    target.etDate = null;
    target.etAmount = null;
    target.cardNumber = null;
    target.cardExp = null;
    target.cardCVV = null;
    target.etTransactionFee = null;
    target.etTotalAmount = null;
    target.nameLayout = null;
    target.emailLayout = null;
    target.orderLayout = null;
    target.cardNumberLayout = null;
    target.amountLayout = null;
    target.cardExpLayout = null;
    target.cardCvvLayout = null;
    target.tvTransactionNote = null;
    target.submitBtn = null;

    // Removing the listener releases the anonymous class's reference to target, which the button
    // would otherwise keep alive.
    viewSubmitBtn.setOnClickListener(null);
    viewSubmitBtn = null;
  }
}
