// Stand-in for the prepared listener of the video-view library the code calls under the shortened name f.g.a.a.
package f.g.a.a.c;

/** Told once the video view's media is ready to play. */
public interface d_2 {
    void onPrepared();
}
