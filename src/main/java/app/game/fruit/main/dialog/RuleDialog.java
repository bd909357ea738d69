/*
 * Shows the rule layout with a close button. showDialog checks for a finishing or destroyed
 * activity only when the context is an Activity; any other context is shown without that check.
 */
package app.game.fruit.main.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import app.game.fruit.main.LayoutRes;
import app.game.fruit.main.ViewIds;
import app.res.DimenRes;

/**
 * Rules of the fruit game.
 */
public class RuleDialog extends Dialog {
    public RuleDialog(Context context) {
        super(context, DimenRes.marginDimenId);
    }

    public static void showDialog(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
        }
        new RuleDialog(context).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.dialogRule);
        findViewById(ViewIds.closeButton).setOnClickListener(v -> dismiss());
    }
}
