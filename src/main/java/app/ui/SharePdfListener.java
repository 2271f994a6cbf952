/*
 * A dialog button handler that shares a downloaded PDF. It turns the file into a content URI under
 * the FileProvider authority, which is the package name plus ".pdf", and offers that URI through a
 * send chooser. The URI is built by hand from the provider's configured roots rather than
 * requested from the provider.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import br.com.velnoren.tecnico.MainActivity;

import app.provider.ProviderRoots;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

public final class SharePdfListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final File file;

    public SharePdfListener(MainActivity mainActivity, File file) {
        this.activity = mainActivity;
        this.file = file;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        String path;
        String relativePath;
        File file = this.file;
        MainActivity mainActivity = this.activity;
        ProviderRoots providerRoots = FileProvider.getProviderRoots(mainActivity, mainActivity.getPackageName() + ".pdf");
        try {
            // The canonical form resolves links and "..", so the prefix comparison below sees the
            // real location.
            path = file.getCanonicalPath();
        } catch (IOException unused) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
        }
        // Pick the longest configured root that contains the file
        Map.Entry rootEntry = null;
        for (Map.Entry entry : (Set<Map.Entry>) providerRoots.roots.entrySet()) {
            String rootPath = ((File) entry.getValue()).getPath();
            // Appending "/" stops a root such as /a/pdf from matching a file in /a/pdf2; when
            // several roots contain the file, the longest root path wins.
            if (FileProvider.removeTrailingSlash(path).startsWith(FileProvider.removeTrailingSlash(rootPath) + "/") && (rootEntry == null || rootPath.length() > ((File) rootEntry.getValue()).getPath().length())) {
                rootEntry = entry;
            }
        }
        if (rootEntry == null) {
            // A file that lies outside every configured root stops the share with this exception.
            throw new IllegalArgumentException("Failed to find configured root that contains " + path);
        }
        String rootPath = ((File) rootEntry.getValue()).getPath();
        // This strips the root prefix; the extra character skips the separator unless the root
        // already ends with one. For example, root /a/cache/pdf and file /a/cache/pdf/x.pdf give
        // x.pdf.
        if (rootPath.endsWith("/")) {
            relativePath = path.substring(rootPath.length());
        } else {
            relativePath = path.substring(rootPath.length() + 1);
        }
        // The root name and the relative path are encoded separately, and "/" is kept in the
        // relative part so subfolders stay as path segments: a root key docs with x.pdf gives
        // docs/x.pdf.
        String encodedPath = Uri.encode((String) rootEntry.getKey()) + "/" + Uri.encode(relativePath, "/");
        Uri uri = new Uri.Builder().scheme("content").authority(providerRoots.authority).encodedPath(encodedPath).build();
        Intent intent = new Intent("android.intent.action.SEND").setType("application/pdf").putExtra("android.intent.extra.STREAM", uri).putExtra("android.intent.extra.SUBJECT", "Documento Oficina Exemplo");
        intent.setClipData(ClipData.newRawUri("PDF Oficina Exemplo", uri));
        // The flag grants read access to the URI, and setting ClipData as well carries that grant to
        // whichever app is picked in the chooser.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            mainActivity.startActivity(Intent.createChooser(intent, "Compartilhar PDF"));
        } catch (ActivityNotFoundException unused2) {
            mainActivity.showToast("Nenhum aplicativo disponível para compartilhar.");
        }
    }
}
