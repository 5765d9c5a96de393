// Stands in for the NetEase IM SDK: upload progress of a message's file (the IM replacement uploads nothing, so it reports none).
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class AttachmentProgress implements Serializable {
}
