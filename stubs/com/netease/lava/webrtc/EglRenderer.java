// Stands in for the NetEase NERTC renderer: the listener of a rendered frame.
package com.netease.lava.webrtc;

import android.graphics.Bitmap;

public class EglRenderer {
    public interface FrameListener {
        void onFrame(Bitmap bitmap);
    }
}
