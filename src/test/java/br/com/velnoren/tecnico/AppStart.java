/*
 * The app's start, outside the test command. Robolectric has no main, so this does the host's part:
 * it creates the start-up provider, as Android does when the app starts, launches MainActivity from
 * the launcher and prints what the screen shows. With -Dportal.page=<an order or estimate page> and
 * -Dportal.cookie=<the session cookie>, the host loads that page and the PDF button is
 * pressed, so that the export runs against the portal (its stand-in: see README).
 */
package br.com.velnoren.tecnico;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.startup.InitializationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(InitializationProvider.class, "br.com.velnoren.tecnico.androidx-startup");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        print(activity.findViewById(android.R.id.content), "");
        String page = System.getProperty("portal.page");
        if (page != null) {
            CookieManager.getInstance().setCookie(page, System.getProperty("portal.cookie", ""));
            activity.webView.loadUrl(page);
            shadowOf(activity.webView).performSuccessfulPageLoadClientCallbacks();
            System.out.println("Page finished: " + page + "; pressing PDF");
            activity.pdfButton.performClick();
            activity.executor.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("Dialog: " + shadowOf(dialog).getTitle() + " [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText()
                        + "] [" + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]; " + activity.pdfFile.length() + " bytes in " + activity.pdfFile);
            } else {
                System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
    }

    /** Prints the visible views, one a line, indented by depth. */
    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            System.out.println(indent + "WebView loading " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof Button) {
            System.out.println(indent + "[" + ((Button) view).getText() + "]");
        } else if (view instanceof TextView) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ProgressBar) {
            System.out.println(indent + "progress bar");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
