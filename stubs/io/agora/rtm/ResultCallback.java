// Stand-in for Agora RTM (signalling service, not served): a working in-process replacement of the members the app calls.
package io.agora.rtm;

public interface ResultCallback<T> {
    void onSuccess(T responseInfo);

    void onFailure(ErrorInfo errorInfo);
}
