/*
 * Tests MainActivity's screen and WebView wiring. Each test starts from a freshly set-up activity
 * and calls its WebViewClient and WebChromeClient callbacks directly, as a WebView would, instead
 * of loading real pages. The tests cover the first layout, restoring the last page, the bottom bar
 * and the More menu, progress and the PDF button, the error panel, link routing, the file chooser,
 * system-bar padding and the UrlHelper address rules.
 */
package br.com.velnoren.tecnico;

import static app.util.UrlHelper.findPdfUrl;
import static app.util.UrlHelper.isAllowedUrl;
import static app.util.UrlHelper.isAppUrl;
import static app.util.UrlHelper.isPdfUrl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Insets;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The app's pages sit under this base; urlRules shows which near neighbours of it are
     * rejected.
     */
    static final String BASE = "https://portal.example/assistencia";
    ActivityController<MainActivity> controller;
    MainActivity activity;
    ShadowWebView web;
    WebViewClient client;

    /**
     * Runs before each test, so each one gets a new activity already created, started and resumed,
     * with its WebView shadow and client captured.
     */
    @Before
    public void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        web = shadowOf(activity.webView);
        client = web.getWebViewClient();
    }

    /**
     * Builds a minimal WebResourceRequest so the client callbacks can be called with a chosen
     * address, main-frame flag and gesture flag; the method is GET and there are no headers.
     */
    static WebResourceRequest request(String url, boolean mainFrame, boolean gesture) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return gesture; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    @Test
    public void opensOnTheDashboardWithToolbarBottomBarAndNoOldExports() throws Exception {
        // A file left in the pdf cache folder before a new activity starts; the last assertion
        // expects that start-up removes it.
        File old = new File(activity.getCacheDir(), "pdf/old.pdf");
        old.getParentFile().mkdirs();
        assertTrue(old.createNewFile());
        MainActivity fresh = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The toolbar is reached through the PDF button's parent; its child 0 holds the title and
        // its child 2 the More button.
        ViewGroup toolbar = (ViewGroup) fresh.pdfButton.getParent();
        assertEquals("Oficina Exemplo", ((TextView) toolbar.getChildAt(0)).getText().toString());
        assertEquals(View.GONE, fresh.pdfButton.getVisibility());
        assertEquals("Mais", ((Button) toolbar.getChildAt(2)).getText().toString());
        // At start the dashboard is loading, so the progress bar is shown and the error panel is
        // hidden.
        assertEquals(View.VISIBLE, fresh.progressBar.getVisibility());
        assertEquals(BASE + "/dashboard", shadowOf(fresh.webView).getLastLoadedUrl());
        assertEquals(View.GONE, fresh.errorLayout.getVisibility());
        List<String> labels = new ArrayList<>();
        for (Object button : fresh.navButtons) {
            labels.add(((Button) button).getText().toString());
        }
        assertEquals(Arrays.asList("Ordens", "Clientes", "Orçamentos"), labels);
        assertFalse(old.exists());
    }

    @Test
    public void comesBackToTheLastPageOnlyWhenItIsAllowed() {
        // recreate saves and restores the instance state, so the new activity is expected to load
        // the last page it navigated to.
        activity.navigateTo(BASE + "/clientes");
        controller.recreate();
        assertEquals(BASE + "/clientes", shadowOf(controller.get().webView).getLastLoadedUrl());
        Bundle saved = new Bundle();
        // A saved lastPage on another host is not allowed, so the restored activity falls back to
        // the dashboard.
        saved.putString("lastPage", "https://outro.example/assistencia/clientes");
        MainActivity restored = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
        assertEquals(BASE + "/dashboard", shadowOf(restored.webView).getLastLoadedUrl());
    }

    @Test
    public void bottomBarLoadsItsSectionsAndHighlightsTheCurrentOne() {
        String[] paths = {"/dashboard", "/clientes", "/orcamentos"};
        // Clicking button i loads BASE plus paths[i], in bar order.
        for (int i = 0; i < paths.length; i++) {
            ((Button) activity.navButtons.get(i)).performClick();
            assertEquals(BASE + paths[i], web.getLastLoadedUrl());
        }
        // A finished page at /clientes/5 highlights only button 1, so a section also matches the
        // pages below its path, not just its exact address.
        client.onPageFinished(activity.webView, BASE + "/clientes/5");
        for (int i = 0; i < paths.length; i++) {
            assertEquals(i == 1, ((Button) activity.navButtons.get(i)).getCurrentTextColor() == MainActivity.ACCENT_COLOR);
        }
    }

    @Test
    public void moreMenuOpensItsPagesAndReloads() {
        ((ViewGroup) activity.pdfButton.getParent()).getChildAt(2).performClick();
        // Clicking child 2 of the toolbar, the More button, shows a popup menu with six items.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        assertEquals(6, menu.size());
        assertEquals("Atualizar tela", menu.getItem(4).getTitle().toString());
        // The expected page for each menu item, by position; the null at index 4 stands for the
        // reload item, which calls reload instead of loading an address.
        String[] pages = {"/os/create", "/orcamentos/create", "/orcamentos/catalogo", "/profile", null, "/privacidade"};
        for (int i = 0; i < pages.length; i++) {
            assertTrue(shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(i)));
            if (pages[i] != null) {
                assertEquals(BASE + pages[i], web.getLastLoadedUrl());
            }
        }
        // Only item 4 reloads, so the WebView records exactly one reload.
        assertEquals(1, web.getReloadInvocations());
    }

    @Test
    public void pageEventsMoveTheProgressAndShowThePdfButtonOnDocuments() throws Exception {
        // When an order page finishes, the progress bar hides and the PDF button shows, since an
        // export address can be derived from that page.
        client.onPageFinished(activity.webView, BASE + "/os/12");
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals(View.VISIBLE, activity.pdfButton.getVisibility());
        client.onPageStarted(activity.webView, BASE + "/orcamentos/create", null);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        web.getWebChromeClient().onProgressChanged(activity.webView, 40);
        assertEquals(40, activity.progressBar.getProgress());
        // A create page has no export address, so the button hides again.
        client.onPageFinished(activity.webView, BASE + "/orcamentos/create");
        assertEquals(View.GONE, activity.pdfButton.getVisibility());

        File export = new File(activity.getCacheDir(), "pdf/ordem.pdf");
        export.getParentFile().mkdirs();
        export.createNewFile();
        activity.pdfFile = export;
        // Finishing the login page deletes the cached export, clears pdfFile and clears the
        // WebView history, so back cannot return to the pages before login.
        client.onPageFinished(activity.webView, BASE + "/login");
        assertFalse(export.exists());
        assertNull(activity.pdfFile);
        assertTrue(web.wasClearHistoryCalled());
    }

    @Test
    public void errorPanelShowsForMainFrameFailuresAndRetryReloadsTheLastAppPage() {
        // /clientes becomes the last app page; the foreign page finished next is not kept as the
        // retry target, as the retry at the end shows.
        client.onPageFinished(activity.webView, BASE + "/clientes");
        client.onPageFinished(activity.webView, "https://outro.example/");
        // A failure outside the main frame does not show the panel, and neither does a main-frame
        // 404; a main-frame 502 does.
        client.onReceivedError(activity.webView, request(BASE + "/app.js", false, false), null);
        client.onReceivedHttpError(activity.webView, request(BASE + "/x", true, false), new WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null));
        assertEquals(View.GONE, activity.errorLayout.getVisibility());
        client.onReceivedHttpError(activity.webView, request(BASE + "/x", true, false), new WebResourceResponse("text/html", "utf-8", 502, "Bad Gateway", null, null));
        assertEquals(View.VISIBLE, activity.errorLayout.getVisibility());
        // Starting a new page load hides the panel, and a main-frame network error shows it again.
        client.onPageStarted(activity.webView, BASE + "/x", null);
        assertEquals(View.GONE, activity.errorLayout.getVisibility());
        client.onReceivedError(activity.webView, request(BASE + "/x", true, false), null);
        assertEquals(View.VISIBLE, activity.errorLayout.getVisibility());
        boolean[] cancelled = {false};
        // The SSL error handler is cancelled, not told to go on, and the panel stays shown.
        client.onReceivedSslError(activity.webView, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
        assertEquals(View.VISIBLE, activity.errorLayout.getVisibility());

        ((Button) activity.errorLayout.getChildAt(1)).performClick();
        // Child 1 of the error panel is the retry button; it hides the panel and loads /clientes,
        // the last app page, not the foreign page finished after it.
        assertEquals(View.GONE, activity.errorLayout.getVisibility());
        assertEquals(BASE + "/clientes", web.getLastLoadedUrl());
    }

    @Test
    public void linksGoToTheExportStayInTheAppOrOpenOutsideOnlyWhenAllowed() {
        ShadowActivity shadow = shadowOf(activity);
        // false lets the WebView load the address itself; true means the client took the link over
        // or blocked it.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, request(BASE + "/clientes", true, false)));
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, request("https://mapas.example/", false, false)));
        // A foreign address is left to the WebView outside the main frame, but a main-frame
        // navigation to it without a user gesture is stopped and starts nothing.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, request("https://mapas.example/", true, false)));
        assertNull(shadow.getNextStartedActivity());
        // With a gesture, a tel link opens outside the app through a browsable VIEW intent.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, request("tel:+5511999990000", true, true)));
        Intent view = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals("tel:+5511999990000", view.getDataString());
        // file and intent links are refused with a toast even with a gesture, and start no
        // activity.
        for (String link : new String[]{"file:///data/data/x", "intent://scan/#Intent;scheme=zxing;end"}) {
            assertTrue(client.shouldOverrideUrlLoading(activity.webView, request(link, true, true)));
            assertEquals("Este tipo de link não é permitido.", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadow.getNextStartedActivity());
        // A PDF address is taken over by the export, which sets pdfInProgress.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, request(BASE + "/os/3/pdf", true, false)));
        assertTrue(activity.pdfInProgress);
    }

    @Test
    public void fileInputGetsAtMostFiveContentImagesAndNullOnCancelOrClose() {
        List<Object> answers = new ArrayList<>();
        WebChromeClient chrome = web.getWebChromeClient();
        // true tells the WebView a chooser is shown; the answer comes later through the callback
        // and is collected in answers.
        assertTrue(chrome.onShowFileChooser(activity.webView, answers::add, null));
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 10 ties the picker's result to the file chooser; PdfExportTest shows the
        // save picker using 11.
        assertEquals(10, picker.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        assertTrue(picker.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // The first item is no content address, and only the first five are read.
        ClipData clip = ClipData.newRawUri("", Uri.parse("https://portal.example/a.png"));
        // Adds seven content images, for eight items in all. Only items 0 to 4 are read, and item
        // 0 is not a content address, so 4 images remain, the last being 4.png.
        for (int i = 1; i <= 7; i++) {
            clip.addItem(new ClipData.Item(Uri.parse("content://br.com.velnoren.tecnico.pdf/pdf/" + i + ".png")));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, result);
        Uri[] picked = (Uri[]) answers.get(0);
        assertEquals(4, picked.length);
        assertEquals("content://br.com.velnoren.tecnico.pdf/pdf/4.png", picked[3].toString());

        // Each of these adds a null: a cancelled picker, a chooser that is replaced by a second
        // one while still pending, and a chooser still open when the activity is destroyed.
        chrome.onShowFileChooser(activity.webView, answers::add, null);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        chrome.onShowFileChooser(activity.webView, answers::add, null);
        chrome.onShowFileChooser(activity.webView, answers::add, null);
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList(picked, null, null, null), answers);
    }

    @Test
    public void contentIsPaddedClearOfTheSystemBars() {
        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // System-bar insets of 63 at the top and 126 at the bottom become the root view's top and
        // bottom padding.
        root.dispatchApplyWindowInsets(new WindowInsets.Builder().setInsets(WindowInsets.Type.systemBars(), Insets.of(0, 63, 0, 126)).build());
        assertEquals(63, root.getPaddingTop());
        assertEquals(126, root.getPaddingBottom());
    }

    @Test
    public void urlRules() {
        assertTrue(isAppUrl(BASE));
        assertTrue(isAllowedUrl(BASE + "/os/1"));
        // Rejected: null, plain http, a path that only starts with the base text, a host that only
        // starts with the portal host, and an address whose user part imitates the portal host.
        for (String other : new String[]{null, "http://portal.example/assistencia/os/1", "https://portal.example/assistencia2",
                "https://portal.example.outro/assistencia", "https://portal.example@outro.example/assistencia"}) {
            assertFalse(other, isAllowedUrl(other));
        }
        assertTrue(isPdfUrl(BASE + "/orcamentos/12/pdf"));
        // A PDF address needs a numeric id and the portal host.
        assertFalse(isPdfUrl(BASE + "/os/abc/pdf"));
        assertFalse(isPdfUrl("https://outro.example/assistencia/os/1/pdf"));
        // findPdfUrl builds the export address from an order or estimate page, including a subpage
        // such as itens, by keeping the type and number and adding /pdf.
        assertEquals(BASE + "/os/7/pdf", findPdfUrl(BASE + "/os/7"));
        assertEquals(BASE + "/orcamentos/12/pdf", findPdfUrl(BASE + "/orcamentos/12/itens"));
        // Create and catalogue pages, the bare list, other hosts and null give no export address.
        for (String page : new String[]{BASE + "/os/create", BASE + "/orcamentos/catalogo", BASE + "/os", "https://outro.example/assistencia/os/7", null}) {
            assertNull(page, findPdfUrl(page));
        }
    }
}
