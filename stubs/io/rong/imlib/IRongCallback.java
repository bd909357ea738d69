// Stand-in for RongCloud IM (io.rong.*), a service SDK that isn't served: a working in-process replacement of the members the app calls.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public interface IRongCallback {
    interface ISendMessageCallback {
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }
}
