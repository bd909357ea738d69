/*
 * Holds a three-element integer array plus the indices 0, 1 and 2, which address its entries in
 * declaration order.
 */
package app.ui.res;

public final class StyleableArrays {

    public static final int firstIndex = 0;

    public static final int secondIndex = 1;

    public static final int thirdIndex = 2;

    public static final int[] styleableItems = new int[]{2130969225, 2130969230, 2130969934};
}
