// Stand-in for ImmersionBar's BarHide (com.gyf.immersionbar.BarHide, here f.n.a.b): whether the bars are hidden.
package f.n.a;

public enum b {
    FLAG_SHOW_BAR,
    FLAG_HIDE_BAR
}
