/*
 * Layout resource id activityMatch copied from R.layout for the match package.
 */
package app.core.base.match;

import app.R;

public final class Layouts {
    public static final int activityMatch = R.layout.activityMatch;
}
