/*
 * Activity base that calls StatusBarHelper.restoreDarkMode on each resume, after the status bar is
 * made transparent.
 */
package com.fu.ylo.common.view.parent;

import app.util.StatusBarHelper;

public abstract class YloBaseActivityDark extends YloBaseActivity {
    @Override
    public void onResume() {
        super.onResume();
        StatusBarHelper.restoreDarkMode(this);
    }
}
