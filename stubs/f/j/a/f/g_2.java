// Stands in for FaceUnity's rendered output (obfuscated name g_2): one frame after the beauty step.
package f.j.a.f;

public class g_2 {
    public int texture;
}
