// Stands in for the NetEase IM SDK: a message that its sender took back (the IM replacement offers no revoking).
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class RevokeMsgNotification implements Serializable {
}
