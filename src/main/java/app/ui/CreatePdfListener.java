/*
 * A dialog button handler that opens the system document picker to choose where to save a PDF,
 * with a suggested file name. The chosen Uri comes back to the activity under request code 11. If
 * no document handler is available, only a toast is shown.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

import br.com.velnoren.tecnico.MainActivity;

public final class CreatePdfListener implements android.content.DialogInterface.OnClickListener {
    public final MainActivity activity;

    public CreatePdfListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        MainActivity mainActivity = this.activity;
        // The OPENABLE category limits the picker to locations that can be opened as a stream.
        Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT").setType("application/pdf").addCategory("android.intent.category.OPENABLE").putExtra("android.intent.extra.TITLE", "Documento_Oficina_Exemplo.pdf");
        try {
            mainActivity.startActivityForResult(intent, 11);
        } catch (ActivityNotFoundException unused) {
            mainActivity.showToast("Nenhum gerenciador de arquivos disponível.");
        }
    }
}
