/*
 * A UI-thread callback that PdfTask posts to report results; the action number picks which message
 * or state change to apply.
 */
package app.ui;

import br.com.velnoren.tecnico.MainActivity;

public final class UiResultRunnable implements Runnable {
    public final int action;
    public final MainActivity activity;

    public UiResultRunnable(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity mainActivity = this.activity;
        switch (this.action) {
            // Actions 0 and 1 report the outcome of copying a file to a chosen location.
            case 0:
                mainActivity.showToast("PDF salvo no local escolhido.");
                return;
            case 1:
                mainActivity.showToast("Não foi possível salvar o arquivo.");
                return;
            // Action 2 ends a download: the flag is cleared even if the activity is gone, but the
            // button is touched only while the activity still exists.
            case 2:
                mainActivity.pdfInProgress = false;
                if (mainActivity.isDestroyed()) {
                    return;
                }
                mainActivity.pdfButton.setEnabled(true);
                return;
            // Any other value, which is 3 from PdfTask, shows the download failure message, and it
            // is skipped once the activity is destroyed.
            default:
                if (mainActivity.isDestroyed()) {
                    return;
                }
                mainActivity.showToast("Não foi possível baixar o PDF. Confira sua conexão e se a sessão está aberta.");
                return;
        }
    }
}
