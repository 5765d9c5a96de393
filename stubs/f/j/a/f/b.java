// Stands in for FaceUnity's camera settings (obfuscated name b): the camera the beauty preview opens.
package f.j.a.f;

public class b {
    public int facing = 1;
    public int width = 1280;
    public int height = 720;
}
