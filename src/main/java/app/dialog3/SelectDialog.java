/*
 * Shows a non-cancelable dialog with underlined links to the terms and privacy pages and three
 * buttons. Only confirm reports the stored position to the SelectListener, while cancel and exit
 * merely dismiss. dismiss clears the listener, and showDialog refuses to open on an activity that
 * is finishing or destroyed.
 */
package app.dialog3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selvovel.wu.yelo.R;

import app.util.AppConfig;
import app.util.AppRouter;

public class SelectDialog extends Dialog {

    public final int position;
    public SelectListener listener;

    public SelectDialog(Context context, int position, SelectListener listener) {
        super(context, R.style.gp);
        this.position = position;
        this.listener = listener;
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onExitClick(View view) {
        dismiss();
    }

    private void onConfirmClick(View view) {
        // Called before dismiss, because dismiss sets listener to null.
        if (listener != null)
            listener.onSelect(position);
        dismiss();
    }

    public static void showDialog(Context context, int position, SelectListener listener) {
        if (context instanceof Activity) {
            Activity activity = Activity.class.cast(context);
            // Skipped so no dialog window is added for an activity that is already going away;
            // contexts that are not activities are not checked.
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
        }
        SelectDialog dialog = new SelectDialog(context, position, listener);
        dialog.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        listener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hb);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        String terms = getContext().getString(R.string.nf);
        String privacy = getContext().getString(R.string.ng);
        TextView tvTitle = findViewById(R.id.title);
        // The title is the terms label, a connecting string resource and the privacy label joined
        // directly, with no added spaces.
        tvTitle.setText(terms + getContext().getText(R.string.i9) + privacy);

        TextView tvTerms = findViewById(R.id.kh);
        // setFlags replaces the paint's whole flag set, which drops anti-aliasing, so it is turned
        // back on right after; the same pair is repeated for each underlined view.
        tvTerms.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvTerms.getPaint().setAntiAlias(true);

        TextView tvPrivacy = findViewById(R.id.kk);
        tvPrivacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvPrivacy.getPaint().setAntiAlias(true);

        TextView tvCancel = findViewById(R.id.hv);
        tvCancel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvCancel.getPaint().setAntiAlias(true);

        // Each link opens a web page, passing its own label text as the first argument and the
        // matching URL from AppConfig.
        tvTerms.setOnClickListener(v -> AppRouter.INSTANCE.navigateToWeb(terms, AppConfig.getTermsUrl()));
        tvPrivacy.setOnClickListener((v) -> AppRouter.INSTANCE.navigateToWeb(privacy, AppConfig.getPrivacyPolicyUrl()));
        tvCancel.setOnClickListener(this::onCancelClick);
        findViewById(R.id.hu).setOnClickListener(this::onExitClick);
        findViewById(R.id.il).setOnClickListener(this::onConfirmClick);
    }

    public interface SelectListener {

        /**
         * 选择后
         */
        void onSelect(int position);
    }
}
