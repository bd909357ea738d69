/*
 * Shows a full-screen, non-cancelable dialog with a transparent window drawn behind the status and
 * navigation bars. Its tip text emphasizes the number 60 inside a formatted string resource, and
 * both of its buttons simply dismiss it.
 */
package app.dialog3;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selvovel.wu.yelo.R;

public class HighlightDialog extends Dialog {

    public HighlightDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Light_NoActionBar);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onActionClick(View view) {
        dismiss();
    }

    public static void showDialog(Context context) {
        HighlightDialog dialog = new HighlightDialog(context);
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.h0);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        View decorView = window.getDecorView();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Layout-fullscreen with a stable layout lets the content extend under the system bars.
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the transparent bar colors set next to
        // take effect.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        findViewById(R.id.hu).setOnClickListener(this::onCloseClick);
        findViewById(R.id.ia).setOnClickListener(this::onActionClick);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        String str = getContext().getString(R.string.ly, "60");
        builder.append(str);
        // The span range is found by searching the formatted text for the argument. For example,
        // if the text reads "Only 60 left", index is 5 and both spans cover characters 5 and 6,
        // exactly the two digits.
        int index = str.indexOf("60");
        int color = Color.parseColor("#FFE13FFF");
        builder.setSpan(new ForegroundColorSpan(color), index, index + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), index, index + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        TextView tvTips = findViewById(R.id.a87);
        tvTips.setText(builder);
    }
}
