/*
 * Binds diamond history records to list rows: onCreateViewHolder inflates a row and caches its
 * four views in the holder, and onBindViewHolder fills them from one record whenever a row is
 * shown. The time comes from formatTime, which builds a new SimpleDateFormat on each call in
 * Locale.US and the device's default time zone; for example, 0 ms prints as 01/01/1970 00:00:00
 * under UTC. The amount's sign and color depend on the diamond count and the direction. The icon
 * and label depend on the category id. Each branch sets both color and text, and both icon and
 * label, so a recycled row keeps nothing from its earlier record.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fu.ylo.common.bean.YloDiamondHistory;
import com.selvovel.wu.yelo.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 钻石历史记录适配器
 */
public class DiamondHistoryAdapter extends me.drakeet.multitype.ItemViewBinder<YloDiamondHistory, DiamondHistoryAdapter.DiamondHistoryViewHolder> {

    // 格式化时间戳为字符串
    public final String formatTime(long timestamp) {
        // 定义日期格式
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
        // 将时间戳转换为日期并格式化为字符串
        return sdf.format(new Date(timestamp));
    }

    // 绑定视图持有者的数据
    @Override
    public void onBindViewHolder(DiamondHistoryViewHolder holder, YloDiamondHistory history) {
        // 设置完成时间
        holder.timeText.setText(formatTime(history.getFinishedTime().longValue()));
        // 设置钻石数量
        if (history.getDiamond().intValue() > 0) {
            // 如果钻石数量大于0，根据方向设置颜色
            if (history.getDirection().intValue() == 0) {
                // 如果方向为0，显示为增加
                holder.amountText.setTextColor(holder.amountText.getContext().getResources().getColor(R.color.t4));
                // Direction 0 adds a plus sign: a diamond count of 50 with direction 0 shows
                // "+50". getDiamond() is joined as an object, so its own string form is used.
                holder.amountText.setText("+" + history.getDiamond());
            } else {
                // 否则显示为减少
                holder.amountText.setTextColor(holder.amountText.getContext().getResources().getColor(R.color.t1));
                // Any direction other than 0 counts as a deduction: 50 with direction 1 or 2 shows
                // "-50" in the other color.
                holder.amountText.setText("-" + history.getDiamond());
            }
        } else {
            // 如果钻石数量不大于0，直接显示数值
            holder.amountText.setTextColor(holder.amountText.getContext().getResources().getColor(R.color.t1));
            // Counts of zero or below skip the direction check, so the direction is read only for
            // positive counts. The number is shown as is: 0 shows "0", and -5 shows "-5" from its
            // own sign.
            holder.amountText.setText(String.valueOf(history.getDiamond()));
        }
        // 根据类别ID设置图标和类别文本
        switch (history.getCategoryId()) {
            // Switching on a String throws NullPointerException if getCategoryId() is null.
            // Matching is exact and case-sensitive, and any id not listed falls to the default
            // icon and label.
            case "20001":
                holder.icon.setImageResource(R.mipmap.bz);
                holder.categoryText.setText(R.string.lg);
                break;
            case "30000":
                holder.icon.setImageResource(R.mipmap.by);
                holder.categoryText.setText(R.string.lf);
                break;
            case "40007":
                holder.icon.setImageResource(R.mipmap.bx);
                holder.categoryText.setText(R.string.le);
                break;
            // These two ids fall through to share one icon and label.
            case "40009":
            case "50008":
                holder.icon.setImageResource(R.mipmap.bu);
                holder.categoryText.setText(R.string.nq);
                break;
            case "50000":
                holder.icon.setImageResource(R.mipmap.bv);
                holder.categoryText.setText(R.string.lb);
                break;
            // Uses the same icon as "40007" but a different label.
            case "50004":
                holder.icon.setImageResource(R.mipmap.bx);
                holder.categoryText.setText(R.string.ld);
                break;
            default: // 默认
                holder.icon.setImageResource(R.mipmap.bw);
                holder.categoryText.setText(R.string.lc);
                break;
        }
    }

    // 创建视图持有者
    @Override
    public DiamondHistoryViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        // 创建视图
        View view = layoutInflater.inflate(R.layout.i9, parent, false);
        // 返回视图持有者
        return new DiamondHistoryViewHolder(view);
    }

    // 视图持有者类
    public static class DiamondHistoryViewHolder extends RecyclerView.ViewHolder {
        // 图标
        public ImageView icon;
        // 类别文本
        public TextView categoryText;
        // 数量文本
        public TextView amountText;
        // 时间文本
        public TextView timeText;

        // 构造函数
        public DiamondHistoryViewHolder(View itemView) {
            // Views are looked up once, when the holder is created, so each bind reuses the cached
            // references instead of searching the row again.
            super(itemView);

            // 初始化图标
            icon = itemView.findViewById(R.id.icon);
            // 初始化类别文本
            categoryText = itemView.findViewById(R.id.a89);
            // 初始化数量文本
            amountText = itemView.findViewById(R.id.a5z);
            // 初始化时间文本
            timeText = itemView.findViewById(R.id.a5u);
        }
    }
}
