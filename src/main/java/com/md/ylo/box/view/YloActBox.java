/*
 * Runs a paid box-opening screen in which the user picks one of several priced boxes in a looping
 * banner and opens it for a server-drawn award. The prev, next and open buttons, and taps on
 * banner items, all go through scrollToPage, which either moves the pager one page or, when the
 * target is already centered, calls openBox. A successful open deducts the price locally, plays
 * the opening GIF under an overlay and shows an award dialog after a fixed delay. A scrolling list
 * of recent winnings, a guide animation for early visits, background music and sound pools, and a
 * temporary do-not-disturb switch run alongside.
 */
package com.md.ylo.box.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.viewpager.widget.ViewPager;

import com.fu.ylo.common.bean.YloBoxOpenResult;
import com.fu.ylo.common.bean.YloBoxType;
import com.fu.ylo.common.bean.YloBoxWinnings;
import com.fu.ylo.common.bean.YloBoxWinningsVo;
import com.fu.ylo.common.bean.YloChangeDisturb;
import com.fu.ylo.common.bean.YloHttpBase;
import com.fu.ylo.common.tools.YloBaseApplication;
import com.fu.ylo.common.tools.YloToolsImageResLoad;
import com.fu.ylo.common.tools.YloToolsRetrofit;
import com.fu.ylo.common.view.parent.YloBaseActivityDark;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.stx.xhb.androidx.XBanner;
import com.stx.xhb.androidx.XBannerViewPager;

import module.box.app.base.AnimIds;
import module.box.app.base.DrawableIds;
import module.box.app.base.LayoutIds;
import module.box.app.base.StringIds;
import app.box.ValueIds;
import module.box.app.base.ViewIds;
import app.box.adapter.BoxItemDelegate;
import app.box.adapter.BoxItemProvider;
import app.box.dialog.ConfirmDialog;
import app.box.dialog.GiftDialog;
import app.box.dialog.RewardCountDialog;
import app.box.dialog.RewardDialog;
import app.box.dialog.SimpleDialog;
import app.box.dialog.WinningsDialog;
import app.box.sound.MusicPlayer;
import app.box.sound.SoundManager;
import app.box.sound.SoundPlayer;
import app.dialog.DiamondListDialog;
import app.util.AppUtils;
import app.util.PrefsStore;
import app.util.UserSession;
import app.network.api.BoxApi;
import com.stx.xhb.androidx.transformers.Transformer;
import net.http.observer.HttpObserver;

import java.util.ArrayList;
import java.util.List;

public class YloActBox extends YloBaseActivityDark {

  /**
   * Created at construction so it is ready before onCreate starts the first request.
   */
  public final BoxApi            boxService = YloToolsRetrofit.getRetrofit().create(BoxApi.class);
  /**
   * Filled in onCreate and handed to the banner; every page index is looked up here by position,
   * so indexes must stay within its size.
   */
  public final List<YloBoxType> boxTypes = new ArrayList<>();
  public       TextView         titleText;
  public       ImageView        animView;
  public       View             resultView;
  public       ViewFlipper      winningsFlipper;
  public       View             firstView;
  public       View             middleView;
  public       View             lastView;
  public       View             guideView;
  /**
   * Holds the user's mode from before this screen changed it; null means nothing has been applied
   * yet, and restoreDisturbMode resets it to null.
   */
  public       String           savedDisturbMode = null;

  /**
   * Height over width below 1.85 counts as narrow; 1920 by 1080 gives about 1.78 (narrow), while
   * 2340 by 1080 gives about 2.17 (not narrow).
   */
  public boolean isNarrowScreen() {
    return YloBaseApplication.screenHeight * 1.0f / YloBaseApplication.screenWidth < 1.85;
  }

  private void showRechargeDialog() {
    DiamondListDialog.show(this, StringIds.rechargeFromBox, UserSession.getInstance().getUserInfo().getBalance());
  }

  private void onBackClick(View view) {
    onBackPressed();
  }

  private void onRulesClick(View view) {
    SimpleDialog.show(this);
  }

  /**
   * Targets the real index one before the current page, reduced modulo the real count;
   * scrollToPage then moves a single step or opens the box.
   */
  private void slidePrev(XBanner banner, View view) {
    XBannerViewPager pager = banner.getViewPager();
    if (pager == null) {
      return;
    }
    int total = banner.getRealCount();
    int current = pager.getCurrentItem();
    int next = (current - 1) % total;
    scrollToPage(pager, total, next, current);
  }

  /**
   * For example, with total 6 and pager item 8, next is 3 while the current real index is 2, so
   * scrollToPage moves to item 9.
   */
  private void slideNext(XBanner banner, View view) {
    XBannerViewPager pager = banner.getViewPager();
    if (pager == null) {
      return;
    }
    int total = banner.getRealCount();
    int current = pager.getCurrentItem();
    int next = (current + 1) % total;
    scrollToPage(pager, total, next, current);
  }

  /**
   * Disables the button first so repeated taps cannot start a second open; openBox re-enables it
   * on every path.
   */
  private void openCurrentBox(XBanner banner, View view) {
    ViewPager pager = banner.getViewPager();
    if (pager == null) {
      return;
    }
    view.setEnabled(false);
    int total = banner.getRealCount();
    int current = pager.getCurrentItem();
    // The pager item may exceed the real count in looping mode, so it is reduced modulo total
    // before indexing boxTypes.
    int modCurrent = current % total;
    YloBoxType boxType = boxTypes.get(modCurrent);
    openBox(view, boxType);
  }

  /**
   * Called once from onCreate; the decrypted list feeds the flipper, and any failed or
   * undecryptable response passes null, which startWinningsFlip ignores.
   */
  public final void loadWinnings() {
    subscribeAndTrack(boxService.getAllBoxWinnings(), new HttpObserver<YloHttpBase<String>>() {

      @Override
      public void onResult(YloHttpBase<String> base) {
        // Skips the UI update when the subscription was disposed before the response arrived.
        if (isDisposed()) {
          return;
        }
        if (base.yloWell()) {
          YloBoxWinningsVo vo = AppUtils.decryptJson(base.getData(), YloBoxWinningsVo.class);
          if (vo != null) {
            startWinningsFlip(vo.getWinnings());
            return;
          }
        }
        startWinningsFlip(null);
      }

      @Override
      public void onError(Throwable e) {
        e.printStackTrace();
      }

      @Override
      public void onComplete() {
      }
    });
  }

  /**
   * The button stays disabled until the request completes or fails; a failed or undecryptable
   * response still opens the dialog, with null winnings.
   */
  public final void claimReward(View view) {
    view.setEnabled(false);
    subscribeAndTrack(boxService.getPersonalBoxWinnings(), new HttpObserver<YloHttpBase<String>>() {

      @Override
      public void onResult(YloHttpBase<String> base) {
        if (isDisposed()) {
          return;
        }
        if (base.yloWell()) {
          YloBoxWinningsVo vo = AppUtils.decryptJson(base.getData(), YloBoxWinningsVo.class);
          if (vo != null) {
            WinningsDialog.show(YloActBox.this, vo.getWinnings());
            return;
          }
        }
        WinningsDialog.show(YloActBox.this, null);
      }

      @Override
      public void onComplete() {
        view.setEnabled(true);
      }

      @Override
      public void onError(Throwable e) {
        view.setEnabled(true);
      }
    });
  }

  /**
   * The caller's view must already be disabled or may be re-enabled here; it is turned back on in
   * the recharge branch and in both request callbacks.
   */
  public final void openBox(View view, YloBoxType boxType) {
    long cost = boxType.getPayDiamonds();
    long balance = UserSession.getInstance().getUserInfo().getBalance();
    // Not enough diamonds, or the user has never paid before: offer a recharge instead
    if (cost > balance || UserSession.getInstance().getUserInfo().getTotalCost() == 0) {
      ConfirmDialog.show(this, () -> showRechargeDialog());
      view.setEnabled(true);
      return;
    }
    // Opening a box ends the guide pulse for this visit.
    if (guideView != null) {
      guideView.clearAnimation();
      guideView.setVisibility(View.INVISIBLE);
    }
    subscribeAndTrack(boxService.doLuckyBox(boxType.getBoxId()), new HttpObserver<YloHttpBase<YloBoxOpenResult>>() {

      @Override
      public void onResult(YloHttpBase<YloBoxOpenResult> base) {
        // The response can arrive after the screen is closing, when touching views or dialogs is
        // no longer valid.
        if (isDestroyed() || isFinishing() || isDisposed()) {
          return;
        }
        if (!base.yloWell() || base.getData() == null) {
          return;
        }
        // An award id of "9999" is handled like a lack of funds: the recharge list opens and no
        // opening animation plays.
        if (TextUtils.equals(base.getData().getAwardId(), "9999")) {
          DiamondListDialog.show(YloActBox.this, StringIds.rechargeFromBox, UserSession.getInstance().getUserInfo().getBalance());
          return;
        }
        applyOpenResult(boxType, base.getData());
      }

      @Override
      public void onError(Throwable e) {
        view.setEnabled(true);
      }

      @Override
      public void onComplete() {
        view.setEnabled(true);
      }
    });
  }

  /**
   * Adds one inflated row per winning, with the nickname highlighted and the box icon inline, then
   * starts the flipper cycling through them; an empty or null list leaves the flipper hidden.
   */
  public final void startWinningsFlip(List<YloBoxWinnings> winningsList) {
    if (AppUtils.isEmpty(winningsList)) {
      return;
    }
    Animation inAnim = AnimationUtils.loadAnimation(this, AnimIds.flipperIn);
    winningsFlipper.setAnimation(inAnim);
    winningsFlipper.setVisibility(View.VISIBLE);
    for (int i = 0; i < winningsList.size(); i++) {
      YloBoxWinnings winning = winningsList.get(i);
      View item = getLayoutInflater().inflate(LayoutIds.itemBoxWinning, null);
      TextView content = item.findViewById(ViewIds.tvWinning);
      ImageView avatar = item.findViewById(ViewIds.ivAvatar);
      content.setText(buildWinningText(winning));
      winningsFlipper.addView(item);
      YloToolsImageResLoad.loadPlaceholderImage(this, avatar, winning.getAvatar());
    }
    winningsFlipper.startFlipping();
  }

  @Override
  public void finish() {
    super.finish();
    restoreDisturbMode();
    if (guideView != null) {
      guideView.clearAnimation();
    }
    SoundPlayer.getInstance().release();
    SoundManager.getInstance().release();
    MusicPlayer.companion.getValue().release();
  }

  /**
   * Sets the price title and the tag views from the box's price: 77 shows all three tags, 17 only
   * the middle one, and any other price, such as 7, hides them all.
   */
  public final void updateBoxDisplay(int index) {
    YloBoxType boxType = boxTypes.get(index);
    titleText.setText(buildPriceText(boxType));
    if (boxType.getPayDiamonds() == 77) {
      firstView.setVisibility(View.VISIBLE);
      middleView.setVisibility(View.VISIBLE);
      lastView.setVisibility(View.VISIBLE);
    } else if (boxType.getPayDiamonds() == 17) {
      firstView.setVisibility(View.GONE);
      lastView.setVisibility(View.GONE);
      middleView.setVisibility(View.VISIBLE);
    } else {
      firstView.setVisibility(View.GONE);
      middleView.setVisibility(View.GONE);
      lastView.setVisibility(View.GONE);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.activityBox);
    // Three boxes are listed twice in the same order, so the banner has six pages and opposite
    // pages share a box id.
    boxTypes.add(new YloBoxType("1004", DrawableIds.box1004, 77, DrawableIds.boxOpen1004));
    boxTypes.add(new YloBoxType("1001", DrawableIds.box1001, 7, DrawableIds.boxOpen1001));
    boxTypes.add(new YloBoxType("1002", DrawableIds.box1002, 17, DrawableIds.boxOpen1002));
    boxTypes.add(new YloBoxType("1004", DrawableIds.box1004, 77, DrawableIds.boxOpen1004));
    boxTypes.add(new YloBoxType("1001", DrawableIds.box1001, 7, DrawableIds.boxOpen1001));
    boxTypes.add(new YloBoxType("1002", DrawableIds.box1002, 17, DrawableIds.boxOpen1002));
    winningsFlipper = findViewById(ViewIds.flipperWinnings);
    titleText = findViewById(ViewIds.tvBoxPrice);
    firstView = findViewById(ViewIds.viewTagFirst);
    middleView = findViewById(ViewIds.viewTagMiddle);
    lastView = findViewById(ViewIds.viewTagLast);
    animView = findViewById(ViewIds.ivOpenAnim);
    resultView = findViewById(ViewIds.layoutOpenMask);
    findViewById(ViewIds.ivBack).setOnClickListener(this::onBackClick);
    // Swallow clicks while the opening overlay is shown
    findViewById(ViewIds.layoutOpenMask).setOnClickListener(view -> {});
    findViewById(ViewIds.ivRules).setOnClickListener(this::onRulesClick);
    if (isNarrowScreen()) {
      findViewById(ViewIds.viewDecor).setVisibility(View.GONE);
    } else {
      findViewById(ViewIds.viewDecor).setVisibility(View.VISIBLE);
    }
    // Order matters: sounds and the banner are set up before winnings load and the guide is shown.
    initSounds();
    initBanner();
    loadWinnings();
    showGuideAnimation();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Music pauses while the screen is hidden and is restarted in onResume only if it is not
    // already playing.
    MusicPlayer.companion.getValue().pause();
  }

  @Override
  public void onResume() {
    super.onResume();
    applyDisturbMode();
    if (!MusicPlayer.companion.getValue().isPlaying()) {
      MusicPlayer.companion.getValue().restart();
    }
  }

  // Temporarily switches do-not-disturb on while this screen is open, if the user had it closed
  public final void applyDisturbMode() {
    // A non-empty saved mode means the change was already made, so later resumes do nothing until
    // restoreDisturbMode clears it.
    if (!TextUtils.isEmpty(savedDisturbMode)) {
      return;
    }
    savedDisturbMode = UserSession.getInstance().getBasicData().getDontDisturbMode();
    if (TextUtils.equals(savedDisturbMode, "closed")) {
      YloChangeDisturb message = new YloChangeDisturb(1, 0);
      LiveEventBus.get("ylo_change_disturb_mode").post(message);
    }
  }

  public final void restoreDisturbMode() {
    // Posts the reverse change only when this screen made the original one, so a user who never
    // had the mode "closed" is left untouched.
    if (TextUtils.equals(savedDisturbMode, "closed")) {
      YloChangeDisturb message = new YloChangeDisturb(1, 1);
      LiveEventBus.get("ylo_change_disturb_mode").post(message);
    }
    savedDisturbMode = null;
  }

  /**
   * Updates the cached balance without waiting for the server: for example, balance 100, price 17
   * and award "1002" with amount 50 gives 133, while any other award gives 83.
   */
  public final void applyOpenResult(YloBoxType boxType, YloBoxOpenResult result) {
    long balance = UserSession.getInstance().getUserInfo().getBalance();
    if (TextUtils.equals(result.getAwardId(), "1002")) {
      balance -= boxType.getPayDiamonds();
      balance += result.getAmount();
    } else {
      balance -= boxType.getPayDiamonds();
    }
    UserSession.getInstance().setBalance(balance);
    YloToolsImageResLoad.loadGifResource(this, boxType.getAnimation(), animView);
    resultView.setVisibility(View.VISIBLE);
    animView.setVisibility(View.VISIBLE);
    // The 2900 ms delay lets the opening GIF play before the overlay is hidden and the award
    // dialog appears.
    animView.postDelayed(() -> showAwardResult(result), 2900);
  }

  private void showAwardResult(YloBoxOpenResult result) {
    // The delayed callback can fire after the screen is closed, so it stops here instead of
    // showing a dialog.
    if (isDestroyed() || isFinishing()) {
      return;
    }
    MusicPlayer.companion.getValue().pause();
    animView.setVisibility(View.INVISIBLE);
    resultView.setVisibility(View.INVISIBLE);
    // "1002" and "1001" each have their own dialog showing the amount; any other award id shows
    // the generic gift dialog.
    if (TextUtils.equals(result.getAwardId(), "1002")) {
      RewardDialog.show(this, result.getAmount());
    } else if (TextUtils.equals(result.getAwardId(), "1001")) {
      RewardCountDialog.show(this, result.getAmount());
    } else {
      GiftDialog.show(this);
    }
  }

  // Opens the box when it is already centered, otherwise moves one page towards the target
  public final synchronized void scrollToPage(XBannerViewPager pager, int total, int finalPosition, int currentItem) {
    // The real index is the pager item modulo total; with six boxes, item 11 is real index 5.
    int modItem = currentItem % total;
    int nextItem;
    if (modItem == finalPosition) {
      YloBoxType boxType = boxTypes.get(modItem);
      View openView = findViewById(ViewIds.btnOpen);
      openBox(openView, boxType);
      return;
    }
    // Wrap-around cases step across the seam instead of the long way: with total 6, current item
    // 11 (real 5) and target 0, the pager moves forward to 12.
    if (finalPosition == 0 && modItem == total - 1) {
      nextItem = currentItem + 1;
    } else if (finalPosition == total - 1 && modItem == 0) {
      nextItem = currentItem - 1;
    } else if (modItem > finalPosition) {
      nextItem = currentItem - 1;
    } else {
      nextItem = currentItem + 1;
    }
    pager.setCurrentItem(nextItem);
  }

  /**
   * Maps an id to its inline icon; ids other than "1002" and "1001" get the shared fallback icon.
   */
  public final int getBoxIconRes(String awardId) {
    switch(awardId) {
      case "1002": {
        return DrawableIds.icAward1002;
      }
      case "1001": {
        return DrawableIds.icAward1001;
      }
      default: {
        return DrawableIds.icAwardOther;
      }
    }
  }

  /**
   * The format string receives the price and a three-character "_#_" marker, and the span replaces
   * exactly those three characters with the diamond icon.
   */
  public final SpannableString buildPriceText(YloBoxType boxType) {
    String text = getString(StringIds.boxPrice, String.valueOf(boxType.getPayDiamonds()), "_#_");
    CenteredImageSpan span = new CenteredImageSpan(this, DrawableIds.icDiamond);
    SpannableString content = new SpannableString(text);
    content.setSpan(span, text.indexOf("_#_"), text.indexOf("_#_") + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    return content;
  }

  /**
   * Picks one of four strings by award id and amount; the "1001" single form omits the count, the
   * other three pass it.
   */
  public final SpannableString buildWinningText(YloBoxWinnings winning) {
    String text;
    String count = String.valueOf(winning.getAmount());
    if (TextUtils.equals("1001", winning.getAwardId())) {
      if (winning.getAmount() > 1) {
        text = getString(StringIds.winning1001Multi, winning.getNickName(), count, "_#_");
      } else {
        text = getString(StringIds.winning1001Single, winning.getNickName(), "_#_");
      }
    } else {
      if (winning.getAmount() > 1) {
        text = getString(StringIds.winningOtherMulti, winning.getNickName(), count, "_#_");
      } else {
        text = getString(StringIds.winningOtherSingle, winning.getNickName(), count, "_#_");
      }
    }
    // The icon comes from the winning's box id, using the same id mapping as the award icons.
    CenteredImageSpan span = new CenteredImageSpan(this, getBoxIconRes(winning.getBoxId()));
    SpannableString content = new SpannableString(text);
    content.setSpan(span, text.indexOf("_#_"), text.indexOf("_#_") + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    // Only the first occurrence of the nickname is colored, so a nickname that also appears
    // earlier in the format text would color the wrong place.
    int startIndex = text.indexOf(winning.getNickName());
    content.setSpan(new ForegroundColorSpan(Color.parseColor("#FFE942")), startIndex, startIndex + winning.getNickName().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    return content;
  }

  // Shows the pulsing guide for the first three visits
  public final void showGuideAnimation() {
    // The counter lives in preferences and rises by one per visit while it is below 3, so the
    // guide is shown on the first three visits.
    int count = PrefsStore.getInt(this, "yloBoxGuideTimes");
    if (count < 3) {
      ViewStub stubView = findViewById(ViewIds.stubGuide);
      // The stub is replaced once inflated, so this lookup returns null if it has already been
      // inflated in this layout.
      if (stubView != null) {
        stubView.setVisibility(View.VISIBLE);
        guideView = findViewById(ViewIds.ivGuide);
        guideView.setVisibility(View.VISIBLE);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(guideView, "scaleX", 1f, 0.7f, 1f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(guideView, "scaleY", 1f, 0.7f, 1f);
        // A repeat count of -1 is ValueAnimator.INFINITE, so the pulse from full size to 70% and
        // back runs until cleared in openBox or finish.
        animator1.setRepeatCount(-1);
        animator2.setRepeatCount(-1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator1, animator2);
        // The set's duration applies to each child, so one shrink-and-grow cycle takes 1800 ms.
        animatorSet.setDuration(1800);
        animatorSet.start();
      }
      PrefsStore.putInt(this, "yloBoxGuideTimes", count + 1);
    }
  }

  /**
   * The shared sound pools are created only when not yet ready, but the clip is loaded into them
   * on every visit; finish releases all three players.
   */
  public final void initSounds() {
    MusicPlayer.companion.getValue().prepare(ValueIds.firstId, this);
    if (!SoundPlayer.getInstance().isReady()) {
      SoundPlayer.getInstance().initSoundPool();
    }
    SoundPlayer.getInstance().loadSound(this, ValueIds.secondId);
    if (!SoundManager.getInstance().isReady()) {
      SoundManager.getInstance().initSoundPool();
    }
    SoundManager.getInstance().loadSound(this, ValueIds.thirdId);
  }

  public final void initBanner() {
    XBanner banner = findViewById(ViewIds.bannerBox);
    // Taps on a banner item go through scrollToPage, so tapping the centered box opens it and
    // tapping another box moves one page toward it.
    BoxItemProvider provider = new BoxItemProvider(2, new BoxItemDelegate.BoxClickListener() {

      @Override
      public void onBoxClick(int position) {
        XBannerViewPager pager = banner.getViewPager();
        if (pager == null) {
          return;
        }
        int total = banner.getRealCount();
        int current = pager.getCurrentItem();
        scrollToPage(pager, total, position, current);
      }
    });
    // Auto play stays off so pages change only on user input and the centered box stays put until
    // the user acts.
    banner.setAutoPlayAble(false);
    banner.setIsClipChildrenMode(true);
    banner.setBannerData(boxTypes, provider);
    banner.setOverlapStyle(true);
    banner.setPageTransformer(Transformer.Default);
    banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        updateBoxDisplay(position);
        // The selected position is used directly as a boxTypes index and also marks the item's
        // selected state in the provider.
        provider.boxItem.select(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });
    // Starting on page 2 matches the updateBoxDisplay(2) call below, so the title and tags are
    // right before any page-change callback fires.
    banner.setBannerCurrentItem(2);
    findViewById(ViewIds.ivPrev).setOnClickListener(view -> slidePrev(banner, view));
    findViewById(ViewIds.ivNext).setOnClickListener(view -> slideNext(banner, view));
    updateBoxDisplay(2);
    findViewById(ViewIds.btnMyWinnings).setOnClickListener(this::claimReward);
    findViewById(ViewIds.btnOpen).setOnClickListener(view -> openCurrentBox(banner, view));
  }

  /**
   * Starting from the application context rather than an Activity requires FLAG_ACTIVITY_NEW_TASK,
   * otherwise Android throws.
   */
  public static void launch() {
    YloBaseApplication.appContext.startActivity(new Intent(YloBaseApplication.appContext, YloActBox.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
  }

  // Image span drawn vertically centered within the line
  public static class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Context context, int resourceId) {
      super(context, resourceId);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
      try {
        Drawable b = getDrawable();
        canvas.save();
        int height = bottom - top;
        int headBottom = b.getBounds().bottom;
        int transY = top + (height - headBottom) / 2;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
      } catch (Exception ignored) {
      }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
      try {
        Drawable b = getDrawable();
        Rect textBounds = b.getBounds();
        if (fm != null) {
          Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
          int fontHeight = fmPaint.bottom - fmPaint.top;
          int drHeight = textBounds.bottom - textBounds.top;
          int top = drHeight / 2 - fontHeight / 4;
          int bottom = drHeight / 2 + fontHeight / 4;
          fm.top = -bottom;
          fm.ascent = -bottom;
          fm.bottom = top;
          fm.descent = top;
        }
        return textBounds.right;
      } catch (Exception ignored) {
        return 20;
      }
    }
  }
}
