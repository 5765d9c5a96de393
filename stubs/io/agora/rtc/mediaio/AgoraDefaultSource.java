// Stands in for the Agora RTC engine: the engine's own camera as the video source.
package io.agora.rtc.mediaio;

public class AgoraDefaultSource implements IVideoSource {
}
