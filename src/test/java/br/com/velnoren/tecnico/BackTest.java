/*
 * Drives the back key through MainActivity. With WebView history, back goes one page back; once
 * that is used up, the activity finishes. The test then checks that the back callback stays
 * registered in the dispatcher while the activity is paused, and is removed on stop, which leaves
 * no enabled callbacks.
 */
package br.com.velnoren.tecnico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import androidx.activity.OnBackPressedDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BackTest {
    /**
     * Sends both the down and the up event, so the press arrives as one full key stroke.
     */
    static void pressBack(MainActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backGoesBackOnePageThenClosesTheScreenAndOnlyWhileStarted() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ShadowWebView web = shadowOf(activity.webView);
        web.pushEntryToHistory("https://portal.example/assistencia/dashboard");
        web.pushEntryToHistory("https://portal.example/assistencia/clientes");
        pressBack(activity);
        // Two history entries let the WebView go back, so the first press calls goBack once and
        // the activity stays open; the second press finishes it.
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        pressBack(activity);
        assertTrue(activity.isFinishing());

        OnBackPressedDispatcher dispatcher = activity.onBackPressedDispatcher.getValue();
        // The count comes from the public size field of the dispatcher's callback deque.
        assertEquals(1, dispatcher.onBackPressedCallbacks.size);
        // Pausing keeps the callback; only stopping removes it.
        controller.pause();
        assertEquals(1, dispatcher.onBackPressedCallbacks.size);
        controller.stop();
        assertEquals(0, dispatcher.onBackPressedCallbacks.size);
        assertFalse(dispatcher.hasEnabledCallbacks);
    }
}
