/*
 * Callback with one method each for a primary and a secondary action.
 */
package app.util;

public interface ActionCallback {
    void onPrimary();

    void onSecondary();
}
