/*
 * Announcement dialog for a purchase broadcast message. onCreate inflates the layout, then
 * bindContent fills in the banner image, headline and bonus from the message, and bindButtons
 * makes both buttons dismiss. The headline comes from matching the message's product id against
 * the VIP or diamond product list held by UserSession. bindBonus shows or hides the bonus row.
 * Showing a diamond message also writes a preference flag.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fu.ylo.common.bean.YloOfficialMessage;
import com.fu.ylo.common.bean.YloProductInfo;
import com.fu.ylo.common.bean.YloProductInfoVo;
import com.fu.ylo.common.tools.YloBaseApplication;

import app.R;
import app.util.PrefsStore;
import app.util.UserSession;

import java.util.List;

public class OfficialMessageDialog extends Dialog
{
    /**
     * Read by bindContent, which uses its type and product id without null checks, so it must be
     * set.
     */
    public final YloOfficialMessage message;
    
    public OfficialMessageDialog(final YloOfficialMessage message, final Context context) {
        super(context, R.style.DialogApp_Transparent);
        this.message = message;
    }
    
    private void onOkClick(final View view) {
        this.dismiss();
    }
    
    private void onCloseClick(final View view) {
        this.dismiss();
    }
    
    public static void open(final YloOfficialMessage ylo_message, final Activity ylo_activity) {
        new OfficialMessageDialog(ylo_message, ylo_activity).show();
    }
    
    public final void bindButtons() {
        this.findViewById(R.id.buy_buttons).setOnClickListener(v -> this.onOkClick(v));
        this.findViewById(R.id.info_close).setOnClickListener(v -> this.onCloseClick(v));
    }
    
    // Type 1 is a VIP purchase, type 0 a diamond purchase.
    public final void bindContent() {
        final TextView textView = (TextView)this.findViewById(R.id.full_announcement_text);
        final YloProductInfoVo ylo_productInfoVo =  UserSession.getInstance().getProductInfo();
        // UserSession's product info and both lists are used without null checks, so they must
        // already be present.
        final List<YloProductInfo> diamonds = ylo_productInfoVo.getDiamonds();
        final List<YloProductInfo> vipMembers = ylo_productInfoVo.getVipMembers();
        // A type other than 1 or 0 binds nothing, so the inflated layout stays unchanged.
        if (this.message.getType() == 1) {
            ((ImageView)this.findViewById(R.id.vip_recharge_img)).setImageResource(R.mipmap.y_iap_broadcast_vip);
            for (int i = 0; i < vipMembers.size(); ++i) {
                // productId is the receiver of equals, so it must be non-null. Each matching entry
                // rewrites the text and bonus, so with duplicates the last match wins. If nothing
                // matches, the text view keeps its layout text.
                if (this.message.getProductId().equals(vipMembers.get(i).getProductId())) {
                    final YloProductInfo ylo_productInfo = vipMembers.get(i);
                    textView.setText(ylo_productInfo.getShortTitle());
                    // The text that stays on screen is grab_recharge_msg formatted with the
                    // product title.
                    textView.setText(YloBaseApplication.appContext.getString(R.string.grab_recharge_msg, ylo_productInfo.getTitle()));
                    this.bindBonus(this.message.getBonus());
                }
            }
        }
        else if (this.message.getType() == 0) {
            ((ImageView)this.findViewById(R.id.vip_recharge_img)).setImageResource(R.mipmap.y_iap_broadcast_diamond);
            // The flag is written each time a diamond message is shown, before and regardless of
            // any product match.
            PrefsStore.putInt(this.getContext(), PrefsStore.getFirstDiamondRechargeKey(), 1);
            for (int j = 0; j < diamonds.size(); ++j) {
                if (this.message.getProductId().equals(diamonds.get(j).getProductId())) {
                    final YloProductInfo productInfoVo2 = diamonds.get(j);
                    textView.setText(YloBaseApplication.appContext.getString(R.string.grab_recharge_msg, productInfoVo2.getTitle()));
                    this.bindBonus(this.message.getBonus());
                }
            }
        }
    }
    
    /**
     * For n = 50 the row is shown and reads "+50"; for 0, both the row and its text are hidden.
     */
    public final void bindBonus(final int n) {
        final View viewById = this.findViewById(R.id.bonus_row);
        final TextView textView = (TextView)this.findViewById(R.id.bonus_text);
        if (n == 0) {
            // 8 is View.GONE and 0 below is View.VISIBLE, so a hidden row takes up no space.
            viewById.setVisibility(8);
            textView.setVisibility(8);
        }
        else {
            viewById.setVisibility(0);
            textView.setVisibility(0);
            textView.setText("+" + n);
        }
    }
    
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.dialog_important_notice);
        // A ColorDrawable of 0 is fully transparent, and -2 in setLayout is WRAP_CONTENT, so the
        // window is only as large as its content.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.getWindow().setLayout(-2, -2);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        // Binding must come after setContentView, because both methods look up their views in the
        // inflated layout.
        this.bindContent();
        this.bindButtons();
    }
}
