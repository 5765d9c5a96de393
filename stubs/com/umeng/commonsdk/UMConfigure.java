// Stand-in for Umeng's common SDK configuration (com.umeng.commonsdk, not served): no device advertising id here, so the OAID is "".
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.commonsdk.listener.OnGetOaidListener;

public class UMConfigure {

    public static void getOaid(Context context, OnGetOaidListener listener) {
        listener.onGetOaid("");
    }
}
