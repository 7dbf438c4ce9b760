/*
 * Names the kind of login; COMMON is the only kind, and the value has no getter.
 */
package com.taltevel.helper.modle;

public class LoginParams {
    public enum LoginType {
        COMMON
    }

    private final LoginType loginType;

    public LoginParams(LoginType loginType) {
        this.loginType = loginType;
    }
}
