/*
 * Shows the result of one betting round from a YloBettingRoundResult, filled in onCreate, and
 * closes on the close button or after duration seconds. show() builds the dialog but leaves it
 * unshown when the activity is finishing or destroyed, and returns it either way.
 */
package app.game.fruit.main.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.fu.ylo.common.bean.YloBettingRoundResult;
import com.fu.ylo.common.bean.YloGameFruitEnum;

import app.game.fruit.main.LayoutRes;
import app.game.fruit.main.StringRes;
import app.game.fruit.main.ViewIds;
import app.res.DimenRes;

/**
 * Result of the last round: the winning fruit, the own stake and win. It closes itself when the
 * result phase of duration seconds is over.
 */
public class RoundDialog extends Dialog {
    public final Integer duration;
    public final YloBettingRoundResult result;

    public RoundDialog(Context context, Integer duration, YloBettingRoundResult result) {
        super(context, DimenRes.marginDimenId);
        this.duration = duration;
        this.result = result;
    }

    public static RoundDialog show(Activity activity, Integer duration, YloBettingRoundResult result) {
        RoundDialog dialog = new RoundDialog(activity, duration, result);
        // Showing a dialog on a finishing or destroyed activity fails for lack of a valid window,
        // so the dialog is returned unshown; callers always get a non-null dialog.
        if (activity.isDestroyed() || activity.isFinishing()) {
            return dialog;
        }
        dialog.show();
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The image is the selected-on picture of the fruit enum entry whose id equals the round's
        // bet item id; the text gets the round id, bet amount and won diamonds, the last two as
        // strings.
        setContentView(LayoutRes.dialogRound);
        ((ImageView) findViewById(ViewIds.roundFruitImage)).setImageResource(YloGameFruitEnum.getYloGameFruitEnumByID(result.getBetItemId()).getSelectResOn());
        ((TextView) findViewById(ViewIds.roundResultText)).setText(getContext().getString(StringRes.roundResultText,
                result.getRoundId(), String.valueOf(result.getBetAmount()), String.valueOf(result.getWonDiamonds())));
        findViewById(ViewIds.closeButton).setOnClickListener(v -> dismiss());
        if (duration != null) {
            // With duration 5 the dialog closes after 5000 ms; the 1000L makes the product a long.
            // A null duration leaves it open until the close button is pressed.
            getWindow().getDecorView().postDelayed(this::dismiss, duration * 1000L);
        }
    }
}
