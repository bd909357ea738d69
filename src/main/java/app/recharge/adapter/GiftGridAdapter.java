/*
 * Shows one page of a gift list in a grid, at most eight cells starting at index page*8, each with
 * the gift's icon, diamond price, a selection mark and a preview button. The constructor prepares
 * a "download" folder under the app cache. getView checks whether a gift's local file is already
 * in that folder and combines this with the session user's balance and total cost. That result
 * decides whether the preview button shows and whether a tap on the card reaches the
 * OnGiftClickListener. A tap on the preview button starts the download service.
 */
package app.recharge.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fu.ylo.common.bean.YloGiftResource;
import com.fu.ylo.common.tools.YloToolsImageResLoad;

import app.recharge.main.core.R;
import app.util.AppUtils;
import app.util.UserSession;

import java.io.File;
import java.util.List;

public class GiftGridAdapter extends BaseAdapter {
    /**
     * Absolute path of the download folder, ending in a separator so a gift's local name can be
     * appended directly; stays empty when the context has no cache dir.
     */
    public String cacheDirPath;
    /**
     * The full gift list shared by every page; this adapter only reads the slice that belongs to
     * its page.
     */
    public final List<YloGiftResource> gifts;
    public OnGiftClickListener giftClickListener;
    public final LayoutInflater inflater;
    /**
     * Zero-based page index; it offsets every position passed to getCount, getItem and getItemId
     * by page*8.
     */
    public final int page;
    /**
     * The gift whose id matches this value gets a visible selection mark; setSelectedGiftId only
     * stores it, so cells change once they are drawn again.
     */
    public String selectedGiftId;
    /**
     * Holds the holder of the cell most recently passed through getView; onPreviewClick takes its
     * context from this field rather than from the tapped cell.
     */
    public GiftViewHolder holder = null;

    public static class GiftViewHolder {
        public ImageView iconView;
        public TextView diamondText;
        public View cardView;
        public View selectedMark;
        public TextView previewText;

        public static ImageView getIconView(GiftViewHolder giftViewHolder) {
            return giftViewHolder.iconView;
        }

        public static ImageView setIconView(GiftViewHolder giftViewHolder, ImageView iconView) {
            giftViewHolder.iconView = iconView;
            return iconView;
        }

        public static TextView getDiamondText(GiftViewHolder giftViewHolder) {
            return giftViewHolder.diamondText;
        }

        public static TextView setDiamondText(GiftViewHolder giftViewHolder, TextView diamondText) {
            giftViewHolder.diamondText = diamondText;
            return diamondText;
        }

        public static View getCardView(GiftViewHolder giftViewHolder) {
            return giftViewHolder.cardView;
        }

        public static View setCardView(GiftViewHolder giftViewHolder, View cardView) {
            giftViewHolder.cardView = cardView;
            return cardView;
        }

        public static View getSelectedMark(GiftViewHolder giftViewHolder) {
            return giftViewHolder.selectedMark;
        }

        public static View setSelectedMark(GiftViewHolder giftViewHolder, View selectedMark) {
            giftViewHolder.selectedMark = selectedMark;
            return selectedMark;
        }

        public static TextView getPreviewText(GiftViewHolder giftViewHolder) {
            return giftViewHolder.previewText;
        }

        public static TextView setPreviewText(GiftViewHolder giftViewHolder, TextView previewText) {
            giftViewHolder.previewText = previewText;
            return previewText;
        }
    }

    public interface OnGiftClickListener {
        void onGiftSelected(YloGiftResource giftResource);
    }

    /**
     * Creates the download folder if it is missing, so later existence checks in getView point to
     * a real directory.
     */
    public GiftGridAdapter(Context context, List<YloGiftResource> list, int page) {
        this.selectedGiftId = "";
        this.cacheDirPath = "";
        this.gifts = list;
        this.page = page;
        this.inflater = LayoutInflater.from(context);
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            this.cacheDirPath = "";
            return;
        }
        File downloadDir = new File(cacheDir, "download");
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        this.cacheDirPath = downloadDir.getAbsolutePath() + File.separator;
    }

    public void setGiftClickListener(OnGiftClickListener listener) {
        this.giftClickListener = listener;
    }

    public void setSelectedGiftId(String giftId) {
        this.selectedGiftId = giftId;
    }

    // Each page shows at most 8 gifts
    @Override
    public int getCount() {
        // Full pages return 8 and the last page returns the remainder: with 20 gifts, page 1 gives
        // 20 > 16, so 8, and page 2 gives 20 > 24 is false, so 20 - 16 = 4.
        return this.gifts.size() > (this.page + 1) * 8 ? 8 : this.gifts.size() - (this.page * 8);
    }

    @Override
    public YloGiftResource getItem(int i) {
        // Maps a cell index to the list index: on page 2, cell 3 reads gifts.get(3 + 16), which is
        // the 20th gift.
        return this.gifts.get(i + (this.page * 8));
    }

    @Override
    public long getItemId(int i) {
        // Uses the same absolute list index as getItem, so ids are unique across pages.
        return (long) (i + (this.page * 8));
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        int visibility;
        // A new cell is inflated once and its child views are kept in the tag; a recycled cell
        // reuses that holder instead of searching for its views again.
        if (view == null) {
            view = this.inflater.inflate(R.layout.ylo_item_gift_icon, viewGroup, false);
            holder = new GiftViewHolder();
            GiftViewHolder.setIconView(holder, (ImageView) view.findViewById(R.id.iv_gift_icon));
            GiftViewHolder.setDiamondText(holder, (TextView) view.findViewById(R.id.price_tv));
            GiftViewHolder.setCardView(holder, view.findViewById(R.id.icon_out));
            GiftViewHolder.setSelectedMark(holder, view.findViewById(R.id.select_mark));
            GiftViewHolder.setPreviewText(holder, (TextView) view.findViewById(R.id.preview));
            view.setTag(holder);
        } else {
            holder = (GiftViewHolder) view.getTag();
        }

        YloGiftResource gift = getItem(i);
        // The gift counts as downloaded when a file with its local name exists in the cache
        // download folder; the click lambdas below capture this value as it was at bind time.
        boolean isExists = new File(this.cacheDirPath + gift.getLocalName()).exists();
        GiftViewHolder.getCardView(holder).setOnClickListener(v -> onGiftClick(isExists, gift, v));
        GiftViewHolder.getPreviewText(holder).setOnClickListener(v -> onPreviewClick(gift, v));
        if (!TextUtils.isEmpty(gift.getIconUrl())) {
            YloToolsImageResLoad.loadImage(GiftViewHolder.getIconView(this.holder).getContext(), GiftViewHolder.getIconView(this.holder), gift.getIconUrl());
        }
        GiftViewHolder.getDiamondText(this.holder).setText(String.valueOf(gift.getDiamond()));
        TextView previewText = GiftViewHolder.getPreviewText(this.holder);
        // The preview button is hidden (INVISIBLE, 4) when the user has no total cost, cannot
        // afford the gift's diamonds, or already has its file. It is shown (VISIBLE, 0) only when
        // all three checks pass.
        if (UserSession.getInstance().getUserInfo().getTotalCost() <= 0 || gift.getDiamond().intValue() > UserSession.getInstance().getUserInfo().getBalance() || isExists) {
            visibility = 4;
        } else {
            visibility = 0;
        }
        previewText.setVisibility(visibility);
        // The mark shows only for the gift whose id equals selectedGiftId; every other cell hides
        // it, which also clears a mark left on a recycled cell.
        GiftViewHolder.getSelectedMark(this.holder).setVisibility(!TextUtils.equals(gift.getGiftId(), this.selectedGiftId) ? 4 : 0);
        return view;
    }

    private void onGiftClick(boolean exists, YloGiftResource giftResource, View view) {
        // The selection reaches the listener when the file is present, the gift costs more than
        // the balance, or the user's total cost is exactly zero; otherwise the tap does nothing.
        if (exists || giftResource.getDiamond().intValue() > UserSession.getInstance().getUserInfo().getBalance() || UserSession.getInstance().getUserInfo().getTotalCost() == 0) {
            OnGiftClickListener onGiftClickListener = this.giftClickListener;
            if (onGiftClickListener != null) {
                onGiftClickListener.onGiftSelected(giftResource);
            }
        }
    }

    private void onPreviewClick(YloGiftResource giftResource, View view) {
        // AppUtils.isClickAllowed gates repeated taps before the download service is started for
        // this gift.
        if (AppUtils.isClickAllowed()) {
            AppUtils.startDownloadService(GiftViewHolder.getPreviewText(this.holder).getContext(), giftResource);
        }
    }
}
