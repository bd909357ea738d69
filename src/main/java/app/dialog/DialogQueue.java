package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shows queued splash dialogs one at a time. The next one is shown when the current one is
 * dismissed.
 */
public class DialogQueue {

    public VideoSplashDialog currentDialog = null;
    public static PendingDialogQueue pending;

    /**
     * pending is static and replaced by each new instance. getInstance always returns the holder's
     * single instance.
     */
    public DialogQueue() {
        pending = new PendingDialogQueue();
    }

    public static DialogQueue getInstance() {
        return InstanceHolder.getInstance();
    }

    public synchronized void enqueue(Activity sourceActivity, String url) {
        VideoSplashDialog dialog = VideoSplashDialog.create(sourceActivity, url);
        if (dialog != null) {
            pending.push(dialog);
            showNext();
        }
    }

    private void onDialogDismissed(DialogInterface dialog) {
        // The activity reference is cleared before the next dialog shows.
        currentDialog.setActivity(null);
        currentDialog = null;
        showNext();
    }

    public final void showNext() {
        // A current dialog that is no longer showing or has no live activity is dropped, and the
        // queue retries.
        if (currentDialog != null && (!currentDialog.isShowing() || currentDialog.getActivity() == null ||
                        currentDialog.getActivity().isFinishing() || currentDialog.getActivity().isDestroyed())) {
            currentDialog.setActivity(null);
            currentDialog = null;
            showNext();
            return;
        }
        if (currentDialog == null && pending.size() != 0) {
            currentDialog = pending.pop();

            // Popped dialogs whose activity is gone are skipped. Each retry consumes one entry, so
            // the recursion ends when pending empties.
            if (currentDialog == null || currentDialog.getActivity() == null) {
                currentDialog = null;
                showNext();
            } else if (currentDialog.getActivity().isDestroyed() || currentDialog.getActivity().isFinishing()) {
                currentDialog.setActivity(null);
                currentDialog = null;
                showNext();
            } else {
                currentDialog.setOnDismissListener(this::onDialogDismissed);
                currentDialog.show();
            }
        }
    }

    public static class PendingDialogQueue {
       public final CopyOnWriteArrayList<VideoSplashDialog> items = new CopyOnWriteArrayList<>();

        public int size() {
            return items.size();
        }

        public void push(VideoSplashDialog item) {
            items.add(item);
        }

        /**
         * Synchronized so that get(0) and remove run together against other pops. push adds
         * without this lock.
         */
        public synchronized VideoSplashDialog pop() {
            if (items.size() == 0) {
                return null;
            }
            VideoSplashDialog item = items.get(0);
            items.remove(item);
            return item;
        }
    }

    public static class InstanceHolder {

        public static final DialogQueue instance = new DialogQueue();

        public static DialogQueue getInstance() {
            return instance;
        }
    }

}
