/*
 * Coordinates an EditText, an emoji panel FrameLayout, the button that toggles the panel and the
 * root layout. The button switches between the panel and the soft keyboard, a click in the text
 * field hides the panel, and a down touch on the touch listener's view or a back press closes
 * things. A global layout listener on root compares the visible window frame with the root height
 * to detect the keyboard, and reports changes through PanelListener, as setPanelVisible does for
 * the panel. The listener is optional and may be set after construction.
 */
package app.main.module.talk.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Switches the chat input between the soft keyboard and the emoji panel, and reports keyboard changes.
 */
public class InputPanelHelper {

    public interface PanelListener {
        /**
         * Receives the panel's visibility; setPanelVisible calls it only when that visibility
         * changes.
         */
        void onPopupChanged(Boolean isPopShowing);

        void onPanelButtonClick(View v);

        void onKeyboardChanged(Boolean isSoftKeyboardShowing);
    }

    private final Activity activity;
    private final EditText editText;
    private final FrameLayout panel;
    private PanelListener listener;
    /**
     * Last keyboard state that was reported, starting false, so only changes reach
     * onKeyboardChanged.
     */
    private boolean keyboardShowing;

    public InputPanelHelper(Activity activity, EditText editText, FrameLayout panel, ImageView panelButton, FrameLayout root) {
        this.activity = activity;
        this.editText = editText;
        this.panel = panel;
        panelButton.setOnClickListener(this::onPanelButtonClick);
        editText.setOnClickListener(v -> setPanelVisible(false));
        // The keyboard counts as shown when it covers more than a quarter of the root
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            int height = root.getRootView().getHeight();
            // With root height 2000 and visible bottom 1200, 800 px are covered, more than 500, so
            // the keyboard counts as shown; 300 px covered would count as hidden.
            boolean showing = height - visible.bottom > height / 4;
            if (showing != keyboardShowing) {
                keyboardShowing = showing;
                if (listener != null) {
                    listener.onKeyboardChanged(showing);
                }
            }
        });
    }

    public void setListener(PanelListener listener) {
        this.listener = listener;
    }

    public void hidePanels() {
        setPanelVisible(false);
        hideKeyboard();
    }

    /**
     * Returning false leaves the event to the touched view, which still handles it, while a down
     * touch closes the panel and the keyboard.
     */
    public View.OnTouchListener getTouchListener() {
        return (v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                hidePanels();
            }
            return false;
        };
    }

    /**
     * Returns true only when back closed the panel, telling the caller the press was used up.
     */
    public boolean handleBackPressed() {
        if (panel.getVisibility() == View.VISIBLE) {
            setPanelVisible(false);
            return true;
        }
        return false;
    }

    private void onPanelButtonClick(View v) {
        // Panel open: close it and bring the keyboard back up on the text field.
        if (panel.getVisibility() == View.VISIBLE) {
            setPanelVisible(false);
            editText.requestFocus();
            inputMethodManager().showSoftInput(editText, 0);
            return;
        }
        // Panel closed: hide the keyboard and let the listener open the panel; without a listener
        // the panel stays closed.
        hideKeyboard();
        if (listener != null) {
            listener.onPanelButtonClick(v);
            // Reports the panel state read after the listener ran, even when it did not change,
            // unlike setPanelVisible.
            listener.onPopupChanged(panel.getVisibility() == View.VISIBLE);
        }
    }

    private void setPanelVisible(boolean visible) {
        boolean was = panel.getVisibility() == View.VISIBLE;
        // GONE rather than INVISIBLE, so the closed panel takes no space in the layout.
        panel.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (was != visible && listener != null) {
            listener.onPopupChanged(visible);
        }
    }

    private void hideKeyboard() {
        // The text field's window token names the window whose keyboard is hidden.
        inputMethodManager().hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
