/*
 * Inflates the beauty settings layout and resolves its title bar, its GL preview surface and its
 * beauty control panel once, in the constructor.
 */
package app.core.feature.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;

import app.ui.common.binding.TitleBarBinding;
import cn.lannenia.maybe.R;
import com.faceunity.nama.control.FaceBeautyControlView;

/** The beauty settings screen: the title bar, the camera preview and the beauty panel. */
public final class ActivityVideoBeautySettingBinding {
    private final View rootView;
    public final TitleBarBinding includeTitleBar;
    public final GLSurfaceView glSurfaceView;
    public final FaceBeautyControlView beautyControlView;

    private ActivityVideoBeautySettingBinding(View rootView) {
        this.rootView = rootView;
        // The title bar is an included layout, so its own binding is built from the include's view
        // rather than from this root.
        includeTitleBar = TitleBarBinding.bind(rootView.findViewById(R.id.include_title_bar));
        glSurfaceView = rootView.findViewById(R.id.gl_surface_view);
        beautyControlView = rootView.findViewById(R.id.beauty_control_view);
    }

    public View getRoot() {
        return rootView;
    }

    public static ActivityVideoBeautySettingBinding inflate(LayoutInflater inflater) {
        // The root is kept as a plain View, so no cast is made on the inflated layout.
        return new ActivityVideoBeautySettingBinding(inflater.inflate(R.layout.activity_video_beauty_setting, null, false));
    }
}
