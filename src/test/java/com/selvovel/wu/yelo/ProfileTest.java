/*
 * Edits the signed-in user's nickname and intro on the edit screen reached from the main screen's
 * profile tab, then reads both back from the server. The helper enter taps a row, types into the
 * dialog it opens and confirms. Each change is awaited on screen before the next one starts, and
 * tearDown closes the main screen.
 */
package com.selvovel.wu.yelo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import app.network.api.UserApi;
import app.util.AppUtils;

import com.fu.ylo.common.bean.YloUserExtra;
import com.fu.ylo.common.bean.YloUserInfo;
import com.fu.ylo.common.tools.YloToolsRetrofit;
import com.selvovel.wu.yelo.view.YloActMain;
import com.selvovel.wu.yelo.view.YloActSettingUserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Editing my profile from the profile tab. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private ActivityController<YloActMain> main;

    @After
    public void tearDown() {
        if (main != null) {
            TestBackend.close(main);
        }
    }

    @Test
    public void aNewNicknameAndIntroReachTheServerAndShowOnTheProfile() {
        TestBackend.signUp("profile-edit"); // an account of its own: others log in by their nickname
        main = TestBackend.openMain();
        main.get().findViewById(R.id.tab4_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The profile tab's nickname view is captured before editing, so the await below watches
        // that tab refresh itself after the edit screen saves.
        TextView shownNick = main.get().fourthTabFragment.getView().findViewById(R.id.a6z);
        main.get().fourthTabFragment.getView().findViewById(R.id.a94).performClick();
        // The a94 click only records the intent under Robolectric; the edit screen is built from
        // it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(YloActSettingUserInfo.class.getName(), intent.getComponent().getClassName());
        YloActSettingUserInfo edit = Robolectric.buildActivity(YloActSettingUserInfo.class, intent).setup().get();
        // Edits start only after the screen reports the user info loaded.
        TestBackend.await(() -> edit.userInfoLoaded);

        enter(edit, R.id.tv, R.id.mq, "Ayu");
        TestBackend.await(() -> "Ayu".equals(shownNick.getText().toString()));
        assertEquals("Ayu", edit.nickNameView.getText().toString());
        enter(edit, R.id.tu, R.id.mp, "Loves hiking");
        TestBackend.await(() -> "Loves hiking".equals(edit.introView.getText().toString()));

        // A direct client of the app's Retrofit checks the server side: both answers come
        // encrypted and are decrypted into the beans.
        UserApi api = YloToolsRetrofit.getRetrofit().create(UserApi.class);
        assertEquals("Ayu", AppUtils.decryptJson(api.getUserBasic().blockingFirst().getData(), YloUserInfo.class).getNickName());
        assertEquals("Loves hiking", AppUtils.decryptJson(api.getUserExtra().blockingFirst().getData(), YloUserExtra.class).getIntro());
    }

    /** Taps a row of the edit screen, types into the dialog it opens and confirms. */
    private static void enter(YloActSettingUserInfo edit, int row, int field, String text) {
        edit.findViewById(row).performClick();
        // The latest dialog is the one the row click just opened; clicking ij confirms it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(field)).setText(text);
        dialog.findViewById(R.id.ij).performClick();
    }
}
