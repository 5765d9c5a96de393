package app.avchat.beauty;

import io.agora.rtc.mediaio.IVideoSource;

/** The engine's video source while beauty is on: the frames the beauty preprocessor gives out. */
public class BeautyVideoSource implements IVideoSource {
}
