package app.ui.util;

import android.content.Context;

import cn.lannenia.maybe.MainApplication;

import f.g.a.a.a;
import f.m.a.a.c1.j0.b;
import f.m.a.a.c1.j0.d_2;
import f.m.a.a.c1.j0.f_2;
import f.m.a.a.c1.y;
import f.m.a.a.s0.c_2;

import java.io.File;

public class MediaDownloader {

    public static File cacheDir;
    public static b downloadCache;

    /**
     * The first result is kept for the process, so the context matters only on the first call.
     * Internal cache is preferred, with external cache as the fallback.
     */
    public static File getCacheFolder(Context mContext) {
        if (cacheDir == null) {
            cacheDir = mContext.getCacheDir();
            if (cacheDir == null) {
                cacheDir = mContext.getExternalCacheDir();
            }
        }
        return cacheDir;
    }

    public static void initDownloader() {
        // Every factory call uses the same lazily created cache from getDownloadCache.
        a.a_4.a((userAgent, listener) ->
                new f_2(getDownloadCache(), new f.m.a.a.c1.t(
                        MainApplication.getInstance(),
                        listener,
                        new f.m.a.a.c1.v(
                                userAgent,
                                listener,
                                8000,
                                8000,
                                false)),
                        new y(), new d_2(getDownloadCache(), 5242880L), 2, null));
    }

    /**
     * Synchronized so concurrent first callers share one cache instance in the "downloads"
     * subfolder.
     */
    public synchronized static b getDownloadCache() {
        if (downloadCache == null) {
            File downloadContentDirectory = new File(getCacheFolder(MainApplication.getInstance()), "downloads");
            // The size argument works out to 500 * 1024 * 1024 = 524,288,000 bytes.
            downloadCache = new f.m.a.a.c1.j0.t(downloadContentDirectory, new f.m.a.a.c1.j0.s(500 * 1024 * 1024),
                    new c_2(MainApplication.getInstance()), null, false, false);
        }
        return downloadCache;
    }
}
