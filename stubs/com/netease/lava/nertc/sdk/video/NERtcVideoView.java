// Stands in for the NetEase NERTC video view (a renderer): a view that shows nothing; a frame listener gets the view's own drawing.
package com.netease.lava.nertc.sdk.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.netease.lava.webrtc.EglRenderer;

public class NERtcVideoView extends View {
    private int scalingType;

    public NERtcVideoView(Context context) {
        super(context);
    }

    public void setScalingType(int scalingType) {
        this.scalingType = scalingType;
    }

    /** The next frame, scaled, goes to the listener once. */
    public void addFrameListener(EglRenderer.FrameListener listener, float scale) {
        int w = Math.max(1, (int) (getWidth() * scale));
        int h = Math.max(1, (int) (getHeight() * scale));
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        post(() -> listener.onFrame(bitmap));
    }

    public void release() {
    }
}
