/*
 * Callback reporting confirm, cancel and dismiss outcomes of a purchase flow.
 */
package app.util;

public interface PurchaseCallback {
    void onConfirm();

    void onCancel();

    void onDismiss();
}
