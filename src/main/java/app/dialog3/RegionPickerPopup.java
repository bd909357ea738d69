/*
 * Shows a drop-down popup that lets the user pick one of a fixed list of nine regions, laid out in
 * rows that wrap. RegionAdapter receives the current region and two background colors to tell the
 * selected entry from the others. Its callbacks pass through a wrapper that forwards to the
 * caller's listener and then closes the popup. regionFromCode turns a stored code back into one of
 * the same entries. showDropDown builds the popup and shows it below an anchor view.
 */
package app.dialog3;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.fu.ylo.common.bean.YloChooseRegion;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.selvovel.wu.yelo.R;

import app.util.AppUtils;
import app.util.UserSession;
import app.adapter.RegionAdapter;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class RegionPickerPopup extends PopupWindow {
    
    
    public interface RegionPickerListener {
        void onRegionSelected(YloChooseRegion region);
        
        void onDismiss();
    }
    
    public RegionPickerPopup(Context context, YloChooseRegion region, RegionPickerListener listener) {
        super(context);
        // Unselected and selected backgrounds are resolved once here and passed to every row
        // through RegionAdapter.
        int unselectedBg = context.getResources().getColor(R.color.s8);
        int selectedBg = context.getResources().getColor(R.color.td);
        View contentView = LayoutInflater.from(context).inflate(R.layout.ho, null);
        RecyclerView recycler = contentView.findViewById(R.id.za);
        recycler.setLayoutManager(createLayoutManager(context));
        recycler.setNestedScrollingEnabled(false);
        List<YloChooseRegion> regions = new ArrayList<>();
        // The list order is the display order. Indonesia and Malaysia share code "id" and differ
        // only in the third field, which for Malaysia is "MYS".
        regions.add(new YloChooseRegion("ar", "العربية", ""));
        regions.add(new YloChooseRegion("in", "हिंदी", ""));
        regions.add(new YloChooseRegion("id", "Indonesia", ""));
        regions.add(new YloChooseRegion("id", "Malaysia", "MYS"));
        regions.add(new YloChooseRegion("tr", "Türkçe", ""));
        regions.add(new YloChooseRegion("es", "Español", ""));
        regions.add(new YloChooseRegion("pt", "Português", ""));
        regions.add(new YloChooseRegion("th", "ไทย", ""));
        regions.add(new YloChooseRegion("all", "English", ""));
        MultiTypeAdapter adapter = new MultiTypeAdapter(regions);
        // The wrapper forwards to the caller's listener only if it is non-null, but always
        // dismisses, so any choice closes the popup.
        adapter.register(YloChooseRegion.class, new RegionAdapter(region, unselectedBg, selectedBg, new RegionPickerListener() {
            @Override
            public void onRegionSelected(YloChooseRegion region) {
                if (listener != null) {
                    listener.onRegionSelected(region);
                }
                dismiss();
            }

            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss();
                }
                dismiss();
            }
        }));
        recycler.setAdapter(adapter);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.a31);
        // A background drawable is set so that, together with focusable and outside-touchable, a
        // touch outside closes the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public final FlexboxLayoutManager createLayoutManager(Context context) {
        FlexboxLayoutManager manager = new FlexboxLayoutManager(context);
        // Flexbox constants: direction 0 lays items in a row, wrap 1 moves extra items to the next
        // line, justify 0 packs them at the start.
        manager.setFlexDirection(0);
        manager.setFlexWrap(1);
        manager.setJustifyContent(0);
        return manager;
    }

    public static YloChooseRegion regionFromCode(String code) {
        // A null or empty code falls back to English.
        if (TextUtils.isEmpty(code)) {
            return new YloChooseRegion("all", "English", "");
        }
        // Checked before the switch with contains, so any code holding "id" maps to Indonesia, or
        // to Malaysia when the session country equals "MYS". Codes such as "fr" reach the English
        // default.
        if (code.contains("id")) {
            if (TextUtils.equals(UserSession.getInstance().getCountryInfo().getCountry(), "MYS")) {
                return new YloChooseRegion("id", "Malaysia", "MYS");
            }
            return new YloChooseRegion("id", "Indonesia", "");
        }
        switch (code) {
            case "ar":
                return new YloChooseRegion("ar", "العربية", "");
            case "es":
                return new YloChooseRegion("es", "Español", "");
            case "in":
                return new YloChooseRegion("in", "हिंदी", "");
            case "pt":
                return new YloChooseRegion("pt", "Português", "");
            case "th":
                return new YloChooseRegion("th", "ไทย", "");
            case "tr":
                return new YloChooseRegion("tr", "Türkçe", "");
            default:
                return new YloChooseRegion("all", "English", "");
        }
    }

    public static void showDropDown(Context context, View anchor, YloChooseRegion region, RegionPickerListener listener) {
        // The popup is offset 10dp right and 5dp down from the anchor's bottom-left corner.
        new RegionPickerPopup(context, region, listener).showAsDropDown(anchor, AppUtils.dpToPx(10, context), AppUtils.dpToPx(5, context));
    }
}
