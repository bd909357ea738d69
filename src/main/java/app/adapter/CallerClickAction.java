/*
 * Handles a tap on a call record's call icon. It is built on every bind with the record, the peer
 * uid chosen by the adapter and the row's context. If the record's online value equals the offline
 * code, it opens a chat with the peer. Any other value, busy included, starts an outgoing
 * video-call screen with the peer's profile data. invoke adapts the class to Function1 so the
 * debounced click helper can call it.
 */
package app.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.fu.ylo.common.bean.YloCallRecord;
import com.fu.ylo.common.bean.YloOnlineEnum;
import com.fu.ylo.talk.view.YloActCallerVideo;
import com.fu.ylo.talk.view.YloActMessageCha;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CallerClickAction extends Lambda<Unit> implements Function1<ImageView, Unit> {
    public final YloCallRecord item;
    public final Long viewedId;
    public final Context context;

    public CallerClickAction(YloCallRecord item, Long viewedId, Context context) {
        super(1);
        this.item = item;
        this.viewedId = viewedId;
        this.context = context;
    }

    public final void onClick(ImageView it) {
        Integer online = this.item.getOnline();
        int offlineValue = YloOnlineEnum.YLO_OFFLINE.getValue();
        // The null check keeps an absent online value out of the Integer-to-int comparison, which
        // would otherwise unbox it.
        if (online != null && online == offlineValue) {
            // offline: open a chat instead of calling
            String peerId = String.valueOf(this.viewedId);
            String nickName = this.item.getNickName();
            String avatar = this.item.getAvatar();
            YloActMessageCha.start(peerId, nickName, avatar);
        } else {
            Long peerUid = this.viewedId;
            Context ctx = this.context;
            String avatar = this.item.getAvatar();
            String nickName = this.item.getNickName();
            Number onlineState = this.item.getOnline();
            // Online state and age are both unboxed, so this branch needs both set on the record.
            int onlineValue = onlineState.intValue();
            Number age = this.item.getAge();
            int ageValue = age.intValue();
           
            YloActCallerVideo.startCallerActivity(peerUid, ctx, avatar, nickName, onlineValue, ageValue);
        }

    }

    @Override
    public Unit invoke(ImageView it) {
        onClick(it);
        return Unit.INSTANCE;
    }
}
