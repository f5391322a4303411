/*
 * Robolectric tests for the receipt screen. launch() builds the activity from a full set of
 * payment extras and runs it through setup, and each test then reads the activity's public view
 * fields. The tests check that every extra is shown, that the card number and CVV are masked and
 * the fields are disabled, and that the fee fields are hidden when the shared AppConfig is built
 * with false. They also check that "another payment" opens the invoice screen and finishes the
 * receipt, and that the toolbar back arrow finishes each of the three payment screens.
 */
package com.cydevo.alldealership.activities.makepayment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.cydevo.dwaynelane.R;

import config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MakePaymentReceiptActivityTest {

    /**
     * Passes raw card details on purpose, so the tests can check that the screen masks them:
     * "4111111111111111" should show as "**** **** **** 1111", keeping only the last four digits,
     * and the CVV "123" as "***".
     */
    private static MakePaymentReceiptActivity launch() {
        Intent intent = new Intent()
                .putExtra("confirmationNo", "C0FFEE1234")
                .putExtra("name", "Ann Lee")
                .putExtra("email", "ann@example.com")
                .putExtra("order", "RO1001")
                .putExtra("selectedDate", "12-01-2026")
                .putExtra("amount", "100.00")
                .putExtra("cardNo", "4111111111111111")
                .putExtra("expDate", "12/2030")
                .putExtra("cvv", "123")
                .putExtra("transactionFee", "3.00")
                .putExtra("transactionAmount", "103.00");
        return Robolectric.buildActivity(MakePaymentReceiptActivity.class, intent).setup().get();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void showsTheConfirmationAndDetailsAndStartsAnotherPayment() {
        MakePaymentReceiptActivity activity = launch();

        assertEquals("Receipt", text(activity.tvToolbarTitle));
        assertEquals("C0FFEE1234", text(activity.etConfirmation));
        assertEquals("Ann Lee", text(activity.etName));
        assertEquals("ann@example.com", text(activity.etEmail));
        assertEquals("RO1001", text(activity.etOrder));
        assertEquals("12-01-2026", text(activity.etDate));
        assertEquals("100.00", text(activity.etAmount));
        assertEquals("**** **** **** 1111", text(activity.cardNumber));
        assertEquals("12/2030", text(activity.cardExp));
        assertEquals("***", text(activity.cardCVV));
        assertEquals("3.00", text(activity.etTransactionFee));
        assertEquals("103.00", text(activity.etTotalAmount));
        assertFalse(activity.etConfirmation.isEnabled());
        assertFalse(activity.etAmount.isEnabled());

        // A click can post work to the main looper, so idling it runs that work before the started
        // intent and the finishing state are read.
        activity.anotherPaymentBtn.performClick();
        shadowOf(getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MakePaymentInvoiceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void feeFieldsAreGoneWhenPaymentSupportIsOff() {
        // Replaces the static shared config before launch, because the screen reads it while it is
        // being set up.
        AppConfig.instance = new AppConfig(false, "3");
        MakePaymentReceiptActivity activity = launch();
        assertEquals(View.GONE, activity.etTransactionFee.getVisibility());
        assertEquals(View.GONE, activity.etTotalAmount.getVisibility());
    }

    @Test
    public void theToolbarBackArrowGoesBackOnEachScreen() {
        // Builds each screen with no extras, so each one must also set up from an empty intent.
        for (Class<? extends Activity> screen : new Class[] {MakePaymentInvoiceActivity.class,
                MakePaymentReviewActivity.class, MakePaymentReceiptActivity.class}) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            // The toolbar's navigation arrow has no view ID, so clicking every ImageButton child
            // of the toolbar is how the test reaches it.
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                if (toolbar.getChildAt(i) instanceof ImageButton) {
                    toolbar.getChildAt(i).performClick();
                }
            }
            // Passes the screen's simple name as the assertion message, so a failure names the
            // screen that did not finish.
            assertTrue(screen.getSimpleName(), activity.isFinishing());
        }
    }
}
