/*
 * Routes WebView download requests into the app's own PDF export instead of a system download.
 */
package app.ui;

import android.webkit.DownloadListener;

import app.util.UrlHelper;

import br.com.velnoren.tecnico.MainActivity;

public final class DownloadHandler implements DownloadListener {
    public final MainActivity activity;

    public DownloadHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        MainActivity mainActivity = this.activity;
        if (UrlHelper.isPdfUrl(url)) {
            mainActivity.createPdf(url);
            return;
        }
        // A blob: address exists only inside the page, so the PDF address is derived from the page
        // being shown instead; if none can be derived, the user is pointed to the PDF button.
        if (url.startsWith("blob:") && UrlHelper.findPdfUrl(mainActivity.webView.getUrl()) != null) {
            mainActivity.createPdf(UrlHelper.findPdfUrl(mainActivity.webView.getUrl()));
        } else {
            mainActivity.showToast("Para baixar a proposta, use o botão PDF no topo do aplicativo.");
        }
    }
}
