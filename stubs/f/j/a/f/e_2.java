// Stands in for FaceUnity's camera frame (obfuscated name e_2): one captured frame's size.
package f.j.a.f;

public class e_2 {
    public int width;
    public int height;
}
