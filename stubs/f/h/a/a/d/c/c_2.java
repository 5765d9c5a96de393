// Stands in for the panel-switch library's panel change listener (obfuscated f.h.a.a.d.c.c_2).
package f.h.a.a.d.c;

/** a(): the keyboard took over; b(): nothing is open; a(panel): that panel opened. */
public interface c_2 {
    void a();

    void b();

    void a(f.h.a.a.g.b.a panel);

    void a(f.h.a.a.g.b.a panel, boolean portrait, int oldWidth, int oldHeight, int width, int height);
}
