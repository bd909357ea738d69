package com.selvovel.wu.yelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.network.api.UserApi;
import app.util.AppUtils;
import app.util.PrefsStore;

import com.fu.ylo.common.bean.YloErrorCodeEnum;
import com.fu.ylo.common.bean.YloHttpBase;
import com.fu.ylo.common.bean.YloLoginParams;
import com.fu.ylo.common.bean.YloTokenInfo;
import com.fu.ylo.common.bean.YloUserInfo;
import com.fu.ylo.common.tools.YloToolsRetrofit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's Retrofit client against the backend replacement: login, tokens and the encrypted payloads. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {

    private UserApi api;

    @Before
    public void setUp() {
        TestBackend.start();
        api = YloToolsRetrofit.getRetrofit().create(UserApi.class);
    }

    private YloHttpBase<YloTokenInfo> login(String nickName, String password) {
        YloLoginParams params = new YloLoginParams();
        params.setSource(3);
        params.setToken("yelo");
        params.setNickName(nickName);
        params.setPassword(password);
        return api.login(params).blockingFirst();
    }

    @Test
    public void loginChecksThePasswordAndTheTokenOpensTheStrongPayload() {
        YloHttpBase<YloTokenInfo> wrong = login("alice", "nope");
        assertFalse(wrong.yloWell());
        assertEquals(YloErrorCodeEnum.YLO_ACCOUNT_OR_PASSWORD_ERROR.getCode(), wrong.getCode());

        YloHttpBase<YloTokenInfo> right = login("alice", "alice123");
        assertTrue(right.yloWell());
        PrefsStore.saveToken(right.getData());

        YloHttpBase<String> basic = api.getUserBasic().blockingFirst();
        assertTrue(basic.yloWell());
        YloUserInfo user = AppUtils.decryptJson(basic.getData(), YloUserInfo.class);
        assertEquals("alice", user.getNickName());
    }

    @Test
    public void aBadTokenIsAnsweredTokenInvalid() {
        YloTokenInfo bogus = new YloTokenInfo();
        bogus.setAccessToken("not-a-token");
        PrefsStore.saveToken(bogus);
        assertEquals(YloErrorCodeEnum.YLO_TOKEN_INVALID.getCode(), api.getUserBasic().blockingFirst().getCode());
    }
}
