// Stands in for the NetEase signalling SDK: the steps one party of a call channel tells the other.
package com.netease.nimlib.sdk.avsignalling.constant;

public enum SignallingEventType {
    INVITE, ACCEPT, REJECT, CANCEL_INVITE, LEAVE, CLOSE
}
