/*
 * Lists winnings records in a vertical RecyclerView inside a non-cancelable dialog that only its
 * secondary button closes. onCreate sets the layout first, and then initViews builds the item
 * list. When AppUtils.isEmpty reports the list empty, a single placeholder row is shown; otherwise
 * the records themselves are shown. A MultiTypeAdapter maps each item class to its binder:
 * NoneViewAdapter for the placeholder and WinningsAdapter for records.
 */
package app.box.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.box.LayoutIds;
import app.box.StyleIds;
import app.box.ViewIds;
import app.box.adapter.WinningsAdapter;

import app.util.AppUtils;

import com.fu.ylo.common.bean.YloBoxWinnings;
import com.fu.ylo.common.bean.YloNoneView;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class WinningsDialog extends Dialog {
    /**
     * Read once in initViews, where its elements are added to a new Items list that the adapter
     * holds.
     */
    public List<YloBoxWinnings> winnings;

    /**
     * The one placeholder instance shown as the only row when there are no winnings.
     */
    public final YloNoneView emptyView = new YloNoneView();


    public WinningsDialog(@NonNull Context context, List<YloBoxWinnings> winnings) {
        super(context, StyleIds.dialogThemeId);
        this.winnings = winnings;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, which looks up the close button and the
        // RecyclerView in it.
        setContentView(LayoutIds.winningsDialog);
        initViews();
    }


    public static void show(@NonNull Context context, List<YloBoxWinnings> winnings) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
        }
        new WinningsDialog(context, winnings).show();
    }

    public final void initViews() {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        findViewById(ViewIds.secondaryButton).setOnClickListener((v) -> onCloseClick(v));


        Items items = new Items();
        if (AppUtils.isEmpty(winnings)) {
            items.add(emptyView);
        } else {
            items.addAll(winnings);
        }

        MultiTypeAdapter adapter = new MultiTypeAdapter(items);
        // Each class placed in items has a binder registered here, so adding a new item class
        // means registering its binder too.
        adapter.register(YloNoneView.class, new NoneViewAdapter());
        adapter.register(YloBoxWinnings.class, new WinningsAdapter());

        RecyclerView recyclerView = findViewById(ViewIds.recyclerView);
        LinearLayoutManager layout = new LinearLayoutManager(getContext());
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layout);
        recyclerView.setAdapter(adapter);
    }

    private void onCloseClick(View view) {
        dismiss();
    }
}
