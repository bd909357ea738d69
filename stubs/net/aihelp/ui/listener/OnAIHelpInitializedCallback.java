// Stand-in for AIHelp's init callback (not served).
package net.aihelp.ui.listener;

public interface OnAIHelpInitializedCallback {

    void onAIHelpInitialized();
}
