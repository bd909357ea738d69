/*
 * Shows the signed-in user's profile page: nickname, ID, avatar, balance, VIP expiry and a
 * do-not-disturb switch, plus rows that open other screens. initView must run before anything
 * else, because it reads the cached user from UserSession, binds every view field, fills the
 * views, then wires the click rows and event-bus observers. Showing the page again (onResume or
 * unhiding) posts on the VIP update channel, which this fragment itself observes and answers with
 * a throttled fetchUserInfo that refreshes the session user, balance and VIP text. Flipping the
 * switch stores the new mode in the session basic data and sends it to the server through
 * saveDontDisturbMode.
 */
package app.dialog3;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.fu.ylo.common.bean.YloErrorCodeEnum;
import com.fu.ylo.common.bean.YloHttpBase;
import com.fu.ylo.common.bean.YloPreferenceEnum;
import com.fu.ylo.common.bean.YloUserInfo;
import com.fu.ylo.common.tools.YloServiceHeart;
import com.fu.ylo.common.tools.YloToolsImageResLoad;
import com.fu.ylo.common.tools.YloToolsRetrofit;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.md.ylo.box.view.YloActBox;
import com.selvovel.wu.yelo.R;
import com.selvovel.wu.yelo.view.YloActBlackList;
import com.selvovel.wu.yelo.view.YloActCenterDiamond;
import com.selvovel.wu.yelo.view.YloActCenterVip;
import com.selvovel.wu.yelo.view.YloActMyFollow;
import com.selvovel.wu.yelo.view.YloActSetting;
import com.selvovel.wu.yelo.view.YloActSettingUserInfo;

import app.dialog.MessageDialog;
import app.dialog.fragment.LazyFragment;
import app.network.api.AppApi;
import app.network.api.UserApi;
import app.util.AppUtils;
import app.util.HelpCenter;
import app.util.UserSession;

import net.http.observer.HttpObserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MineFragment extends LazyFragment
{
    /**
     * These view fields stay null until initView binds them, so every method that touches a view
     * relies on initView having run first.
     */
    public TextView vipExpiryView;
    public TextView nickNameView;
    public TextView balanceView;
    public ImageView avatarView;
    public Switch dontDisturbSwitch;

    /**
     * Cached user taken from the session in initView; nickname and avatar updates write into this
     * object as well as into the views.
     */
    public YloUserInfo userInfo;
    /**
     * Both service proxies are created in the constructor from the shared Retrofit instance, so
     * they exist before any view is built.
     */
    public final UserApi userApi;
    public final AppApi dontDisturbApi;

    // The switch itself is disabled; its row toggles it, asking for confirmation before turning it on.
    private void onDontDisturbClick(View v)
    {
        // Turning the mode off needs no confirmation: unchecking fires the checked-change
        // listener, which saves "closed" and starts the heart service.
        if (dontDisturbSwitch.isChecked())
        {
            dontDisturbSwitch.setChecked(false);
        }
        else
        {
            showDontDisturbDialog();
        }
    }

    /**
     * This helper and the two below are static forwarders used from the anonymous callbacks; each
     * just calls the matching instance method on the given fragment.
     */
    public static void applyDontDisturbMode(MineFragment fragment, String mode)
    {
        fragment.saveDontDisturbMode(mode);
    }


    /**
     * Time in milliseconds of the last accepted VIP refresh; starting at 0 lets the first event
     * through.
     */
    public long lastClickTime = 0;

    public static void applyBalance(MineFragment fragment, Long balance)
    {
        fragment.showBalance(balance);
    }

    public static void applyVipInfo(MineFragment fragment, YloUserInfo info)
    {
        fragment.showVipExpiry(info);
    }

    public MineFragment()
    {
        userApi = YloToolsRetrofit.getRetrofit().create(UserApi.class);
        dontDisturbApi = YloToolsRetrofit.getRetrofit().create(AppApi.class);
    }

    public static MineFragment newInstance()
    {
        return new MineFragment();
    }

    /**
     * Confirm callback of the dialog: checking the switch fires its listener, which stores and
     * saves "opened".
     */
    private void checkDontDisturbSwitch()
    {
        dontDisturbSwitch.setChecked(true);
    }

    /**
     * Keeps the cached user object and the label in step when a new nickname arrives on the event
     * bus.
     */
    private void updateNickName(String nickName)
    {
        userInfo.setNickName(nickName);
        nickNameView.setText(nickName);
    }

    private void onAvatarUpdated(String avatarUrl)
    {
        loadAvatar(avatarUrl);
    }

    // Refresh requests arriving within 2 seconds of the last one are ignored.
    private void onVipUpdateEvent(Object val)
    {
        long currentTime = System.currentTimeMillis();
        // Example: accepted events at 1000 ms and 2500 ms give a gap of 1500, so the second is
        // dropped; an event at 3100 ms is 2100 after the last accepted one, so it passes and
        // becomes the new reference time.
        if (currentTime - lastClickTime < 2000)
        {
            return;
        }
        lastClickTime = currentTime;
        fetchUserInfo();
    }

    public final void loadAvatar(String avatarUrl)
    {
        // The URL is stored on the cached user first, so later reads of userInfo see the new
        // avatar; the image is then loaded into avatarView with the helper's placeholder.
        userInfo.setAvatar(avatarUrl);
        YloToolsImageResLoad.loadPlaceholderImage(getActivity(), avatarView, userInfo.getAvatar());
        YloToolsImageResLoad.loadPlaceholderImage(getActivity(), avatarView, userInfo.getAvatar());
    }

    public final void saveDontDisturbMode(String mode)
    {
        // Sends the mode under the do-not-disturb preference name; the reply only decides which
        // toast is shown.
        subscribe(this.dontDisturbApi.savePref(mode, YloPreferenceEnum.YLO_DONT_DISTURB.getName()),
                new HttpObserver<YloHttpBase<Boolean>>()
                {
                    @Override
                    public void onResult(YloHttpBase<Boolean> resp)
                    {
                        // A resId of 0 marks a failed reply, so the toast falls back to the
                        // server's message.
                        int resId = resp.yloWell() ? R.string.os : 0;
                        AppUtils.showShortToast(
                                (resId != 0)
                                        ? getString(resId)
                                        : resp.getMsg()
                        );
                    }

                    @Override
                    public void onError(Throwable e)
                    {

                    }

                    @Override
                    public void onComplete()
                    {

                    }
                });
    }

    public final void showVipExpiry(YloUserInfo userInfo)
    {
        // For members, the expiry timestamp is read as epoch milliseconds, formatted
        // day/month/year in the device's default time zone, and inserted into the R.string.lo
        // template; non-members get a fixed string.
        if (userInfo.getVipMember())
        {
            SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            String vipExpiredDate = fmt.format(new Date(userInfo.getVipExpiredDate()));
            vipExpiryView.setText(this.getString(R.string.lo, vipExpiredDate));
        }
        else
        {
            vipExpiryView.setText(R.string.q1);
        }
    }

    public final void fetchUserInfo()
    {
        // Fetches basic user data as a string that AppUtils.decryptJson turns into YloUserInfo. On
        // success it replaces the session user, redraws the balance and VIP text, and posts an
        // account-updated event for other listeners; a null decrypt result stops before any of
        // that. The fragment's own userInfo field keeps the older object. A token-invalid code
        // opens the re-login dialog, and any other failure code toasts the server message.
        subscribe(userApi.getUserBasic(), new HttpObserver<YloHttpBase<String>>()
        {
            @Override
            public void onResult(YloHttpBase<String> yloHttpBase)
            {
                if (yloHttpBase.yloWell())
                {
                    YloUserInfo ui = AppUtils.decryptJson(yloHttpBase.getData(), YloUserInfo.class);
                    if (ui == null)
                    {
                        return;
                    }
                    UserSession.getInstance().setUserInfo(ui);
                    MineFragment.applyBalance(MineFragment.this, ui.getBalance());
                    MineFragment.applyVipInfo(MineFragment.this, ui);
                    LiveEventBus.get("ylo_after_update_user_account_info").post("");
                }
                else if (yloHttpBase.getCode() == YloErrorCodeEnum.YLO_TOKEN_INVALID.getCode())
                {
                    MessageDialog.showReloginDialog(getActivity());
                }
                else
                {
                    AppUtils.showShortToast(yloHttpBase.getMsg());
                }
            }

            @Override
            public void onError(Throwable e)
            {
            }

            @Override
            public void onComplete()
            {
            }
        });
    }

    public final void showBalance(Long balance)
    {
        // String.valueOf receives the Long as an Object, so a null balance shows the text "null"
        // instead of throwing.
        balanceView.setText(String.valueOf(balance));
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.hy;
    }

    @Override
    public void initView(View view)
    {
        // This has to come first, because every show and load call below reads userInfo.
        this.userInfo = UserSession.getInstance().getUserInfo();

        vipExpiryView = view.findViewById(R.id.a86);
        nickNameView = view.findViewById(R.id.a6z);
        nickNameView.setText(userInfo.getNickName());
        showVipExpiry(userInfo);

        balanceView = view.findViewById(R.id.a6v);
        showBalance(userInfo.getBalance());

        String str = "ID：" + UserSession.getInstance().getUserInfo().getUid();

        TextView userIdView = view.findViewById(R.id.a8g);
        userIdView.setText(str);

        avatarView = view.findViewById(R.id.qo);
        loadAvatar(userInfo.getAvatar());

        String dontDisturb = UserSession.getInstance().getBasicData().getDontDisturbMode();
        // A missing or empty stored mode counts as "closed", so only the exact value "opened"
        // starts the switch checked.
        dontDisturb = TextUtils.isEmpty(dontDisturb) ? "closed" : dontDisturb;

        dontDisturbSwitch = view.findViewById(R.id.hx);
        dontDisturbSwitch.setEnabled(false);
        // The initial state is set before the listener is attached, so restoring it sends nothing
        // to the server.
        dontDisturbSwitch.setChecked(dontDisturb.equals("opened"));
        dontDisturbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                String mode;
                if (isChecked)
                {
                    mode = "opened";
                }
                else
                {
                    mode = "closed";
                    // Turning the mode off starts YloServiceHeart, but only while the fragment is
                    // attached, since getActivity() can be null otherwise.
                    if (isAdded())
                    {
                        getActivity().startService(new Intent(getActivity(), YloServiceHeart.class));
                    }
                }
                // The session copy is updated before the request, so local state follows the
                // switch whether or not the save succeeds.
                UserSession.getInstance().getBasicData().setDontDisturbMode(mode);
                MineFragment.applyDontDisturbMode(MineFragment.this, mode);
            }
        });
        bindClickListeners(view);
        observeEvents();
    }

    public final void showDontDisturbDialog()
    {
        // Builds a confirm dialog with its title, message and button texts from resources;
        // confirming calls checkDontDisturbSwitch.
        MessageDialog dialog = MessageDialog.create(getActivity());
        dialog.setTitleRes(R.string.lj);
        dialog.setMessageRes(R.string.li);
        dialog.setCancelRes(R.string.je);
        dialog.setConfirmRes(R.string.jg);
        dialog.setCallback(this::checkDontDisturbSwitch);
    }

    public final void observeEvents()
    {
        // The observers are tied to this fragment's lifecycle, so events are delivered only while
        // it is active, and the observers are removed when it is destroyed.
        LiveEventBus.get("ylo_setting_nick_name_success", String.class)
                .observe(this, this::updateNickName);

        LiveEventBus.get("ylo_setting_avatar_success", String.class)
                .observe(this, this::onAvatarUpdated);

        LiveEventBus.get("ylo_update_user_vip_member")
                .observe(this, this::onVipUpdateEvent);
    }

    @Override
    public void loadData()
    {
    }

    @Override
    public void onSaveInstanceState(Bundle outBundle)
    {

    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        if (!hidden)
        {
            // The posted text is only a payload; onVipUpdateEvent ignores it and just triggers the
            // throttled refresh.
            LiveEventBus.get("ylo_update_user_vip_member").post("update user info via onHiddenChanged");
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Posts the same event as onHiddenChanged, so two close posts can follow each other; the
        // 2-second window in onVipUpdateEvent lets only the first of them start a request.
        LiveEventBus.get("ylo_update_user_vip_member").post("update user info via onHiddenChanged");
    }

    public final void bindClickListeners(View view)
    {
        // The whole row, not the switch itself, gets the do-not-disturb handler.
        view.findViewById(R.id.jl).setOnClickListener(this::onDontDisturbClick);

        // The remaining rows each open one screen or the help conversation, and none of them pass
        // any state.
        view.findViewById(R.id.hw).setOnClickListener((v) ->
        {
            HelpCenter.getInstance().showConversation();
        });

        view.findViewById(R.id.sw).setOnClickListener((v) ->
        {
            YloActCenterVip.start();
        });

        view.findViewById(R.id.a92).setOnClickListener((v) ->
        {
            YloActMyFollow.launch();
        });

        view.findViewById(R.id.a9d).setOnClickListener((v) ->
        {
            YloActSetting.launch();
        });

        view.findViewById(R.id.a8z).setOnClickListener((v) ->
        {
            YloActCenterDiamond.launch();
        });

        view.findViewById(R.id.a94).setOnClickListener((v) ->
        {
            YloActSettingUserInfo.start();
        });

        view.findViewById(R.id.a8x).setOnClickListener((v) ->
        {
            YloActBlackList.Companion.start();
        });

        view.findViewById(R.id.a93).setOnClickListener((v) ->
        {
            YloActBox.launch();
        });
    }
}
