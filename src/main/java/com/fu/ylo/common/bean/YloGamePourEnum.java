/*
 * Bet amount choices, each pairing a string id with a diamond count.
 */
package com.fu.ylo.common.bean;

/**
 * 赌注注码类型
 *
 */
public enum YloGamePourEnum {

    Diamond10("bet_amount_01",2),
    Diamond50("bet_amount_02",10),
    Diamond100("bet_amount_03",50),
    Diamond1000("bet_amount_04",100),
    Diamond5000("bet_amount_05",1000),;


    private final String ID;
    /**
     * getDiamondCount returns the second constructor argument, not the number in the constant's
     * name; for example, Diamond50 gives 10.
     */
    private final int diamondCount;

    YloGamePourEnum(String id, int diamondCount) {
        this.ID = id;
        this.diamondCount = diamondCount;
    }

    /**
     * Ids not listed, as well as "bet_amount_01", fall through to Diamond10. A null ID throws
     * NullPointerException from the String switch.
     */
    public static YloGamePourEnum getYloGamePourEnumByID (String ID) {
        switch (ID){
            case "bet_amount_02":
                return Diamond50;
            case "bet_amount_03":
                return Diamond100;
            case "bet_amount_04":
                return Diamond1000;
            case "bet_amount_05":
                return Diamond5000;
            case "bet_amount_01":
            default:
                return Diamond10;
        }
    }

    public String getID() {
        return ID;
    }

    public int getDiamondCount() {
        return diamondCount;
    }

}
