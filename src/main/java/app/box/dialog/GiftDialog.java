/*
 * Shows a non-cancelable gift dialog that plays the SoundManager effect as soon as its views are
 * built; both buttons close it. On dismiss it pauses that effect pool and, if the shared
 * background music is not playing, restarts it from the beginning. The static show does nothing
 * for a finishing or destroyed Activity.
 */
package app.box.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import app.box.LayoutIds;
import app.box.StyleIds;
import app.box.ViewIds;
import app.box.sound.MusicPlayer;
import app.box.sound.SoundManager;

public class GiftDialog extends Dialog {

    public GiftDialog(@NonNull Context context) {
        super(context, StyleIds.dialogThemeId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    public static void show(@NonNull Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
        }
        new GiftDialog(context).show();
    }

    public final void initViews() {
        setContentView(LayoutIds.giftDialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // Runs from onCreate, so the effect starts when the dialog is first shown rather than when
        // it is constructed.
        SoundManager.getInstance().playSound(getContext());
        findViewById(ViewIds.primaryButton).setOnClickListener((v) -> onCloseClick(v));
        findViewById(ViewIds.secondaryButton).setOnClickListener((v) -> onOkClick(v));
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
        // autoPause pauses every active stream in the pool, stopping the effect if it is still
        // playing.
        SoundManager.getInstance().pause();
        // restart seeks to 0 before starting, and does nothing if no music player was prepared.
        if (!MusicPlayer.companion.getValue().isPlaying()) {
            MusicPlayer.companion.getValue().restart();
        }
    }
}
