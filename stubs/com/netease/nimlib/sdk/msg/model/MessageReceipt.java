// Stands in for the NetEase IM SDK: the peer of a P2P session has read the messages up to a time (the IM replacement sends no receipts).
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class MessageReceipt implements Serializable {
}
