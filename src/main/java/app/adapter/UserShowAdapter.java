/*
 * Binds user cards: avatar, online state, age and nickname, plus two debounced click targets. The
 * online value picks one of three looks. Busy and online both animate the call icon and show the
 * price view, while any other state shows static icons and hides the price. Tapping the card body
 * opens the detail screen. Tapping the call icon opens a chat for offline users and a video call
 * otherwise. The holder resolves its views once and exposes them through the getters that
 * onBindViewHolder uses.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fu.ylo.common.bean.YloOnlineEnum;
import com.fu.ylo.common.bean.YloUserShow;
import com.fu.ylo.common.tools.YloToolsImageResLoad;
import com.fu.ylo.talk.view.YloActCallerVideo;
import com.fu.ylo.talk.view.YloActMessageCha;
import com.selvovel.wu.yelo.R;

import app.util.AppRouter;
import app.util.ClickViewsKt;

import kotlin.Unit;

/**
 * 该适配器用于显示用户列表。
 */
public final class UserShowAdapter extends me.drakeet.multitype.ItemViewBinder<YloUserShow, UserShowAdapter.UserShowViewHolder>{

    @Override
    public void onBindViewHolder(UserShowViewHolder holder, YloUserShow show) {
        // 获取context
        Context context = holder.itemView.getContext();

        // 加载用户头像图片
        YloToolsImageResLoad.loadPlaceholderImage(context, holder.getAvatarView(), show.getAvatar());

        // 根据用户在线状态加载不同的图标
        YloOnlineEnum yloOnlineEnum = YloOnlineEnum.valueOf(show.getOnline());
        // Only the busy and online results get the animated call icon; any other result, offline
        // included, falls to the last branch.
        if(yloOnlineEnum == YloOnlineEnum.YLO_BUSY){ // 如果用户处于忙碌状态
            // 加载动图
            YloToolsImageResLoad.loadGifResource(context,R.mipmap.hd, holder.getCallIcon());
            // Busy shows a static online icon, unlike the online branch, which animates it.
            holder.getOnlineIcon().setImageResource(R.mipmap.ge);
            holder.getOnlineText().setTextColor(context.getResources().getColor(R.color.t8));
            holder.getOnlineText().setText(R.string.ji);
            holder.getPriceView().setVisibility(View.VISIBLE);
        }else if(yloOnlineEnum == YloOnlineEnum.YLO_ONLINE){ // 如果用户在线
            // 加载动图
            YloToolsImageResLoad.loadGifResource(context,R.mipmap.hd, holder.getCallIcon());
            YloToolsImageResLoad.loadGifResource(context,R.mipmap.gd, holder.getOnlineIcon());
            // Each branch sets its own color and text, so a recycled row never keeps the previous
            // user's state.
            holder.getOnlineText().setTextColor(context.getResources().getColor(R.color.t_));
            holder.getOnlineText().setText(R.string.op);
            holder.getPriceView().setVisibility(View.VISIBLE);
        }else { // 其他状态（离线）
            // 加载离线图标
            holder.getCallIcon().setImageResource(R.mipmap.g7);
            holder.getOnlineIcon().setImageResource(R.mipmap.gf);
            holder.getOnlineText().setTextColor(context.getResources().getColor(R.color.t9));
            holder.getOnlineText().setText(R.string.oo);
            // GONE rather than INVISIBLE, so the price takes no room on offline cards.
            holder.getPriceView().setVisibility(View.GONE);
        }

        // 显示用户年龄和昵称
        holder.getAgeText().setText(String.valueOf(show.getAge()));
        holder.getNicknameText().setText(show.getNickName());
        // 点击用户信息区域，显示用户详情
        ClickViewsKt.setDebouncedClickListener(holder.getMainLayout(), (view) -> {
            // The lambda captures this bind's record. The listener is replaced on every bind, so a
            // tap on a recycled card uses the user shown now.
            AppRouter.INSTANCE.navigateToDetail(show.getOnline(),show.getUid(),show.getNickName(),show.getAvatar());
            // The Kotlin click helper expects a function that returns Unit, so the Java lambda
            // returns Unit.INSTANCE.
            return Unit.INSTANCE;
        });
        // 点击呼叫/聊天按钮
        ClickViewsKt.setDebouncedClickListener(holder.getCallIcon(), (view) -> {
            // 如果用户处于离线状态，显示聊天界面
            Integer online = show.getOnline();
            int value = YloOnlineEnum.YLO_OFFLINE.getValue();
            // Unboxing happens only after the null check: a null online value skips the chat
            // branch and opens the call screen instead of throwing.
            if(online!=null&& online == value){
                // The chat screen takes the uid as a String, while the call screen below takes the
                // raw uid.
                YloActMessageCha.start(String.valueOf(show.getUid()),
                        show.getNickName(),show.getAvatar());
            } else { // 否则显示呼叫界面
                // Uses the item view's context, captured when the row was bound.
                YloActCallerVideo.startCallerActivity(show.getUid(),
                        context,show.getAvatar(),show.getNickName(),
                        show.getOnline(),show.getAge());

            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public UserShowViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // parent supplies only the layout params; the RecyclerView attaches the row itself, so
        // attachToRoot stays false.
        View view = inflater.inflate(R.layout.iv,parent,false);
        return new UserShowViewHolder(view);
    }

    public static final class UserShowViewHolder extends RecyclerView.ViewHolder {
        public View priceView;
        public TextView onlineText;
        public ImageView callIcon;
        public ImageView onlineIcon;
        public ImageView avatarView;
        public TextView ageText;
        public TextView nicknameText;
        public ConstraintLayout mainLayout;

        public UserShowViewHolder(View itemView) {
            super(itemView);
            // Each cast assumes the layout's view type. A mismatch throws ClassCastException as
            // soon as a holder is created, not at bind.
            View view = itemView.findViewById(R.id.ur);
            this.priceView = view;
            view = itemView.findViewById(R.id.a73);
            this.onlineText = (TextView)view;
            view = itemView.findViewById(R.id.qs);
            this.callIcon = (ImageView)view;
            view = itemView.findViewById(R.id.rx);
            this.onlineIcon = (ImageView)view;
            view = itemView.findViewById(R.id.qo);
            this.avatarView = (ImageView)view;
            view = itemView.findViewById(R.id.a8f);
            this.ageText = (TextView)view;
            view = itemView.findViewById(R.id.a6y);
            this.nicknameText = (TextView)view;
            // The card body must be a ConstraintLayout for this cast to succeed.
            view = itemView.findViewById(R.id.tb);
            this.mainLayout = (ConstraintLayout)view;
        }

        /**
         * The getters return the same public fields, so code may use either a getter or the field
         * directly.
         */
        public final ImageView getAvatarView() {
            return this.avatarView;
        }

        public final ImageView getCallIcon() {
            return this.callIcon;
        }

        public final ImageView getOnlineIcon() {
            return this.onlineIcon;
        }

        public final View getPriceView() {
            return this.priceView;
        }

        public final ConstraintLayout getMainLayout() {
            return this.mainLayout;
        }

        public final TextView getNicknameText() {
            return this.nicknameText;
        }

        public final TextView getOnlineText() {
            return this.onlineText;
        }

        public final TextView getAgeText() {
            return this.ageText;
        }
    }
}
