// Stands in for the panel-switch library's keyboard state listener (obfuscated f.h.a.a.d.b).
package f.h.a.a.d;

public interface b {
    void a(boolean visible, int height);
}
