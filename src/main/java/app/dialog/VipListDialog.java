/*
 * Non-cancelable bottom sheet listing at most three VIP memberships from the user session under a
 * message resource. The selected row lives in selectedIndex, starting at the second row, and
 * ProductSelectAdapter reports taps back through setSelectedIndex. Confirm opens a new
 * RechargeDialog for the chosen membership as a VIP purchase with bonus 0. The close icon notifies
 * an optional CloseListener and then dismisses, after which the listener and the activity are
 * dropped.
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
import app.recharge.adapter.ProductSelectAdapter;
import app.util.AppUtils;
import app.util.UserSession;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class VipListDialog extends Dialog {
    public final int           messageId;
    /**
     * Starting at 1 preselects the second membership. With only one membership, confirm shows the
     * error toast until row 0 is picked, because 1 < 1 fails.
     */
    public       int           selectedIndex = 1;
    public       Activity      activity;
    public       CloseListener closeListener;

    public VipListDialog(Activity context, int messageId, CloseListener listener) {
        super(context, R.style.BottomSheetDialogStyle);
        this.activity = context;
        this.messageId = messageId;
        this.closeListener = listener;
    }

    private void setSelectedIndex(MultiTypeAdapter adapter, int index) {
        selectedIndex = index;
        // Rebinds every row, so each row is drawn again against the new index.
        adapter.notifyDataSetChanged();
    }

    private void onCloseClicked(View view) {
        // The listener is optional; show(activity, messageId) passes null.
        if (closeListener != null) {
            closeListener.close();
        }
        dismiss();
    }

    private void onConfirmClicked(List<YloProductInfo> list, View view) {
        if (!AppUtils.isEmpty(list) && selectedIndex < list.size()) {
            // This dialog stays open, and RechargeDialog appears over it once its channels load.
            RechargeDialog.newInstance().show(activity, list.get(selectedIndex), true, 0);
        } else {
            AppUtils.showShortToast(R.string.ylo_error);
        }
    }

    public static VipListDialog show(Activity activity, int messageId) {
        return show(activity, messageId, null);
    }

    public static VipListDialog show(Activity activity, int messageId, CloseListener listener) {
        var dialog = new VipListDialog(activity, messageId, listener);
        dialog.show();
        return dialog;
    }

    public final List<YloProductInfo> getVipList() {
        var vips = UserSession.getInstance().getProductInfo().getVipMembers();
        // subList returns a view backed by the session's list rather than a copy; a null or empty
        // list gives a new empty list instead.
        if (vips != null && vips.size() > 0) {
            // at most the first three memberships
            return vips.subList(0, Math.min(3, vips.size()));
        } else {
            return new ArrayList<>();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        closeListener = null;
        // After this, a confirm would pass a null activity to RechargeDialog.show, which then
        // returns without showing anything.
        this.activity = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, after which window features can no longer be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ylo_dialog_vip_list);
        var lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        // Back and outside touches are ignored, so the close icon is the only exit that notifies
        // closeListener.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        var limitView = findViewById(R.id.tv_recharge_limit);
        ((TextView) limitView).setText(messageId);
        var list = getVipList();
        MultiTypeAdapter adapter = new MultiTypeAdapter(list);
        // The binder receives the same starting index, so its first draw matches selectedIndex.
        var itemBinder = new ProductSelectAdapter(selectedIndex);
        itemBinder.setSelectionListener(i -> setSelectedIndex(adapter, i));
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
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager
                .LayoutParams.WRAP_CONTENT);
    }

    public interface CloseListener {
        void close();
    }
}
