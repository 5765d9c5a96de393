// Stands in for the video player library's data-source hook (obfuscated f.g.a.a.a): the factory its players load media through.
package f.g.a.a;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

/** Holds the factory of data sources that the players read media through (by default the network, uncached). */
public class a {
    /** Makes the data-source factory for a user agent and a transfer listener. */
    public interface DataSourceFactoryProvider {
        DataSource.Factory create(String userAgent, TransferListener listener);
    }

    public static class a_4 {
        private static DataSourceFactoryProvider provider;

        /** Sets the factory provider the players use from now on. */
        public static void a(DataSourceFactoryProvider factoryProvider) {
            provider = factoryProvider;
        }

        /** The provider set, or null. */
        public static DataSourceFactoryProvider get() {
            return provider;
        }
    }
}
