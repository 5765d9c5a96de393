// Stands in for the panel-switch library's content scroll measurer (obfuscated f.h.a.a.d.a).
package f.h.a.a.d;

/** Tells how far the view with id a() moves up when a panel of the given height opens. */
public interface a {
    int a(int panelHeight);

    int a();
}
