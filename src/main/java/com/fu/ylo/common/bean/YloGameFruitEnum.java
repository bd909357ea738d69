/*
 * Lists the fruits that can be bet on. Each has a string id, an integer odds value and two
 * drawable resources for the selected and unselected look. getYloGameFruitEnumByID maps an id
 * string back to its constant.
 */
package com.fu.ylo.common.bean;

import com.fu.ylo.common.R;

/**
 * 赌博水果
 *
 */
public enum YloGameFruitEnum {

    Strawberry("bet_item_01", 15,  R.drawable.fru_strawberry_p, R.drawable.fru_strawberry_n),
    Watermelon("bet_item_02", 5,  R.drawable.fru_watermelon_p, R.drawable.fru_watermelon_n),
    Cherry("bet_item_03", 45,  R.drawable.fru_cherry_p, R.drawable.fru_cherry_n),
    Orange("bet_item_04", 5,  R.drawable.fru_orarnge_p, R.drawable.fru_orange_n),
    Pear("bet_item_05", 10,  R.drawable.fru_pear_p, R.drawable.fru_pear_n),
    Avocado("bet_item_06", 5,  R.drawable.fru_avocado_p, R.drawable.fru_avocado_n),
    Banana("bet_item_07", 25, R.drawable.fru_banana_p, R.drawable.fru_banana_n),
    Peach("bet_item_08", 5,  R.drawable.fru_peach_p, R.drawable.fru_peach_n),;

    private final String ID;
    private final int Odds;
    /**
     * selectResOn holds the "_p" drawable and selectResOff the "_n" one, as returned by
     * getSelectResOn and getSelectResOff.
     */
    private final int selectResOn;
    private final int selectResOff;

    YloGameFruitEnum(String id, int odds, int selectResOn, int selectResOff) {
        this.ID = id;
        this.Odds = odds;
        this.selectResOn = selectResOn;
        this.selectResOff = selectResOff;
    }

    /**
     * Matches the id with a String switch. Any id not listed, as well as "bet_item_06", returns
     * Avocado, so an unknown id gives Avocado without an error. A null ID throws
     * NullPointerException, because a String switch calls hashCode.
     */
    public static YloGameFruitEnum getYloGameFruitEnumByID (String ID) {
        switch (ID){
            case "bet_item_01":
                return Strawberry;
            case "bet_item_02":
                return Watermelon;
            case "bet_item_03":
                return Cherry;
            case "bet_item_04":
                return Orange;
            case "bet_item_05":
                return Pear;
            case "bet_item_07":
                return Banana;
            case "bet_item_08":
                return Peach;
            case "bet_item_06":
            default:
                return Avocado;
        }
    }

    public String getID() {
        return ID;
    }

    public int getOdds() {
        return Odds;
    }

    public int getSelectResOff() {
        return selectResOff;
    }

    public int getSelectResOn() {
        return selectResOn;
    }
}
