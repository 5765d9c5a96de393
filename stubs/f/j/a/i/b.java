// Stands in for FaceUnity's renderer listener (obfuscated name b): the camera opened, the surface created, sized and destroyed, a frame rendered, the renderer released.
package f.j.a.i;

import f.j.a.f.e_2;
import f.j.a.f.f_2;
import f.j.a.f.g_2;

public interface b {
    void a(f_2 info);

    void a(int width, int height);

    void a();

    void b();

    void a(g_2 outputData, e_2 frameData);

    void c();
}
