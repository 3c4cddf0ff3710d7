package io.rong.imkit;

import io.rong.imlib.RongIMClient;

/**
 * Stand-in for the IM SDK's entry point. The IM service can't be had here, so a connection
 * always fails with RC_NET_UNAVAILABLE.
 */
public class RongIM {
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        callback.onError(RongIMClient.ErrorCode.RC_NET_UNAVAILABLE);
    }
}
