package cn.lannenia.maybe.bean;

/**
 * The answer to an audio-pickup event: when the next pickup shows (milliseconds since the epoch).
 */
public class AudioPickupEventResult {
    public long next_show_time;
}
