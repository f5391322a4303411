/*
 * End-to-end Robolectric tests for the payment review screen against a local mock HTTP portal.
 * Each test launches the review activity with "$"-prefixed amounts, queues a canned gateway reply,
 * clicks submit and then reads the recorded POST form. After waiting on TestPortal.await it reads
 * the saved "paymentList" file, then the latest popup or toast. Together the tests cover how the
 * form is built, how saved payments are masked and appended, how the fee config changes the
 * request and the UI, and which popup buttons open the receipt. They also cover the error toasts
 * for a server failure and for a missing network.
 */
package com.cydevo.alldealership.activities.makepayment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.cydevo.alldealership.TestPortal;
import com.cydevo.dwaynelane.R;

import config.AppConfig;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MakePaymentReviewActivityTest {

    /**
     * A canned success reply. ErrorCode 0 and the message become the popup text, and Params echo
     * the full card number and CVV, so the tests can check that the saved copy masks them. The
     * decline test rewrites only the ErrorCode and ErrorMessage pair through replace.
     */
    private static final String PAID = "{\"ErrorCode\":0,\"ErrorMessage\":\"Thank you.\",\"Params\":{"
            + "\"ConfirmationNumber\":\"C0FFEE1234\",\"CustomerName\":\"Ann Lee\",\"CustomerEmail\":\"ann@example.com\","
            + "\"RoNumber\":\"RO1001\",\"RoDate\":\"12-01-2026\",\"Amount\":\"103.00\",\"AmountBeforeTransactionFee\":\"100.00\","
            + "\"TransactionFeeAmount\":\"3.00\",\"TransactionFeePercent\":\"3\",\"CCNumber\":\"4111111111111111\","
            + "\"ExpiryDate\":\"12/2030\",\"CVV\":\"123\"}}";

    private TestPortal portal;

    /**
     * Runs once per class, before any portal starts.
     */
    @BeforeClass
    public static void trustPortal() throws Exception {
        TestPortal.trust();
    }

    @Before
    public void startPortal() throws Exception {
        portal = new TestPortal();
    }

    @After
    public void stopPortal() throws Exception {
        portal.server.shutdown();
    }

    /**
     * The amounts carry a "$" sign, and the tests expect the form and the receipt to carry them
     * without it, for example "$103.00" becomes "103.00".
     */
    private static MakePaymentReviewActivity launch() {
        Intent intent = new Intent()
                .putExtra("name", "Ann Lee")
                .putExtra("email", "ann@example.com")
                .putExtra("order", "RO1001")
                .putExtra("selectedDate", "12-01-2026")
                .putExtra("amount", "$100.00")
                .putExtra("cardNo", "4111111111111111")
                .putExtra("expDate", "12/2030")
                .putExtra("cvv", "123")
                .putExtra("transactionFee", "$3.00")
                .putExtra("transactionAmount", "$103.00");
        return Robolectric.buildActivity(MakePaymentReviewActivity.class, intent).setup().get();
    }

    /**
     * Idles the main looper after the click, so any work the click posts has run before the test
     * asserts.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /**
     * The request body is URL-encoded form data. Putting "?" in front lets Uri parse it as a query
     * string, so each field can be read by name.
     */
    private static Uri form(RecordedRequest request) {
        return Uri.parse("?" + request.getBody().readUtf8());
    }

    /**
     * Reads the app-private "paymentList" file as a JSON array. This throws if the file is
     * missing, which is why the failure test checks exists() instead.
     */
    private static JSONArray savedPayments(Context context) throws Exception {
        return new JSONArray(new String(Files.readAllBytes(context.getFileStreamPath("paymentList").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void showsTheDetailsReadOnlyWithTheFee() {
        MakePaymentReviewActivity activity = launch();

        assertEquals("Review Payment", text(activity.tvToolbarTitle));
        assertEquals("Ann Lee", text(activity.etName));
        assertEquals("ann@example.com", text(activity.etEmail));
        assertEquals("RO1001", text(activity.etOrder));
        assertEquals("12-01-2026", text(activity.etDate));
        assertEquals("$100.00", text(activity.etAmount));
        assertEquals("4111111111111111", text(activity.cardNumber));
        assertEquals("12/2030", text(activity.cardExp));
        assertEquals("123", text(activity.cardCVV));
        assertEquals("$3.00", text(activity.etTransactionFee));
        assertEquals("$103.00", text(activity.etTotalAmount));
        // The "3" in the note matches the fee percent that AppConfig is built with elsewhere in
        // these tests.
        assertEquals("A transaction fee of 3% is added to the amount.", text(activity.tvTransactionNote));
        assertFalse(activity.etName.isEnabled());
        assertFalse(activity.cardNumber.isEnabled());
        assertFalse(activity.etTotalAmount.isEnabled());
    }

    @Test
    public void aPaymentIsPostedSavedAndItsReceiptOpens() throws Exception {
        MakePaymentReviewActivity activity = launch();
        // Seeds the file with one earlier entry, so the test can show that the new payment is
        // appended after it rather than written over it.
        try (FileOutputStream earlier = activity.openFileOutput("paymentList", Context.MODE_PRIVATE)) {
            earlier.write("[{\"ConfirmationNumber\":\"EARLIER\"}]".getBytes(StandardCharsets.UTF_8));
        }
        // The reply must be queued before the click, because the submit sends the request right
        // away.
        portal.reply(200, PAID);

        click(activity.submitBtn);
        RecordedRequest request = portal.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("api.payments.example", request.getHeader("Host"));
        assertEquals("/app/v1/pymt/ProcCC.aspx?a=DL1001", request.getPath());
        Uri form = form(request);
        assertEquals("103.00", form.getQueryParameter("Amount"));
        assertEquals("100.00", form.getQueryParameter("AmountBeforeTransactionFee"));
        assertEquals("3.00", form.getQueryParameter("TransactionFeeAmount"));
        assertEquals("3", form.getQueryParameter("TransactionFeePercent"));
        // The full name is split at the space ("Ann Lee" gives Ann and Lee), and the expiry
        // "12/2030" is split at the slash into month 12 and year 2030.
        assertEquals("Ann", form.getQueryParameter("CustomerFirstName"));
        assertEquals("Lee", form.getQueryParameter("CustomerLastName"));
        assertEquals("12", form.getQueryParameter("ExpMonth"));
        assertEquals("2030", form.getQueryParameter("ExpYear"));
        assertEquals("4111111111111111", form.getQueryParameter("CCNumber"));
        assertEquals("123", form.getQueryParameter("CVV"));
        assertEquals("12-01-2026", form.getQueryParameter("RoDate"));
        assertEquals("RO1001", form.getQueryParameter("RoNumber"));
        // Called before the saved file and the popup are read, since both come from handling the
        // response.
        TestPortal.await();

        JSONArray saved = savedPayments(activity);
        assertEquals(2, saved.length());
        assertEquals("EARLIER", saved.getJSONObject(0).getString("ConfirmationNumber"));
        assertEquals("C0FFEE1234", saved.getJSONObject(1).getString("ConfirmationNumber"));
        // org.json's getString also returns "0" for a numeric 0, so this passes whether the value
        // was stored as a number or as text.
        assertEquals("0", saved.getJSONObject(1).getString("ErrorCode"));
        assertEquals("3.00", saved.getJSONObject(1).getString("TransactionFeeAmount"));
        // The reply carried the full card number and CVV; the saved entry keeps only the last four
        // digits and stars out the CVV.
        assertEquals("**** **** **** 1111", saved.getJSONObject(1).getString("CCNumber"));
        assertEquals("***", saved.getJSONObject(1).getString("CVV"));

        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("Thank you.", text(popup.findViewById(R.id.tv_message)));
        click(popup.findViewById(R.id.iv_close));
        Intent receipt = shadowOf(activity).getNextStartedActivity();
        assertEquals(MakePaymentReceiptActivity.class.getName(), receipt.getComponent().getClassName());
        assertEquals("C0FFEE1234", receipt.getStringExtra("confirmationNo"));
        // The receipt extras come from the reply's Params: amount is AmountBeforeTransactionFee
        // "100.00", and transactionAmount is Amount "103.00".
        assertEquals("100.00", receipt.getStringExtra("amount"));
        assertEquals("3.00", receipt.getStringExtra("transactionFee"));
        assertEquals("103.00", receipt.getStringExtra("transactionAmount"));
        assertEquals("12/2030", receipt.getStringExtra("expDate"));
        assertTrue(activity.isFinishing());
        assertFalse(popup.isShowing());
    }

    @Test
    public void withoutTheFeeThePlainAmountIsPaidAndTheBackgroundOpensTheReceipt() throws Exception {
        // Builds the config with false, which these tests pair with hidden fee fields and no fee
        // in the form.
        AppConfig.instance = new AppConfig(false, "3");
        MakePaymentReviewActivity activity = launch();
        assertEquals(View.GONE, activity.etTransactionFee.getVisibility());
        assertEquals(View.GONE, activity.etTotalAmount.getVisibility());
        portal.reply(200, PAID);

        click(activity.submitBtn);
        Uri form = form(portal.takeRequest());
        assertEquals("100.00", form.getQueryParameter("Amount"));
        // With the fee off, the form sends the entered amount without its "$" sign as Amount, and
        // it leaves out TransactionFeeAmount entirely.
        assertNull(form.getQueryParameter("TransactionFeeAmount"));
        TestPortal.await();
        assertFalse(savedPayments(activity).getJSONObject(0).has("TransactionFeeAmount"));

        // Tapping the popup background also opens the receipt. Here the amount extra is the
        // reply's Amount, "103.00", not AmountBeforeTransactionFee as in the fee case.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.iv_back_ground));
        Intent receipt = shadowOf(activity).getNextStartedActivity();
        assertEquals("C0FFEE1234", receipt.getStringExtra("confirmationNo"));
        assertEquals("103.00", receipt.getStringExtra("amount"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDeclineIsSavedAndItsPopupClosesOnTheReview() throws Exception {
        MakePaymentReviewActivity activity = launch();
        // Only the error code and message change, so the rest of the reply, including the card
        // data, is still present and can still be saved.
        portal.reply(200, PAID.replace("\"ErrorCode\":0,\"ErrorMessage\":\"Thank you.\"",
                "\"ErrorCode\":1,\"ErrorMessage\":\"The card number is not valid.\""));

        click(activity.submitBtn);
        TestPortal.await();
        JSONArray saved = savedPayments(activity);
        // A declined payment is still saved and masked; no earlier file was seeded, so it is the
        // only entry.
        assertEquals(1, saved.length());
        assertEquals("1", saved.getJSONObject(0).getString("ErrorCode"));
        assertEquals("**** **** **** 1111", saved.getJSONObject(0).getString("CCNumber"));

        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("The card number is not valid.", text(popup.findViewById(R.id.tv_message)));
        click(popup.findViewById(R.id.iv_close));
        assertFalse(popup.isShowing());
        // Closing the popup after a decline starts nothing and leaves the review open, so the user
        // can edit and submit again.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void paymentFailuresShowTheirToasts() throws Exception {
        MakePaymentReviewActivity activity = launch();

        // An HTTP 500 with an empty body should give the error toast and write no payment file.
        portal.reply(500, "");
        click(activity.submitBtn);
        TestPortal.await();
        assertEquals("The transaction could not be completed", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.getFileStreamPath("paymentList").exists());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the check happens before any request is sent, so no reply is
        // queued and no progress indicator is shown.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(activity.submitBtn);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(TestPortal.progressShown());
    }
}
