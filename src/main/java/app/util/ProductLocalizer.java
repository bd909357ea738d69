/*
 * Fills display text on the session's product catalog and picks the text a payment-success message
 * should show. localizeProducts writes titles, subtitles, discount labels, promotion text and
 * success tips onto each diamond and VIP product. It then stores a new YloProductInfoVo holding
 * those same items in UserSession. getPaySuccessTips reads the catalog from the session, so its
 * tips come from the last localizeProducts pass.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import app.R;

import com.fu.ylo.common.bean.YloOfficialMessage;
import com.fu.ylo.common.bean.YloProductInfo;
import com.fu.ylo.common.bean.YloProductInfoVo;
import com.fu.ylo.common.tools.YloBaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Product localization
 */
public class ProductLocalizer {

    //Payment success popup text prompt content
    public static String getPaySuccessTips(YloOfficialMessage msg, Context c) {
        // There is no null check here, so types 0 and 1 need a catalog already in the session.
        YloProductInfoVo productInfoVo = UserSession.getInstance().getProductInfo();
        String productId = msg.getProductId();
        final int type = msg.getType();
        List<YloProductInfo> productInfos;
        int index;
        // Type 200 returns the message text as is, 1 searches VIP products, 0 searches diamonds,
        // and any other type gives an empty string.
        switch (type) {
            case 200:
                //txt
                return msg.getContent();
            case 1:
                //vip
                productInfos = productInfoVo.getVipMembers();
                // The loop leaves index at the first match, or at size when nothing matches, which
                // the test below tells apart.
                for (index = 0; index < productInfos.size(); index++) {
                    if (productId.equals(productInfos.get(index).getProductId())) {
                        //matching product ID
                        break;
                    }
                }
                if (index < productInfos.size()) {
                    return productInfos.get(index).getPaySuccessfulTips();
                }
                // With no matching VIP product, control falls to the generic tip filled with an
                // empty product name.
                break;
            case 0:
                // diamond
                productInfos = productInfoVo.getDiamonds();
                for (index = 0; index < productInfos.size(); index++) {
                    if (productId.equals(productInfos.get(index).getProductId())) {
                        //There is a matching product ID
                        break;
                    }
                }
                if (index < productInfos.size()) {
                    return productInfos.get(index).getPaySuccessfulTips();
                }
                break;
            default:
                return "";
        }
        // Reached only by types 0 and 1 when no product id matched.
        return c.getString(R.string.ylo_pay_success_tips, "");
    }

    public static void localizeProducts() {
        final Context c = YloBaseApplication.appContext;
        YloProductInfoVo productInfoVo = UserSession.getInstance().getProductInfo();
        // With no catalog in the session, there is nothing to localize.
        if (productInfoVo == null) {
            return;
        }
        // Any exception, such as from a null list, ends the pass and the session keeps its old
        // catalog. Items already handled keep their new text, because they are edited in place.
        try {
            YloProductInfoVo vo = new YloProductInfoVo();
            //diamond
            List<YloProductInfo> products = productInfoVo.getDiamonds();
            final List<YloProductInfo> diamonds = new ArrayList<>();
            for (int i = 0; i < products.size(); i++) {
                YloProductInfo item = products.get(i);
                item.setTitle(c.getString(R.string.ylo_diamond_product_base_text, String.valueOf(item.getDiamond())));
                // The discount grows by 5 per position. Index 0 has no label, index 1 gets "5%",
                // and index 3 gets "15%", or "%15" in Turkish.
                if (i == 0) {
                    item.setLocalOff("");// No discount label on the first product
                } else {
                    if (TextUtils.equals(AppUtils.getSystemLanguage(), "tr")) {//Turkish
                        item.setLocalOff(c.getString(R.string.ylo_diamond_product_discount, "%" + i * 5));
                    } else {//Default
                        item.setLocalOff(c.getString(R.string.ylo_diamond_product_discount, i * 5 + "%"));
                    }
                }
                item.setSubTitle(c.getString(R.string.ylo_diamond_product_sub_tag, String.valueOf(item.getBonus())));
                // Any non-empty server promotion is replaced by the single localized promotion
                // string. An empty one stays empty.
                if (!TextUtils.isEmpty(item.getPromotion())) {
                    item.setPromotion(c.getString(R.string.ylo_diamond_product_promotion));
                }
                // Built after setTitle, so the tip names the localized title just set.
                item.setPaySuccessfulTips(c.getString(R.string.ylo_pay_success_tips, item.getTitle()));
                diamonds.add(item);
            }
            //VIP
            products = productInfoVo.getVipMembers();
            final List<YloProductInfo> vip = new ArrayList<>();
            for (int i = 0; i < products.size(); i++) {
                YloProductInfo item = products.get(i);
                // Only 30, 90 and 365 days set a month count and short title. Other durations keep
                // their received shortTitle, which the title below then uses.
                switch (item.getVipDays()) {
                    case 30:
                        item.setVipMonth("1");
                        item.setShortTitle(c.getString(R.string.ylo_vip_product_base_text_single, "1"));
                        item.setSubTitle(c.getString(R.string.ylo_vip_product_sub_tag_single));
                        break;
                    case 90:
                        item.setVipMonth("3");
                        item.setShortTitle(c.getString(R.string.ylo_vip_product_base_text, "3"));
                        item.setSubTitle(c.getString(R.string.ylo_vip_product_sub_tag));
                        break;
                    case 365:
                        item.setVipMonth("12");
                        item.setShortTitle(c.getString(R.string.ylo_vip_product_base_text, "12"));
                        item.setSubTitle(c.getString(R.string.ylo_vip_product_sub_tag));
                        break;
                    default:
                        break;
                }
                item.setTitle(c.getString(R.string.ylo_vip_product_title, item.getShortTitle()));
                // Built after the title so the tip carries the localized VIP title.
                item.setPaySuccessfulTips(c.getString(R.string.ylo_pay_success_tips, item.getTitle()));
                if (!TextUtils.isEmpty(item.getPromotion())) {
                    item.setPromotion(c.getString(R.string.ylo_diamond_product_promotion));
                }
                vip.add(item);
            }
            vo.setDiamonds(diamonds);
            vo.setVipMembers(vip);
            // Only diamonds, VIP members and the recommended id are set on the new object. Any
            // other catalog field keeps its default.
            vo.setRecmdProductId(productInfoVo.getRecmdProductId());

            // The new container holds the same item objects as the old catalog, now localized.
            UserSession.getInstance().setProductInfo(vo);
        } catch (Exception ignored) {
        }
    }


}
