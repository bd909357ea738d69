// Stand-in for Agora RTM (signalling service, not served): a working in-process replacement of the members the app calls.
package io.agora.rtm;

public class ErrorInfo {
    private final int errorCode;

    public ErrorInfo(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
