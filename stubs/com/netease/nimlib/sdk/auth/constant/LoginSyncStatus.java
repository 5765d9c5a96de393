// Stands in for the NetEase IM SDK: the progress of the data sync that follows a login.
package com.netease.nimlib.sdk.auth.constant;

public enum LoginSyncStatus {
    SYNC_COMPLETED
}
