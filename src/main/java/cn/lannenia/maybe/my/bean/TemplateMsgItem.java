/*
 * Builds template messages of three kinds through the from* factories. Each factory sets type and
 * only the payload that kind uses. The is* checks compare type against the same three constants.
 */
package cn.lannenia.maybe.my.bean;

import cn.lannenia.maybe.bean.UserInfo;

/** One accost message of a template: a text, an image or a voice clip. */
public class TemplateMsgItem {
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_VOICE = "voice";

    public String type;
    public String content;
    public ImageExt image_ext;
    public VoiceSign voice_sign;

    public static class ImageExt {
        public String url;
    }

    public static class VoiceSign {
        public String audioUrl;
        public long duration;
    }

    /**
     * Leaves image_ext and voice_sign null, so code that reads a text item must not dereference
     * them.
     */
    public static TemplateMsgItem fromText(String text) {
        TemplateMsgItem item = new TemplateMsgItem();
        item.type = TYPE_TEXT;
        item.content = text;
        return item;
    }

    public static TemplateMsgItem fromImage(String url) {
        TemplateMsgItem item = new TemplateMsgItem();
        item.type = TYPE_IMAGE;
        item.image_ext = new ImageExt();
        item.image_ext.url = url;
        return item;
    }

    /**
     * Copies the signature's url and duration when the item is built; a null signature throws a
     * NullPointerException at the first read.
     */
    public static TemplateMsgItem fromVoice(UserInfo.VoiceSignature signature) {
        TemplateMsgItem item = new TemplateMsgItem();
        item.type = TYPE_VOICE;
        item.voice_sign = new VoiceSign();
        item.voice_sign.audioUrl = signature.url;
        item.voice_sign.duration = signature.duration;
        return item;
    }

    /**
     * equals is called on the constant, so a null type makes all three checks return false rather
     * than throw.
     */
    public boolean isText() {
        return TYPE_TEXT.equals(type);
    }

    public boolean isImage() {
        return TYPE_IMAGE.equals(type);
    }

    public boolean isVoice() {
        return TYPE_VOICE.equals(type);
    }
}
