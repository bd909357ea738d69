/*
 * Shows a non-cancelable dialog announcing a box reward count and plays the SoundPlayer effect
 * when its views are built. Both buttons only dismiss it, and dismissing restarts the shared
 * background music if it is not already playing. The count text picks a plural or singular format
 * string by whether the count is above 1, and both branches pass the count as a format argument.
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

public class RewardDialog extends Dialog {
    /**
     * Fixed at construction and read once in initViews.
     */
    public final int count;

    public RewardDialog(@NonNull Context context, int count) {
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
        new RewardDialog(context, count).show();
    }

    public final void initViews() {
        setContentView(LayoutIds.rewardDialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // Uses SoundPlayer, which dismiss here does not pause.
        SoundPlayer.getInstance().playSound(getContext());
        findViewById(ViewIds.primaryButton).setOnClickListener((v) -> onCloseClick(v));
        findViewById(ViewIds.secondaryButton).setOnClickListener((v) -> onOkClick(v));

        // Example: a count of 4 fills the plural string with "4", while a count of 1 fills the
        // singular string with "1".
        if (count > 1) {
            ((TextView) findViewById(ViewIds.countText)).setText(getContext().getString(StringIds.boxRewardPlural, String.valueOf(count)));
        } else {
            ((TextView) findViewById(ViewIds.countText)).setText(getContext().getString(StringIds.boxRewardSingular, String.valueOf(count)));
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
