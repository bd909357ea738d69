/*
 * Four colour resource ids copied from R.color; each value is an id, which getColor turns into a
 * colour.
 */
package app.game.fruit.betting;

import app.R;

public final class ListColorRes {
    public static final int evenRowColorId = R.color.evenRowColorId;
    public static final int oddRowColorId = R.color.oddRowColorId;
    public static final int topThreeTextColorId = R.color.topThreeTextColorId;
    public static final int otherRankTextColorId = R.color.otherRankTextColorId;
}
