/*
 * Tests the PDF export against a local HTTP server on the loopback address. PdfTask runs directly
 * on the test thread, and the main looper is idled to deliver its results; the button path instead
 * goes through the activity's executor. A good download ends in a dialog whose positive button
 * saves through a document picker and whose negative button shares through the app's content
 * provider, while failing answers end in a toast and an empty pdf cache folder.
 */
package br.com.velnoren.tecnico;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;

import app.ui.PdfTask;
import app.ui.SharePdfListener;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PdfExportTest {
    /**
     * A small body that begins with the PDF header; saved and shared copies must equal these
     * bytes.
     */
    static final byte[] GOOD = "%PDF-1.4\nordem 12\n%%EOF".getBytes(StandardCharsets.US_ASCII);
    static final String FAILED = "Não foi possível baixar o PDF. Confira sua conexão e se a sessão está aberta.";
    final List<String> cookies = new ArrayList<>();
    HttpServer server;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    /** Answers /good with a PDF and each other path with one fault. */
    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Records each request's Cookie header, so a test can check what the task sent.
            cookies.add(exchange.getRequestHeaders().getFirst("Cookie"));
            String path = exchange.getRequestURI().getPath();
            // /big is the good body padded with zero bytes to one byte over 20 MiB (20 * 1024 *
            // 1024 + 1 = 20971521 bytes); /unsigned answers with HTML bytes that lack the PDF
            // header.
            byte[] body = path.equals("/big") ? Arrays.copyOf(GOOD, 20 * 1024 * 1024 + 1)
                    : path.equals("/unsigned") ? "<html>".getBytes(StandardCharsets.US_ASCII) : GOOD;
            // /html keeps status 200 and the PDF body but sends a text/html type; /missing answers
            // 404.
            exchange.getResponseHeaders().set("Content-Type", path.equals("/html") ? "text/html" : "application/pdf");
            exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Runs the task directly, then idles the main looper so the work queued there, such as showing
     * the dialog, runs before the assertions.
     */
    void download(String path, String cookie) {
        new PdfTask(activity, "http://127.0.0.1:" + server.getAddress().getPort() + path, cookie, 0).run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void finishJobs() throws Exception {
        // Waits on an empty job submitted to the same executor, then idles the main looper, so the
        // assertions read the state after the queued work and its main-thread follow-up.
        activity.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pdfButtonStartsOneDownloadAtATimeAndSaysWhenItFails() throws Exception {
        activity.navigateTo("https://portal.example/assistencia/os/12");
        // A second click while the first download runs shows no second toast, and the button stays
        // disabled until the job ends.
        activity.pdfButton.performClick();
        activity.pdfButton.performClick();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Preparando PDF…", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.pdfButton.isEnabled());
        // No trusted portal with a session answers here, so the download fails and the button comes back.
        finishJobs();
        // The failure toast replaces the preparing one, and the button is enabled again.
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
        assertTrue(activity.pdfButton.isEnabled());
    }

    @Test
    public void aGoodPdfReachesTheDialogWithTheCookieSent() throws Exception {
        download("/good", "sessao=abc");
        // The cookie given to PdfTask arrives as the request's Cookie header.
        assertEquals("sessao=abc", cookies.get(0));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertArrayEquals(GOOD, Files.readAllBytes(activity.pdfFile.toPath()));
    }

    @Test
    public void badAnswersFailWithAToastAndLeaveNoFile() {
        // Each faulty answer must end in the same failure toast, with no file left in the pdf
        // cache folder.
        for (String path : new String[]{"/missing", "/html", "/unsigned", "/big"}) {
            // Reset, so the toast read below belongs to this path and not to the previous one.
            ShadowToast.reset();
            download(path, null);
            assertEquals(path, FAILED, ShadowToast.getTextOfLatestToast());
            assertEquals(path, 0, new File(activity.getCacheDir(), "pdf").list().length);
        }
    }

    @Test
    public void saveCopiesThePdfToThePickedPlaceEvenAfterARotationAndNothingWithoutOne() throws Exception {
        download("/good", null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's positive button opens a create-document picker with request code 11.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(11, picker.requestCode);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.getAction());
        // The screen is recreated while the picker is open, and the new one gets the answer.
        activity = controller.recreate().get();
        // The recreated activity gets the picker's answer through onActivityResult; a stream
        // registered for the chosen place captures what it writes.
        Uri place = Uri.parse("content://documentos.example/ordem.pdf");
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).registerOutputStream(place, saved);
        activity.onActivityResult(11, Activity.RESULT_OK, new Intent().setData(place));
        finishJobs();
        assertArrayEquals(GOOD, saved.toByteArray());
        assertEquals("PDF salvo no local escolhido.", ShadowToast.getTextOfLatestToast());

        // With the cache cleared there is no file to copy, so a second answer writes nothing.
        activity.clearPdfCache();
        saved.reset();
        activity.onActivityResult(11, Activity.RESULT_OK, new Intent().setData(place));
        finishJobs();
        assertEquals(0, saved.size());
    }

    @Test
    public void shareOffersAContentAddressThatTheProviderServesAndNothingOutsideItsRoots() throws Exception {
        download("/good", null);
        // The negative button opens a chooser around a SEND intent whose stream is a content
        // address under the app's pdf provider authority.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals("br.com.velnoren.tecnico.pdf", stream.getAuthority());
        // The provider serves the downloaded bytes, reports application/pdf, and answers a query
        // with the file's name and its size in bytes.
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(GOOD, in.readAllBytes());
        }
        assertEquals("application/pdf", activity.getContentResolver().getType(stream));
        try (Cursor cursor = activity.getContentResolver().query(stream, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(activity.pdfFile.getName(), cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(GOOD.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }

        // A path whose .. segments leave the provider's roots is refused with SecurityException.
        assertThrows(SecurityException.class, () -> activity.getContentResolver().openInputStream(
                Uri.parse("content://br.com.velnoren.tecnico.pdf/pdf/../../shared_prefs/sessao.xml")));
        // Sharing a file from the files folder, outside the provider's roots, fails with
        // IllegalArgumentException on click.
        assertThrows(IllegalArgumentException.class,
                () -> new SharePdfListener(activity, new File(activity.getFilesDir(), "ordem.pdf")).onClick(null, 0));
    }
}
