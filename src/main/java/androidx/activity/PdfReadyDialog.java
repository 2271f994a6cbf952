/*
 * Posted by PdfTask on the UI thread once a PDF is downloaded. Unless the activity is gone, it
 * keeps the file as the activity's pdfFile and offers, in a dialog, to save it (CreatePdfListener,
 * whose picker result copies pdfFile) or to share it (SharePdfListener).
 */
package androidx.activity;

import android.app.AlertDialog;

import app.ui.CreatePdfListener;
import app.ui.SharePdfListener;

import br.com.velnoren.tecnico.MainActivity;

import java.io.File;

public final class PdfReadyDialog implements Runnable {
    public final MainActivity activity;
    public final File file;

    /**
     * kind is always 1, the ready dialog, from PdfTask.
     */
    public PdfReadyDialog(MainActivity mainActivity, File file, int kind) {
        this.activity = mainActivity;
        this.file = file;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        if (mainActivity.isDestroyed()) {
            return;
        }
        mainActivity.pdfFile = file;
        new AlertDialog.Builder(mainActivity)
                .setTitle("PDF pronto")
                .setMessage("Deseja salvar o PDF no aparelho ou compartilhá-lo?")
                .setPositiveButton("Salvar", new CreatePdfListener(mainActivity))
                .setNegativeButton("Compartilhar", new SharePdfListener(mainActivity, file))
                .show();
    }
}
