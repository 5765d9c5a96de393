// Stands in for the NetEase IM SDK: the online states the IM replacement reports to the auth observers.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN, LOGINING, LOGINED, KICKOUT, KICK_BY_OTHER_CLIENT, PWD_ERROR;

    /** A state the IM leaves only by a new login from the app. */
    public boolean wontAutoLogin() {
        return this == KICKOUT || this == KICK_BY_OTHER_CLIENT || this == PWD_ERROR;
    }
}
