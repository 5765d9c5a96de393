package app.core.main.avchat.snapshot;

/** The result of a snapshot check (7: the picture broke the rules). */
public interface SnapshotCallback {
    void onResult(long timestamp, int resultCode);
}
