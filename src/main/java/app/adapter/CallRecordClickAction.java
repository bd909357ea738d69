/*
 * Handles a tap on a call-record row. Extending Lambda and implementing Function1 lets it be
 * handed to the debounced click helper. invoke forwards to onClick, which opens the peer's detail
 * page through AppRouter with the record's online state, the peer uid chosen by the adapter, the
 * nickname and the avatar.
 */
package app.adapter;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fu.ylo.common.bean.YloCallRecord;

import app.util.AppRouter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CallRecordClickAction extends Lambda<Unit> implements Function1<ConstraintLayout, Unit> {
    public final YloCallRecord item;
    public final Long viewedId;

    public CallRecordClickAction(YloCallRecord item, Long viewedId) {
        super(1);
        this.item = item;
        this.viewedId = viewedId;
    }

    public final void onClick(ConstraintLayout it) {
        AppRouter router = AppRouter.INSTANCE;
        Number online = this.item.getOnline();
        int onlineValue = online.intValue();
        // Unboxing viewedId here means the adapter must pass a non-null peer id.
        long peerUid = this.viewedId;
        String nickName = this.item.getNickName();
        String avatar = this.item.getAvatar();
        router.navigateToDetail(onlineValue, peerUid, nickName, avatar);
    }

    @Override
    public Unit invoke(ConstraintLayout it) {
        onClick(it);
        return Unit.INSTANCE;
    }
}
