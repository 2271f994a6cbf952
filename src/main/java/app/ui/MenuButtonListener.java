/*
 * One click listener is shared by several buttons, and the action number is fixed at construction.
 * Action 0 exports the PDF for the page shown in the WebView, 1 opens the main popup menu, and any
 * other value loads the last in-app address the activity recorded.
 */
package app.ui;

import android.view.View;
import android.widget.PopupMenu;

import app.util.UrlHelper;

import br.com.velnoren.tecnico.MainActivity;

public final class MenuButtonListener implements android.view.View.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public MenuButtonListener(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        switch (this.action) {
            case 0:
                mainActivity.createPdf(UrlHelper.findPdfUrl(mainActivity.webView.getUrl()));
                return;
            case 1:
                // Item ids equal their index, 0 to 5, which is what MenuItemListener switches on,
                // so reordering items changes what each item does.
                PopupMenu popupMenu = new PopupMenu(mainActivity, view);
                String[] items = {"Nova ordem de serviço", "Novo orçamento", "Catálogo do orçamento", "Minha conta", "Atualizar tela", "Privacidade"};
                for (int index = 0; index < 6; index++) {
                    popupMenu.getMenu().add(0, index, index, items[index]);
                }
                popupMenu.setOnMenuItemClickListener(new MenuItemListener(mainActivity));
                popupMenu.show();
                return;
            default:
                // currentUrl is set by AppWebViewClient only when an app address finishes loading,
                // so this returns to the last in-app page even after an external or failed load.
                mainActivity.navigateTo(mainActivity.currentUrl);
                return;
        }
    }
}
