// Stand-in for Flurry (com.flurry.android, analytics service, not served): nothing is reported.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {

    public static class Builder {

        public Builder withReportLocation(boolean reportLocation) {
            return this;
        }

        public Builder withLogEnabled(boolean logEnabled) {
            return this;
        }

        public void build(Context context, String apiKey) {
        }
    }
}
