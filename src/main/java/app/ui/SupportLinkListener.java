/*
 * Opens a portal page in the WebView; path is appended as-is to the fixed base address, so a value
 * such as "/clientes" must carry its own leading slash.
 */
package app.ui;

import android.view.View;

import br.com.velnoren.tecnico.MainActivity;

public final class SupportLinkListener implements android.view.View.OnClickListener {
    public final MainActivity activity;
    public final String path;

    public SupportLinkListener(MainActivity mainActivity, String path) {
        this.activity = mainActivity;
        this.path = path;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        mainActivity.navigateTo("https://portal.example/assistencia" + this.path);
    }
}
