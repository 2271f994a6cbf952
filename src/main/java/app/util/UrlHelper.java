/*
 * The address rules of the app. An app address is an https address on the portal's host whose path
 * is /assistencia or lies under it; only such addresses are loaded through navigateTo or restored
 * from a saved state. Orders and estimates have their PDF at /os/<n>/pdf and /orcamentos/<n>/pdf.
 * The trace helpers wrap android.os.Trace for StartupInitializer.
 */
package app.util;

import android.net.Uri;
import android.os.Trace;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UrlHelper {
    public static final String APP_BASE = "https://portal.example/assistencia";
    /**
     * An order or estimate page: the number may be followed by more segments, as in /os/7/editar.
     */
    public static final Pattern DOCUMENT_PAGE = Pattern.compile("/assistencia/(os|orcamentos)/(\\d+)(/.*)?");
    public static final Pattern PDF_PATH = Pattern.compile("/assistencia/(os|orcamentos)/\\d+/pdf");

    private UrlHelper() {
    }

    public static boolean isAppUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        return "https".equals(uri.getScheme()) && "portal.example".equals(uri.getHost()) && path != null
                && (path.equals("/assistencia") || path.startsWith("/assistencia/"));
    }

    public static boolean isAllowedUrl(String url) {
        return isAppUrl(url);
    }

    public static boolean isPdfUrl(String url) {
        return isAppUrl(url) && PDF_PATH.matcher(Uri.parse(url).getPath()).matches();
    }

    /**
     * Returns the PDF address of the order or estimate that pageUrl shows, or null for any other
     * page; for example, .../orcamentos/12/itens gives .../orcamentos/12/pdf.
     */
    public static String findPdfUrl(String pageUrl) {
        if (!isAppUrl(pageUrl)) {
            return null;
        }
        Matcher matcher = DOCUMENT_PAGE.matcher(Uri.parse(pageUrl).getPath());
        if (!matcher.matches()) {
            return null;
        }
        return APP_BASE + "/" + matcher.group(1) + "/" + matcher.group(2) + "/pdf";
    }

    public static boolean isTraceEnabled() {
        return Trace.isEnabled();
    }

    public static void beginTrace(String name) {
        Trace.beginSection(name);
    }
}
