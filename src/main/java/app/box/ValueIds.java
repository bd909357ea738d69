/*
 * Holds three integer id constants as public static fields.
 */
package app.box;

public final class ValueIds {
    public static final int firstId = 2131689472;

    public static final int secondId = 2131689473;

    public static final int thirdId = 2131689475;
}
