/*
 * Callback that reports a pass or fail outcome through one of two methods.
 */
package cz.obroria.blueterm;

public interface PosCallbackResult {
    void onSuccess();
    void onFailure();
}
