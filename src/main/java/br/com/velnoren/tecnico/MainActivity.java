/*
 * Builds the whole UI in code in onCreate: a toolbar with PDF and menu buttons, a progress bar, a
 * WebView over a hidden error panel, and a bottom row of navigation buttons. navigateTo loads only
 * URLs that UrlHelper allows and records each one in currentUrl, which is saved and restored
 * through the instance-state bundle, as is pdfFile. PDF work runs as PdfTask jobs on one
 * background executor, guarded by pdfInProgress. Results from external pickers arrive in
 * onActivityResult, which routes them either to the pending file chooser callback or to a PDF
 * export.
 */
package br.com.velnoren.tecnico;

import app.util.UrlHelper;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;

import app.ui.AppWebChromeClient;
import app.ui.AppWebViewClient;
import app.ui.DownloadHandler;
import app.ui.InsetsListener;
import app.ui.MenuButtonListener;
import app.ui.OnBackPressedCallback;
import app.ui.PdfTask;
import app.ui.SupportLinkListener;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainActivity extends ComponentActivity {

    public static final int ACCENT_COLOR = Color.rgb(235, 197, 75);
    public static final int BACKGROUND_COLOR = Color.rgb(16, 18, 20);
    public static final int SURFACE_COLOR = Color.rgb(25, 27, 29);
    public WebView webView;
    public ProgressBar progressBar;
    public LinearLayout errorLayout;
    public Button pdfButton;

    /**
     * Holds the bottom-bar buttons in the order they were created.
     */
    public final ArrayList navButtons = new ArrayList<>();
    /**
     * onActivityResult answers this with the picked images or null and then clears it; onDestroy
     * answers it with null.
     */
    public ValueCallback filePathCallback;


    /**
     * The default start page. It is replaced by a saved lastPage that UrlHelper allows, and by
     * each navigateTo call.
     */
    public String currentUrl = "https://portal.example/assistencia/dashboard";
    /**
     * The single thread makes PdfTask jobs run one at a time, in the order they were submitted.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * createPdf sets this to refuse a second request; nothing in this class sets it back to false.
     */
    public boolean pdfInProgress;
    public File pdfFile;

    /**
     * Adds only non-null content URIs whose resolved MIME type starts with image/. File or http
     * URIs and URIs of unknown type are dropped silently.
     */
    public final void addImageUri(ArrayList uris, Uri uri) {
        if (uri == null) {
            return;
        }
        if (!"content".equals(uri.getScheme())) {
            return;
        }
        String type = getContentResolver().getType(uri);
        if (type != null) {
            if (type.startsWith("image/")) {
                uris.add(uri);
            }
        }
    }

    public final Button createButton(String label) {
        Button bt = new Button(this);
        bt.setText(label);
        bt.setTextColor(ACCENT_COLOR);
        bt.setAllCaps(false);
        bt.setTextSize(13.0f);
        bt.setMinHeight(dp(48));
        bt.setMinimumWidth(0);
        bt.setMinWidth(0);
        bt.setBackgroundTintList(ColorStateList.valueOf(SURFACE_COLOR));
        return bt;
    }

    public final void clearPdfCache() {
        // Deletes only the regular files directly inside the cache's pdf folder. listFiles returns
        // null when the folder does not exist, and that case is skipped. pdfFile is reset so that
        // no stale export is offered.
        File dir = new File(getCacheDir(), "pdf");
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
        pdfFile = null;
    }

    public final void createPdf(String url) {
        // A job starts only for a URL that UrlHelper accepts as a PDF, and only when none is
        // running. The button is then disabled, and the WebView cookies for that URL are read here
        // and passed to PdfTask kind 0.
        if (UrlHelper.isPdfUrl(url)) {
            if (!pdfInProgress) {
                pdfInProgress = true;
                pdfButton.setEnabled(false);
                showToast("Preparando PDF…");
                String cookie = CookieManager.getInstance().getCookie(url);
                executor.execute(new PdfTask(this, url, cookie, 0));
            }
        }
    }

    /**
     * Converts dp to pixels using the display density, rounded; for example, 48 dp at density 2.75
     * gives 132 pixels.
     */
    public final int dp(int n) {
        float dens = getResources().getDisplayMetrics().density;
        return Math.round(dens * n);
    }

    public final void navigateTo(String url) {
        if (!UrlHelper.isAllowedUrl(url)) {
            return;
        }
        // Hides any earlier error panel before the new page loads.
        errorLayout.setVisibility(View.GONE);
        currentUrl = url;
        webView.loadUrl(url);
    }

    public final void showToast(String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        toast.show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Code 10 answers the pending file chooser callback; code 11 hands the existing pdfFile
        // and the returned URI to PdfTask kind 1.
        int FILE_CHOOSER_REQUEST = 10;
        if (requestCode == FILE_CHOOSER_REQUEST) {
            if (filePathCallback != null) {
                ArrayList uris = new ArrayList<>();
                if (resultCode == RESULT_OK) {
                    if (intent != null) {
                        if (intent.getClipData() != null) {
                            // At most five items are taken from a multi-select; for example, eight
                            // picked images give five URIs, or fewer if some fail addImageUri.
                            for (int index = 0; index < Math.min(5, intent.getClipData().getItemCount()); index++) {
                                addImageUri(uris, intent.getClipData().getItemAt(index).getUri());
                            }
                        } else {
                            addImageUri(uris, intent.getData());
                        }
                    }
                }
                // An empty list, which includes a cancelled pick, is delivered as null rather than
                // as an empty array.
                filePathCallback.onReceiveValue(uris.isEmpty() ? null : (Uri[]) uris.toArray(new Uri[0]));
                filePathCallback = null;
            }
        } else {
            final int SAVE_PDF_REQUEST = 11;
            if (requestCode == SAVE_PDF_REQUEST) {
                if (resultCode == RESULT_OK) {
                    if (intent != null) {
                        if (intent.getData() != null) {
                            // Nothing is written unless a pdfFile exists, which it does not right
                            // after clearPdfCache.
                            if (pdfFile != null) {
                                executor.execute(new PdfTask(this, pdfFile, intent.getData(), 1));
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Clearing at start removes export files left over from an earlier run. A recreated
        // screen instead keeps the saved pdfFile, which its open save picker still answers for.
        if (bundle == null || bundle.getString("pdfFile") == null) {
            clearPdfCache();
        } else {
            pdfFile = new File(bundle.getString("pdfFile"));
        }
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(BACKGROUND_COLOR);
        linearLayout.setOnApplyWindowInsetsListener(new InsetsListener());
        LinearLayout toolbar = new LinearLayout(this);
        toolbar.setGravity(Gravity.CENTER_VERTICAL);
        toolbar.setPadding(dp(16), dp(4), dp(8), dp(4));
        TextView titleBar = new TextView(this);
        titleBar.setText(R.string.toolbar_title);
        titleBar.setTextSize(17.0f);
        titleBar.setTextColor(ACCENT_COLOR);
        titleBar.setTypeface(null, Typeface.BOLD);
        // Zero width with weight 1 lets the title take all the space the two buttons leave.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, dp(48), 1.0f);
        toolbar.addView(titleBar, lp);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        pdfButton = createButton("PDF");
        pdfButton.setContentDescription("Salvar ou compartilhar PDF desta ordem ou orçamento");
        // The PDF button starts hidden, and its clicks go to MenuButtonListener kind 0.
        pdfButton.setVisibility(View.GONE);
        pdfButton.setOnClickListener(new MenuButtonListener(this, 0));
        toolbar.addView(pdfButton);
        Button menuButton = createButton("Mais");
        menuButton.setContentDescription("Ações e configurações");
        menuButton.setOnClickListener(new MenuButtonListener(this, 1));
        toolbar.addView(menuButton);
        linearLayout.addView(toolbar);
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setProgressTintList(ColorStateList.valueOf(ACCENT_COLOR));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(3));
        linearLayout.addView(progressBar, layoutParams);
        FrameLayout frameLayout = new FrameLayout(this);
        webView = new WebView(this);
        webView.setBackgroundColor(BACKGROUND_COLOR);
        frameLayout.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        errorLayout = new LinearLayout(this);
        errorLayout.setBackgroundColor(BACKGROUND_COLOR);
        errorLayout.setOrientation(LinearLayout.VERTICAL);
        errorLayout.setGravity(Gravity.CENTER);
        errorLayout.setPadding(dp(28), dp(28), dp(28), dp(28));
        TextView textView = new TextView(this);
        textView.setText("Não foi possível abrir o sistema.\n\nConfira sua conexão e tente novamente. Seus cadastros continuam salvos no servidor.");
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(17.0f);
        textView.setGravity(Gravity.CENTER);
        errorLayout.addView(textView);
        Button btn = createButton("Tentar novamente");
        btn.setOnClickListener(new MenuButtonListener(this, 2));
        errorLayout.addView(btn);
        errorLayout.setVisibility(View.GONE);
        frameLayout.addView(errorLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Zero height with weight 1 makes the WebView area fill whatever the toolbar, progress bar
        // and bottom bar leave.
        linearLayout.addView(frameLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        LinearLayout bottomBar = new LinearLayout(this);
        bottomBar.setBackgroundColor(SURFACE_COLOR);
        bottomBar.setPadding(dp(8), dp(4), dp(8), dp(4));
        String[] labels = {"Ordens", "Clientes", "Orçamentos"};
        // These paths pair by index with the labels above, and each one goes to the
        // SupportLinkListener of its button.
        String[] paths = {"/dashboard", "/clientes", "/orcamentos"};
        for (int i = 0; i < labels.length; i++) {
            Button navButton = createButton(labels[i]);
            String path = paths[i];
            navButton.setOnClickListener(new SupportLinkListener(this, path));
            navButtons.add(navButton);
            bottomBar.addView(navButton, new LinearLayout.LayoutParams(0, dp(56), 1.0f));
        }
        linearLayout.addView(bottomBar);
        setContentView(linearLayout);
        WebView.setWebContentsDebuggingEnabled(false);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // File and content access are off. Insecure content is blocked on secure pages, and pages
        // always load from the network.
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setMediaPlaybackRequiresUserGesture(true);
        settings.setSafeBrowsingEnabled(true);
        settings.setSupportMultipleWindows(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, false);
        webView.setWebViewClient(new AppWebViewClient(this));
        webView.setWebChromeClient(new AppWebChromeClient(this));
        webView.setDownloadListener(new DownloadHandler(this));
        onBackPressedDispatcher.getValue().addCallback(this, new OnBackPressedCallback(this));
        if (bundle != null) {
            // The saved page is restored only if it still passes UrlHelper.isAllowedUrl; otherwise
            // the default currentUrl is loaded.
            if (UrlHelper.isAllowedUrl(bundle.getString("lastPage"))) {
                currentUrl = bundle.getString("lastPage");
            }
        }
        webView.loadUrl(currentUrl);
    }

    @Override
    public final void onDestroy() {
        // A chooser that is still pending is answered with null before the activity goes away.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        // The executor stops taking new jobs, and the WebView is removed from its parent before
        // destroy() is called.
        executor.shutdown();
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        webView.onPause();
        // Flushing here writes the in-memory cookies to storage before the activity may be
        // stopped.
        CookieManager.getInstance().flush();
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saves the current page and any exported PDF so that onCreate can restore them after the
        // activity is recreated.
        bundle.putString("lastPage", currentUrl);
        if (pdfFile != null) {
            bundle.putString("pdfFile", pdfFile.getPath());
        }
    }
}
