/*
 * Holds a single integer id as a public static constant.
 */
package app.box;

public final class AttrIds {
    public static final int themeAttrId = 2130772023;
}
