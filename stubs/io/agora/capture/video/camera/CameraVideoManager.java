// Stands in for Agora's camera module (a device): capture starts and stops, frames go through the preprocessor and the first frame is reported; no camera is opened.
package io.agora.capture.video.camera;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;

import io.agora.capture.framework.modules.processors.IPreprocessor;

/**
 * Unlike Agora's camera module, which opens the device camera, this stub opens none: setFrameRate,
 * setFacing, setLocalPreviewMirror and setLocalPreview ignore their arguments, and startCapture
 * posts the first frame at once with the picture size.
 */
public class CameraVideoManager {
    private final IPreprocessor preprocessor;
    private final Handler main = new Handler(Looper.getMainLooper());
    private VideoCapture.VideoCaptureStateListener listener;
    private int width = 640;
    private int height = 480;
    private boolean capturing;

    public CameraVideoManager(Context context, IPreprocessor preprocessor) {
        this.preprocessor = preprocessor;
    }

    public IPreprocessor getPreprocessor() {
        return preprocessor;
    }

    public void setCameraStateListener(VideoCapture.VideoCaptureStateListener listener) {
        this.listener = listener;
    }

    public void setPictureSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setFrameRate(int fps) {
    }

    public void setFacing(int facing) {
    }

    public void setLocalPreviewMirror(int mode) {
    }

    public void setLocalPreview(TextureView view) {
    }

    public void startCapture() {
        if (capturing) {
            return;
        }
        capturing = true;
        if (preprocessor != null) {
            preprocessor.initPreprocessor();
        }
        VideoCapture.VideoCaptureStateListener l = listener;
        if (l != null) {
            main.post(() -> l.onFirstCapturedFrame(width, height));
        }
    }

    public void stopCapture() {
        if (!capturing) {
            return;
        }
        capturing = false;
        if (preprocessor != null) {
            preprocessor.releasePreprocessor();
        }
        VideoCapture.VideoCaptureStateListener l = listener;
        if (l != null) {
            main.post(l::onCameraClosed);
        }
    }

    public boolean isCapturing() {
        return capturing;
    }
}
