/*
 * A single tappable fruit tile whose fruit is chosen by a styled attribute in the layout. It shows
 * that fruit's icon and its odds as "x" plus the number. The selected flag decides whether a click
 * reaches the listener. showSelected and showUnselected only swap images and the odds colour,
 * while select and deselect also change the flag.
 */
package com.md.ylo.game.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fu.ylo.common.bean.YloGameFruitEnum;

import app.game.core.base.ColorRes;
import app.game.core.base.IdRes;
import app.game.core.base.LayoutRes;
import app.res.StringRes;
import app.res.StyleableRes;

public class YloViewGameFruitSelectItem extends RelativeLayout {
    public final YloGameFruitEnum fruit;
    /**
     * The flag starts false, so clicks are ignored until select() runs.
     */
    public boolean selected = false;
    public FruitSelectItemListener listener;
    public final ImageView fruitImage;
    public final ImageView selectImage;
    public final TextView oddsText;
    public final View selectedMark;
    public final int colorOn;
    public final int colorOff;

    public YloViewGameFruitSelectItem(Context context) {
        this(context, null);
    }

    public YloViewGameFruitSelectItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YloViewGameFruitSelectItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(LayoutRes.viewGameFruitSelectItem, this, true);
        fruitImage = findViewById(IdRes.fruitImage);
        selectImage = findViewById(IdRes.selectImage);
        oddsText = findViewById(IdRes.oddsText);
        selectedMark = findViewById(IdRes.selectedMark);
        colorOn = getContext().getResources().getColor(ColorRes.oddsOn);
        colorOff = getContext().getResources().getColor(ColorRes.oddsOff);

        // The fruit id comes from the layout attribute of each tile, and the fruit is resolved
        // once and kept for the life of the view.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, StyleableRes.styleableAttrs);
        String fruitId = mTypedArray.getString(StyleableRes.styleableDefault);
        fruit = YloGameFruitEnum.getYloGameFruitEnumByID(fruitId);
        mTypedArray.recycle();
        // The starting look matches showSelected and also writes the odds text, for example "x5"
        // for odds of 5.
        bindFruit();
        setOnClickListener(this::onClicked);
    }

    /**
     * Clicks pass the fruit's id, its odds and the selected mark only while the tile is selected
     * and a listener is set.
     */
    private void onClicked(View v) {
        if (selected && listener != null) {
            listener.onFruitClick(fruit.getID(), selectedMark, fruit.getOdds());
        }
    }

    public void showSelected() {
        fruitImage.setImageResource(StringRes.messageStringId);
        selectImage.setImageResource(fruit.getSelectResOn());
        oddsText.setTextColor(colorOn);
    }

    public void showUnselected() {
        fruitImage.setImageResource(StringRes.titleStringId);
        selectImage.setImageResource(fruit.getSelectResOff());
        oddsText.setTextColor(colorOff);
    }

    /**
     * Hiding the mark at each new round means a mark left over from a previous pour does not carry
     * into the next round.
     */
    public void select() {
        selectedMark.setVisibility(INVISIBLE);
        selected = true;
        showSelected();
    }

    /**
     * Only the flag and the look change here; the mark's visibility stays as it was.
     */
    public void deselect() {
        selected = false;
        showUnselected();
    }

    public final void bindFruit() {
        fruitImage.setImageResource(StringRes.messageStringId);
        selectImage.setImageResource(fruit.getSelectResOn());
        oddsText.setText("x" + fruit.getOdds());
        oddsText.setTextColor(colorOn);
        selectedMark.setVisibility(INVISIBLE);
    }

    public String getFruitId() {
        return fruit.getID();
    }

    public YloViewGameFruitSelectItem setListener(FruitSelectItemListener listener) {
        this.listener = listener;
        return this;
    }

    public interface FruitSelectItemListener {
        void onFruitClick(String fruitId, View selectImage, int odds);
    }
}
