/*
 * Tests call trust once before the app starts, create one TestPortal per scenario, queue replies
 * with reply, and read what the app sent with takeRequest. The app's Retrofit base URL is fixed,
 * so the server acts as an HTTPS proxy. The JVM's proxy properties send each connection to it, it
 * answers the CONNECT, switches to TLS with the held certificate, and serves the queued replies in
 * order. await and the progress helpers follow the screen's ProgressDialog to tell when an answer
 * has been handled.
 */
package com.cydevo.alldealership;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.KeyStore;
import java.time.Instant;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * A test's own dealer portal: a MockWebServer that the app reaches at its own https URLs through
 * the JVM's HTTPS proxy setting, with a certificate the JVM trusts.
 */
public class TestPortal extends Dispatcher {

    /**
     * Static, so every TestPortal in the JVM presents the one certificate the trust store holds.
     */
    private static HeldCertificate certificate;

    public final MockWebServer server = new MockWebServer();
    /**
     * Filled by reply and drained one entry per portal request, in order; CONNECT requests never
     * use an entry.
     */
    private final BlockingQueue<MockResponse> replies = new LinkedBlockingQueue<>();

    /** Call before the app starts (in @BeforeClass): the app reads the trust store when it starts. */
    public static void trust() throws Exception {
        // Runs once per JVM, and later calls keep the first certificate and trust store.
        if (certificate != null) {
            return;
        }
        // Robolectric's clock starts in 1970, the JVM's TLS checks the real date.
        Instant now = Instant.now();
        // Both host names are on the one certificate, so TLS to either host passes through the
        // same proxy.
        certificate = new HeldCertificate.Builder()
                .addSubjectAlternativeName("api.dealer-portal.example")
                .addSubjectAlternativeName("api.payments.example")
                .validityInterval(now.minusSeconds(3600).toEpochMilli(), now.plusSeconds(86400).toEpochMilli())
                .build();
        // An empty PKCS12 store holding only this certificate, so while it is set the JVM trusts
        // no other server.
        KeyStore trustStore = KeyStore.getInstance("PKCS12");
        trustStore.load(null, null);
        trustStore.setCertificateEntry("portal", certificate.certificate());
        File file = File.createTempFile("portal", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            trustStore.store(out, "test".toCharArray());
        }
        // The password must match the one the store was saved with.
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "test");
    }

    public TestPortal() throws IOException {
        // Silences MockWebServer's per-request INFO logging.
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        server.setDispatcher(this);
        // HTTP/1.1 only, so the TLS handshake does not negotiate HTTP/2 with the app's client.
        server.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        // The second argument makes the server a tunnel proxy: it takes a plain CONNECT first and
        // only then starts TLS.
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), true);
        server.start();
        // Set after start so the real port is known. The properties stay set after shutdown, so
        // later connections fail, which tests use to produce a network failure.
        System.setProperty("https.proxyHost", server.getHostName());
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
    }

    /**
     * Each call queues one reply, and a request that arrives with none queued blocks until one is
     * added.
     */
    public void reply(int code, String body) {
        replies.add(new MockResponse().setResponseCode(code).setBody(body));
    }

    /** The next request to the portal itself, past the proxy's CONNECT. */
    public RecordedRequest takeRequest() throws InterruptedException {
        RecordedRequest request;
        do {
            // Each wait lasts up to five seconds, and null means nothing arrived in that time.
            request = server.takeRequest(5, TimeUnit.SECONDS);
        } while (request != null && request.getMethod().equals("CONNECT"));
        return request;
    }

    /** Runs the main looper until the screen has taken the portal's answer (its progress dialog is gone). */
    public static void await() throws InterruptedException {
        // 400 rounds of 25 ms cap the wait at about ten seconds. The loop stops as soon as no
        // progress dialog shows, which is at once when none was opened.
        for (int i = 0; i < 400 && progressShown(); i++) {
            Thread.sleep(25);
            // Idling runs the Retrofit callback posted to the main looper, which hides the dialog;
            // without it the callback would never run under Robolectric.
            shadowOf(getMainLooper()).idle();
        }
    }

    public static boolean progressShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof ProgressDialog && dialog.isShowing();
    }

    /** Whether the screen has shown its progress dialog, whether or not the answer has closed it. */
    public static boolean progressWasShown() {
        // Needed because a fast answer may close the dialog before the test looks, which leaves
        // progressShown false.
        return ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof ProgressDialog);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
        // A CONNECT gets an empty 200 at once. Other requests take the next queued reply, which
        // blocks MockWebServer's thread until one exists.
        return request.getMethod().equals("CONNECT") ? new MockResponse() : replies.take();
    }

    // Every connection opens with the proxy's CONNECT, then TLS.
    @Override
    public MockResponse peek() {
        // MockWebServer reads the socket policy from peek, and UPGRADE_TO_SSL_AT_END makes each
        // reply to a CONNECT end with the switch to TLS.
        return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
    }
}
