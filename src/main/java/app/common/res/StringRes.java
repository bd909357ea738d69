/*
 * Holds one fixed integer constant, usable as a compile-time value.
 */
package app.common.res;

public final class StringRes {

    public static final int stringId = 2131689478;
}
