/*
 * A single tappable bet-amount cell that stays invisible until it gets an amount id. It resolves
 * the id to a `YloGamePourEnum` to show the diamond count and picks the selected or unselected
 * look by asking its listener. A tap reports the id to the listener and then draws the cell
 * selected.
 */
package com.md.ylo.game.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fu.ylo.common.bean.YloGamePourEnum;

import app.res.IdRes;
import app.game.fruit.main.LayoutRes;
import app.game.fruit.main.ViewIds;

public class YloViewGameDiamondSelectItem extends RelativeLayout {
    public final TextView countText;
    public final View background;
    public final View disabledMask;
    public YloGamePourEnum pourEnum;
    /**
     * Must be set before `setPourId`, which calls it without a null check.
     */
    public PourSelectListener listener;

    public YloViewGameDiamondSelectItem(Context context) {
        this(context, null);
    }

    public YloViewGameDiamondSelectItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YloViewGameDiamondSelectItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(LayoutRes.view_diamond_select_item, this, true);
        background = findViewById(ViewIds.itemBackground);
        countText = findViewById(ViewIds.countTextView);
        disabledMask = findViewById(ViewIds.disabledMaskView);
        background.setOnClickListener(this::onItemClick);
        // Hidden until `setPourId` receives a non-empty id.
        setVisibility(INVISIBLE);
    }

    private void onItemClick(View v) {
        // An invisible view receives no taps, so a tap reaches only a cell made visible by
        // `setPourId`, which sets `pourEnum` first. Tapping the already selected amount does
        // nothing.
        if (null == listener || TextUtils.equals(listener.getCurrentPourId(), pourEnum.getID())) {
            return;
        }

        // The listener resets the old selection before this cell marks itself selected.
        listener.onPourSelected(pourEnum.getID());

        showSelected();
    }

    public void setPourId(String id) {
        if (TextUtils.isEmpty(id)) {
            setVisibility(INVISIBLE);
            return;
        }

        setVisibility(VISIBLE);

        pourEnum = YloGamePourEnum.getYloGamePourEnumByID(id);
        countText.setText(String.valueOf(pourEnum.getDiamondCount()));

        if (TextUtils.equals(listener.getCurrentPourId(), id)) {
            showSelected();
        } else {
            showUnselected();
        }
    }

    public void showSelected() {
        // Both this and `showUnselected` hide the mask and re-enable the tap target, which undoes
        // `showDisabled`.
        background.setBackgroundResource(IdRes.titleId);

        disabledMask.setVisibility(GONE);
        background.setEnabled(true);
    }

    public YloViewGameDiamondSelectItem setListener(PourSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public void showUnselected() {
        background.setBackgroundResource(IdRes.imageId);

        disabledMask.setVisibility(GONE);
        background.setEnabled(true);
    }

    public void showDisabled() {
        // Keeps the current background and only adds the mask and blocks taps.
        disabledMask.setVisibility(VISIBLE);
        background.setEnabled(false);
    }

    public String getPourId() {
        // "" before any id has been set.
        return pourEnum != null ? pourEnum.getID() : "";
    }

    /**
     * Implemented by the parent amount view, which owns the single selected id.
     */
    public interface PourSelectListener {
        void onPourSelected(String pourId);

        String getCurrentPourId();
    }
}
