/*
 * Edits the signed-in user's profile: nickname, introduction, birthday and avatar. The nickname
 * and avatar are read from UserSession. The birthday and introduction come from the encrypted
 * getUserExtra response, and userInfoLoaded keeps their editors closed until it arrives. Every
 * edit sends editUserInfo with a single field set. Nickname and introduction updates reach the
 * views through LiveEventBus events that this activity also observes. For the avatar, the storage
 * permission leads to a bottom dialog, then a picker (the system picker on Android 13 and up, the
 * EasyPhotos album below), then AvatarUploadTask, then updateAvatar, and finally onAvatarUploaded.
 */
package com.selvovel.wu.yelo.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.dialog.BottomDialog;
import app.dialog.LoadingDialog;
import app.dialog.MessageDialog;
import app.util.AppUtils;
import app.util.DateUtils;
import app.util.GlideImageLoader;
import app.util.PrefsStore;
import app.util.UserSession;
import app.network.api.UserApi;

import com.fu.ylo.common.bean.YloErrorCodeEnum;
import com.fu.ylo.common.bean.YloHttpBase;
import com.fu.ylo.common.bean.YloTokenInfo;
import com.fu.ylo.common.bean.YloUserExtra;
import com.fu.ylo.common.bean.YloUserInfoParams;
import com.fu.ylo.common.tools.YloBaseApplication;
import com.fu.ylo.common.tools.YloToolsImageResLoad;
import com.fu.ylo.common.tools.YloToolsRetrofit;
import com.fu.ylo.common.view.parent.YloBaseActivityLight;
import com.fu.ylo.talk.view.YloActMessageCha;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.selvovel.wu.yelo.R;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.EasyPhotos;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.permissionx.guolindev.request.PermissionBuilder;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

public class YloActSettingUserInfo extends YloBaseActivityLight {

  public ImageView avatarView;
  public TextView nickNameView;
  public TextView introView;
  public TextView birthdayView;
  /**
   * The current birthday in epoch milliseconds. It is 0 until setBirthday runs, and the date
   * picker starts from it.
   */
  public long birthdayMillis;
  public final UserApi userInfoApi = YloToolsRetrofit.getRetrofit().create(UserApi.class);
  /**
   * Set only when getUserExtra succeeds. Until then, birthday and introduction clicks do nothing.
   */
  public boolean userInfoLoaded = false;
  /**
   * Receives the Android 13+ system picker result and hands it to onPickImageResult.
   */
  public ActivityResultLauncher<Intent> pickImageLauncher;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.g_);
    initTitleBar();
    // The views must be found before loadUserInfo starts, because its response writes into
    // introView and birthdayView.
    initViews();
    observeEvents();
    loadUserInfo();
    // registerForActivityResult must run before the activity is started, so it is registered here
    // in onCreate.
    pickImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            this::onPickImageResult);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled pick is ignored silently. A missing result intent shows toast ln.
    if (resultCode != Activity.RESULT_OK) {
      return;
    }
    if (data == null) {
      AppUtils.showShortToast(R.string.ln);
      return;
    }
    // 8888 matches the request code passed to EasyPhotos in launchImagePicker. Only the first
    // picked photo's path is uploaded.
    if (requestCode == 8888) {
      List photos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
      if (!AppUtils.isEmpty(photos)) {
        uploadAvatars(Collections.singletonList(((Photo) photos.get(0)).path));
      }
    }
  }

  public final void initTitleBar() {
    ((TextView) findViewById(R.id.j3)).setText(R.string.ph);
    View back = findViewById(R.id.ro);
    back.setVisibility(View.VISIBLE);
    back.setOnClickListener(this::onBackClick);
    findViewById(R.id.sr).setVisibility(View.GONE);
  }

  public final void initViews() {
    avatarView = findViewById(R.id.qo);
    loadAvatar(UserSession.getInstance().getUserInfo().getAvatar());
    nickNameView = findViewById(R.id.a6z);
    refreshNickName();
    introView = findViewById(R.id.a6k);
    birthdayView = findViewById(R.id.a5x);
    findViewById(R.id.tv).setOnClickListener(this::onNickNameClick);
    findViewById(R.id.qo).setOnClickListener(this::onAvatarClick);
    findViewById(R.id.ts).setOnClickListener(this::onBirthdayClick);
    findViewById(R.id.tu).setOnClickListener(this::onIntroClick);
  }

  public final void observeEvents() {
    // Both observers are bound to this activity's lifecycle. The nickname event only triggers a
    // reread from UserSession, which updateNickName updates before posting.
    LiveEventBus.get("ylo_setting_nick_name_success", String.class)
            .observe(this, this::onNickNameChanged);
    LiveEventBus.get("ylo_setting_introduction_success", String.class)
            .observe(this, this::setIntro);
  }

  private void onNickNameChanged(String s) {
    refreshNickName();
  }

  private void onNickNameClick(View v) {
    showNickNameDialog(nickNameView.getText().toString());
  }

  private void onAvatarClick(View v) {
    showAvatarOptions();
  }

  private void onBirthdayClick(View v) {
    // Before the profile extras load, the click is dropped and the picker is not opened.
    if (!userInfoLoaded) {
      String loading = getString(R.string.oe);
      return;
    }
    showBirthdayPicker();
  }

  private void onIntroClick(View v) {
    if (!userInfoLoaded) {
      String loading = getString(R.string.oe);
      return;
    }
    showIntroDialog(introView.getText().toString());
  }

  private void onBackClick(View v) {
    onBackPressed();
  }

  public final void setIntro(String introduction) {
    // TextUtils.isEmpty also covers null, so a missing or empty introduction hides the view.
    if (!TextUtils.isEmpty(introduction)) {
      introView.setVisibility(View.VISIBLE);
      introView.setText(introduction);
    } else {
      introView.setVisibility(View.GONE);
    }
  }

  public final void showIntroDialog(String intro) {
    // A bottom sheet that spans the full width, using style a2s and layout hp.
    Dialog dialog = new Dialog(this, R.style.a2s);
    View view = LayoutInflater.from(this).inflate(R.layout.hp, null);
    dialog.setContentView(view);
    dialog.getWindow().setGravity(Gravity.BOTTOM);
    dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
    EditText introEt = view.findViewById(R.id.mp);
    introEt.setText(intro);
    TextView number = view.findViewById(R.id.a87);
    // The counter shows the raw length, spaces included, while confirm trims. "hi " counts 3 but
    // sends "hi".
    number.setText(getString(R.string.pb, String.valueOf(intro.length())));
    introEt.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        number.setText(getString(R.string.pb, String.valueOf(s.length())));
      }
    });
    dialog.findViewById(R.id.ij).setOnClickListener(v -> {
      onIntroConfirm(introEt, intro, dialog, v);
    });
    dialog.findViewById(R.id.qv).setOnClickListener(v -> dialog.dismiss());
    dialog.show();
  }

  private void onIntroConfirm(EditText introEt, String intro, Dialog dialog, View view) {
    // A blank entry shows toast pe and leaves the dialog open. Otherwise the dialog closes right
    // after the request starts.
    String updateIntro = introEt.getText().toString().trim();
    if (TextUtils.isEmpty(updateIntro)) {
      AppUtils.showShortToast(R.string.pe);
      return;
    }
    updateIntro(updateIntro, intro);
    dialog.dismiss();
  }

  public final void showNickNameDialog(String nickName) {
    Dialog dialog = new Dialog(this, R.style.a2s);
    View view = LayoutInflater.from(this).inflate(R.layout.hq, null);
    dialog.setContentView(view);
    dialog.getWindow().setGravity(Gravity.BOTTOM);
    dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
    // Back and outside taps are ignored, so the dialog closes only through confirm or the close
    // button qv.
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    EditText nickNameEt = view.findViewById(R.id.mq);
    nickNameEt.setText(nickName);
    dialog.findViewById(R.id.ij).setOnClickListener(v -> {
      onNickNameConfirm(dialog, nickName, v);
    });
    dialog.findViewById(R.id.qv).setOnClickListener(v -> dialog.dismiss());
    dialog.show();
  }

  private void onNickNameConfirm(Dialog dialog, String nickName, View view) {
    // Reads the EditText through the dialog, since the view passed in is the clicked button.
    EditText nickNameEt = dialog.findViewById(R.id.mq);
    String updateNick = nickNameEt.getText().toString().trim();
    if (TextUtils.isEmpty(updateNick)) {
      AppUtils.showShortToast(R.string.pe);
      return;
    }
    updateNickName(updateNick, nickName);
    dialog.dismiss();
  }

  public final void updateNickName(String updateNick, String nickName) {
    // The trimmed input is compared with the shown name. "Ann " against "Ann" is equal, so toast
    // pi shows and no request is sent.
    if (updateNick.equals(nickName)) {
      AppUtils.showShortToast(R.string.pi);
      return;
    }
    LoadingDialog indicator = new LoadingDialog(this);
    indicator.show();
    YloUserInfoParams param = new YloUserInfoParams();
    param.setNickName(updateNick);
    subscribeAndTrack(userInfoApi.editUserInfo(param), new io.reactivex.observers.DisposableObserver<YloHttpBase<Boolean>>() {
      @Override
      public void onNext(YloHttpBase<Boolean> response) {
        if (response.yloWell()) {
          AppUtils.showShortToast(R.string.pg);
          // The session is updated before the event is posted, so onNickNameChanged reads the new
          // name.
          UserSession.getInstance().getUserInfo().setNickName(updateNick);
          LiveEventBus.get("ylo_setting_nick_name_success").post(updateNick);
          AppUtils.dismissDialog(indicator);
        } else if (response.getCode() == YloErrorCodeEnum.YLO_TOKEN_INVALID.getCode()) {
          MessageDialog.showReloginDialog(YloActSettingUserInfo.this);
        } else {
          AppUtils.showShortToast(response.getMsg());
        }
      }

      @Override
      public void onError(Throwable error) {
        AppUtils.dismissDialog(indicator);
      }

      @Override
      public void onComplete() {
        // onComplete dismisses the indicator in every branch that completes, including the
        // token-invalid and error-message branches.
        AppUtils.dismissDialog(indicator);
      }
    });
  }

  public final void showAvatarOptions() {
    // The permission list comes from YloActMessageCha.getStoragePermissions.
    PermissionBuilder builder = PermissionX.init(this)
            .permissions(YloActMessageCha.getStoragePermissions());
    builder.onExplainRequestReason(this::showAvatarSheet);
    builder.onForwardToSettings(this::showAvatarSheetCompact);
    builder.request(this::onPermissionResult);
  }

  private void showAvatarSheet(ExplainScope cb, List extra) {
    // Explains why the permission is needed, with text q2, confirm jg and cancel je. The settings
    // redirect reuses q2 and jg.
    cb.showRequestReasonDialog(extra, getString(R.string.q2), getString(R.string.jg), getString(R.string.je));
  }

  private void showAvatarSheetCompact(ForwardScope cb, List extra) {
    cb.showForwardToSettingsDialog(extra, getString(R.string.q2), getString(R.string.jg));
  }

  private void onPermissionResult(boolean success, List data, List reason) {
    if (success) {
      openImagePicker();
    } else {
      MessageDialog.showMessageOnly(this, R.string.q2);
    }
  }

  public final void openImagePicker() {
    // The permission result can arrive while the activity is closing, so no dialog is opened on an
    // activity that is going away.
    if (isFinishing() || isDestroyed()) {
      return;
    }
    BottomDialog.open(this, this::launchImagePicker);
  }

  private void launchImagePicker() {
    // On Android 13 and up, ACTION_PICK_IMAGES returns through pickImageLauncher. Older versions
    // use the EasyPhotos album, whose result comes to onActivityResult with request code 8888.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
      intent.setType("image/*");
      pickImageLauncher.launch(intent);
    } else {
      AlbumBuilder photoPicker = EasyPhotos.createAlbum(
              this,
              false,
              false,
              GlideImageLoader.getInstance());
      photoPicker.setPuzzleMenu(false);
      photoPicker.setCleanMenu(false);
      photoPicker.start(8888);
    }
  }

  private void onPickImageResult(ActivityResult result) {
    if (result.getResultCode() != Activity.RESULT_OK) {
      return;
    }
    if (result.getData() == null) {
      AppUtils.showShortToast(R.string.ln);
      return;
    }
    Uri selectedImageUri = result.getData().getData();
    // The content Uri is turned into a file path by YloActMessageCha. An empty path ends the flow
    // without any message.
    String filePath = YloActMessageCha.resolveFilePath(this, selectedImageUri);
    if (!TextUtils.isEmpty(filePath)) {
      uploadAvatars(Collections.singletonList(filePath));
    }
  }

  @SuppressLint("StaticFieldLeak")
  public final void uploadAvatars(List<String> filePaths) {
    // Without a stored token, message il is shown and no upload or loading dialog starts.
    YloTokenInfo tokenInfo = PrefsStore.getTokenInfo();
    if (tokenInfo == null) {
      MessageDialog.showMessageOnly(YloActSettingUserInfo.this, R.string.il);
      return;
    }

    LoadingDialog loadingDialog = new LoadingDialog(YloActSettingUserInfo.this);
    loadingDialog.show();
    loadingDialog.setMessage(String.format(getString(R.string.pj), "0%"));

    // The latch starts at one count per file, and AvatarUploadListener counts it down once per
    // success or failure.
    CountDownLatch latch = new CountDownLatch(filePaths.size());
    AvatarUploadTask avatarUploadTask =
            new AvatarUploadTask(YloActSettingUserInfo.this, loadingDialog, filePaths,
                    tokenInfo, latch);
    avatarUploadTask.execute();
  }

  /**
   * Runs after the upload with the uploaded path. The loading dialog was already dismissed in
   * AvatarUploadTask.onPostExecute.
   */
  public final void updateAvatar(String avatar) {
    YloUserInfoParams params = new YloUserInfoParams();
    params.setAvatar(avatar);
    subscribeAndTrack(userInfoApi.editUserInfo(params), new io.reactivex.observers.DisposableObserver<YloHttpBase<Boolean>>() {
      @Override
      public void onNext(YloHttpBase<Boolean> response) {
        if (response.yloWell()) {
          onAvatarUploaded(avatar);
        } else if (response.getCode() == YloErrorCodeEnum.YLO_TOKEN_INVALID.getCode()) {
          MessageDialog.showReloginDialog(YloActSettingUserInfo.this);
        } else {
          AppUtils.showShortToast(response.getMsg());
        }
      }

      @Override
      public void onError(Throwable error) {
      }

      @Override
      public void onComplete() {
      }
    });
  }

  public final void loadAvatar(String avatar) {
    YloToolsImageResLoad.loadPlaceholderImage(YloActSettingUserInfo.this, avatarView, avatar);
  }

  public final void loadUserInfo() {
    subscribeAndTrack(userInfoApi.getUserExtra(), new io.reactivex.observers.DisposableObserver<YloHttpBase<String>>() {
      @Override
      public void onNext(YloHttpBase<String> response) {
        // The data is decrypted before the success check, and a null result is treated the same as
        // a failed response, showing the server message.
        YloUserExtra user = AppUtils.decryptJson(response.getData(), YloUserExtra.class);
        if (!response.yloWell() || user == null) {
          AppUtils.showShortToast(response.getMsg());
        } else {
          applyUserExtraFields(user);
          userInfoLoaded = true;
        }
      }

      @Override
      public void onError(Throwable error) {
      }

      @Override
      public void onComplete() {
      }
    });
  }

  public final void applyUserExtraFields(YloUserExtra user) {
    // A birthday of 0 or below counts as unset and is replaced by 01/01/2000, without sending
    // anything to the server.
    setBirthday(user.getBirthday() > 0 ? user.getBirthday() : defaultBirthdayMillis());
    setIntro(user.getIntro());
  }

  public final void refreshNickName() {
    nickNameView.setText(UserSession.getInstance().getUserInfo().getNickName());
  }

  public final void showBirthdayPicker() {
    Calendar calendar = Calendar.getInstance();
    // When no birthday is held, the calendar stays at the current date and time.
    if (birthdayMillis > 0) {
      calendar.setTimeInMillis(birthdayMillis);
    }
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH);
    int day = calendar.get(Calendar.DAY_OF_MONTH);
    // The same calendar object is handed to onDateSet, so its hour and minute carry over into the
    // picked date.
    DatePickerDialog dateDialog = new DatePickerDialog(this, R.style.a2r, (datePicker, year1, month1, day1) -> {
      onDateSet(calendar, datePicker, year1, month1, day1);
    }, year, month, day);
    dateDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
    // Dates range from 01/01/1980 up to now.
    dateDialog.getDatePicker().setMinDate(minBirthdayMillis());
    dateDialog.show();
  }

  private void onDateSet(Calendar calendar, DatePicker dp, int y, int m, int d) {
    calendar.set(Calendar.YEAR, y);
    calendar.set(Calendar.MONTH, m);
    calendar.set(Calendar.DAY_OF_MONTH, d);
    long pickDate = calendar.getTime().getTime();
    // The carried-over time can fall after now. If the birthday was stored at 23:00 and today is
    // picked at 10:00, the result becomes 23:00 today, so it is clamped down to the current time.
    pickDate = Math.min(pickDate, System.currentTimeMillis());
    updateBirthday(pickDate);
  }

  public final void updateBirthday(Long birthday) {
    LoadingDialog loadingDialog = new LoadingDialog(this);
    loadingDialog.show();
    YloUserInfoParams params = new YloUserInfoParams();
    params.setBirthday(birthday);
    subscribeAndTrack(userInfoApi.editUserInfo(params), new io.reactivex.observers.DisposableObserver<YloHttpBase<Boolean>>() {
      @Override
      public void onNext(YloHttpBase<Boolean> response) {
        if (response.yloWell()) {
          AppUtils.showShortToast(R.string.pi);
          // The view and birthdayMillis change only after the server accepts the date, so a
          // rejected date leaves the old one shown.
          setBirthday(birthday);
        } else if (response.getCode() == YloErrorCodeEnum.YLO_TOKEN_INVALID.getCode()) {
          MessageDialog.showReloginDialog(YloActSettingUserInfo.this);
        } else {
          AppUtils.showShortToast(response.getMsg());
        }
      }

      @Override
      public void onError(Throwable error) {
        loadingDialog.dismiss();
      }

      @Override
      public void onComplete() {
        loadingDialog.dismiss();
      }
    });
  }

  public final void onAvatarUploaded(String path) {
    AppUtils.showShortToast(R.string.pi);
    loadAvatar(path);
    UserSession.getInstance().getUserInfo().setAvatar(path);
    // Other screens can observe this event. This activity sets the image and session itself,
    // without observing it.
    LiveEventBus.get("ylo_setting_avatar_success").post(path);
  }

  public final void updateIntro(String intro, String oldIntro) {
    if (TextUtils.isEmpty(intro)) {
      AppUtils.showShortToast(R.string.pe);
      return;
    }
    // Repeats the empty check from onIntroConfirm. An unchanged text shows toast pi and sends
    // nothing.
    if (intro.equals(oldIntro)) {
      AppUtils.showShortToast(R.string.pi);
      return;
    }
    LoadingDialog loadingDialog = new LoadingDialog(this);
    loadingDialog.show();
    YloUserInfoParams params = new YloUserInfoParams();
    params.setIntro(intro);
    subscribeAndTrack(userInfoApi.editUserInfo(params), new io.reactivex.observers.DisposableObserver<YloHttpBase<Boolean>>() {
      @Override
      public void onNext(YloHttpBase<Boolean> response) {
        if (response.yloWell()) {
          AppUtils.showShortToast(R.string.pg);
          // introView is only updated through this event, which setIntro receives through
          // observeEvents.
          LiveEventBus.get("ylo_setting_introduction_success").post(intro);
          AppUtils.dismissDialog(loadingDialog);
        } else if (response.getCode() == YloErrorCodeEnum.YLO_TOKEN_INVALID.getCode()) {
          MessageDialog.showReloginDialog(YloActSettingUserInfo.this);
        } else {
          AppUtils.showShortToast(response.getMsg());
        }
      }

      @Override
      public void onError(Throwable error) {
        AppUtils.dismissDialog(loadingDialog);
      }

      @Override
      public void onComplete() {
        AppUtils.dismissDialog(loadingDialog);
      }
    });
  }

  public static void start() {
    // Started from the application context, so FLAG_ACTIVITY_NEW_TASK is required.
    Context context = YloBaseApplication.appContext;
    context.startActivity(new Intent(context, YloActSettingUserInfo.class)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
  }

  public void setBirthday(Long birthday) {
    // Keeps the value shown on screen and the picker's starting point the same.
    this.birthdayMillis = birthday;
    birthdayView.setText(DateUtils.formatDate(birthday, DateUtils.slashDateFormat));
  }

  public final Long defaultBirthdayMillis() {
    // SimpleDateFormat uses the default time zone, so the result is local midnight. If parsing
    // fails, the current time is used instead.
    DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    Date startDate;
    try {
      startDate = dateFormat.parse("01/01/2000");
    } catch (ParseException e) {
      startDate = new Date();
      e.printStackTrace();
    }
    return startDate.getTime();
  }

  public final long minBirthdayMillis() {
    // Gives the picker's lower limit, local midnight on 01/01/1980, with the same fallback to now.
    DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    Date startDate;
    try {
      startDate = dateFormat.parse("01/01/1980");
    } catch (ParseException e) {
      startDate = new Date();
      e.printStackTrace();
    }
    return startDate.getTime();
  }


}
