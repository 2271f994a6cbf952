/*
 * The result that StartupInitializer keeps for each component it has initialized.
 */
package app.result;

public final class InitResult {
    public final int code;

    public InitResult(int code) {
        this.code = code;
    }
}
