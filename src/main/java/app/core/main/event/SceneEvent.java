package app.core.main.event;

/** A screen of the given type ("AUDIO_VIDEO" for calls) is to show the given scene state. */
public class SceneEvent {
    public String type;
    public int scene;

    public SceneEvent(String type, int scene) {
        this.type = type;
        this.scene = scene;
    }
}
