package cn.lannenia.maybe.bean;

import java.util.List;

/**
 * A page of audio-fate cards, with the scenes to pick from, the default scene, the auto-play
 * settings and the message shown instead of recording when there is no scene.
 */
public class AudioRecommendItemWrapper {
    public List<AudioFateItem> content;
    public boolean has_next;
    public List<AudioSceneItem> topic_items;
    public AudioSceneItem default_topic;
    public boolean auto_play;
    public int animation_start_seconds;
    public String no_topic_toast_msg;
}
