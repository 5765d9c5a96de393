// Stands in for the NERTC call kit's background call service: nothing runs in the background here; the kit's invitations come through CallManager.
package cn.lannenia.im.nertcvideocall.service;

import android.content.Context;

public class CallService {
    public static void start(Context context) {
    }
}
