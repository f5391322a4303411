/*
 * Robolectric tests of the invoice payment screen. Each test launches MakePaymentInvoiceActivity,
 * drives its fields and buttons, and checks what it shows, which activities it starts and which
 * extras it passes to the review screen. Card entry is simulated by feeding a card.io result back
 * through the shadow activity, and the portal prefill runs against a TestPortal over real HTTPS.
 * The fee expectations assume the build's settings turn payment support on with a 3 percent fee,
 * unless a test replaces AppConfig.instance.
 */
package com.cydevo.alldealership.activities.makepayment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.cydevo.alldealership.TestPortal;

import config.AppConfig;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Date;
import java.util.Locale;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MakePaymentInvoiceActivityTest {

    /**
     * Must run before any test starts the app, since the trust store is read at start; later calls
     * from other classes do nothing.
     */
    @BeforeClass
    public static void trustPortal() throws Exception {
        TestPortal.trust();
    }

    /**
     * The form's default date and the picker's maximum both come from this clock, so it is set to
     * the real time before each test.
     */
    @Before
    public void setClock() {
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
    }

    /**
     * A null intent gives the activity Robolectric's default launch intent, with no roID extra.
     */
    private static MakePaymentInvoiceActivity launch(Intent intent) {
        return Robolectric.buildActivity(MakePaymentInvoiceActivity.class, intent).setup().get();
    }

    private static MakePaymentInvoiceActivity launch() {
        return launch(null);
    }

    /**
     * Idles the main looper after the click so that posted work, such as the picker fragment's
     * transaction, has run before the test looks.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /**
     * Sets every field the form checks to a valid value, except the date, which the screen sets to
     * today on open.
     */
    private static void fill(MakePaymentInvoiceActivity activity) {
        activity.etName.setText("Ann Lee");
        activity.etEmail.setText("ann@example.com");
        activity.etOrder.setText("RO1001");
        activity.etAmount.setText("100");
    }

    /**
     * Clicking the date icon shows a DialogFragment tagged "Select Date", whose dialog exists only
     * once the click's idle has run the transaction.
     */
    private static DatePickerDialog openDatePicker(MakePaymentInvoiceActivity activity) {
        click(activity.ivDate);
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Select Date");
        return (DatePickerDialog) picker.getDialog();
    }

    /**
     * A card.io result extra: the expiry values 12 and 2030 reach the review as "12/2030", and the
     * CVV arrives as given.
     */
    private static Intent scanResult() {
        return new Intent().putExtra("io.card.payment.scanResult",
                new CreditCard("4111111111111111", 12, 2030, "123", null, null));
    }

    @Test
    public void opensWithTodayAndTheFeeFields() {
        MakePaymentInvoiceActivity activity = launch();

        assertEquals("Pay Invoice", text(activity.tvToolbarTitle));
        assertNotNull(activity.ivBackground.getDrawable());
        assertNotNull(activity.toolbar.getNavigationIcon());
        // The screen opens on today's date, zero-padded in MM-dd-yyyy order.
        assertEquals(new SimpleDateFormat("MM-dd-yyyy", Locale.US).format(new Date()), text(activity.etDate));
        assertEquals(View.VISIBLE, activity.etTransactionFee.getVisibility());
        assertEquals(View.VISIBLE, activity.etTotalAmount.getVisibility());
        // The fee fields and the note are visible because the settings turn payment support on.
        assertEquals("A transaction fee of 3% is added to the amount.", text(activity.tvTransactionNote));
        // Checks that the inflated fields carry the app font that FontContextWrapper applies.
        assertEquals(Typeface.createFromAsset(activity.getAssets(), "fonts/app_font.ttf"), activity.etName.getTypeface());
    }

    @Test
    public void feeFieldsAndExtrasAreLeftOutWhenPaymentSupportIsOff() {
        // Replaces the settings the app loaded at start, before the screen reads them.
        AppConfig.instance = new AppConfig(false, "3");
        MakePaymentInvoiceActivity activity = launch();
        assertEquals(View.GONE, activity.etTransactionFee.getVisibility());
        assertEquals(View.GONE, activity.etTotalAmount.getVisibility());
        assertEquals(View.GONE, activity.tvTransactionNote.getVisibility());

        fill(activity);
        // With support off no fee is computed, even once an amount is entered.
        assertEquals("", text(activity.etTransactionFee));
        click(activity.submitBtn);
        // Submit starts card entry for a result, and feeding a scan result back makes the screen
        // open the review.
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, scanResult());
        Intent review = shadowOf(activity).getNextStartedActivity();
        // The amount goes on with a dollar sign, and the fee and total extras are not added at
        // all.
        assertEquals("$100", review.getStringExtra("amount"));
        assertFalse(review.hasExtra("transactionFee"));
        assertFalse(review.hasExtra("transactionAmount"));
    }

    @Test
    public void feeAndTotalFollowTheAmount() {
        MakePaymentInvoiceActivity activity = launch();

        // Fee and total follow the text as it changes: 100 at 3 percent gives a fee of 3.00 and a
        // total of 103.00, both with two decimals.
        activity.etAmount.setText("100");
        assertEquals("3.00", text(activity.etTransactionFee));
        assertEquals("103.00", text(activity.etTotalAmount));

        // More than two decimals is cut back in the field itself, so 100.005 reads 100.00 and the
        // fee follows that value.
        activity.etAmount.setText("100.005");
        assertEquals("100.00", text(activity.etAmount));
        assertEquals("3.00", text(activity.etTransactionFee));
        assertEquals("103.00", text(activity.etTotalAmount));

        // Text that is not a number, such as a lone point, empties both derived fields instead of
        // showing zero.
        activity.etAmount.setText(".");
        assertEquals("", text(activity.etTransactionFee));
        assertEquals("", text(activity.etTotalAmount));
        // Clearing a field that had a value also empties them, so no result computed from 5
        // remains.
        activity.etAmount.setText("5");
        activity.etAmount.setText("");
        assertEquals("", text(activity.etTransactionFee));
        assertEquals("", text(activity.etTotalAmount));
    }

    @Test
    public void scanAndSubmitShowTheFirstFailureOnItsField() {
        MakePaymentInvoiceActivity activity = launch();

        // Both buttons validate the form first and stop at the first failing field, showing its
        // message there.
        click(activity.scanBtn);
        assertEquals("Please enter your full name", activity.nameLayout.getError());
        // Editing a field clears its error at once, but a single name still fails the next check,
        // so the name needs more than one word.
        activity.etName.setText("Ann");
        assertNull(activity.nameLayout.getError());
        click(activity.submitBtn);
        assertEquals("Please enter your full name", activity.nameLayout.getError());

        activity.etName.setText("Ann Lee");
        // Text without an @ fails the email check.
        activity.etEmail.setText("ann.example.com");
        click(activity.scanBtn);
        assertEquals("Please enter a valid email", activity.emailLayout.getError());
        activity.etEmail.setText("ann@example.com");
        assertNull(activity.emailLayout.getError());

        // Once name and email pass, an empty amount is the next failure. The order number is never
        // set in this test and the form still passes, so the screen does not require it.
        click(activity.scanBtn);
        assertEquals("Please enter the amount", activity.amountLayout.getError());
        activity.etAmount.setText("100");
        assertNull(activity.amountLayout.getError());

        // closing the picker without a pick keeps the date the field shows
        openDatePicker(activity).cancel();
        shadowOf(getMainLooper()).idle();
        // The form passes with the date it already shows, and submit starts card entry.
        click(activity.submitBtn);
        assertNull(activity.dateLayout.getError());
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());

        // Confirming the picker with its start date also leaves no date error.
        DatePickerDialog picker = openDatePicker(activity);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(activity.dateLayout.getError());
    }

    @Test
    public void datePickerAllowsNoDateAfterTodayAndItsPickIsSentOn() {
        MakePaymentInvoiceActivity activity = launch();
        fill(activity);

        DatePickerDialog picker = openDatePicker(activity);
        // The latest date the picker allows is the current time, within one second.
        assertEquals(System.currentTimeMillis(), picker.getDatePicker().getMaxDate(), 1000);
        // Month 10 is zero-based, so the field shows 11, without zero padding, in month-day-year
        // order.
        picker.updateDate(2024, 10, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("11-5-2024", text(activity.etDate));

        click(activity.scanBtn);
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, scanResult());
        // The review receives the picked date, not today's.
        assertEquals("11-5-2024", shadowOf(activity).getNextStartedActivity().getStringExtra("selectedDate"));
    }

    @Test
    public void cardEntryResultOpensTheReview() {
        MakePaymentInvoiceActivity activity = launch();
        fill(activity);

        click(activity.submitBtn);
        Intent submit = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Submit opens card.io with the camera off, for typed entry. Scan opens it with the
        // camera, requiring expiry and CVV and suppressing typed entry.
        assertTrue(submit.getBooleanExtra("io.card.payment.noCamera", false));
        click(activity.scanBtn);
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CardIOActivity.class.getName(), scan.getComponent().getClassName());
        assertFalse(scan.getBooleanExtra("io.card.payment.noCamera", true));
        assertTrue(scan.getBooleanExtra("io.card.payment.requireExpiry", false));
        assertTrue(scan.getBooleanExtra("io.card.payment.requireCVV", false));
        assertTrue(scan.getBooleanExtra("io.card.payment.suppressManual", false));

        // A cancelled scan shows a toast, and the screen stays open.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_CANCELED, null);
        assertEquals("Scan was canceled.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // A successful result carries every form value and card field to the review, adds the
        // dollar-formatted fee and total, and closes this screen.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, scanResult());
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(MakePaymentReviewActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("Ann Lee", review.getStringExtra("name"));
        assertEquals("ann@example.com", review.getStringExtra("email"));
        assertEquals("RO1001", review.getStringExtra("order"));
        assertEquals(text(activity.etDate), review.getStringExtra("selectedDate"));
        assertEquals("$100", review.getStringExtra("amount"));
        assertEquals("4111111111111111", review.getStringExtra("cardNo"));
        assertEquals("12/2030", review.getStringExtra("expDate"));
        assertEquals("123", review.getStringExtra("cvv"));
        assertEquals("$3.00", review.getStringExtra("transactionFee"));
        assertEquals("$103.00", review.getStringExtra("transactionAmount"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anRoIdPrefillsTheFormFromThePortal() throws Exception {
        // Creating the portal sets the proxy properties, so it must exist before the screen
        // launches and sends its request.
        TestPortal portal = new TestPortal();
        // Queued before launch so the request is answered as soon as it arrives; this reply
        // carries no CustomerEmail key.
        portal.reply(200, "{\"ErrorCode\":0,\"ErrorMessage\":\"OK\",\"Params\":{\"CustomerName\":\"Ann Lee\","
                + "\"Amount\":\"100.00\",\"RoNumber\":\"RO1001\",\"RoDate\":\"12-01-2026\"}}");

        MakePaymentInvoiceActivity activity = launch(new Intent().putExtra("roID", "RO1001"));
        // The dialog may already be closed by the time the test looks, hence the was-shown check.
        assertTrue(TestPortal.progressWasShown());
        RecordedRequest request = portal.takeRequest();
        assertEquals("GET", request.getMethod());
        assertEquals("api.dealer-portal.example", request.getHeader("Host"));
        // The roID extra appears as the ro query parameter of the invoice lookup.
        assertEquals("/app/v1/pymt/GetInvoice.aspx?a=DL1001&ro=RO1001", request.getPath());
        // Runs the main looper until the callback has filled the form and closed the dialog.
        TestPortal.await();

        assertFalse(TestPortal.progressShown());
        assertEquals("Ann Lee", text(activity.etName));
        assertEquals("100.00", text(activity.etAmount));
        // The total is recomputed from the prefilled amount: 100.00 plus 3 percent gives 103.00.
        assertEquals("103.00", text(activity.etTotalAmount));
        assertEquals("RO1001", text(activity.etOrder));
        assertEquals("12-01-2026", text(activity.etDate));
        // A key absent from the reply leaves its field empty.
        assertEquals("", text(activity.etEmail));
        // Nothing after this point talks to the portal.
        portal.server.shutdown();

        // the portal's date is the one sent on
        activity.etEmail.setText("ann@example.com");
        click(activity.scanBtn);
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, scanResult());
        assertEquals("12-01-2026", shadowOf(activity).getNextStartedActivity().getStringExtra("selectedDate"));
    }

    @Test
    public void prefillFailuresShowTheirToasts() throws Exception {
        TestPortal portal = new TestPortal();
        Intent intent = new Intent().putExtra("roID", "RO9");

        // A reply with a nonzero ErrorCode shows the portal's ErrorMessage as a toast and fills
        // nothing.
        portal.reply(200, "{\"ErrorCode\":6,\"ErrorMessage\":\"Repair order RO9 was not found.\",\"Params\":null}");
        MakePaymentInvoiceActivity activity = launch(intent);
        TestPortal.await();
        assertEquals("Repair order RO9 was not found.", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(activity.etName));

        // An HTTP error with an empty body shows the screen's own load-failure message instead.
        portal.reply(500, "");
        // Each launch is a fresh activity, and the same intent with roID makes a new lookup that
        // takes the next queued reply.
        launch(intent);
        TestPortal.await();
        assertEquals("The invoice details could not be loaded", ShadowToast.getTextOfLatestToast());

        // With the server down but the proxy properties still set, the connection fails, and the
        // failure path's generic message shows.
        portal.server.shutdown();
        launch(intent);
        TestPortal.await();
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());

        // With no active network, the screen shows the offline toast and never opens a progress
        // dialog or sends a request.
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        launch(intent);
        assertFalse(TestPortal.progressShown());
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }
}
