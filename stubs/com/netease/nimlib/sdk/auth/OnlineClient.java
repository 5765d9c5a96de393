// Stands in for the NetEase IM SDK: another device signed in as the same account (the IM replacement has only this one).
package com.netease.nimlib.sdk.auth;

import java.io.Serializable;

public class OnlineClient implements Serializable {
}
