/*
 * Wraps, as appId, the data string the channel SDK returns on a successful init.
 */
package com.taltevel.helper.callback;

public class InitInfo {
    private final String appId;

    public InitInfo(String appId) {
        this.appId = appId;
    }

    @Override
    public String toString() {
        return "InitInfo{appId=" + appId + "}";
    }
}
