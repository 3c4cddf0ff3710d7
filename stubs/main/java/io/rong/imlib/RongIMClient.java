package io.rong.imlib;

/**
 * Stand-in for the IM SDK's client: the connection callback and its error codes.
 */
public class RongIMClient {
    public enum ErrorCode {
        RC_NET_UNAVAILABLE
    }

    public static abstract class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }
}
