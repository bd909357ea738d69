/*
 * Re-exports view ids of the app's R class as constants named exactly like their R.id fields, so
 * code in this package can take them from one place; each value is whatever the matching R.id
 * field holds when this class is initialized.
 */
package app.game.lib.base;

import app.R;

public final class ViewIds {
    public static final int history_list = R.id.history_list;
    public static final int result_title = R.id.result_title;
    public static final int balance_text = R.id.balance_text;
    public static final int reward_text = R.id.reward_text;
    public static final int option_one_button = R.id.option_one_button;
    public static final int option_zero_button = R.id.option_zero_button;
    public static final int confirm_button = R.id.confirm_button;
    public static final int fruit_image_1 = R.id.fruit_image_1;
    public static final int fruit_image_2 = R.id.fruit_image_2;
    public static final int fruit_image_3 = R.id.fruit_image_3;
    public static final int fruit_image_4 = R.id.fruit_image_4;
    public static final int fruit_image_5 = R.id.fruit_image_5;
    public static final int fruit_image_6 = R.id.fruit_image_6;
}
