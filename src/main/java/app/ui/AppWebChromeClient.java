/*
 * Moves the activity's progress bar with the page's load progress, and answers the page's file
 * inputs with the system image picker. The picker's result comes back to the activity under request
 * code 10, which hands at most five images to the pending callback.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import br.com.velnoren.tecnico.MainActivity;

public final class AppWebChromeClient extends WebChromeClient {
    public final MainActivity activity;

    public AppWebChromeClient(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onProgressChanged(WebView webView, int progress) {
        this.activity.progressBar.setProgress(progress);
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        MainActivity mainActivity = this.activity;
        // A chooser still waiting for its result is answered with null before the new one takes
        // its place.
        if (mainActivity.filePathCallback != null) {
            mainActivity.filePathCallback.onReceiveValue(null);
        }
        mainActivity.filePathCallback = valueCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        try {
            mainActivity.startActivityForResult(intent, 10);
            return true;
        } catch (ActivityNotFoundException unused) {
            // Returning false leaves the callback unanswered, as WebView expects.
            mainActivity.filePathCallback = null;
            mainActivity.showToast("Nenhum aplicativo de imagens disponível.");
            return false;
        }
    }
}
