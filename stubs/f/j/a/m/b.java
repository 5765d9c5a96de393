// Stands in for FaceUnity's camera renderer (obfuscated name b; a device and a renderer): R() resumes it (camera opened, surface created and sized), Q() pauses it, P() releases it (surface destroyed); nothing is captured or drawn.
package f.j.a.m;

import android.opengl.GLSurfaceView;

import f.j.a.f.f_2;

public class b {
    private final f.j.a.f.b camera;
    private final f.j.a.i.b listener;
    private boolean surface;
    private boolean resumed;

    public b(GLSurfaceView view, f.j.a.f.b camera, f.j.a.i.b listener) {
        this.camera = camera;
        this.listener = listener;
    }

    public void R() {
        if (resumed) {
            return;
        }
        resumed = true;
        f_2 info = new f_2();
        info.facing = camera.facing;
        listener.a(info);
        if (!surface) {
            surface = true;
            listener.a();
            listener.a(camera.width, camera.height);
        }
    }

    public void Q() {
        resumed = false;
    }

    public void P() {
        resumed = false;
        if (surface) {
            surface = false;
            listener.b();
        }
        listener.c();
    }

    public boolean isResumed() {
        return resumed;
    }
}
