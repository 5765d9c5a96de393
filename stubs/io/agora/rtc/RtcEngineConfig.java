// Stands in for the Agora RTC engine: what the engine is created with.
package io.agora.rtc;

import android.content.Context;

public class RtcEngineConfig {
    public String mAppId;
    public IRtcEngineEventHandler mEventHandler;
    public Context mContext;
    public LogConfig mLogConfig;

    public static class LogConfig {
        public int level;
        public int fileSize;
    }
}
