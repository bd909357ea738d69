/*
 * Checks the ID lookups of the fruit and pour enums, what they return for an ID they do not know,
 * and the integer lookup of the online status.
 */
package com.selvovel.wu.yelo;

import static org.junit.Assert.assertEquals;

import com.fu.ylo.common.bean.YloGameFruitEnum;
import com.fu.ylo.common.bean.YloGamePourEnum;
import com.fu.ylo.common.bean.YloOnlineEnum;

import org.junit.Test;

/** The lookup rules of the game and status enums, with their fallbacks. */
public class BeanRulesTest {

    @Test
    public void fruitAndPourLookupsFallBackToTheirDefaults() {
        assertEquals(YloGameFruitEnum.Cherry, YloGameFruitEnum.getYloGameFruitEnumByID("bet_item_03"));
        assertEquals(45, YloGameFruitEnum.getYloGameFruitEnumByID("bet_item_03").getOdds());
        // An ID that matches no entry gives a default entry, not null and not an exception.
        assertEquals(YloGameFruitEnum.Avocado, YloGameFruitEnum.getYloGameFruitEnumByID("unknown"));
        assertEquals(YloGamePourEnum.Diamond5000, YloGamePourEnum.getYloGamePourEnumByID("bet_amount_05"));
        assertEquals(YloGamePourEnum.Diamond10, YloGamePourEnum.getYloGamePourEnumByID("unknown"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void onlineStatusRejectsAnUnknownValue() {
        // Value 2 must map to offline first; the expected IllegalArgumentException is then to come
        // from the lookup of 7.
        assertEquals(YloOnlineEnum.YLO_OFFLINE, YloOnlineEnum.valueOf(2));
        YloOnlineEnum.valueOf(7);
    }
}
