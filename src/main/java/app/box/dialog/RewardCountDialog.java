/*
 * Shows a non-cancelable dialog announcing a reward count and plays the SoundPlayer effect when
 * its views are built. Both buttons only dismiss it, and dismissing restarts the shared background
 * music if it is not already playing. When the count is above 1, the count text uses a plural
 * format string filled with the count; otherwise it uses a fixed singular string with no number.
 * The static show does nothing for a finishing or destroyed Activity.
 */
package app.box.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.box.LayoutIds;
import app.box.StringIds;
import app.box.StyleIds;
import app.box.ViewIds;
import app.box.sound.MusicPlayer;
import app.box.sound.SoundPlayer;

public class RewardCountDialog extends Dialog {

    /**
     * Fixed at construction and read once in initViews.
     */
    public final int count;

    public RewardCountDialog(@NonNull Context context, int count) {
        super(context, StyleIds.dialogThemeId);
        this.count = count;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    public static void show(@NonNull Context context, int count) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
        }
        new RewardCountDialog(context, count).show();
    }

    public final void initViews() {
        setContentView(LayoutIds.rewardCountDialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // Uses SoundPlayer, which dismiss here does not pause.
        SoundPlayer.getInstance().playSound(getContext());
        findViewById(ViewIds.primaryButton).setOnClickListener((v) -> onCloseClick(v));
        findViewById(ViewIds.secondaryButton).setOnClickListener((v) -> onOkClick(v));

        // Example: a count of 3 fills the plural string with "3", while 1, 0 or a negative count
        // takes the singular branch.
        if (count > 1) {
            ((TextView) findViewById(ViewIds.countText)).setText(getContext().getString(StringIds.rewardPlural, String.valueOf(count)));
        } else {
            ((TextView) findViewById(ViewIds.countText)).setText(StringIds.rewardSingular);
        }
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onOkClick(View view) {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // restart rewinds to the start, and does nothing if no music player was prepared.
        if (!MusicPlayer.companion.getValue().isPlaying()) {
            MusicPlayer.companion.getValue().restart();
        }
    }
}
