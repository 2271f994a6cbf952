/*
 * Handles picks from the popup built by MenuButtonListener. Item ids 0 to 5 map to these entries,
 * in order: new service order, new estimate, estimate catalogue, account, reload and privacy. Each
 * portal page opens through navigateTo, and returning true marks the click as handled.
 */
package app.ui;

import android.view.MenuItem;
import android.widget.PopupMenu;

import br.com.velnoren.tecnico.MainActivity;

public final class MenuItemListener implements android.widget.PopupMenu.OnMenuItemClickListener {
    public final MainActivity activity;

    public MenuItemListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.widget.PopupMenu.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        MainActivity mainActivity = this.activity;
        int itemId = menuItem.getItemId();
        if (itemId == 0) {
            mainActivity.navigateTo("https://portal.example/assistencia/os/create");
            return true;
        }
        if (itemId == 1) {
            mainActivity.navigateTo("https://portal.example/assistencia/orcamentos/create");
            return true;
        }
        if (itemId == 2) {
            mainActivity.navigateTo("https://portal.example/assistencia/orcamentos/catalogo");
            return true;
        }
        if (itemId == 3) {
            mainActivity.navigateTo("https://portal.example/assistencia/profile");
            return true;
        }
        // Item 4 reloads whatever is loaded now instead of navigating, so it also retries a page
        // that failed.
        if (itemId == 4) {
            mainActivity.webView.reload();
            return true;
        }
        // Unknown ids return false, so the menu treats the click as unhandled.
        if (itemId != 5) {
            return false;
        }
        mainActivity.navigateTo("https://portal.example/assistencia/privacidade");
        return true;
    }
}
