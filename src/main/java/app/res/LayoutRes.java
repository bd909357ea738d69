/*
 * Holds one fixed integer constant so other code can refer to it by name.
 */
package app.res;

public final class LayoutRes {

    public static final int layoutId = 0x7F030000;

}
