// Stands in for the Agora RTC engine: where the engine takes local video frames from.
package io.agora.rtc.mediaio;

public interface IVideoSource {
}
