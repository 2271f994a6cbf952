/*
 * Ties the embedded portal to the activity's native UI. Page start and finish toggle the progress
 * bar and error layout, update the PDF button and the bottom navigation highlight, remember the
 * last in-app address and persist cookies. Main-frame load failures, responses of 500 and above,
 * and any SSL error show the error layout instead of the page. Navigation is filtered: PDF
 * addresses go to the export, app addresses stay in the WebView, and other links open externally
 * only after a user gesture and a scheme check.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import app.util.UrlHelper;

import br.com.velnoren.tecnico.MainActivity;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public final class AppWebViewClient extends WebViewClient {
    public final MainActivity activity;

    public AppWebViewClient(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        boolean isAppUrl = UrlHelper.isAppUrl(url);
        MainActivity mainActivity = this.activity;
        if (isAppUrl) {
            // Only app addresses are recorded, so the default action of MenuButtonListener never
            // reloads an external page.
            mainActivity.currentUrl = url;
        }
        mainActivity.progressBar.setVisibility(View.GONE);
        // The button shows only on pages from which a PDF address can be derived.
        mainActivity.pdfButton.setVisibility(UrlHelper.findPdfUrl(url) != null ? View.VISIBLE : View.GONE);
        if (UrlHelper.findPdfUrl(url) != null) {
            // When both the share element and the download element exist, a capture-phase listener
            // on the share element cancels its default action and other handlers, then sends the
            // page to the download element's address.
            webView.evaluateJavascript("(()=>{const b=document.getElementById('compartilhar-pdf'),a=document.getElementById('baixar-pdf');if(b&&a)b.addEventListener('click',e=>{e.preventDefault();e.stopImmediatePropagation();location.href=a.href;},true);})()", null);
        }
        ArrayList navButtons = mainActivity.navButtons;
        int selected = 0;
        // The "/orcamentos" check comes first, so a URL containing both segments highlights index
        // 2; anything else, including null, highlights index 0.
        if (url != null && url.contains("/orcamentos")) {
            selected = 2;
        } else if (url != null && url.contains("/clientes")) {
            selected = 1;
        }
        // The selected button gets the accent color and bold style, and the others get grey with
        // normal style.
        for (int index = 0; index < navButtons.size(); index++) {
            ((Button) navButtons.get(index)).setTextColor(index == selected ? MainActivity.ACCENT_COLOR : Color.rgb(179, 183, 187));
            ((Button) navButtons.get(index)).setTypeface(null, index == selected ? Typeface.BOLD : Typeface.NORMAL);
        }
        // Writes the in-memory cookies to storage so the session survives the process ending.
        CookieManager.getInstance().flush();
        if (url == null || !url.startsWith("https://portal.example/assistencia/login")) {
            return;
        }
        // On the login page, cached PDFs are removed and history is cleared, so back navigation
        // cannot return to pages visited before it.
        mainActivity.clearPdfCache();
        mainActivity.webView.clearHistory();
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        MainActivity mainActivity = this.activity;
        mainActivity.progressBar.setVisibility(View.VISIBLE);
        // Hiding the error layout here means a new load clears the error left by the previous one.
        mainActivity.errorLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        // Failures of subresources are ignored; only the main document switches to the error
        // layout.
        if (webResourceRequest.isForMainFrame()) {
            MainActivity mainActivity = this.activity;
            mainActivity.errorLayout.setVisibility(View.VISIBLE);
            mainActivity.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        // Responses below 500, such as 404, still show the server's page; only 500 and above
        // replace it.
        if (webResourceRequest.isForMainFrame() && webResourceResponse.getStatusCode() >= 500) {
            MainActivity mainActivity = this.activity;
            mainActivity.errorLayout.setVisibility(View.VISIBLE);
            mainActivity.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // The handler is cancelled for every SSL error, so the load never continues past a
        // certificate problem.
        sslErrorHandler.cancel();
        MainActivity mainActivity = this.activity;
        mainActivity.errorLayout.setVisibility(View.VISIBLE);
        mainActivity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        // Subframe navigations are never intercepted; returning false lets the WebView load them
        // itself.
        if (!webResourceRequest.isForMainFrame()) {
            return false;
        }
        String uri = webResourceRequest.getUrl().toString();
        boolean isPdfUrl = UrlHelper.isPdfUrl(uri);
        MainActivity mainActivity = this.activity;
        if (isPdfUrl) {
            mainActivity.createPdf(uri);
            return true;
        }
        if (UrlHelper.isAppUrl(uri)) {
            return false;
        }
        // A non-app address reached without a user gesture, such as a scripted redirect, is
        // blocked without any message.
        if (!webResourceRequest.hasGesture()) {
            return true;
        }
        try {
            String scheme = new URI(uri).getScheme();
            // The scheme is lower-cased before the allow-list check, so "HTTPS" passes while a
            // scheme such as "intent" or "file" is refused with a toast.
            if (scheme == null || !Arrays.asList("https", "http", "tel", "mailto", "geo", "sms", "whatsapp").contains(scheme.toLowerCase(Locale.ROOT))) {
                mainActivity.showToast("Este tipo de link não é permitido.");
                return true;
            }
            // The BROWSABLE category limits the target to activities that accept links from a
            // browser.
            mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(uri)).addCategory("android.intent.category.BROWSABLE"));
            return true;
        } catch (ActivityNotFoundException unused) {
            mainActivity.showToast("Não há um aplicativo disponível para abrir este link.");
            return true;
        } catch (URISyntaxException unused2) {
            mainActivity.showToast("Este tipo de link não é permitido.");
            return true;
        }
    }
}
