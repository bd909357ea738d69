/*
 * Holds a one-element integer array and the index that selects its entry.
 */
package app.common.res;

public final class ArrayRes {

    /**
     * Zero is the only valid index, since styleableAttrs has exactly one element.
     */
    public static final int zeroIndex = 0;

    public static final int[] styleableAttrs = new int[]{2130968691};
}
