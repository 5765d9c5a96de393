/*
 * Sets up a disk cache for ExoPlayer media and registers, through a.a_4.a, a lambda that builds
 * cache-backed data source factories. The lambda reads hits from the cache via FileDataSource and
 * writes misses through CacheDataSink in 5 MB fragments. Data not in the cache is fetched over
 * HTTP with 8-second timeouts, using the supplied user agent and transfer listener.
 * getDownloadCache lazily creates the one SimpleCache in a "downloads" folder under the app cache
 * directory, with a 500 MB least-recently-used limit.
 */
package app.ui.util;

import android.content.Context;

import cn.lannenia.maybe.MainApplication;

import f.g.a.a.a;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;

import java.io.File;

public class MediaDownloader {

    public static File cacheDir;
    public static Cache downloadCache;

    public static File getCacheFolder(Context mContext) {
        // Memoised: the first Context passed decides the folder. The external cache directory is
        // used only when the internal one is null.
        if (cacheDir == null) {
            cacheDir = mContext.getCacheDir();
            if (cacheDir == null) {
                cacheDir = mContext.getExternalCacheDir();
            }
        }
        return cacheDir;
    }

    public static void initDownloader() {
        // The listener is attached to both the outer and the HTTP factory. Cross-protocol
        // redirects are refused, so a redirect between http and https fails.
        a.a_4.a((userAgent, listener) ->
                new CacheDataSource.Factory().setCache(getDownloadCache()).setUpstreamDataSourceFactory(new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(
                        MainApplication.getInstance(),
                        listener,
                        new com.google.android.exoplayer2.upstream.DefaultHttpDataSource.Factory().setUserAgent(
                                userAgent).setTransferListener(
                                listener).setConnectTimeoutMs(
                                8000).setReadTimeoutMs(
                                8000).setAllowCrossProtocolRedirects(
                                false)))
                        .setCacheReadDataSourceFactory(new FileDataSource.Factory()).setCacheWriteDataSinkFactory(new CacheDataSink.Factory().setCache(getDownloadCache()).setFragmentSize(5242880L)).setFlags(2).setEventListener(null));
    }

    /**
     * synchronized so concurrent first calls cannot create two SimpleCache instances over the same
     * folder, which SimpleCache does not allow.
     */
    public synchronized static Cache getDownloadCache() {
        if (downloadCache == null) {
            File downloadContentDirectory = new File(getCacheFolder(MainApplication.getInstance()), "downloads");
            downloadCache = new com.google.android.exoplayer2.upstream.cache.SimpleCache(downloadContentDirectory, new com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor(500 * 1024 * 1024),
                    new StandaloneDatabaseProvider(MainApplication.getInstance()), null, false, false);
        }
        return downloadCache;
    }
}
