/*
 * Compound view of five bet-amount cells that keeps the selected amount id. It also serves as the
 * listener each cell queries to decide whether it is drawn selected. `updatePourList` maps the
 * server's amount ids onto the cells by position and, for a user with zero total cost, disables
 * every cell after the first.
 */
package com.md.ylo.game.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import app.util.UserSession;
import app.game.fruit.main.LayoutRes;
import app.game.fruit.main.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class YloViewGameDiamondSelect extends RelativeLayout implements YloViewGameDiamondSelectItem.PourSelectListener {
    /**
     * "" until `updatePourList` picks a selection.
     */
    public String selectedPourId = "";
    public final List<YloViewGameDiamondSelectItem> pourItems = new ArrayList<>();

    public YloViewGameDiamondSelect(Context context) {
        this(context, null);
    }

    public YloViewGameDiamondSelect(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YloViewGameDiamondSelect(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(LayoutRes.view_diamond_select, this);

        // Cells are added in this order, so cell i shows entry i of the pour list.
        YloViewGameDiamondSelectItem itemView1 = findViewById(ViewIds.pourItem1);
        itemView1.setListener(this);
        pourItems.add(itemView1);

        YloViewGameDiamondSelectItem itemView2 = findViewById(ViewIds.pourItem2);
        itemView2.setListener(this);
        pourItems.add(itemView2);

        YloViewGameDiamondSelectItem itemView3 = findViewById(ViewIds.pourItem3);
        itemView3.setListener(this);
        pourItems.add(itemView3);

        YloViewGameDiamondSelectItem itemView4 = findViewById(ViewIds.pourItem4);
        itemView4.setListener(this);
        pourItems.add(itemView4);

        YloViewGameDiamondSelectItem itemView5 = findViewById(ViewIds.pourItem5);
        itemView5.setListener(this);
        pourItems.add(itemView5);
    }

    @Override
    public void onPourSelected(String pourId) {
        // Only the previously selected cell is reset here; the clicked cell draws itself as
        // selected after this call returns.
        for (YloViewGameDiamondSelectItem itemView : pourItems) {
            if (TextUtils.equals(itemView.getPourId(), selectedPourId)) {
                itemView.showUnselected();
            }
        }

        selectedPourId = pourId;
    }

    public String getCurrentPourCountId() {
        return selectedPourId;
    }

    @Override
    public String getCurrentPourId() {
        return selectedPourId;
    }

    /**
     * Expects a non-empty list, since `get(0)` replaces a selection that is not in it. Example:
     * selection "b" with list ["a", "c"] becomes "a". Ids beyond the fifth are ignored, and a
     * shorter list hides the trailing cells by giving them "".
     */
    public void updatePourList(List<String> pourList) {
        boolean isInList = false;
        for (String pourId : pourList) {
            if (TextUtils.equals(pourId, selectedPourId)) {
                isInList = true;
            }
        }

        // The selection is fixed before ids are set because each cell asks `getCurrentPourId` to
        // choose its look.
        if (!isInList) {
            selectedPourId = pourList.get(0);
        }

        int pourCount = pourList.size();
        int itemCount = pourItems.size();
        for (int position = 0; position < itemCount; position++) {
            pourItems.get(position).setPourId(position < pourCount ? pourList.get(position) : "");
        }

        // Users who have never spent only get the first amount
        if (UserSession.getInstance().getUserInfo().getTotalCost() == 0L) {
            // Runs after `setPourId`, which clears the mask, so the disabled look is not
            // overwritten; hidden cells are disabled too.
            for (int position = 0; position < pourItems.size(); position++) {
                if (position > 0) {
                    pourItems.get(position).showDisabled();
                }
            }
        }
    }
}
