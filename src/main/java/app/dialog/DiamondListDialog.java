/*
 * Bottom sheet listing at most three diamond packages from the user session, with a message
 * resource and a balance shown above them. The chosen row lives in selectedIndex, which the item
 * binder reads through getCurrentPosition and changes through onPositionSelected. Confirm hands
 * the chosen package to a new RechargeDialog as a non-VIP purchase with bonus 0, and leaves this
 * dialog open underneath.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fu.ylo.common.bean.YloProductInfo;

import app.R;
import app.recharge.adapter.DiamondAdapter;
import app.util.AppUtils;
import app.util.UserSession;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class DiamondListDialog extends Dialog {

    /**
     * A string resource id given to setText, not literal text.
     */
    public final int      messageId;
    /**
     * Starting at 0 preselects the first package.
     */
    public       int      selectedIndex = 0;
    public       Activity activity;
    public final long     balance;

    public DiamondListDialog(Activity context, int messageId, long balance) {
        super(context, R.style.BottomSheetDialogStyle);
        this.activity = context;
        this.balance = balance;
        this.messageId = messageId;
    }

    private void setSelectedIndex(MultiTypeAdapter adapter, int index) {
        selectedIndex = index;
        // Rebinds every row, so both the previously selected row and the new one are drawn again.
        adapter.notifyDataSetChanged();
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    private void onConfirmClicked(List<YloProductInfo> list, View view) {
        // Example: with two packages, index 1 opens RechargeDialog, while index 2 fails the size
        // check and shows the toast.
        if (!AppUtils.isEmpty(list) && selectedIndex < list.size()) {
            RechargeDialog.newInstance().show(activity, list.get(selectedIndex), false, 0);
        } else {
            AppUtils.showShortToast(R.string.ylo_error);
        }
    }

    public static DiamondListDialog show(Activity context, int messageId, long balance) {
        var dialog = new DiamondListDialog(context, messageId, balance);
        dialog.show();
        return dialog;
    }

    public final List<YloProductInfo> getDiamondList() {
        var diamonds = UserSession.getInstance().getProductInfo().getDiamonds();
        // subList returns a view backed by the session's list rather than a copy; a null or empty
        // list gives a new empty list instead.
        if (diamonds != null && diamonds.size() > 0) {
            // at most the first three packages
            return diamonds.subList(0, Math.min(3, diamonds.size()));
        } else {
            return new ArrayList<>();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // After dismissal a confirm would pass a null activity, and show then returns without
        // showing anything.
        activity = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, after which window features can no longer be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ylo_dialog_diamond_list);
        var lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        var limitView = findViewById(R.id.tv_recharge_limit);
        ((TextView) limitView).setText(messageId);

        // Negative balances are clamped, so -5 is shown as "0" while 120 is shown as "120".
        var timeView = findViewById(R.id.tv_coupons_time);
        ((TextView) timeView).setText(String.valueOf(Math.max(0L, balance)));

        // The adapter and the confirm handler share this list, so a selected index maps directly
        // to a product.
        var list = getDiamondList();
        MultiTypeAdapter adapter = new MultiTypeAdapter(list);
        var itemBinder = new DiamondAdapter();
        itemBinder.setListener(new DiamondAdapter.PositionListener() {
            @Override
            public void onPositionSelected(int i) {
                setSelectedIndex(adapter, i);
            }

            @Override
            public int getCurrentPosition() {
                return selectedIndex;
            }
        });
        adapter.register(YloProductInfo.class, itemBinder);
        RecyclerView recyclerView = findViewById(R.id.rv);
        var manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        ((RecyclerView) recyclerView).setAdapter(adapter);

        var closeView = findViewById(R.id.iv_close);
        closeView.setOnClickListener(this::onCloseClicked);

        var confirmView = findViewById(R.id.btn_ok);
        confirmView.setOnClickListener(v -> onConfirmClicked(list, v));
        // Applied at the end so the window is full width and only as tall as its content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager
                .LayoutParams.WRAP_CONTENT);
    }
}
