/*
 * Asks the user to confirm a pour by showing a fruit image and two highlighted diamond amounts:
 * the amount for one pour and that amount times the multiplier. On confirm it hands the pour id
 * and fruit id to the PourListener. showDialog returns the dialog even when it skips showing it
 * for a finishing or destroyed Activity. onCreate sets the layout before initViews fills the views
 * from the two enum lookups.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fu.ylo.common.bean.YloGameFruitEnum;
import com.fu.ylo.common.bean.YloGamePourEnum;

import app.res.DimenRes;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

public class PourDialog extends Dialog {

    public interface PourListener {
        void onConfirm(String pourId, String fruitIds);
    }

    public final String fruitId;
    public final String pourId;
    public final PourListener listener;
    /**
     * Unboxed from the Integer constructor argument, so a null multiplier throws
     * NullPointerException during construction.
     */
    public final int multiplier;

    public PourDialog(Context context, PourListener listener, String pourId, String fruitId, Integer multiplier) {
        super(context, DimenRes.marginDimenId);
        this.fruitId = fruitId;
        this.pourId = pourId;
        this.listener = listener;
        this.multiplier = multiplier;
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onConfirmClick(View view) {
        // The listener must be non-null; dismiss only runs after the callback returns.
        listener.onConfirm(pourId, fruitId);

        dismiss();
    }

    public static PourDialog showDialog(Context context, String pourId, String fruitIds, int multiplier, PourListener listener) {
        PourDialog dialog = new PourDialog(context, listener, pourId, fruitIds, multiplier);

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return dialog;
            }
        }

        dialog.show();
        return dialog;
    }

    public final SpannableStringBuilder buildFruitText() {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        // The diamond count for pourId is formatted into the string resource, and then the first
        // place the number appears in that text is colored. For example, the text "Pour 10
        // diamonds" would be colored from index 5 to index 7.
        String fruit = String.valueOf(YloGamePourEnum.getYloGamePourEnumByID(pourId).getDiamondCount());
        String fruitText = getContext().getString(StringIds.pourDiamondFormat, fruit);
        builder.append(fruitText);
        int start = fruitText.indexOf(fruit);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FFE13FFF"));
        // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at the end of the span takes the color but
        // text inserted at its start does not.
        builder.setSpan(colorSpan, start, start + fruit.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        return builder;
    }

    public final SpannableStringBuilder buildTotalText() {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        // The total is an int product; for example, a count of 10 with a multiplier of 3 colors
        // "30" in the total text.
        String total = String.valueOf(YloGamePourEnum.getYloGamePourEnumByID(pourId).getDiamondCount() * multiplier);
        String totalText = getContext().getString(StringIds.pourTotalFormat, total);
        builder.append(totalText);
        int start = totalText.indexOf(total);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FFE13FFF"));
        builder.setSpan(colorSpan, start, start + total.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        return builder;
    }

    public final void initViews() {
        ((ImageView) findViewById(ViewIds.fruitImage)).setImageResource(YloGameFruitEnum.getYloGameFruitEnumByID(fruitId).getSelectResOn());
        ((TextView) findViewById(ViewIds.messageText)).setText(buildFruitText());

        setCanceledOnTouchOutside(false);
        // Back presses and outside taps are ignored, so closing requires the close icon, the
        // cancel button or the confirm button.
        setCancelable(false);

        findViewById(ViewIds.closeIcon).setOnClickListener(v -> onCloseClick(v));
        findViewById(ViewIds.closeButton).setOnClickListener(v -> onCancelClick(v));
        findViewById(ViewIds.actionButton).setOnClickListener(v -> onConfirmClick(v));

        ((TextView) findViewById(ViewIds.totalText)).setText(buildTotalText());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.dialogPour);

        initViews();
    }

}
