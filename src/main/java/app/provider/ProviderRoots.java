/*
 * The roots that one FileProvider authority serves: each root name maps to its canonical folder.
 */
package app.provider;

import java.util.HashMap;

public final class ProviderRoots {
    public final String authority;
    public final HashMap roots = new HashMap();

    public ProviderRoots(String authority) {
        this.authority = authority;
    }
}
