/*
 * Builds route extras: ofUid puts a user id into a new Bundle under the key "uid".
 */
package lib.kit.ui.data;

import android.os.Bundle;

/** Route extras. */
public class RouteParams {
    public static Bundle ofUid(long uid) {
        Bundle args = new Bundle();
        args.putLong("uid", uid);
        return args;
    }
}
