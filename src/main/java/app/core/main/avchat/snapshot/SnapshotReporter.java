/*
 * Sends a call's snapshot checks to the server and tracks which of them are still open. request()
 * marks the timestamp pending. It then posts the five check fields, as the string of the built
 * body, together with the common query parameters. It hands result_code back through
 * SnapshotCallback with the same timestamp. isPending, remove and cancel read and shrink the one
 * shared set of pending timestamps.
 */
package app.core.main.avchat.snapshot;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.core.base.mvp.request.BaseRequest;
import app.core.common.ParamsBuilder;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.GsonRequest;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;
import cn.lannenia.maybe.MainApplication;

/**
 * The call's snapshot checks: each request (keyed by its time) goes to the server, which answers a result code;
 * a request stays pending until it is removed or cancelled.
 */
public class SnapshotReporter {
    private static final SnapshotReporter INSTANCE = new SnapshotReporter();
    /**
     * Holds the timestamps of checks that were sent and not yet removed or cancelled. Because it
     * is a set, a repeated timestamp is held only once.
     */
    private final Set<Long> pending = new HashSet<>();

    public static SnapshotReporter getInstance() {
        return INSTANCE;
    }

    /** The server's answer: result_code 7 when the call's picture broke the rules. */
    public static class SnapshotResult {
        public int result_code;
    }

    public void request(long timestamp, boolean ojRequired, boolean facialDetection, long uid, String videoFlag,
                        SnapshotCallback callback) {
        // The timestamp is marked before the post, so isPending is true at once, even while the
        // request is still running.
        pending.add(timestamp);
        ParamsBuilder body = ParamsBuilder.create();
        body.put("timestamp", timestamp);
        body.put("oj_required", ojRequired);
        body.put("facial_detection", facialDetection);
        body.put("uid", uid);
        body.put("video_flag", videoFlag);
        BaseRequest.request(null, ApiClient.getInstance().post(ApiUrls.CALL_SNAPSHOT, body.build().toString(),
                new RequestParams.RequestParamsBuilder().build(MainApplication.getInstance()),
                new GsonRequest<>(SnapshotResult.class)), new ApiCallback<SnapshotResult>() {
            @Override
            public void onSuccess(SnapshotResult result) {
                // The callback hears only a success with a non-null result. Passing the timestamp
                // back lets it match the answer to its own request.
                if (callback != null && result != null) {
                    callback.onResult(timestamp, result.result_code);
                }
            }
        });
    }

    public boolean isPending(long timestamp) {
        return pending.contains(timestamp);
    }

    public void remove(long timestamp) {
        pending.remove(timestamp);
    }

    public void cancel(List<Long> timestamps) {
        // Timestamps that are not in the set are ignored.
        pending.removeAll(timestamps);
    }
}
