/*
 * Shows region choices as selectable rows and reports a tap to a RegionPickerListener. The
 * constructor fixes the current region and two text colors. onBindViewHolder compares each row's
 * region and country with that choice to style the row, and sets a click that runs selectRegion.
 * selectRegion ignores taps on the current choice, and ignores all taps when no listener is set.
 * Otherwise VIP users pass the tapped region to the listener and others only dismiss. Because
 * currentRegion is final, the highlight never moves within one adapter instance.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog3.RegionPickerPopup;
import app.util.UserSession;

import com.fu.ylo.common.bean.YloChooseRegion;
import com.selvovel.wu.yelo.R;

public class RegionAdapter extends me.drakeet.multitype.ItemViewBinder<YloChooseRegion, RegionAdapter.RegionViewHolder> {

    // 未选中区域的颜色
    public final int unselectedColor;
    // 已选中区域的颜色
    public final int selectedColor;
    // 当前选中的地区
    public final YloChooseRegion currentRegion;
    // 地区选择监听器
    public final RegionPickerPopup.RegionPickerListener listener;

    // 构造函数
    public RegionAdapter(YloChooseRegion region, int unselectedColor, int selectedColor,RegionPickerPopup.RegionPickerListener listener) {
        // The colors must be resolved color ints, because onBindViewHolder hands them straight to
        // setTextColor; a resource id here would paint the wrong color.
        this.unselectedColor = unselectedColor;
        this.selectedColor = selectedColor;
        // currentRegion is dereferenced on every bind and tap, so it must not be null.
        this.currentRegion = region;
        this.listener = listener;
    }

    /**
     * The condition groups as (region match && country match) || listener == null, since && binds
     * tighter than ||. TextUtils.equals treats two nulls as equal, so a row whose fields are null
     * matches a current region whose fields are null.
     */
    private void selectRegion(YloChooseRegion region, View view) { // 选择地区
        // 如果当前地区未改变或没有监听器，则直接返回
        if (TextUtils.equals(region.getRegion(), currentRegion.getRegion())
                && TextUtils.equals(region.getCountry(), currentRegion.getCountry())
                || listener == null) {
            return;
        }
        // 如果用户是会员，则更新地区信息，否则关闭弹窗
        if (UserSession.getInstance().isVip()) {
            // Only this path passes the tapped region on, and only for VIP users.
            listener.onRegionSelected(region);
        } else {
            // Non-VIP taps on another region never reach onRegionSelected.
            listener.onDismiss();
        }
    }

    /**
     * The click listener is set again on every bind, so a recycled row's tap always carries the
     * record bound now.
     */
    @Override
    public void onBindViewHolder(RegionViewHolder holder, YloChooseRegion info) {
        // 设置地区名称
        holder.languageText.setText(info.getLanguage());
        // 设置点击事件
        holder.clickArea.setOnClickListener(
                v -> selectRegion(info, v)
        );
        // 判断是否为当前地区
        if (TextUtils.equals(info.getRegion(), currentRegion.getRegion())
                && TextUtils.equals(info.getCountry(), currentRegion.getCountry())) {
            // 如果为当前地区，则设置选中颜色
            holder.clickArea.setBackgroundResource(R.drawable.o2);
            holder.languageText.setTextColor(selectedColor);
            // The current row always hides its divider, whatever the VIP status.
            holder.divider.setVisibility(View.GONE);
        } else {
            // 如果不是当前地区，则设置未选中颜色
            holder.languageText.setTextColor(unselectedColor);
            holder.clickArea.setBackgroundResource(R.drawable.o1);
            // VIP status is read at bind time, so rows keep their divider state until they are
            // bound again.
            holder.divider.setVisibility(
                    // 如果用户是会员，则不显示分隔线，否则显示
                    UserSession.getInstance().isVip() ? View.GONE : View.VISIBLE
            );
        }
    }

    @Override
    public RegionViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        // 创建视图
        View view = layoutInflater.inflate(R.layout.j0, parent, false);
        return new RegionViewHolder(view);
    }

    // 视图持有者
    public static class RegionViewHolder extends RecyclerView.ViewHolder {
        // 分隔线
        public View divider;
        // 点击区域
        public View clickArea;
        // 地区名称
        public TextView languageText;

        // 初始化视图
        public RegionViewHolder(View itemView) {
            super(itemView);
            // 初始化分隔线
            divider = itemView.findViewById(R.id.sw);
            // 初始化点击区域
            clickArea = itemView.findViewById(R.id.uo);
            // 初始化地区名称
            languageText = itemView.findViewById(R.id.a6m);
        }
    }
}
