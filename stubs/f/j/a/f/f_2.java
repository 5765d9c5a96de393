// Stands in for FaceUnity's opened-camera info (obfuscated name f_2).
package f.j.a.f;

public class f_2 {
    public int facing;
}
