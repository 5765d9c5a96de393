package cn.lannenia.maybe.bean;

/** A scene (topic) that audio-fate recordings are made on. */
public class AudioSceneItem {
    public long id;
    public String name;
}
