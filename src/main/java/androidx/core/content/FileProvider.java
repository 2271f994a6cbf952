/*
 * Serves the app's exported files to other apps under content addresses of the form
 * content://<authority>/<root name>/<path>. The roots come from res/xml/file_paths, read once per
 * authority by getProviderRoots(); SharePdfListener builds the addresses from them. A content
 * address is read back through the same roots, and a file that lies outside them is refused.
 * Receivers get the file's type from its extension and its display name and size from query.
 */
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import app.provider.ProviderRoots;

import br.com.velnoren.tecnico.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class FileProvider extends ContentProvider {
    public static final HashMap CACHE = new HashMap();

    /**
     * Reads the roots of authority once; later calls return the same ProviderRoots. A cache-path
     * entry names a folder under the app's cache.
     */
    public static ProviderRoots getProviderRoots(Context context, String authority) {
        synchronized (CACHE) {
            ProviderRoots providerRoots = (ProviderRoots) CACHE.get(authority);
            if (providerRoots == null) {
                providerRoots = new ProviderRoots(authority);
                try (XmlResourceParser parser = context.getResources().getXml(R.xml.file_paths)) {
                    for (int event = parser.next(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                        if (event == XmlResourceParser.START_TAG && "cache-path".equals(parser.getName())) {
                            File root = new File(context.getCacheDir(), parser.getAttributeValue(null, "path"));
                            providerRoots.roots.put(parser.getAttributeValue(null, "name"), root.getCanonicalFile());
                        }
                    }
                } catch (Exception e) {
                    throw new IllegalArgumentException("Failed to parse the file paths of " + authority, e);
                }
                CACHE.put(authority, providerRoots);
            }
            return providerRoots;
        }
    }

    /**
     * Drops one trailing "/", so that /a/pdf/ and /a/pdf compare alike.
     */
    public static String removeTrailingSlash(String path) {
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    /**
     * The file that a content address names: its first segment is the root name and the rest the
     * path under that root. A path that leaves the root, such as one with "..", is refused.
     */
    public final File fileFor(Uri uri) throws FileNotFoundException {
        ProviderRoots providerRoots = getProviderRoots(getContext(), uri.getAuthority());
        String encodedPath = uri.getEncodedPath();
        int slash = encodedPath.indexOf('/', 1);
        File root = slash < 0 ? null : (File) providerRoots.roots.get(Uri.decode(encodedPath.substring(1, slash)));
        if (root == null) {
            throw new IllegalArgumentException("Unable to find configured root for " + uri);
        }
        try {
            File file = new File(root, Uri.decode(encodedPath.substring(slash + 1))).getCanonicalFile();
            if (!file.getPath().startsWith(removeTrailingSlash(root.getPath()) + "/")) {
                throw new SecurityException("Resolved path jumped beyond configured root");
            }
            return file;
        } catch (IOException e) {
            throw new FileNotFoundException("Failed to resolve canonical path for " + uri);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileFor(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        String name = uri.getLastPathSegment();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1));
        return type != null ? type : "application/octet-stream";
    }

    /**
     * Answers the display name and size columns that receivers ask for; other columns are left out.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file;
        try {
            file = fileFor(uri);
        } catch (FileNotFoundException e) {
            return null;
        }
        if (projection == null) {
            projection = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
        }
        ArrayList<String> columns = new ArrayList<>();
        ArrayList<Object> values = new ArrayList<>();
        for (String column : projection) {
            if (OpenableColumns.DISPLAY_NAME.equals(column)) {
                columns.add(column);
                values.add(file.getName());
            } else if (OpenableColumns.SIZE.equals(column)) {
                columns.add(column);
                values.add(file.length());
            }
        }
        MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]), 1);
        cursor.addRow(values);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external deletes");
    }
}
