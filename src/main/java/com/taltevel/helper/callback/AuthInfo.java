/*
 * Holds a signed-in user's channel id and token as the channel SDK gives them after login; only
 * the id has a getter.
 */
package com.taltevel.helper.callback;

public class AuthInfo {
    private final String channelUserId;
    private final String token;

    public AuthInfo(String channelUserId, String token) {
        this.channelUserId = channelUserId;
        this.token = token;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    @Override
    public String toString() {
        return "AuthInfo{channelUserId=" + channelUserId + ", token=" + token + "}";
    }
}
